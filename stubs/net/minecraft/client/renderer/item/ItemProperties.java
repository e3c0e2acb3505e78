// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemProperties, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();
    private ItemProperties() {}

    public static ItemPropertyFunction m_174570_(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
        return function;
    }
    // Same as the game's ItemProperties.register (Summonity calls it by this name).
    public static ItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        return m_174570_(item, name, function);
    }

    public static ItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        Map<ResourceLocation, ItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }
    public static Map<ResourceLocation, ItemPropertyFunction> propertiesOf(Item item) {
        return Collections.unmodifiableMap(PROPERTIES.getOrDefault(item, Map.of()));
    }
    // Stand-in: what an item model override would read for this stack, or NaN when the property is not registered.
    public static float read(ItemStack stack, ResourceLocation name, ClientLevel level, LivingEntity entity, int seed) {
        ItemPropertyFunction f = m_117829_(stack.m_41720_(), name);
        return f == null ? Float.NaN : f.m_141951_(stack, level, entity, seed);
    }
}
