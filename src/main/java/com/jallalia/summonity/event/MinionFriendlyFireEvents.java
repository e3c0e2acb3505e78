/*
 * Cancels damage that a player's summoned minions, or attacks marked as minion attacks, would deal
 * to entities their owner may not target. Both handlers use one check: the attacker is traced
 * through any projectile to its shooter, the attacker's owner is found, and the victim is tested
 * with MinionHelper.isValidTarget. The attack event is stopped at highest priority, and the hurt
 * event is checked again at lowest priority.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.registry.ModDamageTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionFriendlyFireEvents {
    private MinionFriendlyFireEvents() {}

    /**
     * The owner comes from the minion when the attacker is a SummonedMinion. A MINION_ATTACK
     * damage type whose causing entity is a player counts only when that gives no owner. Without
     * an owner, the hit is never friendly fire.
     */
    private static boolean isFriendlyFire(DamageSource source, LivingEntity victim) {
        Entity attacker = source.m_7640_();
        if (attacker instanceof Projectile projectile) {
            attacker = projectile.m_19749_();
        }
        Player owner = attacker instanceof SummonedMinion summoned ? summoned.getOwner() : null;
        if (owner == null && source.m_276093_(ModDamageTypes.MINION_ATTACK)
                && source.m_7639_() instanceof Player player) {
            owner = player;
        }
        return owner != null && !MinionHelper.isValidTarget(owner, victim);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventFriendlyAttack(LivingAttackEvent event) {
        if (isFriendlyFire(event.getSource(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Running last on the hurt event checks the hit again after the other listeners of that event
     * have run.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void preventFriendlyDamage(LivingHurtEvent event) {
        if (isFriendlyFire(event.getSource(), event.getEntity())) {
            event.setCanceled(true);
        }
    }
}
