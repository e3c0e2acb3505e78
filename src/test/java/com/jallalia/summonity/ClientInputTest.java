/*
 * Boots a client-dist game and checks how attack input turns into packets for whips, the copper
 * controller and the prismatic lantern, then reads item properties and tooltip lines on the
 * client. Items are given to the server player and reach the local player after a tick. Packets
 * the client sends are picked out of ModNetwork.CHANNEL's deliveries by sent(), which also clears
 * them. Each check therefore calls sent() once beforehand to drop earlier traffic. Tests that turn
 * on sneaking, the attack key or the gloves turn them off again before they end.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.entity.LeatherWhipEntity;
import com.jallalia.summonity.entity.SoulWhipEntity;
import com.jallalia.summonity.item.CopperControllerItem;
import com.jallalia.summonity.item.PrismaticLanternItem;
import com.jallalia.summonity.item.SummoningItem;
import com.jallalia.summonity.item.WhipItem;
import com.jallalia.summonity.network.CopperDroneModePacket;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.network.PrismaticLanternModePacket;
import com.jallalia.summonity.network.WhipUsePacket;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.launcher.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// Attack input with whips, gloves, the controller and the lantern; item properties; the tooltip lines.
class ClientInputTest {
    static Launcher game;
    /**
     * mc is the booted game's client and local is its player; both are fixed for the whole class.
     */
    static Minecraft mc;
    static LocalPlayer local;

    @BeforeAll
    static void boot() {
        game = Launcher.boot(Dist.CLIENT);
        mc = game.client;
        local = mc.f_91074_;
        game.player.setCreative(true);
    }

    // In the server player's hand; the inventory sync brings it to the client's with the next tick.
    static void hold(Item item) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        game.tick(1);
    }

    static List<Object> sent() {
        // Deliveries with a null player are kept as messages sent to the server. All deliveries
        // are cleared afterwards, including those the filter dropped.
        List<Object> out = ModNetwork.CHANNEL.deliveries().stream().filter(d -> d.player() == null).map(d -> d.message()).toList();
        ModNetwork.CHANNEL.clearDeliveries();
        return out;
    }

    static float property(ItemStack stack, String name) {
        // Each property is read in the summonity namespace against the client level and the local
        // player.
        return ItemProperties.read(stack, ResourceLocation.fromNamespaceAndPath("summonity", name), mc.f_91073_, local, 0);
    }

    @Test
    void sneakAttackCyclesTheControllerAndLanternModesThatTheirPropertiesShow() {
        // Both sides sneak because the press happens on the client while the mode is checked on
        // the server stack.
        game.player.m_20260_(true);
        local.m_20260_(true);
        for (Item item : List.of(ModItems.COPPER_CONTROLLER.get(), ModItems.PRISMATIC_LANTERN.get())) {
            boolean controller = item instanceof CopperControllerItem;
            hold(item);
            // Drops earlier packets, so the next sent() holds only what this press produced.
            sent();
            InputEvent.InteractionKeyMappingTriggered event = mc.pressAttack();
            assertTrue(event.isCanceled() && event.shouldSwingHand());
            // Exactly one packet must be sent, of the mode class that belongs to the held item.
            assertEquals(List.of(controller ? CopperDroneModePacket.class : PrismaticLanternModePacket.class), sent().stream().map(Object::getClass).toList());
            ItemStack server = game.player.m_21205_();
            int mode = controller ? CopperControllerItem.getMode(server) : PrismaticLanternItem.getMode(server);
            // The server stack's mode must be one above a fresh stack's mode; for example, 0 must
            // become 1 after one press.
            assertEquals(controller ? CopperControllerItem.getMode(new ItemStack(item)) + 1 : PrismaticLanternItem.getMode(new ItemStack(item)) + 1, mode);
            game.tick(1);
            // After one tick the stack has reached the client, and the support_mode or flame_mode
            // property must equal the mode as a float.
            assertEquals(mode, property(local.m_21205_(), controller ? "support_mode" : "flame_mode"));
        }
        game.player.m_20260_(false);
        local.m_20260_(false);
    }

    @Test
    void whipAttackSendsOffCooldownAndGlovesRepeatOncePerCooldown() {
        hold(ModItems.LEATHER_WHIP.get());
        sent();
        // On the first press the whip is off cooldown, so the attack is cancelled, the hand swings
        // and a WhipUsePacket goes out.
        InputEvent.InteractionKeyMappingTriggered event = mc.pressAttack();
        assertTrue(event.isCanceled() && event.shouldSwingHand());
        assertInstanceOf(WhipUsePacket.class, sent().get(0));

        // The server's cooldown reaches the client: the attack is still cancelled, but nothing is sent, no swing.
        assertTrue(local.m_36335_().m_41519_(ModItems.LEATHER_WHIP.get()));
        event = mc.pressAttack();
        assertTrue(event.isCanceled() && !event.shouldSwingHand());
        assertTrue(sent().isEmpty());

        // Holding attack with whipping gloves (worn on the server, synced): a packet on each tick the whip is off
        // cooldown, that is once per 20-tick cooldown; none without the key.
        mc.f_91066_.f_92096_.m_7249_(true);
        // Three ticks with the key held and no gloves send nothing, so holding the key alone does
        // not repeat the attack.
        game.tick(3);
        assertTrue(sent().isEmpty(), "whip on cooldown, and no gloves yet");
        assertTrue(CuriosApi.getCuriosInventory(game.player).orElseThrow().equip("hands", new ItemStack(ModItems.WHIPPING_GLOVES.get())));
        List<Integer> sentAt = new ArrayList<>();
        // Seventy ticks cover the cooldown left over from the first press and three sends. For
        // example, sends at 14, 34 and 54 give the required gaps of 20 and 20.
        for (int i = 0; i < 70; i++) {
            game.tick(1);
            if (sent().stream().anyMatch(WhipUsePacket.class::isInstance)) sentAt.add(i);
        }
        assertEquals(3, sentAt.size(), sentAt.toString());
        assertEquals(List.of(20, 20), List.of(sentAt.get(1) - sentAt.get(0), sentAt.get(2) - sentAt.get(1)));
        // Releasing the key must stop the sends within one tick. The gloves are then taken off the
        // hands slot so later tests run without them.
        mc.f_91066_.f_92096_.m_7249_(false);
        game.tick(1);
        assertTrue(sent().isEmpty());
        CuriosApi.getCuriosInventory(game.player).orElseThrow().unequip("hands", 0);
    }

    @Test
    void swingingFollowsThePlayersOwnWhipOfThatKind() {
        ItemStack leather = new ItemStack(ModItems.LEATHER_WHIP.get()), soul = new ItemStack(ModItems.SOUL_WHIP.get());
        // The property reads 0.0 with no whip entity and 1.0 once the local player's leather whip
        // is added. It falls back to 0.0 for a whip of another kind, for an ownerless whip, and
        // for one moved 6 blocks along z.
        assertEquals(0.0F, property(leather, "swinging"));
        LeatherWhipEntity whip = new LeatherWhipEntity(ModEntities.LEATHER_WHIP.get(), mc.f_91073_, local);
        mc.f_91073_.addEntity(whip);
        assertEquals(1.0F, property(leather, "swinging"));
        assertEquals(0.0F, property(soul, "swinging"), "another kind of whip");
        mc.f_91073_.addEntity(new SoulWhipEntity(ModEntities.SOUL_WHIP.get(), mc.f_91073_));
        assertEquals(0.0F, property(soul, "swinging"), "a whip with no owner");
        whip.m_6034_(whip.m_20185_(), whip.m_20186_(), whip.m_20189_() + 6.0);
        assertEquals(0.0F, property(leather, "swinging"), "too far");
        whip.m_146870_();
    }

    @Test
    void tooltipAddsSlotAndDamageLinesAndRewritesTheWhipsAttackSpeed() {
        // getString is expected to show the translation key followed by its arguments in brackets,
        // so these checks compare keys and argument values rather than translated text.
        List<Component> staff = new ItemStack(ModItems.SLIME_STAFF.get()).getTooltipLines(game.player, TooltipFlag.NORMAL);
        SummoningItem slime = (SummoningItem) ModItems.SLIME_STAFF.get();
        assertEquals("tooltip.summonity.uses_minion_slot[" + slime.getSummonSlotCost() + ", " + slime.getSummonedName().getString() + "]",
                staff.get(1).getString());
        // Index 2 must be an empty line between the slot line and the damage line.
        assertEquals("", staff.get(2).getString());
        double damage = slime.getSummonDamage(game.player);
        // A whole damage value is shown with no decimals and any other value with two, formatted
        // in Locale.ROOT: 4.0 shows as 4, 4.5 as 4.50.
        String shown = damage == Math.rint(damage) ? Long.toString(Math.round(damage)) : String.format(Locale.ROOT, "%.2f", damage);
        assertEquals("tooltip.summonity.summon_damage[" + shown + "]", staff.get(3).getString());
        List<Component> controller = new ItemStack(ModItems.COPPER_CONTROLLER.get()).getTooltipLines(game.player, TooltipFlag.NORMAL);
        // The controller has a slot line at index 1 but no damage line.
        assertTrue(controller.stream().noneMatch(c -> c.getString().startsWith("tooltip.summonity.summon_damage")));
        assertTrue(controller.get(1).getString().startsWith("tooltip.summonity.uses_minion_slot"));

        // The whip's attack speed line shows the viewer's speed (gloves included), not the configured one.
        assertTrue(CuriosApi.getCuriosInventory(game.player).orElseThrow().equip("hands", new ItemStack(ModItems.WHIPPING_GLOVES.get())));
        WhipItem whip = (WhipItem) ModItems.LEATHER_WHIP.get();
        List<Component> lines = new ItemStack(whip).getTooltipLines(game.player, TooltipFlag.NORMAL);
        // Only lines whose translatable key is tooltip.summonity.attack_speed are kept. Exactly
        // one must remain, showing getAttackSpeed for the gloved player to two decimals.
        List<String> speed = lines.stream().filter(c -> c.m_214077_() instanceof TranslatableContents t && t.m_237508_().equals("tooltip.summonity.attack_speed"))
                .map(Component::getString).toList();
        assertEquals(List.of("tooltip.summonity.attack_speed[" + String.format(Locale.ROOT, "%.2f", whip.getAttackSpeed(game.player)) + "]"), speed);
        List<Component> configured = new ArrayList<>();
        // m_7373_ is called with no player, and its first line must differ from the rewritten
        // speed line.
        whip.m_7373_(new ItemStack(whip), game.level, configured, TooltipFlag.NORMAL);
        assertNotEquals(configured.get(0).getString(), speed.get(0));
    }
}
