// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, not the real class: only what Summonity uses.
package net.minecraft.client.gui.screens;

// An open screen only matters as "something is open": input handlers skip while one is.
public class Screen {}
