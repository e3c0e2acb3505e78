// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

public final class CombatRules {
    private CombatRules() {}

    /** Armor reduction: effective armor = clamp(armor - damage / (2 + toughness / 4), armor / 5, 20); damage scaled by 1 - effective / 25. */
    public static float m_19272_(float damage, float armor, float toughness) {
        float toughnessFactor = 2.0F + toughness / 4.0F;
        float effective = Math.min(20.0F, Math.max(armor - damage / toughnessFactor, armor * 0.2F));
        return damage * (1.0F - effective / 25.0F);
    }
}
