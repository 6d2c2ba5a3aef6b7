// Stand-in for Minecraft's ShapedRecipe: a width x height pattern of ingredients and a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    /**
     * The group, category and height are dropped here; Minecraft's ShapedRecipe keeps them, with a
     * getter for height.
     */
    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.width = width;
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    public int m_44220_() {
        return width;
    }
}
