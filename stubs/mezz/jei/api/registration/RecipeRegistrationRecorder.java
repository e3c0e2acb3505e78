// Stand-in for JEI's mezz.jei.api.registration.RecipeRegistrationRecorder, not the real class: only what Summonity uses.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

// Keeps every info page a plugin registers, in order, so a run can read them back.
public final class RecipeRegistrationRecorder implements IRecipeRegistration {
    public record InfoPage(Item item, List<Component> lines) {}

    private final List<InfoPage> infoPages = new ArrayList<>();

    @Override public void addIngredientInfo(ItemLike ingredient, Component... descriptionComponents) {
        if (ingredient == null) throw new NullPointerException("ingredient");
        infoPages.add(new InfoPage(ingredient.asItem(), List.of(descriptionComponents)));
    }
    public List<InfoPage> infoPages() { return Collections.unmodifiableList(infoPages); }
    public List<Component> infoFor(Item item) {
        List<Component> out = new ArrayList<>();
        for (InfoPage p : infoPages) if (p.item() == item) out.addAll(p.lines());
        return out;
    }
}
