/*
 * Whip item whose use, when it counts as a left-click activation, spawns a ConstellationWhipEntity
 * and plays a sound on the server, then swings the hand and starts the whip's shared cooldown.
 * Attack speed, damage and range are handed to the base class as suppliers reading server config,
 * not as values fixed at construction. The focus-clearing step runs before anything else and can
 * end the use on its own.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.ConstellationWhipEntity;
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

public final class ConstellationWhipItem extends WhipItem {
    public ConstellationWhipItem(Properties properties) {
        super(properties,
                () -> SummonityConfig.SERVER.constellationWhip.attackSpeed.get(),
                () -> SummonityConfig.SERVER.constellationWhip.damage.get(),
                () -> SummonityConfig.SERVER.constellationWhip.range.get());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Runs first; a non-null holder from it is returned as is, and no spawn, swing or cooldown
        // follows.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, hand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }
        // A use that is not a left-click activation returns early with the stack and skips the
        // spawn, swing and cooldown below.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Only the server spawns the whip entity and plays the sound; the client still reaches the
        // swing and cooldown that follow.
        if (level instanceof ServerLevel serverLevel) {
            ConstellationWhipEntity whip = new ConstellationWhipEntity(ModEntities.CONSTELLATION_WHIP.get(), serverLevel, player);
            serverLevel.m_7967_(whip);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, 1.15F);
        }

        player.m_21011_(hand, true);
        startSharedCooldown(player, SummonityConfig.SERVER.constellationWhip.cooldownTicks.get());
        // The second argument is the level's client-side flag, so the holder's result differs
        // between client and server.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description").m_130940_(ChatFormatting.GRAY));
        // The value shown in the celestial cascade line is the fixed number 200, not a config
        // value.
        tooltip.add(Component.m_237110_(
                "tooltip.summonity.constellation.celestial_cascade",
                (int) Math.round(200.0))
                .m_130940_(ChatFormatting.AQUA));
        // Base tooltip lines sit between the two item lines above and the stats appended by
        // appendWhipStats.
        super.m_7373_(stack, level, tooltip, flag);
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The base name is copied into a new component and then colored aqua.
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.AQUA);
    }
}
