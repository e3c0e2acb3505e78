/*
 * Turns client input into server requests and rewrites item tooltips. While attack is held with
 * whipping gloves worn and a whip in the main hand, a WhipUsePacket goes to the server once per
 * tick. Single attack presses are intercepted: sneaking with the copper controller or prismatic
 * lantern sends a mode-switch packet, and a whip sends a use packet or is silently blocked.
 * Tooltip handling formats whip attack speed and inserts summon slot and damage lines. The client
 * only sends packets over ModNetwork.CHANNEL; the actions themselves are carried out server-side.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.item.CopperControllerItem;
import com.jallalia.summonity.item.FairyStaffItem;
import com.jallalia.summonity.item.MiniatureSunItem;
import com.jallalia.summonity.item.PrismaticLanternItem;
import com.jallalia.summonity.item.PsyFlyItem;
import com.jallalia.summonity.item.SummoningItem;
import com.jallalia.summonity.item.WhipItem;
import com.jallalia.summonity.item.WhippingGlovesItem;
import com.jallalia.summonity.network.CopperDroneModePacket;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.network.PrismaticLanternModePacket;
import com.jallalia.summonity.network.WhipUsePacket;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is named, so these handlers sit on the default Forge bus, where tick, input and tooltip
 * events are posted.
 */
@Mod.EventBusSubscriber(modid = "summonity", value = Dist.CLIENT)
public final class SummonityClientInput {
    private SummonityClientInput() {
    }

    @SubscribeEvent
    public static void onClientTick(final TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases. Filtering to END keeps this to one
        // possible packet per tick instead of two.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Stops unless f_91074_ is set, f_91080_ is null, m_90857_ on f_92096_ reports true, and
        // WhippingGlovesItem.isEquipped accepts f_91074_.
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null || !minecraft.f_91066_.f_92096_.m_90857_()
                || !WhippingGlovesItem.isEquipped(minecraft.f_91074_)) {
            return;
        }

        ItemStack mainHand = minecraft.f_91074_.m_21205_();
        // Skips when the main-hand item is not a WhipItem, or when m_41519_ from m_36335_()
        // returns true for that item.
        if (!(mainHand.m_41720_() instanceof WhipItem)
                || minecraft.f_91074_.m_36335_().m_41519_(mainHand.m_41720_())) {
            return;
        }

        // One request per END tick while every check above passes.
        ModNetwork.CHANNEL.sendToServer(new WhipUsePacket(0));
    }

    @SubscribeEvent
    public static void onItemTooltip(final ItemTooltipEvent event) {
        if (event.getItemStack().m_41720_() instanceof WhipItem whipItem && event.getEntity() != null) {
            // Locale.ROOT fixes '.' as the decimal separator whatever the user's locale; a speed
            // of 1.5 renders as "1.50".
            String attackSpeed = String.format(
                    Locale.ROOT,
                    "%.2f",
                    whipItem.getAttackSpeed(event.getEntity()));

            // Finds the first line whose translatable key is "tooltip.summonity.attack_speed" and
            // replaces it with the same key, now given the computed speed as its argument, in dark
            // green. Non-translatable lines are skipped, the loop breaks after one replacement,
            // and a tooltip without that line is left unchanged.
            for (int i = 0; i < event.getToolTip().size(); i++) {
                Component line = event.getToolTip().get(i);
                if (line.m_214077_() instanceof TranslatableContents translatable
                        && "tooltip.summonity.attack_speed".equals(translatable.m_237508_())) {
                    event.getToolTip().set(
                            i,
                            Component.m_237110_("tooltip.summonity.attack_speed", attackSpeed)
                                    .m_130940_(ChatFormatting.DARK_GREEN));
                    break;
                }
            }
        }

        if (event.getItemStack().m_41720_() instanceof SummoningItem && event.getEntity() != null) {
            SummoningItem summoningItem = (SummoningItem) event.getItemStack().m_41720_();
            double summonDamage = summoningItem.getSummonDamage(event.getEntity());
            // Whole values print without decimals and others with two: 6.0 gives "6", 6.25 gives
            // "6.25", and 6.333 gives "6.33".
            String damageText = summonDamage == Math.rint(summonDamage)
                    ? Long.toString(Math.round(summonDamage))
                    : String.format(Locale.ROOT, "%.2f", summonDamage);

            // The new lines go after the first tooltip line, or after the second for
            // MiniatureSunItem. The index is clamped to the list size so add cannot throw on a
            // short tooltip: with a one-line tooltip, even the sun inserts at 1.
            int insertAt = Math.min(event.getItemStack().m_41720_() instanceof MiniatureSunItem ? 2 : 1, event.getToolTip().size());
            event.getToolTip().add(
                    insertAt,
                    Component.m_237110_(
                            "tooltip.summonity.uses_minion_slot",
                            summoningItem.getSummonSlotCost(),
                            summoningItem.getSummonedName())
                            .m_130940_(ChatFormatting.GRAY));
            // Each add shifts later lines down, so the slot line, this m_237119_ component and the
            // damage line end up in consecutive positions insertAt, insertAt + 1 and insertAt + 2.
            event.getToolTip().add(insertAt + 1, Component.m_237119_());
            // Copper controller, fairy staff and psy fly tooltips get the slot line and the
            // following line but no summon damage line.
            if (!(event.getItemStack().m_41720_() instanceof CopperControllerItem)
                    && !(event.getItemStack().m_41720_() instanceof FairyStaffItem)
                    && !(event.getItemStack().m_41720_() instanceof PsyFlyItem)) {
                event.getToolTip().add(
                        insertAt + 2,
                        Component.m_237110_("tooltip.summonity.summon_damage", damageText)
                                .m_130940_(ChatFormatting.DARK_GREEN));
            }
        }
    }

    @SubscribeEvent
    public static void onAttackInput(final InputEvent.InteractionKeyMappingTriggered event) {
        // Use and pick-block interactions pass through untouched; only attack presses are handled.
        if (!event.isAttack()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            return;
        }

        // With m_6144_ true and the copper controller in the main hand, the attack becomes a
        // mode-switch request. Cancelling the event stops the vanilla attack, while
        // setSwingHand(true) keeps the arm swing as feedback.
        if (minecraft.f_91074_.m_6144_() && minecraft.f_91074_.m_21205_().m_41720_() instanceof CopperControllerItem) {
            ModNetwork.CHANNEL.sendToServer(new CopperDroneModePacket());
            event.setSwingHand(true);
            event.setCanceled(true);
            return;
        }

        // Same handling for the prismatic lantern. The controller test runs first, but both
        // require their own item in the main hand, so at most one of them matches.
        if (minecraft.f_91074_.m_6144_() && minecraft.f_91074_.m_21205_().m_41720_() instanceof PrismaticLanternItem) {
            ModNetwork.CHANNEL.sendToServer(new PrismaticLanternModePacket());
            event.setSwingHand(true);
            event.setCanceled(true);
            return;
        }

        // Any attack press with a whip in the main hand is consumed, sneaking or not. When
        // m_41519_ reports true, nothing is sent and the arm does not swing; otherwise one
        // WhipUsePacket is sent with a swing.
        if (minecraft.f_91074_.m_21205_().m_41720_() instanceof WhipItem) {
            if (minecraft.f_91074_.m_36335_().m_41519_(minecraft.f_91074_.m_21205_().m_41720_())) {
                event.setSwingHand(false);
                event.setCanceled(true);
            } else {
                ModNetwork.CHANNEL.sendToServer(new WhipUsePacket(0));
                event.setSwingHand(true);
                event.setCanceled(true);
            }
            return;
        }

    }
}
