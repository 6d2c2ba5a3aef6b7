// Stand-in for Minecraft's recipe sync packet: the recipe set a client is to hold.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.item.crafting.Recipe;

public class ClientboundUpdateRecipesPacket {
    private final List<Recipe<?>> recipes;

    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    public List<Recipe<?>> getRecipes() {
        return recipes;
    }
}
