/*
 * Keeps a static list of named full-armor bonuses and decides, for a given player, which callback
 * of each one to run. Sets are built with the nested builder, which maps armor slots to item or
 * tag checks, and are then registered under a unique id. A caller invokes tick for a player, and
 * each registered bonus fires exactly one of its two callbacks, in registration order. isActive
 * answers the same worn test for a single id.
 */
package com.jallalia.summonity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Compact registry helper for full-armor bonuses.
 *
 * A bonus is described by a required item or tag for each armor slot. Its
 * active tick callback runs while the complete set is worn, and its inactive
 * tick callback runs while it is not.
 */
public final class ArmorSetBonusHelper {

    private static final List<SetBonus> BONUSES = new ArrayList<>();

    private ArmorSetBonusHelper() {
    }

    public static ArmorSet.Builder armorSet() {
        return new ArmorSet.Builder();
    }

    public static void register(
            String id,
            ArmorSet armorSet,
            Consumer<ServerPlayer> activeTick,
            Consumer<ServerPlayer> inactiveTick
    ) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(armorSet, "armorSet");
        Objects.requireNonNull(activeTick, "activeTick");
        Objects.requireNonNull(inactiveTick, "inactiveTick");

        // Ids must be unique; registering a second bonus with the same id throws instead of
        // replacing the first.
        if (BONUSES.stream().anyMatch(bonus -> bonus.id().equals(id))) {
            throw new IllegalArgumentException("Duplicate armor set bonus: " + id);
        }

        BONUSES.add(new SetBonus(id, armorSet, activeTick, inactiveTick));
    }

    /**
     * An id that was never registered yields false rather than an error.
     */
    public static boolean isActive(String id, LivingEntity entity) {
        return BONUSES.stream()
                .filter(bonus -> bonus.id().equals(id))
                .findFirst()
                .map(bonus -> bonus.armorSet().isWornBy(entity))
                .orElse(false);
    }

    public static void tick(ServerPlayer player) {
        for (SetBonus bonus : BONUSES) {
            if (bonus.armorSet().isWornBy(player)) {
                bonus.activeTick().accept(player);
            } else {
                bonus.inactiveTick().accept(player);
            }
        }
    }

    private record SetBonus(
            String id,
            ArmorSet armorSet,
            Consumer<ServerPlayer> activeTick,
            Consumer<ServerPlayer> inactiveTick
    ) {
    }

    public static final class ArmorSet {
        private final Map<EquipmentSlot, Predicate<ItemStack>> requirements;

        private ArmorSet(Map<EquipmentSlot, Predicate<ItemStack>> requirements) {
            // The builder's map is copied here, so later builder calls cannot change a set that
            // has already been built.
            this.requirements = Map.copyOf(requirements);
        }

        /**
         * Only slots named in the requirements are checked, so any other slot can hold anything.
         * Every listed slot must pass for the set to count as worn.
         */
        public boolean isWornBy(LivingEntity entity) {
            return requirements.entrySet().stream()
                    .allMatch(entry -> entry.getValue().test(entity.m_6844_(entry.getKey())));
        }

        public static final class Builder {
            private final EnumMap<EquipmentSlot, Predicate<ItemStack>> requirements =
                    new EnumMap<>(EquipmentSlot.class);

            private Builder() {
            }

            /**
             * Calling require or requireTag twice for the same slot keeps only the last check. The
             * item supplier is called on every test, not when the set is built.
             */
            public Builder require(EquipmentSlot slot, Supplier<? extends Item> item) {
                if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
                    throw new IllegalArgumentException("Armor set slot must be armor: " + slot);
                }
                Objects.requireNonNull(item, "item");
                requirements.put(Objects.requireNonNull(slot, "slot"), stack -> stack.m_150930_(item.get()));
                return this;
            }

            public Builder requireTag(EquipmentSlot slot, TagKey<Item> tag) {
                if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
                    throw new IllegalArgumentException("Armor set slot must be armor: " + slot);
                }
                Objects.requireNonNull(tag, "tag");
                requirements.put(Objects.requireNonNull(slot, "slot"), stack -> stack.m_204117_(tag));
                return this;
            }

            public ArmorSet build() {
                // An empty set would match every entity, because allMatch over no entries is true,
                // so it is rejected.
                if (requirements.isEmpty()) {
                    throw new IllegalStateException("Armor set must require at least one item");
                }
                return new ArmorSet(requirements);
            }
        }
    }
}
