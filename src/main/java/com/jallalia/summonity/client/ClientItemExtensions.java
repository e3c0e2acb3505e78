/*
 * Builds client item extensions that swap in custom armor models and a custom item renderer. Each
 * armor extension bakes its model once, on first use. On every call it copies the pose from the
 * vanilla model the game supplies, then lets a per-model callback choose which parts are visible
 * for the slot being rendered. The miniature sun extension creates its renderer lazily in the same
 * way.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.client.model.ObsidianArmorModel;
import com.jallalia.summonity.client.model.SnifferArmorModel;
import com.jallalia.summonity.client.model.SpiderArmorModel;
import com.jallalia.summonity.client.model.StandardArmorModel;
import com.jallalia.summonity.client.renderer.MiniatureSunItemRenderer;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class ClientItemExtensions {
    private ClientItemExtensions() {
    }

    public static IClientItemExtensions spiderArmor() {
        // Spider armor uses its own part-visibility rule; obsidian and sniffer share the standard
        // one.
        return armor(SpiderArmorModel.LAYER_LOCATION, SpiderArmorModel::new, SpiderArmorModel::showOnly);
    }

    public static IClientItemExtensions obsidianArmor() {
        return armor(ObsidianArmorModel.LAYER_LOCATION, ObsidianArmorModel::new, StandardArmorModel::showOnly);
    }

    public static IClientItemExtensions snifferArmor() {
        return armor(SnifferArmorModel.LAYER_LOCATION, SnifferArmorModel::new, StandardArmorModel::showOnly);
    }

    public static IClientItemExtensions miniatureSun() {
        // One renderer per extension instance, created on the first request and then reused.
        return new IClientItemExtensions() {
            private MiniatureSunItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new MiniatureSunItemRenderer();
                }
                return this.renderer;
            }
        };
    }

    /**
     * The factory turns a baked model part into the armor model, and the visibility callback
     * receives that model and the slot being drawn.
     */
    private static <T extends HumanoidModel<LivingEntity>> IClientItemExtensions armor(ModelLayerLocation layer,
                                                                                        Function<ModelPart, T> factory,
                                                                                        java.util.function.BiConsumer<T, EquipmentSlot> visibility) {
        return new IClientItemExtensions() {
            private T model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity,
                                                           ItemStack stack,
                                                           EquipmentSlot slot,
                                                           HumanoidModel<?> original) {
                // Baked from the layer on first call, then shared by every entity and slot this
                // extension serves.
                if (this.model == null) {
                    this.model = factory.apply(Minecraft.m_91087_().m_167973_().m_171103_(layer));
                }
                // The model is shared, so the pose must be refreshed from the entity's current
                // model on every call. Otherwise it would keep the last entity's pose.
                copyPose(original, this.model);
                // Runs after the pose copy, so the visibility set for this slot is what gets
                // rendered.
                visibility.accept(this.model, slot);
                return this.model;
            }
        };
    }

    /**
     * The original model copies its properties onto the target model.
     */
    private static void copyPose(HumanoidModel<?> original, HumanoidModel<?> model) {
        original.m_102872_(model);
    }
}
