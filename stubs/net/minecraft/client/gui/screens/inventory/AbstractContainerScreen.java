// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen centred in the window, with its widgets.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected Minecraft minecraft;
    protected Font font;
    protected int width, height;
    protected int imageWidth = 176, imageHeight = 166;
    protected int leftPos, topPos;
    private final List<EditBox> widgets = new ArrayList<>();

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.menu = menu;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    protected EditBox addRenderableWidget(EditBox widget) {
        widgets.add(widget);
        return widget;
    }

    /**
     * This stub ignores the widget, while in Minecraft the call makes it the screen's focused
     * child, so that keys and typed characters reach it.
     */
    public void setFocused(EditBox widget) {
    }

    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) return false;
        minecraft.player.m_6915_();
        return true;
    }

    public boolean charTyped(char character, int modifiers) {
        return false;
    }

    /**
     * Clicks reach no slot or widget in this stub, while Minecraft's screen sends slot clicks to
     * the menu and passes other clicks to its widgets.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected abstract void renderLabels(GuiGraphics graphics, int mouseX, int mouseY);

    public void renderBackground(GuiGraphics graphics) {
        graphics.fill(0, 0, width, height, 0xFF101010);
    }

    /** The background, each slot's item as a mark with its id, the widgets, then the labels. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        for (Slot slot : menu.slots) {
            ItemStack stack = slot.getItem();
            if (stack.m_41619_()) continue;
            String id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
            int x = leftPos + slot.x, y = topPos + slot.y;
            graphics.fill(x, y, x + 16, y + 16, 0xFF000000 | id.hashCode() & 0x7F7F7F);
            graphics.drawString(font, id.substring(0, Math.min(3, id.length())), x, y + 4, 0xFFFFFFFF, false);
        }
        widgets.forEach(widget -> widget.render(graphics, mouseX, mouseY, partialTick));
        renderLabels(graphics, mouseX, mouseY);
    }

    /**
     * This stub draws nothing, while Minecraft's screen draws the tooltip of the item in the
     * hovered slot.
     */
    public void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
