// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist, not the real class: only what Summonity uses.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
