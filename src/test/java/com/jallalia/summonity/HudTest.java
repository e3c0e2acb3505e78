/*
 * Boots a client and drives the server side by summoning a slime, syncing arcana, equipping the
 * hollow mask in the head curio slot and recording minion hits. It then renders frames and checks
 * the recorded GUI draws: the slot bar's text and purple fill, the arcana message, mask heart
 * blits in place of the vanilla health overlay, and the soul bar fill above the experience bar.
 * The steps share one test because each step relies on what the previous one left, ending with a
 * stop that must reset the client's arcana and hollow mask data.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.client.ClientArcanaData;
import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.client.ClientHollowMaskData;
import com.jallalia.summonity.client.ClientSummonSlotsData;
import com.jallalia.summonity.event.HollowMaskEvents;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.launcher.Launcher;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// The HUD draws the summon-slot bar, the arcana line, the hollow mask hearts and soul bar from what the server synced.
class HudTest {
    /**
     * Keeps the frame's blits whose texture's m_135815_ equals the given string, such as
     * "textures/gui/mask_health.png".
     */
    static List<GuiGraphics.Drawn> blits(Minecraft.Frame frame, String texture) {
        return frame.gui().drawn(GuiGraphics.Kind.BLIT).stream().filter(d -> d.texture().m_135815_().equals(texture)).toList();
    }

    /**
     * Fails at once if Curios refuses the stack for the head slot, so a missing-heart result
     * further down can't come from a failed equip.
     */
    static void equip(LivingEntity entity, ItemStack stack) {
        assertTrue(CuriosApi.getCuriosInventory(entity).orElseThrow().equip("head", stack));
    }

    @Test
    void slotBarArcanaLineMaskHeartsSoulBarAndLogout() {
        Launcher game = Launcher.boot(Dist.CLIENT);
        Minecraft mc = game.client;
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        // The bar's text is "used/max", so max is read from the client player before anything is
        // summoned.
        int max = SummonityPlayerData.getMinionSlots(mc.f_91074_);

        // A slime from the staff; the server syncs the used slots and the bar shows them while a staff is held.
        ItemStack staff = new ItemStack(ModItems.SLIME_STAFF.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        BlockPos pos = new BlockPos(2, 63, 0);
        staff.useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        // Five ticks give the server time to sync the used slot count to the client.
        game.tick(5);
        assertEquals(1, ClientSummonSlotsData.getUsedSlots());
        assertTrue(mc.renderFrame(0.0F).gui().texts().contains("1/" + max));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.tick(1);
        assertFalse(mc.renderFrame(0.0F).gui().texts().contains("1/" + max), "nothing drawn without a summoning item");
        // A staff in the off hand also brings the bar back.
        game.player.setItemInHand(InteractionHand.OFF_HAND, staff);
        game.tick(1);
        Minecraft.Frame frame = mc.renderFrame(0.0F);
        assertTrue(frame.gui().texts().contains("1/" + max));
        // The bar starts 10 px right of centre and 49 px above the bottom, and is 81 px wide and 8
        // px tall. One used slot fills round(81 / max) px, for example 27 px when max is 3.
        int x = width / 2 + 10, y = height - 49;
        int filled = Math.round(81.0F / max);
        assertTrue(frame.gui().drawn(GuiGraphics.Kind.FILL).stream().anyMatch(d -> d.color() == 0xFF8F56FF
                && d.x1() == x && d.x2() == x + filled && d.y1() == y && d.y2() == y + 8), "the purple fill is 1/" + max + " of the bar");

        // The arcana line shows while a card is active, with its seconds rounded up.
        ModNetwork.syncArcana(game.player, 3, 41);
        assertTrue(mc.renderFrame(0.0F).gui().texts().contains("message.summonity.wheel_of_arcana.active[arcana.summonity.star, 3]"));
        // After its 41 ticks the card has run out and the line is gone.
        game.tick(41);
        assertTrue(mc.renderFrame(0.0F).gui().texts().stream().noneMatch(t -> t.startsWith("message.summonity.wheel_of_arcana")));

        // Vanilla hearts without the mask; mask hearts (a container and a full heart per two health) with it.
        frame = mc.renderFrame(0.0F);
        assertTrue(frame.overlaysDrawn().contains(VanillaGuiOverlay.PLAYER_HEALTH));
        assertTrue(blits(frame, "textures/gui/mask_health.png").isEmpty());
        equip(game.player, new ItemStack(ModItems.HOLLOW_MASK.get()));
        game.tick(1);
        frame = mc.renderFrame(0.0F);
        assertFalse(frame.overlaysDrawn().contains(VanillaGuiOverlay.PLAYER_HEALTH));
        // A player at 20 health gets 10 containers and 10 full hearts, which makes 20 blits.
        assertEquals(20, blits(frame, "textures/gui/mask_health.png").size());
        assertTrue(blits(frame, "textures/gui/icons.png").isEmpty(), "no soul bar before the server sends soul");

        // Minion hits fill the soul meter on the server; the bar over the experience bar shows soul / steps.
        int hitsPerSoul = SummonityConfig.SERVER.hollowMaskHitsPerSoul.get(), steps = SummonityConfig.SERVER.hollowMaskSoulSteps.get();
        // Exactly hitsPerSoul recorded hits make one soul, and the client has it without any extra
        // tick.
        for (int i = 0; i < hitsPerSoul; i++) HollowMaskEvents.recordMinionHit(game.level, game.player);
        assertEquals(1, ClientHollowMaskData.getSoul());
        frame = mc.renderFrame(0.0F);
        assertEquals(1, blits(frame, "textures/gui/icons.png").size());
        // The soul bar is 180 px wide, starts 90 px left of centre and sits 28 px above the
        // bottom. One soul fills round(180 / steps) px, for example 18 px for 10 steps.
        int soulWidth = Math.round(180.0F / steps);
        assertTrue(frame.gui().drawn(GuiGraphics.Kind.FILL).stream().anyMatch(d -> d.color() == 0xFFFFFFFF
                && d.x1() == width / 2 - 90 && d.x2() == width / 2 - 90 + soulWidth && d.y1() == height - 28));

        // Logging out clears the client's arcana and soul data.
        ModNetwork.syncArcana(game.player, 2, 200);
        game.stop();
        assertEquals(0, ClientArcanaData.getActiveCard());
        assertEquals(0, ClientHollowMaskData.getMaximum());
        assertEquals(0, ClientHollowMaskData.getSoul());
    }
}
