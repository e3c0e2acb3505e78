// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns, not the real class: only what Summonity uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ObjIntConsumer;

// Cooldowns by item, counted in this holder's own ticks (the player ticks it).
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();   // item -> {start tick, end tick}
    private int tickCount;
    // Stand-in: for a server player, where its cooldown packet goes (item, ticks; 0 when removed), if anywhere.
    public ObjIntConsumer<Item> sentTo;

    // isOnCooldown
    public boolean m_41519_(Item item) { return getCooldownPercent(item, 0.0F) > 0.0F; }

    // Share of the cooldown still to run, 1 at the start, 0 when over.
    public float getCooldownPercent(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null || c[1] <= c[0]) return 0.0F;
        float left = c[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (c[1] - c[0])));
    }

    public int getRemainingTicks(Item item) {
        int[] c = cooldowns.get(item);
        return c == null ? 0 : Math.max(0, c[1] - tickCount);
    }

    // addCooldown: replaces any cooldown the item had
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new int[]{tickCount, tickCount + ticks});
        if (sentTo != null) sentTo.accept(item, ticks);
    }

    public void removeCooldown(Item item) {
        cooldowns.remove(item);
        if (sentTo != null) sentTo.accept(item, 0);
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
