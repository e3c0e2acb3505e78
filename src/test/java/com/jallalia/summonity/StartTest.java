/*
 * Boots one dedicated server for the whole class and runs twenty ticks. The first test checks the
 * first twelve lines of the mod's report, its entity types with default attributes, its attributes
 * on the player and a game-bus subscriber. The other tests check that old ids point to current
 * items and entities, and that the creative tab lists every item once, in a fixed order and with a
 * fixed icon. All tests share the one launcher, which is never stopped.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallalia.summonity.registry.ModCreativeTabs;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the server start registers, old ids remapped, the creative tab. */
class StartTest {
    static Launcher launcher;

    @BeforeAll
    static void boot() {
        launcher = Launcher.boot(Dist.DEDICATED_SERVER);
        launcher.tick(20);
    }

    @Test
    void startRegistersEveryItemEntityAttributeAndMessage() {
        // Only the first twelve report lines are compared, in order, so later lines can change
        // without failing here.
        assertEquals(List.of("items: 91", "entity types: 39", "attributes: 8", "effects: 4", "enchantments: 3",
                "sounds: 1", "particle types: 1", "creative tabs: 1", "loot codecs: 1", "network messages: 7",
                "curios: 45", "set bonuses: 4"), Launcher.report(Summonity.MODID).subList(0, 12));
        long creaturesWithAttributes = ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(type -> ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals(Summonity.MODID))
                .filter(DefaultAttributes::hasSupplier).count();
        assertEquals(23, creaturesWithAttributes);
        // All 8 attributes counted in the report must give a non-null value on the player, not
        // only on the 23 creatures above.
        long playerMinionAttributes = ForgeRegistries.ATTRIBUTES.getValues().stream()
                .filter(attribute -> ForgeRegistries.ATTRIBUTES.getKey(attribute).m_135827_().equals(Summonity.MODID))
                .filter(attribute -> launcher.player.m_21051_(attribute) != null).count();
        assertEquals(8, playerMinionAttributes);
        assertTrue(Launcher.gameBusSubscribers().stream().anyMatch(c -> c.getSimpleName().equals("MinionTargetEvents")));
    }

    @Test
    void oldIdsAreRemappedAndUnknownOnesLeftAlone() {
        // The returned mappings are read by index, in the order the ids were passed.
        List<MissingMappingsEvent.Mapping<Item>> items = Launcher.missingMappings(Registries.f_256913_,
                "summonity:copper_drone_staff", "summonity:sakura_staff", "summonity:turret_staff", "summonity:no_such_item");
        assertEquals(ModItems.COPPER_CONTROLLER.get(), items.get(0).getTarget());
        assertEquals(ModItems.CHERRY_BLOSSOM_STAFF.get(), items.get(1).getTarget());
        assertEquals(ModItems.TURRET_REMOTE.get(), items.get(2).getTarget());
        // An unknown id keeps a null target instead of being pointed at some other item.
        assertNull(items.get(3).getTarget());
        List<MissingMappingsEvent.Mapping<EntityType<?>>> entities = Launcher.missingMappings(Registries.f_256939_,
                "summonity:summoned_sakura_petal_swarm");
        assertEquals(ModEntities.SUMMONED_CHERRY_BLOSSOM_SWARM.get(), entities.get(0).getTarget());
    }

    @Test
    void creativeTabListsEveryItemWithTheSlimeStaffAsIcon() {
        CreativeModeTab tab = ModCreativeTabs.SUMMONITY_TAB.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        assertEquals(91, shown.size());
        // Size and distinct count are both 91, so every item shows exactly once.
        assertEquals(91, shown.stream().distinct().count());
        assertEquals(ModItems.SLIME_STAFF.get(), shown.get(0));
        assertEquals(ModItems.PARROT_STAFF.get(), shown.get(1));
        assertEquals(ModItems.SLIME_STAFF.get(), tab.getIconItem().m_41720_());
    }
}
