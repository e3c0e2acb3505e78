// Stand-in for Curios's top.theillusivec4.curios.api.CuriosInventory, not the real class: only what Summonity uses.
package top.theillusivec4.curios.api;

import com.google.common.collect.Multimap;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

// The slots of one entity; equipping asks the item's ICurioItem, keeps the stack and puts its modifiers on the entity.
public final class CuriosInventory implements ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, Slots> slots = new LinkedHashMap<>();

    public CuriosInventory(LivingEntity wearer, Map<String, Integer> slotSizes) {
        this.wearer = wearer;
        slotSizes.forEach((id, size) -> slots.put(id, new Slots(id, size)));
    }

    public static UUID slotUuid(String identifier, int index) {
        return UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
    }

    @Override public LivingEntity getWearer() { return wearer; }
    @Override public Map<String, ICurioStacksHandler> getCurios() { return Collections.unmodifiableMap(slots); }
    @Override public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(slots.get(identifier)); }

    @Override public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> out = new ArrayList<>();
        for (Slots s : slots.values())
            for (int i = 0; i < s.stacks.length; i++)
                if (!s.stacks[i].m_41619_() && filter.test(s.stacks[i])) out.add(new SlotResult(context(s.id, i), s.stacks[i]));
        return out;
    }

    private SlotContext context(String id, int index) { return new SlotContext(id, wearer, index, false, true); }

    @Override public boolean equip(String slotId, ItemStack stack) {
        Slots s = slots.get(slotId);
        ICurioItem curio = stack == null || stack.m_41619_() ? null : CuriosApi.getCurio(stack.m_41720_());
        if (s == null || curio == null) return false;
        for (int i = 0; i < s.stacks.length; i++) {
            if (!s.stacks[i].m_41619_()) continue;
            SlotContext ctx = context(slotId, i);
            if (!curio.canEquip(ctx, stack)) return false;
            ItemStack previous = s.stacks[i];
            s.stacks[i] = stack;
            Multimap<Attribute, AttributeModifier> modifiers = curio.getAttributeModifiers(ctx, slotUuid(slotId, i), stack);
            s.applied[i] = modifiers == null ? List.of() : new ArrayList<>(modifiers.entries());
            for (Map.Entry<Attribute, AttributeModifier> e : s.applied[i]) {
                AttributeInstance instance = wearer.m_21051_(e.getKey());
                if (instance == null) continue;
                instance.m_22120_(e.getValue().m_22209_());
                instance.m_22118_(e.getValue());
            }
            curio.onEquip(ctx, previous, stack);
            return true;
        }
        return false;
    }

    @Override public ItemStack unequip(String slotId, int index) {
        Slots s = slots.get(slotId);
        if (s == null || index < 0 || index >= s.stacks.length || s.stacks[index].m_41619_()) return ItemStack.f_41583_;
        ItemStack stack = s.stacks[index];
        SlotContext ctx = context(slotId, index);
        ICurioItem curio = CuriosApi.getCurio(stack.m_41720_());
        if (curio != null && !curio.canUnequip(ctx, stack)) return ItemStack.f_41583_;
        for (Map.Entry<Attribute, AttributeModifier> e : s.applied[index]) {
            AttributeInstance instance = wearer.m_21051_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().m_22209_());
        }
        s.applied[index] = List.of();
        s.stacks[index] = ItemStack.f_41583_;
        if (curio != null) curio.onUnequip(ctx, ItemStack.f_41583_, stack);
        return stack;
    }

    // Once a tick: each worn stack's curioTick.
    @Override public void tick() {
        for (Slots s : slots.values())
            for (int i = 0; i < s.stacks.length; i++) {
                ItemStack stack = s.stacks[i];
                ICurioItem curio = stack.m_41619_() ? null : CuriosApi.getCurio(stack.m_41720_());
                if (curio != null) curio.curioTick(context(s.id, i), stack);
            }
    }

    private static final class Slots implements ICurioStacksHandler {
        final String id;
        final ItemStack[] stacks;
        final List<Map.Entry<Attribute, AttributeModifier>>[] applied;

        @SuppressWarnings("unchecked")
        Slots(String id, int size) {
            this.id = id;
            stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
            applied = new List[size];
            Arrays.fill(applied, List.of());
        }
        @Override public String getIdentifier() { return id; }
        @Override public int getSlots() { return stacks.length; }
        @Override public ItemStack getStackInSlot(int index) { return stacks[index]; }
        // Direct placement (no checks, no modifiers), as a saved inventory is restored.
        @Override public void setStackInSlot(int index, ItemStack stack) { stacks[index] = stack == null ? ItemStack.f_41583_ : stack; }
    }
}
