/*
 * A whip that attacks only when the activation counts as a left click. Its speed, damage and range
 * are config suppliers passed to the parent. The sneak focus-clear path is tried first. Otherwise
 * the server spawns a magma whip entity and plays a sound at the player. Both sides swing and
 * start the magma whip's configured cooldown. The tooltip adds a firecracker line only while that
 * feature is enabled, and the name is shown in gold.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MagmaWhipEntity;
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

public final class MagmaWhipItem extends WhipItem {

    public MagmaWhipItem(Properties properties) {
        super(
                properties,
                () -> SummonityConfig.SERVER.magmaWhip.attackSpeed.get(),
                () -> SummonityConfig.SERVER.magmaWhip.damage.get(),
                () -> SummonityConfig.SERVER.magmaWhip.range.get()
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A non-null result means the sneak path handled the click, so no whip is spawned and no
        // cooldown starts.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, hand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }
        // When the activation is not a left click, the stack is returned untouched, before any
        // swing or cooldown.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Only the server spawns the entity and plays the sound. The client still runs the swing
        // and cooldown below.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_7967_(new MagmaWhipEntity(ModEntities.MAGMA_WHIP.get(), serverLevel, player));
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.7F, 1.1F);
        }
        player.m_21011_(hand, true);
        startSharedCooldown(player, SummonityConfig.SERVER.magmaWhip.cooldownTicks.get());
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description").m_130940_(ChatFormatting.GRAY));
        if (SummonityConfig.SERVER.firecrackerEnabled.get()) {
            // The multiplier is shown as a rounded whole percent, so 1.5 displays 150 and 1.234
            // displays 123.
            tooltip.add(Component.m_237110_(
                    "tooltip.summonity.magma_whip.firecracker",
                    (int) Math.round(SummonityConfig.SERVER.firecrackerDamageMultiplier.get() * 100.0D)
            ).m_130940_(ChatFormatting.GOLD));
        }
        super.m_7373_(stack, level, tooltip, tooltipFlag);
        // Whip stats are appended after the superclass lines, so they end the tooltip.
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.GOLD);
    }
}
