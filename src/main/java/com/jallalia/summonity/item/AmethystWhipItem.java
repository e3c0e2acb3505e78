/*
 * Defines a whip item whose attack speed, damage and range come from the amethystWhip server
 * config section, handed to WhipItem as suppliers. Its use handler tries the sneaking focus-clear
 * path first. Only when isLeftClickActivation allows, it spawns an AmethystWhipEntity on the
 * server, plays a sound and starts the shared cooldown. Its tooltip adds a Crystal Burst line when
 * that feature is enabled and ends with the inherited whip stats.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.AmethystWhipEntity;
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

public final class AmethystWhipItem extends WhipItem {
    public AmethystWhipItem(Properties properties) {
        // Lambdas rather than values, so each config read happens whenever WhipItem calls a
        // supplier, not once when the item is built.
        super(
            properties,
            () -> SummonityConfig.SERVER.amethystWhip.attackSpeed.get(),
            () -> SummonityConfig.SERVER.amethystWhip.damage.get(),
            () -> SummonityConfig.SERVER.amethystWhip.range.get()
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        // A non-null result means the sneaking path already handled this use, so it is returned
        // before any whip is spawned or cooldown started.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, usedHand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }
        // When activation is not allowed, the stack is returned through m_19098_ with no entity,
        // sound or cooldown.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Entity spawn and sound happen only on a ServerLevel; the hand call, cooldown and result
        // below run on both sides.
        if (level instanceof ServerLevel serverLevel) {
            AmethystWhipEntity whip = new AmethystWhipEntity(ModEntities.AMETHYST_WHIP.get(), serverLevel, player);
            serverLevel.m_7967_(whip);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11941_, SoundSource.PLAYERS, 0.7F, 1.3F);
        }
        player.m_21011_(usedHand, true);
        // Cooldown length is read from config on every use, so a changed cooldownTicks value
        // applies to the next swing.
        startSharedCooldown(player, SummonityConfig.SERVER.amethystWhip.cooldownTicks.get());
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Reuses the leather whip's description key rather than an amethyst-specific one.
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description").m_130940_(ChatFormatting.GRAY));
        if (SummonityConfig.SERVER.crystalBurstEnabled.get()) {
            // The multiplier is shown as a whole percent, e.g. 1.5 becomes Math.round(150.0) =
            // 150.
            tooltip.add(Component.m_237110_(
                "tooltip.summonity.amethyst_whip.crystal_burst",
                SummonityConfig.SERVER.crystalBurstRequiredHits.get(),
                (int) Math.round(SummonityConfig.SERVER.crystalBurstDamageMultiplier.get() * 100.0)
            ).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        super.m_7373_(stack, level, tooltip, flag);
        // Runs after super so the whip stats are the last lines in the tooltip.
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }
}
