// Stand-in for Minecraft's PlayerList: the joined players, each synced on joining.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public void join(ServerPlayer player) {
        players.add(player);
        // Minecraft also sends the recipe packet itself when a player joins.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
    }
}
