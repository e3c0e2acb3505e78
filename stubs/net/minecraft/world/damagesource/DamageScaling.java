// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageScaling, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

public enum DamageScaling {
    NEVER, WHEN_CAUSED_BY_LIVING_NON_PLAYER, ALWAYS;

    /** Parses the JSON name ("when_caused_by_living_non_player"); unknown or null names give the vanilla default. */
    public static DamageScaling byName(String name) {
        if (name != null) for (DamageScaling s : values()) if (s.name().equalsIgnoreCase(name)) return s;
        return WHEN_CAUSED_BY_LIVING_NON_PLAYER;
    }
}
