/*
 * Summoning staff that passes SUMMONED_SANGUINE_BAT, config-driven damage and cooldown, a sound
 * and a tooltip key to SummoningItem, which does all the work.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModEntities;

import net.minecraft.sounds.SoundEvents;

public final class SanguineStaffItem extends SummoningItem {
    public SanguineStaffItem(Properties properties) {
        // The lambdas put off reading the sanguineStaff config until each supplier is invoked, so
        // the values are current at that moment and not frozen when the item is constructed.
        super(
                properties,
                ModEntities.SUMMONED_SANGUINE_BAT,
                () -> SummonityConfig.SERVER.sanguineStaff.damage.get(),
                () -> SummonityConfig.SERVER.sanguineStaff.cooldownTicks.get(),
                SoundEvents.f_11731_,
                "tooltip.summonity.summoned.sanguine_bat"
        );
    }
}
