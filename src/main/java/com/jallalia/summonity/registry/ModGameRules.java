/*
 * Defines a boolean PLAYER-category game rule named summonitypvp, built from false and exposed
 * through a static key.
 */
package com.jallalia.summonity.registry;

import net.minecraft.world.level.GameRules;

public final class ModGameRules {

    public static final GameRules.Key<GameRules.BooleanValue> SUMMONITY_PVP =
            GameRules.m_46189_("summonitypvp", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));

    private ModGameRules() {
    }

    public static void register() {
    }
}
