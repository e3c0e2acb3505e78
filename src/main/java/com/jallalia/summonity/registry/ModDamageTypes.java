/*
 * Holds a key naming the damage type summonity:minion_attack for lookups; nothing here registers a
 * DamageType.
 */
package com.jallalia.summonity.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {
    public static final ResourceKey<DamageType> MINION_ATTACK = ResourceKey.m_135785_(
            Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("summonity", "minion_attack"));

    private ModDamageTypes() {}
}
