// Stand-in for Minecraft's Player: its level, its open menu, and the same player on the other side.
package net.minecraft.world.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Level level;
    public AbstractContainerMenu f_36096_;
    /** The linked player: the client's for a server player, the server's for a client player. */
    public Player linked;

    protected Player(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    /** Closes the open menu on both sides, and the screen. */
    public void m_6915_() {
        for (Player side : new Player[] {this, linked}) {
            if (side.f_36096_ != null) side.f_36096_.m_6877_(side);
            side.f_36096_ = null;
        }
        Minecraft.getInstance().setScreen(null);
    }
}
