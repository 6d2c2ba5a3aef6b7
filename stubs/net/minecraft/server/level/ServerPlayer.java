// Stand-in for Minecraft's ServerPlayer: the server side of the one player, with its connection and chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    private final int permission;
    public final List<String> chat = new ArrayList<>();
    public int containerCounter;

    public ServerPlayer(MinecraftServer server, int permission, LocalPlayer client) {
        super(server.level);
        this.f_8924_ = server;
        this.permission = permission;
        this.f_8906_ = new ServerGamePacketListenerImpl(client);
        this.linked = client;
        client.linked = this;
    }

    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public void m_213846_(Component message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }

    /** The source of a command the player types in chat: failures go to the chat. */
    public CommandSourceStack commandSource() {
        return new CommandSourceStack(this, permission, this::m_213846_);
    }
}
