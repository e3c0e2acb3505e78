// Stand-in for Curios's top.theillusivec4.curios.api.SlotContext, not the real class: only what Summonity uses.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {}
