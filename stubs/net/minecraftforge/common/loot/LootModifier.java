// Stand-in for Forge's net.minecraftforge.common.loot.LootModifier, not the real class: only what Summonity uses.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /** The "conditions" array of a modifier's JSON, read with LootItemCondition's JSON reader. */
    public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        @Override public <T> DataResult<LootItemCondition[]> read(DynamicOps<T> ops, T input) {
            JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
            if (!json.isJsonArray()) return DataResult.error(() -> "conditions must be an array: " + json);
            JsonArray array = json.getAsJsonArray();
            LootItemCondition[] out = new LootItemCondition[array.size()];
            for (int i = 0; i < out.length; i++) {
                try {
                    out[i] = LootItemCondition.fromJson(array.get(i));
                } catch (RuntimeException e) {
                    return DataResult.error(e::getMessage);
                }
            }
            return DataResult.success(out);
        }
        @Override public <T> DataResult<T> write(DynamicOps<T> ops, LootItemCondition[] value) {
            JsonArray array = new JsonArray();
            for (LootItemCondition c : value) array.add(c.toJson());
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, array));
        }
    };

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    /** Every condition must pass before doApply runs; otherwise the loot is returned unchanged. */
    @Override public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) if (!condition.test(context)) return generatedLoot;
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
