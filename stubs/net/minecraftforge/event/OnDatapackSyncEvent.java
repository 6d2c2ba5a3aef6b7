// Stand-in for Forge's OnDatapackSyncEvent: one player to sync, or null for all.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;

public class OnDatapackSyncEvent {
    private final ServerPlayer player;

    public OnDatapackSyncEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
