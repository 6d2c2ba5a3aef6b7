// Stand-in for Minecraft's SimpleMenuProvider: a menu constructor and the screen's title.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public record SimpleMenuProvider(MenuConstructor constructor, Component title) {
}
