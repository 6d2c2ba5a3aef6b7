// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots and the carried stack, synced to the client's menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    /** The client's copy of a server menu, which {@link #m_38946_} keeps up to date. */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot data) {
        dataSlots.add(data);
        return data;
    }

    /**
     * This stub copies every slot, every data slot and the carried stack straight into the
     * client's menu on each call, while Minecraft sends only the changed ones, by packet.
     */
    public void m_38946_() {
        if (remote == null) return;
        for (int i = 0; i < slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().m_41777_());
        for (int i = 0; i < dataSlots.size(); i++) remote.dataSlots.get(i).m_6422_(dataSlots.get(i).m_6501_());
        remote.carried = carried.m_41777_();
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    public abstract void m_150399_(int slotId, int button, ClickType clickType, Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public abstract boolean m_5882_(ItemStack stack, Slot slot);

    public void m_6877_(Player player) {
    }
}
