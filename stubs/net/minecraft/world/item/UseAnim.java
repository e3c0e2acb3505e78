// Stand-in for Minecraft's net.minecraft.world.item.UseAnim, not the real class: only what Summonity uses.
package net.minecraft.world.item;

public enum UseAnim { NONE, BLOCK, SPYGLASS }
