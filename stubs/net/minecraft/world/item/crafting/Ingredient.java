// Stand-in for Minecraft's Ingredient: the stacks that fit one grid cell.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    public static final Ingredient f_43901_ = new Ingredient();

    private final ItemStack[] items;

    private Ingredient(ItemStack... items) {
        this.items = items;
    }

    public static Ingredient m_43927_(ItemStack... items) {
        return new Ingredient(items.clone());
    }

    public ItemStack[] m_43908_() {
        return items;
    }
}
