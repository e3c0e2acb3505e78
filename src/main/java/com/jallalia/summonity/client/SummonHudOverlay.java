/*
 * Draws two HUD elements. One is a summon-slot bar near the food row while a SummoningItem is in
 * either hand. The other is a line for the active arcana card, with the wheel item as an icon,
 * above the hotbar while its timer runs. Both read client-side values (SummonityPlayerData,
 * ClientSummonSlotsData, ClientArcanaData). Both skip drawing when f_92062_ is set or no player or
 * level exists. Each hooks the Post event of one vanilla overlay, so it draws once per frame,
 * right after that overlay.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.item.SummoningItem;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity", value = Dist.CLIENT)
public final class SummonHudOverlay {
    /**
     * The bar is sized in GUI pixels and starts 10 pixels right of the screen centre, 49 up from
     * the bottom.
     */
    private static final int BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 8;
    private static final int BAR_Y_OFFSET = 49;

    private SummonHudOverlay() {
    }

    @SubscribeEvent
    public static void renderSummonSlots(RenderGuiOverlayEvent.Post event) {
        // Post fires after every overlay, so filtering on FOOD_LEVEL keeps this to one draw per
        // frame.
        if (!VanillaGuiOverlay.FOOD_LEVEL.id().equals(event.getOverlay().id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        LocalPlayer player = minecraft.f_91074_;
        if (!hasSummonerItemInHand(player)) {
            return;
        }

        // Returning at zero or fewer slots also keeps maxSlots nonzero for the division below.
        int maxSlots = SummonityPlayerData.getMinionSlots(player);
        if (maxSlots <= 0) {
            return;
        }

        int usedSlots = ClientSummonSlotsData.getUsedSlots();
        GuiGraphics graphics = event.getGuiGraphics();
        int x = event.getWindow().m_85445_() / 2 + 10;
        int y = event.getWindow().m_85446_() - BAR_Y_OFFSET;
        // The fill is proportional and capped at the bar width. Example: 3 of 5 slots gives
        // round(48.6) = 49 px, while 7 of 5 would give 113 and is clamped to 81.
        int filledWidth = Math.min(BAR_WIDTH, Math.round(usedSlots * (float) BAR_WIDTH / maxSlots));

        // A dark frame one pixel larger on each side goes under the bar background.
        graphics.m_280509_(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0xAA000000);
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xAA30273A);

        if (filledWidth > 0) {
            // Using more slots than the maximum switches the fill to the second colour.
            int color = usedSlots > maxSlots ? 0xFFE15A4F : 0xFF8F56FF;
            graphics.m_280509_(x, y, x + filledWidth, y + BAR_HEIGHT, color);
        }

        String label = usedSlots + "/" + maxSlots;
        int textWidth = minecraft.f_91062_.m_92895_(label);
        // The label is centred on the bar and shares its top edge, so the text sits over the bar.
        int textX = x + BAR_WIDTH / 2 - textWidth / 2;
        int textY = y;
        graphics.m_280056_(minecraft.f_91062_, label, textX, textY, 0xFFEFEFEF, true);
    }

    @SubscribeEvent
    public static void renderArcana(RenderGuiOverlayEvent.Post event) {
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null || minecraft.f_91073_ == null) return;
        int cardId = ClientArcanaData.getActiveCard();
        int ticks = ClientArcanaData.getRemainingTicks();
        // Shown only with a positive card id and positive ticks; for example, 41 ticks displays 3.
        if (cardId <= 0 || ticks <= 0) return;
        Component cardName = getCardName(cardId);
        // Remaining time is shown in whole seconds, rounded up.
        Component text = Component.m_237110_("message.summonity.wheel_of_arcana.active", cardName, (ticks + 19) / 20);
        GuiGraphics g = event.getGuiGraphics();
        // Width sets aside 15 pixels for the icon before the text, and the pair is centred
        // horizontally 61 pixels up from the bottom.
        int width = 15 + minecraft.f_91062_.m_92852_(text);
        int x = (event.getWindow().m_85445_() - width) / 2;
        int y = event.getWindow().m_85446_() - 61;
        // The icon is drawn with the GUI pose moved to (x, y − 2) and scaled by 0.75 between the
        // paired calls, so the text that follows keeps normal position and scale.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y - 2, 0.0F);
        g.m_280168_().m_85841_(0.75F, 0.75F, 1.0F);
        g.m_280480_(ModItems.WHEEL_OF_ARCANA.get().m_7968_(), 0, 0);
        g.m_280168_().m_85849_();
        g.m_280614_(minecraft.f_91062_, text, x + 15, y, 0xFFFFFFFF, true);
    }

    private static Component getCardName(int cardId) {
        // Ids 1 to 6 map to translated card names, each with its own colour. Any other id gives an
        // empty component, so the line still renders with a blank name.
        return switch (cardId) {
            case 1 -> Component.m_237115_("arcana.summonity.strength").m_130940_(ChatFormatting.RED);
            case 2 -> Component.m_237115_("arcana.summonity.chariot").m_130940_(ChatFormatting.GOLD);
            case 3 -> Component.m_237115_("arcana.summonity.star").m_130940_(ChatFormatting.AQUA);
            case 4 -> Component.m_237115_("arcana.summonity.justice").m_130940_(ChatFormatting.YELLOW);
            case 5 -> Component.m_237115_("arcana.summonity.death").m_130940_(ChatFormatting.DARK_GRAY);
            case 6 -> Component.m_237115_("arcana.summonity.tower").m_130940_(ChatFormatting.DARK_RED);
            default -> Component.m_237119_();
        };
    }

    private static boolean hasSummonerItemInHand(LocalPlayer player) {
        return isSummonerItem(player.m_21205_()) || isSummonerItem(player.m_21206_());
    }

    private static boolean isSummonerItem(ItemStack stack) {
        return stack.m_41720_() instanceof SummoningItem;
    }
}
