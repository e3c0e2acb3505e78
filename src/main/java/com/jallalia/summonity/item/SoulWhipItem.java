/*
 * Whip that behaves like WhipItem but spawns a SoulWhipEntity on use and starts the soul-whip
 * cooldown. Its tooltip gains a Soul Aegis line, built from config, when that feature is enabled.
 * Damage, attack speed, range and cooldown are all read from the soulWhip config section.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SoulWhipEntity;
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

public final class SoulWhipItem extends WhipItem {
    public SoulWhipItem(Properties properties) {
        // Suppliers keep the attack speed, damage and range live-linked to config rather than
        // captured once at construction.
        super(
                properties,
                () -> SummonityConfig.SERVER.soulWhip.attackSpeed.get(),
                () -> SummonityConfig.SERVER.soulWhip.damage.get(),
                () -> SummonityConfig.SERVER.soulWhip.range.get()
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A non-null result means the sneaking check already handled this use, so nothing is
        // spawned and no cooldown starts.
        InteractionResultHolder<ItemStack> clearFocusResult = clearFocusIfSneaking(level, player, hand);
        if (clearFocusResult != null) {
            return clearFocusResult;
        }
        // When left-click activation is off, it returns the m_19098_ holder with the stack
        // unchanged, so right-click does nothing further.
        if (!isLeftClickActivation()) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Only the server adds the entity and triggers the sound. The null first argument and
        // fixed 0.65F and 1.35F values go to the m_5594_ call at the player's m_20183_ position.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_7967_(new SoulWhipEntity(ModEntities.SOUL_WHIP.get(), serverLevel, player));
            serverLevel.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_215778_,
                    SoundSource.PLAYERS,
                    0.65F,
                    1.35F
            );
        }
        // Runs on both sides. It is called with the hand and true, then the shared cooldown starts
        // with the configured tick count.
        player.m_21011_(hand, true);
        startSharedCooldown(player, SummonityConfig.SERVER.soulWhip.cooldownTicks.get());
        // The m_19092_ result depends on level.m_5776_(), so the client and the server report
        // different outcomes for the same use.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.leather_whip.description")
                .m_130940_(ChatFormatting.GRAY));
        // The aegis line only appears when the feature is enabled. Its duration argument is in
        // seconds, computed as ticks divided by 20.0, so 30 ticks shows as 1.5 rather than being
        // truncated to 1.
        if (SummonityConfig.SERVER.soulAegisEnabled.get()) {
            tooltip.add(Component.m_237110_(
                    "tooltip.summonity.soul_whip.soul_aegis",
                    SummonityConfig.SERVER.soulAegisHitsPerStack.get(),
                    SummonityConfig.SERVER.soulAegisDurationTicks.get() / 20.0D,
                    SummonityConfig.SERVER.soulAegisMaxLevel.get()
            ).m_130940_(ChatFormatting.DARK_AQUA));
        }
        // Superclass lines come after this whip's own lines, and appendWhipStats is always added
        // last.
        super.m_7373_(stack, level, tooltip, flag);
        appendWhipStats(tooltip);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.DARK_AQUA);
    }
}
