// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final Holder<DamageType> holder;
    private final ResourceKey<DamageType> key; // set for the sources built in code (vanilla keys)
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.holder = type; this.key = null; this.type = type.m_203334_();
        this.directEntity = directEntity; this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** Stand-in: a source of a vanilla type built in code, without a registry holder. */
    public DamageSource(ResourceKey<DamageType> key, DamageType type, Entity directEntity, Entity causingEntity) {
        this.holder = null; this.key = key; this.type = type;
        this.directEntity = directEntity; this.causingEntity = causingEntity;
    }

    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public DamageType type() { return type; }
    public Holder<DamageType> typeHolder() { return holder; }
    public String getMsgId() { return type.msgId(); }
    public float getFoodExhaustion() { return type.exhaustion(); }
    public boolean isIndirect() { return causingEntity != directEntity; }
    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.isCreative(); }

    /** is(ResourceKey): compares the type's key. */
    public boolean m_276093_(ResourceKey<DamageType> other) {
        if (key != null) return key.equals(other);
        return holder != null && holder.m_203565_(other);
    }

    /** is(TagKey): membership as read from the damage_type tag data. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.has(type);
    }

    /** Stand-in: whether armor is skipped (vanilla bypasses_armor keys). */
    public boolean bypassesArmor() {
        for (ResourceKey<DamageType> k : DamageTypes.BYPASSES_ARMOR) if (m_276093_(k)) return true;
        return false;
    }

    /** Stand-in: whether invulnerability is ignored (out of the world). */
    public boolean bypassesInvulnerability() {
        for (ResourceKey<DamageType> k : DamageTypes.BYPASSES_INVULNERABILITY) if (m_276093_(k)) return true;
        return false;
    }

    @Override public String toString() { return "DamageSource(" + type.msgId() + ")"; }
}
