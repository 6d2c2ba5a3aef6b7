// Stand-in for Minecraft's MultiPlayerGameMode: hands a screen click to the server's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        Player server = player.linked;
        AbstractContainerMenu menu = server.f_36096_;
        if (menu != null && menu.containerId == containerId) menu.m_150399_(slotId, button, clickType, server);
    }
}
