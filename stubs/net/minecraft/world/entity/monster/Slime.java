// Stand-in for Minecraft's net.minecraft.world.entity.monster.Slime, not the real class: only what Summonity uses.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A slime of a size (1 to 127): health size², speed 0.2 + 0.1 * size, attack damage size. */
public class Slime extends Mob implements Enemy {
    private static final EntityDataAccessor<Integer> ID_SIZE = SynchedEntityData.m_135353_(Slime.class, EntityDataSerializers.f_135028_);

    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ID_SIZE, 1);
    }

    /** setSize. */
    public void m_7839_(int size, boolean resetHealth) {
        // Unlike Minecraft, this stub does not resize the slime's hitbox or set its experience
        // reward by size; only the synced size and three attributes change.
        int clamped = Math.max(1, Math.min(size, 127));
        this.f_19804_.m_135381_(ID_SIZE, clamped);
        setBase(Attributes.f_22276_, clamped * clamped);
        setBase(Attributes.f_22279_, 0.2F + 0.1F * clamped);
        setBase(Attributes.f_22281_, clamped);
        if (resetHealth) this.m_21153_(this.m_21233_());
    }

    private void setBase(Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }

    public int getSize() { return this.f_19804_.m_135370_(ID_SIZE); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Size", getSize() - 1);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_7839_(tag.m_128451_("Size") + 1, false);
    }
}
