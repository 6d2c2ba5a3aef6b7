// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting type.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
