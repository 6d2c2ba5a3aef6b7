// Stand-in for Minecraft's Items: air, the one item the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item f_41852_ = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", "air"));

    private Items() {
    }
}
