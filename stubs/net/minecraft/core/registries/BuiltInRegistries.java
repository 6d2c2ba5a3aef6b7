// Stand-in for Minecraft's BuiltInRegistries: the item registry, air first and the default.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>(new ResourceLocation("minecraft", "air"), new Item());

    private BuiltInRegistries() {
    }
}
