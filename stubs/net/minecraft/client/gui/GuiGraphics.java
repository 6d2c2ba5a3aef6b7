// Stand-in for Minecraft's GuiGraphics: draws rectangles and text into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setFont(Font.AWT);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The dropShadow flag is ignored in this stub, while Minecraft's GuiGraphics draws a shadow
     * under the text when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
        return x + font.width(text);
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        String line = "";
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && font.width(line + " " + word) > width) {
                drawString(font, line, x, y, color, false);
                y += 9;
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        drawString(font, line, x, y, color, false);
    }
}
