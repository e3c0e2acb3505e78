/*
 * Cancels any mob's switch to a summoned minion as its target. The mob is redirected to the
 * minion's owner when the owner is alive and in the same level.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.SummonedMinion;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionTargetEvents {
    private MinionTargetEvents() {
    }

    @SubscribeEvent
    public static void preventMobsTargetingMinions(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(event.getNewTarget() instanceof SummonedMinion minion)) {
            return;
        }

        Player owner = minion.getOwner();
        // The cancel happens even with no owner, so mobs never take a minion as a target through
        // this event.
        event.setCanceled(true);

        // The owner is not a minion, so this handler does not cancel the redirected target.
        if (owner != null && owner.m_6084_() && owner.m_9236_() == mob.m_9236_()) {
            mob.m_6710_(owner);
        }
    }
}
