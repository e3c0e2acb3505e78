// Stand-in for Minecraft's net.minecraft.world.entity.animal.Parrot, not the real class: only what Summonity uses.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, where the parrot is a tamable animal that can ride shoulders, this stub is a
 * plain pathfinding mob that keeps only an owner UUID, with no taming, sitting or breeding.
 */
public class Parrot extends PathfinderMob implements OwnableEntity {
    private static final EntityDataAccessor<Integer> DATA_VARIANT_ID = SynchedEntityData.m_135353_(Parrot.class, EntityDataSerializers.f_135028_);
    private UUID tameOwner;

    public enum Variant {
        RED_BLUE(0), BLUE(1), GREEN(2), YELLOW_BLUE(3), GRAY(4);
        private final int id;
        Variant(int id) { this.id = id; }
        public int getId() { return id; }
        /** byId: out-of-range ids give RED_BLUE. */
        public static Variant m_262398_(int id) {
            for (Variant v : values()) if (v.id == id) return v;
            return RED_BLUE;
        }
    }

    public Parrot(EntityType<? extends Parrot> type, Level level) { super(type, level); }

    /** createAttributes: health 6, movement speed 0.2. */
    public static AttributeSupplier.Builder m_29438_() {
        // Minecraft's parrot also gets a flying speed attribute; this stub sets only health and
        // movement speed.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 6.0D).m_22268_(Attributes.f_22279_, 0.2D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_VARIANT_ID, 0);
    }

    public Variant getVariant() { return Variant.m_262398_(this.f_19804_.m_135370_(DATA_VARIANT_ID)); }
    /** setVariant. */
    public void m_28464_(Variant variant) { this.f_19804_.m_135381_(DATA_VARIANT_ID, variant.getId()); }

    /** isFlying: off the ground. */
    public boolean m_29443_() { return !this.m_20096_(); }

    /** getOwner: the taming player, looked up in the level. */
    @Override
    public LivingEntity m_269323_() {
        if (tameOwner == null) return null;
        for (Entity e : this.m_9236_().m_6907_()) if (tameOwner.equals(e.m_20148_()) && e instanceof LivingEntity living) return living;
        return null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.f_19804_.m_135370_(DATA_VARIANT_ID));
        if (tameOwner != null) tag.m_128362_("Owner", tameOwner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_28464_(Variant.m_262398_(tag.m_128451_("Variant")));
        if (tag.m_128403_("Owner")) tameOwner = tag.m_128342_("Owner");
    }
}
