/*
 * Whip item whose attack speed, damage and range come from server config through suppliers, so
 * each lookup reads the current config value. Using it first lets the inherited sneak-clear helper
 * end the use. Otherwise, when left-click activation is on, it spawns a whip entity on the server,
 * plays a sound, swings the hand and starts a shared cooldown. The tooltip and the name are
 * restyled in gray.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SpinalWhipEntity;
import com.jallalia.summonity.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class SpinalWhipItem extends WhipItem {
    public SpinalWhipItem(Properties properties) {
        super(properties, () -> SummonityConfig.SERVER.spinalWhip.attackSpeed.get(), () -> SummonityConfig.SERVER.spinalWhip.damage.get(), () -> SummonityConfig.SERVER.spinalWhip.range.get());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A non-null result means the helper has already handled this use, so none of the spawning
        // below runs.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, hand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }
        // With left-click activation off, this path returns early with no entity, swing or
        // cooldown.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Only the server spawns the entity and plays the sound. The swing and cooldown below run
        // on both sides.
        if (level instanceof ServerLevel serverLevel) {
            SpinalWhipEntity whip = new SpinalWhipEntity(ModEntities.SPINAL_WHIP.get(), serverLevel, player);
            serverLevel.m_7967_(whip);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12383_, SoundSource.PLAYERS, 0.8F, 0.85F);
        }
        player.m_21011_(hand, true);
        startSharedCooldown(player, SummonityConfig.SERVER.spinalWhip.cooldownTicks.get());
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The description line goes before the inherited lines and the stats go after them, which
        // fixes the tooltip order.
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.GRAY);
    }

}
