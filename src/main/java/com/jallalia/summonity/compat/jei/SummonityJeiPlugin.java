/*
 * Adds JEI info pages for two staff items. getPluginUid gives JEI a fixed summonity id, and
 * registerRecipes adds one info entry per staff, each holding one text key.
 */
package com.jallalia.summonity.compat.jei;

import com.jallalia.summonity.registry.ModItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

@JeiPlugin
public final class SummonityJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("summonity", "ingredient_info");
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // get() is called here, so both registry entries must already exist by the time JEI calls
        // registerRecipes.
        registration.addIngredientInfo(
                (ItemLike) ModItems.STARDUST_DRAGON_STAFF.get(),
                Component.m_237115_("jei.summonity.stardust_dragon_staff.info")
        );
        registration.addIngredientInfo(
                (ItemLike) ModItems.GNOME_STAFF.get(),
                Component.m_237115_("jei.summonity.gnome_staff.info")
        );
    }
}
