// Stand-in for JEI's mezz.jei.api.registration.IRecipeRegistration, not the real class: only what Summonity uses.
package mezz.jei.api.registration;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public interface IRecipeRegistration {
    void addIngredientInfo(ItemLike ingredient, Component... descriptionComponents);
}
