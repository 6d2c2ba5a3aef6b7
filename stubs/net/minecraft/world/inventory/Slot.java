// Stand-in for Minecraft's Slot: one container slot at a place in the screen.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.m_8020_(slot);
    }

    /**
     * Only writes into the container; Minecraft's Slot.set also calls setChanged afterwards.
     */
    public void set(ItemStack stack) {
        container.m_6836_(slot, stack);
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }
}
