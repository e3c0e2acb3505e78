/*
 * Summoning item for copper drones that stores a two-value support mode in the stack's NBT and
 * passes it to each drone it summons. The mode is read by getMode, toggled by cycleMode, applied
 * in configureMinion and shown in the tooltip, where 0 is the armor mode and 1 is the speed mode.
 * Damage and cooldown come from server config suppliers.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedCopperDroneEntity;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CopperControllerItem extends SummoningItem {
    /**
     * NBT key for the mode; a stack without it reads as mode 0.
     */
    private static final String MODE_TAG = "SupportMode";

    public CopperControllerItem(Properties properties) {
        super(properties,
                ModEntities.SUMMONED_COPPER_DRONE,
                () -> SummonityConfig.SERVER.copperController.damage.get(),
                () -> SummonityConfig.SERVER.copperController.cooldownTicks.get(),
                SoundEvents.f_144120_,
                "tooltip.summonity.summoned.copper_drone");
    }

    public static int getMode(ItemStack stack) {
        // A stack with no tag reads as 0 without creating one; a stored value outside 0 and 1 is
        // folded back in, so -1 becomes 1 and 5 becomes 1.
        int storedMode = stack.m_41782_() ? stack.m_41783_().m_128451_(MODE_TAG) : 0;
        return Math.floorMod(storedMode, 2);
    }

    public static int cycleMode(ItemStack stack) {
        // Toggles between 0 and 1, writes the new mode (creating the tag if missing) and returns
        // it.
        int mode = (getMode(stack) + 1) % 2;
        stack.m_41784_().m_128405_(MODE_TAG, mode);
        return mode;
    }

    @Override
    protected void configureMinion(ItemStack stack, SummonedMinion minion) {
        // Only copper drones receive the mode; any other minion is left as it is.
        if (minion instanceof SummonedCopperDroneEntity drone) {
            drone.setSupportMode(getMode(stack));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Exactly one of the two mode lines below is marked selected.
        int selectedMode = getMode(stack);
        tooltip.add(Component.m_237115_("tooltip.summonity.copper_drone.mode_switch").m_130940_(ChatFormatting.GRAY));
        tooltip.add(modeLine("tooltip.summonity.copper_drone.mode_armor", selectedMode == 0));
        tooltip.add(modeLine("tooltip.summonity.copper_drone.mode_speed", selectedMode == 1));
        tooltip.add(Component.m_237115_("tooltip.summonity.copper_drone.unarmed_penalty").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    private static Component modeLine(String translationKey, boolean selected) {
        // The selected line gets a "> " prefix and green; the other gets two spaces so the text
        // lines up, in dark gray.
        return Component.m_237113_(selected ? "> " : "  ")
                .m_7220_(Component.m_237115_(translationKey))
                .m_130940_(selected ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY);
    }
}
