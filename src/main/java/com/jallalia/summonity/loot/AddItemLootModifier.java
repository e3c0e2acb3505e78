/*
 * Implements a global loot modifier that appends one stack of a configured item to generated loot.
 * CODEC reads the inherited conditions plus an "item" field into the constructor. LootModifier
 * tests the conditions and only then calls doApply. codec() points back at the codec registered in
 * ModLootModifiers, which ties this class to its registered serializer.
 */
package com.jallalia.summonity.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The summonity:add_item global loot modifier: when its conditions pass, one stack of its item is
 * added to the generated loot.
 */
public class AddItemLootModifier extends LootModifier {
    /**
     * codecStart decodes the conditions array. The "item" field is resolved through the item
     * registry's codec, so the JSON names an item by registry id. apply passes both values to the
     * constructor in declaration order.
     */
    public static final Codec<AddItemLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(modifier -> modifier.item))
            .apply(instance, AddItemLootModifier::new));

    private final Item item;

    public AddItemLootModifier(LootItemCondition[] conditions, Item item) {
        super(conditions);
        this.item = item;
    }

    /**
     * Only reached once LootModifier has tested every condition.
     */
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Each application appends a new stack made from the item alone and keeps the rest of the
        // loot as generated.
        generatedLoot.add(new ItemStack(item));
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        // Returns the codec held by the registry entry rather than CODEC directly.
        return ModLootModifiers.ADD_ITEM.get();
    }
}
