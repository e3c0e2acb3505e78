/*
 * Boots a client-dist game once and checks that the client comes up around the same player as the
 * server. It also checks that there is a renderer for each summonity entity type, that the lantern
 * wisp draws its trail, which armor model parts are shown, that messages cross both ways and what
 * the JEI info pages hold. Drawing is measured by counting the vertices written to buffers, and
 * armor visibility by walking part flags through shown. All the tests share the booted client and
 * its level.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.client.ClientArcanaData;
import com.jallalia.summonity.client.model.ObsidianArmorModel;
import com.jallalia.summonity.entity.LanternSoulWispEntity;
import com.jallalia.summonity.item.PrismaticLanternItem;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.network.PrismaticLanternModePacket;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import mezz.jei.api.registration.RecipeRegistrationRecorder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The client dist starts (renderers, layers, JEI, the channel between the sides) and the mod's armor models and wisp renderer work.
class ClientStartTest {
    private static Launcher game;

    @BeforeAll
    static void boot() { game = Launcher.boot(Dist.CLIENT); }

    @Test
    void clientStartBuildsEveryRendererAndTheWispDrawsItsTrail() {
        // The booted client must be the one Minecraft.m_91087_ returns, and its player must have
        // the same m_20148_ as the server player.
        assertSame(game.client, Minecraft.m_91087_());
        assertEquals(game.player.m_20148_(), game.client.f_91074_.m_20148_());
        Map<EntityType<?>, EntityRenderer<?>> renderers = game.client.m_91290_().renderers();
        // The mod's types are every registered entity type in the summonity namespace. There must
        // be 39 of them, and the renderer map's keys must equal that set, so no type is missing
        // and there are no extra keys.
        Set<EntityType<?>> modTypes = ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).getNamespace().equals("summonity")).collect(Collectors.toSet());
        assertEquals(39, modTypes.size());
        assertEquals(modTypes, renderers.keySet());
        renderers.values().forEach(r -> assertNotNull(r));

        // A wisp moving through the client level: its core first, then a trail through its recorded positions.
        LanternSoulWispEntity wisp = ModEntities.LANTERN_SOUL_WISP.get().m_20615_(game.client.f_91073_);
        wisp.m_6034_(0.5, 66.0, 3.0);
        game.client.f_91073_.addEntity(wisp);
        List<Integer> vertices = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            wisp.m_20334_(0.3, 0.0, 0.0);
            game.tick(1);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            game.client.m_91290_().m_114384_(wisp, 0.0, 0.0, 0.0, 0.0F, 0.5F, new PoseStack(), buffers, 0xF000F0);
            buffers.m_109911_();
            vertices.add(buffers.drawnVertexCount());
        }
        assertEquals(8, vertices.get(0)); // one trail point: only the core's two crossed quads
        // The count must exceed 8 by the third round and keep growing to the fifth as the trail
        // lengthens, and five trail positions must have been recorded.
        assertTrue(vertices.get(2) > 8 && vertices.get(4) > vertices.get(2), vertices.toString());
        assertEquals(5, wisp.getClientTrailPositions().size());
    }

    @Test
    void armorModelShowsOnlyTheAskedSlotAndTurnsEarlierPartsOff() {
        // The wearer is baked from ObsidianArmorModel's layer, and both helmets build their slot
        // models against it.
        HumanoidModel<?> wearer = new HumanoidModel<>(game.client.m_167973_().m_171103_(ObsidianArmorModel.LAYER_LOCATION));
        for (Item helmet : List.of(ModItems.OBSIDIAN_HELMET.get(), ModItems.SNIFFER_HELMET.get())) {
            ItemStack stack = new ItemStack(helmet);
            IClientItemExtensions ext = IClientItemExtensions.of(stack);
            HumanoidModel<?> head = ext.getHumanoidArmorModel(game.player, stack, EquipmentSlot.HEAD, wearer);
            // A cube has six four-vertex faces, which is where the 24 comes from.
            assertEquals(Set.of("head", "armorHead"), shown(head), helmet.toString());
            assertEquals(24, drawn(head)); // the helmet's one cube
            HumanoidModel<?> chest = ext.getHumanoidArmorModel(game.player, stack, EquipmentSlot.CHEST, wearer);
            // The chest request returns the same instance as the head request, yet the head parts
            // must now be hidden, so each call resets what an earlier slot turned on.
            assertSame(head, chest);
            assertEquals(Set.of("body", "right_arm", "left_arm", "armorBody", "armorRightArm", "armorLeftArm"), shown(chest));
            // Feet show only the boot children and legs only the leg children, even though both
            // hang under the same leg parts.
            assertEquals(Set.of("left_leg", "right_leg", "armorLeftBoot", "armorRightBoot"),
                    shown(ext.getHumanoidArmorModel(game.player, stack, EquipmentSlot.FEET, wearer)));
            assertEquals(Set.of("left_leg", "right_leg", "armorLeftLeg", "armorRightLeg"),
                    shown(ext.getHumanoidArmorModel(game.player, stack, EquipmentSlot.LEGS, wearer)));
        }
    }

    @Test
    void messagesCrossBetweenServerAndClient() {
        // Server to client: the arcana sync lands in the client's data and counts down on the client level's clock.
        ModNetwork.syncArcana(game.player, 3, 40);
        assertEquals(3, ClientArcanaData.getActiveCard());
        game.tick(10);
        assertEquals(30, ClientArcanaData.getRemainingTicks());
        // Client to server: the lantern's mode packet is handled with the server player as sender.
        ItemStack lantern = new ItemStack(ModItems.PRISMATIC_LANTERN.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, lantern);
        // The server player sneaks while holding the lantern, and the packet sent from the client
        // side must change the held stack's mode.
        game.player.m_20260_(true);
        int before = PrismaticLanternItem.getMode(lantern);
        ModNetwork.CHANNEL.sendToServer(new PrismaticLanternModePacket());
        assertNotEquals(before, PrismaticLanternItem.getMode(game.player.m_21205_()));
        game.player.m_20260_(false);
    }

    @Test
    void jeiInfoPagesCarryTheTwoStaffKeys() {
        RecipeRegistrationRecorder jei = game.jei;
        // There must be exactly two info pages, one per staff, each carrying a single translation
        // key.
        assertEquals(2, jei.infoPages().size());
        assertEquals(List.of("jei.summonity.stardust_dragon_staff.info"), keys(jei, ModItems.STARDUST_DRAGON_STAFF.get()));
        assertEquals(List.of("jei.summonity.gnome_staff.info"), keys(jei, ModItems.GNOME_STAFF.get()));
    }

    private static List<String> keys(RecipeRegistrationRecorder jei, Item item) {
        // Every info component is cast to TranslatableContents, so a component of any other kind
        // throws ClassCastException.
        return jei.infoFor(item).stream().map(c -> ((TranslatableContents) c.m_214077_()).m_237508_()).toList();
    }

    // The parts that would draw: visible root parts and the visible armor children of visible parents.
    private static Set<String> shown(HumanoidModel<?> model) {
        Set<String> out = new TreeSet<>();
        // roots, parts and children are parallel arrays: entry i gives a root part's name, the
        // part itself and its armor child names, and hat has no children.
        String[] roots = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        ModelPart[] parts = {model.f_102808_, model.f_102809_, model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_};
        String[][] children = {{"armorHead"}, {}, {"armorBody"}, {"armorRightArm"}, {"armorLeftArm"},
                {"armorRightLeg", "armorRightBoot"}, {"armorLeftLeg", "armorLeftBoot"}};
        for (int i = 0; i < parts.length; i++) {
            // A hidden root's children are skipped even when their own flag is set, since they
            // would not draw.
            if (!parts[i].f_104207_) continue;
            out.add(roots[i]);
            for (String child : children[i]) if (parts[i].m_171324_(child).f_104207_) out.add(child);
        }
        return out;
    }

    private static int drawn(HumanoidModel<?> model) {
        // Renders the whole model into a fresh BufferBuilder, with all four trailing floats at
        // 1.0, and returns the number of vertices written.
        BufferBuilder out = new BufferBuilder();
        model.m_7695_(new PoseStack(), out, 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        return out.vertexCount();
    }
}
