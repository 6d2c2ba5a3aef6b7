// Stand-in for Minecraft's EditBox: a one-line text field with a hint, focus and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox {
    private final Font font;
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean focused;
    private int textColor = 0xFFE0E0E0;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Any character is appended to the end here, while Minecraft's EditBox accepts only allowed
     * chat characters and inserts them at the cursor.
     */
    public boolean charTyped(char character, int modifiers) {
        if (!focused) return false;
        setValue(value + character);
        return true;
    }

    /**
     * Only Backspace is handled here, removing the last character; Minecraft's EditBox also
     * handles Delete, the arrow keys and the cursor.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (inside) focused = true;
        return inside;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
        }
        boolean empty = value.isEmpty() && hint != null;
        graphics.drawString(font, empty ? hint.getString() : value, x + 4, y + (height - 8) / 2, empty ? 0xFF808080 : textColor, false);
    }
}
