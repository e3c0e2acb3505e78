package com.jallalia.summonity.lightning;

/**
 * Colour and shape settings for a short-lived twin-beam lightning effect.
 *
 * @param outerColor RGB colour of the outer beam.
 * @param coreColor RGB colour of the inner filament.
 * @param outerWidth width of the outer beam.
 * @param coreWidth width of the inner beam.
 * @param lifetimeTicks number of ticks a bolt remains visible.
 * @param jaggedness how far the bolt path may deviate from a straight line.
 * @param branchCount number of side arcs generated from the trunk.
 */
public record LightningStyle(
        int outerColor,
        int coreColor,
        float outerWidth,
        float coreWidth,
        int lifetimeTicks,
        float jaggedness,
        int branchCount) {

    /** Style used by the Conductive Battery. */
    public static final LightningStyle CONDUCTIVE_BATTERY = new LightningStyle(
            0x1A8CFF, 0xD9FAFF, 7.0F, 3.0F, 7, 1.00F, 2);

    /** Style used by the Arc Reactor Core. */
    public static final LightningStyle ARC_REACTOR_CORE = new LightningStyle(
            0x2ED91F, 0xD7FFD0, 7.0F, 3.0F, 7, 1.00F, 2);

    /** Clamps components to drawable values. */
    public LightningStyle {
        // Widths, lifetime, jaggedness and branch count are clamped here, for presets and decoded
        // packets alike. The outer width stays at least 0.1, the core may be 0, and lifetime is at
        // least 1 tick. Colours are not checked.
        outerWidth = Math.max(0.1F, outerWidth);
        coreWidth = Math.max(0.0F, coreWidth);
        lifetimeTicks = Math.max(1, lifetimeTicks);
        jaggedness = Math.max(0.0F, jaggedness);
        branchCount = Math.max(0, branchCount);
    }
}
