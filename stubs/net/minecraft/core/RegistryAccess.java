// Stand-in for Minecraft's RegistryAccess: the handle a recipe's result is read through.
package net.minecraft.core;

public class RegistryAccess {
}
