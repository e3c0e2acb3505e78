// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientItemExtensions, not the real class: only what Summonity uses.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /**
     * This returns one renderer built here from a new dispatcher and model set. Forge's default
     * returns the game item renderer's own BlockEntityWithoutLevelRenderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return Holder.DEFAULT_RENDERER; }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return original;
    }

    // The extensions an item gives through Item.initializeClient, asked once per item as Forge does.
    static IClientItemExtensions of(Item item) {
        return Holder.CACHE.computeIfAbsent(item, i -> {
            IClientItemExtensions[] found = {DEFAULT};
            i.initializeClient(ext -> found[0] = ext);
            return found[0];
        });
    }
    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }

    final class Holder {
        private Holder() {}
        static final Map<Item, IClientItemExtensions> CACHE = new WeakHashMap<>();
        static final BlockEntityWithoutLevelRenderer DEFAULT_RENDERER =
                new BlockEntityWithoutLevelRenderer(new net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher(),
                        new net.minecraft.client.model.geom.EntityModelSet());
    }
}
