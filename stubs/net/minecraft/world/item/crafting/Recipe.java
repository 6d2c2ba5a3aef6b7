// Stand-in for Minecraft's Recipe: an id, a type, ingredients and a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
    ResourceLocation m_6423_();

    RecipeType<?> m_6671_();

    ItemStack m_8043_(RegistryAccess registries);

    NonNullList<Ingredient> m_7527_();
}
