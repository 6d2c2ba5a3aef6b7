// Stand-in for a server player's connection: hands packets to the linked client.
package net.minecraft.server.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;

public class ServerGamePacketListenerImpl {
    private final LocalPlayer client;

    public ServerGamePacketListenerImpl(LocalPlayer client) {
        this.client = client;
    }

    public void m_9829_(ClientboundUpdateRecipesPacket packet) {
        client.m_9236_().m_7465_().m_44024_(packet.getRecipes());
    }
}
