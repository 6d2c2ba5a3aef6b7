// Stand-in for Minecraft's Entity: what a command can be run by.
package net.minecraft.world.entity;

public class Entity {
}
