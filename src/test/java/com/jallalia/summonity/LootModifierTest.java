/*
 * Decodes AddItemLootModifier from JSON through its CODEC and applies it to loot lists with
 * hand-built contexts. A killed_by_player condition adds the item after the existing loot when a
 * killer is present and adds nothing when it is absent. A random chance of 0.0 adds nothing
 * either, and an unregistered item id makes decoding fail.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.jallalia.summonity.loot.AddItemLootModifier;
import com.jallalia.summonity.loot.ModLootModifiers;
import com.jallalia.summonity.registry.ModItems;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import org.junit.jupiter.api.Test;

// The summonity:add_item loot modifier, decoded from JSON through its CODEC.
class LootModifierTest {
    /**
     * orElseThrow turns a decode error into a test failure at the call site.
     */
    private static AddItemLootModifier decode(String json) {
        return AddItemLootModifier.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
    }

    @Test
    void decodedModifierAddsItsItemOnlyWhenConditionsPass() {
        Launcher game = Launcher.boot(Dist.DEDICATED_SERVER);
        AddItemLootModifier byPlayer = decode("{\"conditions\":[{\"condition\":\"minecraft:killed_by_player\"}],"
                + "\"item\":\"summonity:pygmy_necklace\"}");
        // The decoded modifier must report the registered ADD_ITEM codec.
        assertSame(ModLootModifiers.ADD_ITEM.get(), byPlayer.codec());

        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        loot.add(new ItemStack(ModItems.RING_OF_SUMMONING.get()));
        // The last argument is the killing player here. The null in its place below is what makes
        // killed_by_player fail.
        byPlayer.apply(loot, new LootContext(game.level, 1L, game.player, game.player));
        assertEquals(2, loot.size());
        // The existing ring stays at index 0 and the necklace is appended at index 1.
        assertSame(ModItems.PYGMY_NECKLACE.get(), loot.get(1).m_41720_());

        // Failing condition (no killing player): nothing added.
        ObjectArrayList<ItemStack> none = new ObjectArrayList<>();
        byPlayer.apply(none, new LootContext(game.level, 1L, game.player, null));
        assertTrue(none.isEmpty());
        AddItemLootModifier never = decode("{\"conditions\":[{\"condition\":\"minecraft:random_chance\",\"chance\":0.0}],"
                + "\"item\":\"summonity:gilded_scarab\"}");
        // A chance of 0.0 can never pass, whatever the seed, so the list returned by apply must
        // stay empty.
        assertTrue(never.apply(new ObjectArrayList<>(), new LootContext(game.level, 7L, null, game.player)).isEmpty());

        // An unknown item id does not decode.
        assertFalse(AddItemLootModifier.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"conditions\":[],\"item\":\"summonity:no_such_item\"}")).result().isPresent());
    }
}
