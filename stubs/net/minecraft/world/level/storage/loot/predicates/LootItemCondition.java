// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition, not the real interface: only what Summonity uses.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    JsonObject toJson();

    /** Reads one condition object: minecraft:random_chance, minecraft:killed_by_player, minecraft:inverted. */
    static LootItemCondition fromJson(JsonElement element) {
        if (element == null || !element.isJsonObject()) throw new IllegalArgumentException("A loot condition must be an object: " + element);
        JsonObject json = element.getAsJsonObject();
        if (!json.has("condition")) throw new IllegalArgumentException("Missing condition type in " + json);
        String type = json.get("condition").getAsString();
        if (!type.contains(":")) type = "minecraft:" + type;
        return switch (type) {
            case "minecraft:random_chance" -> {
                if (!json.has("chance")) throw new IllegalArgumentException("random_chance needs a chance: " + json);
                yield new RandomChance(json.get("chance").getAsFloat());
            }
            case "minecraft:killed_by_player" -> new KilledByPlayer();
            case "minecraft:inverted" -> new Inverted(fromJson(json.get("term")));
            // The game has many more condition types, such as match_tool or entity_properties;
            // here any other type throws.
            default -> throw new IllegalArgumentException("Unknown loot condition type " + type);
        };
    }

    record RandomChance(float chance) implements LootItemCondition {
        @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < chance; }
        @Override public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("condition", "minecraft:random_chance");
            o.addProperty("chance", chance);
            return o;
        }
    }

    record KilledByPlayer() implements LootItemCondition {
        @Override public boolean test(LootContext context) { return context.getLastDamagePlayer() != null; }
        @Override public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("condition", "minecraft:killed_by_player");
            return o;
        }
    }

    record Inverted(LootItemCondition term) implements LootItemCondition {
        @Override public boolean test(LootContext context) { return !term.test(context); }
        @Override public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("condition", "minecraft:inverted");
            o.add("term", term.toJson());
            return o;
        }
    }
}
