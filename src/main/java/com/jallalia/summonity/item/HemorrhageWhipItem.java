/*
 * A whip that attacks only when the activation counts as a left click, with its attack speed,
 * damage and range given to the parent as config suppliers rather than fixed numbers. On
 * activation it first lets the sneaking focus-clear path handle the click. Otherwise the server
 * spawns a hemorrhage whip entity and plays a sound at the player. Both sides swing the hand and
 * start the cooldown set in the hemorrhage whip config. The tooltip adds a life-drain line only
 * while that feature is enabled, and the name is shown in dark red.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.HemorrhageWhipEntity;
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

public final class HemorrhageWhipItem extends WhipItem {

    public HemorrhageWhipItem(Properties properties) {
        super(
                properties,
                () -> SummonityConfig.SERVER.hemorrhageWhip.attackSpeed.get(),
                () -> SummonityConfig.SERVER.hemorrhageWhip.damage.get(),
                () -> SummonityConfig.SERVER.hemorrhageWhip.range.get()
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A non-null result means the sneak path already handled the click, so nothing is spawned
        // and no cooldown starts.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, hand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }
        // When the activation is not a left click, the unchanged stack is returned before any
        // spawn, swing or cooldown.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Only the server spawns the entity and plays the sound. The swing and cooldown below run
        // on both sides, so the client's state matches the server's.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_7967_(new HemorrhageWhipEntity(ModEntities.HEMORRHAGE_WHIP.get(), serverLevel, player));
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.8F, 0.85F);
        }
        player.m_21011_(hand, true);
        startSharedCooldown(player, SummonityConfig.SERVER.hemorrhageWhip.cooldownTicks.get());
        // The flag comes from level.m_5776_(), so the result differs between client and server.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description").m_130940_(ChatFormatting.GRAY));
        if (SummonityConfig.SERVER.lifeDrainEnabled.get()) {
            // The per-level value is multiplied by 100 for display, so 0.05 shows as 5.0. The max
            // level is passed unchanged.
            tooltip.add(Component.m_237110_(
                    "tooltip.summonity.hemorrhage.life_drain",
                    SummonityConfig.SERVER.lifeDrainMaxLevel.get(),
                    SummonityConfig.SERVER.lifeDrainPerLevel.get() * 100.0D
            ).m_130940_(ChatFormatting.DARK_RED));
        }
        // Custom lines come before the superclass lines, and the whip stats are appended last.
        super.m_7373_(stack, level, tooltip, tooltipFlag);
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.DARK_RED);
    }
}
