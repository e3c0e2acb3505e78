/*
 * A whip that attacks only when the activation counts as a left click. Its speed, damage and range
 * are config suppliers handed to the parent. Sneaking can take the focus-clear path first.
 * Otherwise the server spawns a leather whip entity and plays a sound at the player's position.
 * Both sides then swing the hand and start the leather whip's configured cooldown. The name is
 * shown in gold.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.LeatherWhipEntity;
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

public final class LeatherWhipItem extends WhipItem {

    public LeatherWhipItem(Properties properties) {
        super(
                properties,
                () -> SummonityConfig.SERVER.leatherWhip.attackSpeed.get(),
                () -> SummonityConfig.SERVER.leatherWhip.damage.get(),
                () -> SummonityConfig.SERVER.leatherWhip.range.get()
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A non-null result means the sneak path handled the click, so it returns before any
        // attack or cooldown.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, hand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }

        // When the activation is not a left click, the stack is returned unchanged, with no swing
        // and no cooldown.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // The entity and sound exist only on the server. The swing and cooldown run on both sides
        // so client and server agree.
        if (level instanceof ServerLevel serverLevel) {
            LeatherWhipEntity whip = new LeatherWhipEntity(ModEntities.LEATHER_WHIP.get(), serverLevel, player);
            serverLevel.m_7967_(whip);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11941_, SoundSource.PLAYERS, 0.7F, 1.15F);
        }

        player.m_21011_(hand, true);
        // The tick count is read from config on each activation.
        startSharedCooldown(player, SummonityConfig.SERVER.leatherWhip.cooldownTicks.get());
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, tooltipFlag);
        // Whip stats go after the superclass lines, so they end the tooltip.
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.GOLD);
    }
}
