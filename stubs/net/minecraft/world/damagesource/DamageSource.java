// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private static final TagKey<DamageType> BYPASSES_ARMOR_TAG = TagKey.create(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("minecraft", "bypasses_armor"));
    private static final TagKey<DamageType> BYPASSES_INVULNERABILITY_TAG = TagKey.create(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("minecraft", "bypasses_invulnerability"));
    private final Holder<DamageType> holder;
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.holder = type; this.type = type.m_203334_();
        this.directEntity = directEntity; this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public DamageType type() { return type; }

    /** is(ResourceKey): compares the type's key. */
    public boolean m_276093_(ResourceKey<DamageType> other) {
        return holder.unwrapKey().map(k -> k.equals(other)).orElse(false);
    }

    /** is(TagKey): membership as read from the damage_type tag data. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return holder.unwrapKey().map(k -> tag.ids().contains(k.location())).orElse(false);
    }

    /** Stand-in: whether armor is skipped (the vanilla keys, or the minecraft:bypasses_armor tag data). */
    public boolean bypassesArmor() {
        for (ResourceKey<DamageType> k : DamageTypes.BYPASSES_ARMOR) if (m_276093_(k)) return true;
        return m_269533_(BYPASSES_ARMOR_TAG);
    }

    /** Stand-in: whether invulnerability is ignored (out of the world, or the minecraft:bypasses_invulnerability tag data). */
    public boolean bypassesInvulnerability() {
        for (ResourceKey<DamageType> k : DamageTypes.BYPASSES_INVULNERABILITY) if (m_276093_(k)) return true;
        return m_269533_(BYPASSES_INVULNERABILITY_TAG);
    }

    @Override public String toString() { return "DamageSource(" + type.msgId() + ")"; }
}
