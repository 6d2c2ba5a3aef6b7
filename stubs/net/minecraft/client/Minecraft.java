// Stand-in for the game client: one window, one player, the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final int width, height;
    public LocalPlayer player;
    public AbstractContainerScreen<?> screen;

    /** Starts the client on a window of this size in GUI pixels: client setup runs on the mod bus. */
    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins the server with a new player of that permission level, linked to this client's. */
    public ServerPlayer join(MinecraftServer server, int permission) {
        setScreen(null);
        player = new LocalPlayer(new Level(true));
        ServerPlayer serverPlayer = new ServerPlayer(server, permission, player);
        server.m_6846_().join(serverPlayer);
        return serverPlayer;
    }

    public void setScreen(AbstractContainerScreen<?> next) {
        if (screen != null && next == null) System.out.println("[screen] closed");
        screen = next;
        if (next == null) return;
        next.init(this, width, height);
        System.out.println("[screen] opened " + next.getClass().getSimpleName()
                + " (leftPos " + next.getGuiLeft() + ", topPos " + next.getGuiTop() + ")");
    }
}
