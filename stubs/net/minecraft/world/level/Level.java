// Stand-in for Minecraft's Level: a side and its recipes.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    private final boolean clientSide;
    /**
     * One per level here; Minecraft's server levels share the server's manager.
     */
    private final RecipeManager recipes = new RecipeManager();
    private final RegistryAccess registries = new RegistryAccess();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public RecipeManager m_7465_() {
        return recipes;
    }

    public RegistryAccess m_9598_() {
        return registries;
    }
}
