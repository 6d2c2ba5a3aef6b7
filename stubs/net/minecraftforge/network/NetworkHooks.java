// Stand-in for Forge's NetworkHooks: opens a menu on the server and its screen on the linked client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, SimpleMenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != null) player.m_6915_();
        // Never wraps here; Minecraft cycles container ids from 1 to 100.
        int id = ++player.containerCounter;
        AbstractContainerMenu menu = provider.constructor().m_7208_(id, new Inventory(player), player);
        FriendlyByteBuf data = new FriendlyByteBuf();
        extraData.accept(data);
        Inventory clientInventory = new Inventory(player.linked);
        // Made in the same process here; Forge sends the data in a packet.
        AbstractContainerMenu clientMenu = menu.menuType.factory.create(id, clientInventory, data);
        player.f_36096_ = menu;
        player.linked.f_36096_ = clientMenu;
        menu.remote = clientMenu;
        menu.m_38946_();
        Minecraft.getInstance().setScreen(MenuScreens.create(clientMenu, clientInventory, provider.title()));
    }
}
