// Stand-in for Minecraft's CommandSourceStack: who runs a command, at what permission level, and where failures go.
package net.minecraft.commands;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permission;
    private final Consumer<Component> failures;

    public CommandSourceStack(Entity entity, int permission, Consumer<Component> failures) {
        this.entity = entity;
        this.permission = permission;
        this.failures = failures;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public void m_81352_(Component message) {
        failures.accept(message);
    }
}
