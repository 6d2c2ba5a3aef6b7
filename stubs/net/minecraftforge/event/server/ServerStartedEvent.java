// Stand-in for Forge's ServerStartedEvent.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/**
 * Extends no Forge event class, unlike Forge's.
 */
public class ServerStartedEvent {
    private final MinecraftServer server;

    public ServerStartedEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
