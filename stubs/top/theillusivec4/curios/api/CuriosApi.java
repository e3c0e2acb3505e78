// Stand-in for Curios's top.theillusivec4.curios.api.CuriosApi, not the real class: only what Summonity uses.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private CuriosApi() {}

    // Slot ids and sizes every player gets.
    public static final Map<String, Integer> SLOT_SIZES;
    static {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("ring", 2); m.put("necklace", 1); m.put("charm", 1); m.put("hands", 1); m.put("belt", 1);
        m.put("head", 1); m.put("back", 1); m.put("body", 1); m.put("bracelet", 1);
        SLOT_SIZES = Collections.unmodifiableMap(m);
    }
    private static final Map<Item, ICurioItem> CURIOS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    public static void registerCurio(Item item, ICurioItem curio) { CURIOS.put(item, curio); }
    public static int registeredCount() { return CURIOS.size(); }
    // The curio behaviour of an item: the registered one, else the item itself when it implements ICurioItem.
    public static ICurioItem getCurio(Item item) {
        ICurioItem registered = CURIOS.get(item);
        return registered != null ? registered : item instanceof ICurioItem c ? c : null;
    }

    // Players have curio slots; other entities have none (empty).
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        CuriosInventory inventory = INVENTORIES.computeIfAbsent(entity, e -> new CuriosInventory(e, SLOT_SIZES));
        return LazyOptional.of(() -> inventory);
    }

    // Stand-in-only: each worn curio's curioTick, for the player's tick (END).
    public static void tickCurios(LivingEntity entity) { getCuriosInventory(entity).ifPresent(ICuriosItemHandler::tick); }
}
