/*
 * When a summoned minion joins a server level and its owner can be found,
 * MinionHelper.inheritFocus has it take up the owner's current focus.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionSpawnTargetEvents {
    private MinionSpawnTargetEvents() {
    }

    @SubscribeEvent
    public static void inheritCurrentTarget(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof SummonedMinion minion)) {
            return;
        }

        // A minion whose owner cannot be found joins without a focus.
        Player owner = minion.getOwner();
        if (owner != null) {
            MinionHelper.inheritFocus(level, owner, minion);
        }
    }
}
