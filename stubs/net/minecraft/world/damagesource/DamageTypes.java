// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");

    /** Stand-in: vanilla keys whose damage skips armor (the vanilla bypasses_armor tag, as far as these keys go). */
    Set<ResourceKey<DamageType>> BYPASSES_ARMOR = Set.of(ON_FIRE, FALL, MAGIC, WITHER, OUT_OF_WORLD, GENERIC, INDIRECT_MAGIC);
    /** Stand-in: vanilla keys that ignore invulnerability (out of the world). */
    Set<ResourceKey<DamageType>> BYPASSES_INVULNERABILITY = Set.of(OUT_OF_WORLD);

    /** Stand-in: the key minecraft:<path> of the damage-type registry. */
    static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
