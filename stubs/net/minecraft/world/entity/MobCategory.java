// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory, not the real class: only what Summonity uses.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, MISC }
