// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem, not the real class: only what Summonity uses.
package com.mojang.blaze3d.systems;

// No OpenGL here: the calls only keep the state a run may check, and count them.
public final class RenderSystem {
    private static boolean blend;
    private static String blendFunc = "none";
    private static int stateChanges;
    private RenderSystem() {}
    public static void enableBlend() { blend = true; stateChanges++; }
    public static void disableBlend() { blend = false; stateChanges++; }
    public static void defaultBlendFunc() { blendFunc = "SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ZERO"; stateChanges++; }
    public static String blendFunc() { return blendFunc; }
    public static int stateChanges() { return stateChanges; }
}
