// Stand-in for Minecraft's RecipeManager: the recipes by id, in order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public Collection<Recipe<?>> m_44051_() {
        return new ArrayList<>(recipes.values());
    }

    public void m_44024_(Iterable<Recipe<?>> replacement) {
        recipes.clear();
        // A repeated id replaces the earlier recipe here; Minecraft's RecipeManager throws
        // instead.
        replacement.forEach(recipe -> recipes.put(recipe.m_6423_(), recipe));
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        return recipes.values().stream().filter(recipe -> recipe.m_6671_() == type).map(recipe -> (T) recipe).toList();
    }
}
