/*
 * Client screen for a recipe-editing container. It draws its whole window itself from filled
 * rectangles: a 3x3 crafting grid, a result cell, a paged list grid, a pager and action buttons.
 * Mouse clicks become container clicks on fixed menu slot ids, and the menu does the actual work.
 * A search box waits a few ticks after typing stops, then sends its text in a SearchPacket,
 * skipping any query equal to the last one sent. Each tick the screen watches the menu's hasTarget
 * flag and clears the search state when it flips. A left press on a list cell arms a drag that
 * clicks each new grid cell the cursor enters, until release.
 */
package com.example.recipechanger.client;

import com.example.recipechanger.ModNetwork;
import com.example.recipechanger.RecipeEditorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import org.lwjgl.glfw.GLFW;

import static com.example.recipechanger.RecipeEditorMenu.*;

public class RecipeEditorScreen extends AbstractContainerScreen<RecipeEditorMenu> {

    // Palette
    private static final int COL_OUTER = 0xFF101010;
    /**
     * Colours are ARGB with an alpha byte of FF, so every fill and text run is opaque.
     */
    private static final int COL_RIM = 0xFF5A5A5A;
    private static final int COL_BODY = 0xFF202020;
    private static final int COL_HEADER = 0xFF303030;
    private static final int COL_PANEL = 0xFF171717;
    private static final int COL_SLOT_EDGE = 0xFF090909;
    private static final int COL_SLOT_RIM = 0xFF555555;
    private static final int COL_SLOT_FILL = 0xFF151515;
    private static final int COL_BTN_NEUTRAL = 0xFF3A3A3A;
    private static final int COL_BTN_GREEN = 0xFF3E963E;
    private static final int COL_BTN_RED = 0xFF963E3E;
    private static final int COL_BTN_DISABLED = 0xFF2A2A2A;
    private static final int COL_TEXT = 0xFFFFFFFF;
    private static final int COL_TEXT_DIM = 0xFFBBBBBB;

    /**
     * Measured in client ticks: the responder sets the counter to 4 and containerTick counts it 3,
     * 2, 1, 0, so the query goes out on the fourth tick after the last keystroke.
     */
    private static final int SEARCH_DELAY = 4;

    private EditBox searchBox;
    /**
     * Null means nothing is waiting to be sent; any non-null value, even an empty string, is a
     * query awaiting the countdown.
     */
    private String pendingQuery;
    /**
     * Starts empty, so clearing the box to nothing does not send a query unless a non-empty one
     * was sent before.
     */
    private String lastSentQuery = "";
    private int searchDelay;
    /**
     * The hasTarget value seen last; containerTick compares against it to catch the moment the
     * menu gains or loses a target.
     */
    private boolean lastHadTarget;
    private boolean draggingItem;
    /**
     * Index 0-8 of the grid cell clicked last in the current press or drag; -1 means none, so the
     * next cell entered is always clicked.
     */
    private int lastDragGrid = -1;

    public RecipeEditorScreen(RecipeEditorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // These sizes let super.init centre the window, which sets leftPos and topPos; every
        // drawing and hit test below is offset from them.
        this.imageWidth = WINDOW_W;
        this.imageHeight = WINDOW_H;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window is resized, so the text typed so far is carried over to
        // the new box.
        String previous = searchBox != null ? searchBox.getValue() : "";
        this.searchBox = new EditBox(this.font, leftPos + SEARCH_X, topPos + SEARCH_Y, SEARCH_W, SEARCH_H,
                Component.literal("Search"));
        this.searchBox.setMaxLength(ModNetwork.MAX_QUERY_LENGTH);
        this.searchBox.setBordered(true);
        this.searchBox.setTextColor(COL_TEXT);
        this.searchBox.setHint(Component.literal("Search items...  (@modid)"));
        this.searchBox.setValue(previous);
        // The responder is attached after setValue, so restoring the old text does not queue a
        // search. Each keystroke after that restarts the countdown.
        this.searchBox.setResponder(value -> {
            this.pendingQuery = value;
            this.searchDelay = SEARCH_DELAY;
        });
        this.addRenderableWidget(this.searchBox);
        this.setFocused(this.searchBox);
        this.searchBox.setFocused(true);
        // Taking the current value as the baseline keeps the first tick from treating the opening
        // state as a change.
        this.lastHadTarget = this.menu.hasTarget();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        boolean hasTarget = this.menu.hasTarget();
        if (hasTarget != this.lastHadTarget) {
            lastHadTarget = hasTarget;
            pendingQuery = null;
            // Forgetting the last sent query means the next query is sent even if it matches the
            // one sent before the target changed.
            lastSentQuery = "";
            if (searchBox != null && !searchBox.getValue().isEmpty()) {
                searchBox.setValue("");
                // setValue("") fires the responder, which queued the empty text; clearing it again
                // means no search is sent for the emptied box.
                pendingQuery = null;
            }
        }
        if (pendingQuery != null) {
            if (--searchDelay <= 0) {
                flushSearch();
            }
        }
    }

    private void flushSearch() {
        // Enter can call this with nothing pending, so the box's current text is used; with no box
        // the query is empty.
        String query = pendingQuery != null ? pendingQuery : (searchBox != null ? searchBox.getValue() : "");
        pendingQuery = null;
        if (query.equals(lastSentQuery)) return;
        lastSentQuery = query;
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SearchPacket(query));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (searchBox != null) {
            // Enter sends the query at once, skipping the countdown.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                flushSearch();
                return true;
            }
            if (searchBox.keyPressed(keyCode, scanCode, modifiers)) return true;
            // While the box has focus, every key except Escape is consumed. Keys the container
            // screen would act on, such as the inventory key, then cannot close it while typing.
            // Escape still reaches super and closes the screen.
            if (searchBox.isFocused() && keyCode != GLFW.GLFW_KEY_ESCAPE) return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.charTyped(codePoint, modifiers)) return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos, w = WINDOW_W, h = WINDOW_H;
        g.fill(x, y, x + w, y + h, COL_OUTER);
        // The 2 px and 5 px insets leave a dark outer line, then a grey rim, around the body.
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, COL_RIM);
        g.fill(x + 5, y + 5, x + w - 5, y + h - 5, COL_BODY);

        // Header strip
        g.fill(x + 8, y + 8, x + w - 8, y + 30, COL_HEADER);
        g.drawString(font, "RECIPE CHANGER", x + 14, y + 13, COL_TEXT, false);
        String modeLabel = "/recipe " + menu.mode().name().toLowerCase();
        // Right-aligned 12 px from the window edge by subtracting the label's width.
        g.drawString(font, modeLabel, x + w - 12 - font.width(modeLabel), y + 13, COL_TEXT_DIM, false);

        // Left panel: crafting grid
        renderCraftingPanel(g, x, y);

        // Right panel: list area
        renderListPanel(g, x, y);

        // Bottom action buttons
        renderActionButtons(g, x, y);
    }

    private void renderCraftingPanel(GuiGraphics g, int x, int y) {
        g.fill(x + 8, y + 36, x + 139, y + 156, COL_PANEL);
        g.drawString(font, "Crafting", x + 14, y + 42, COL_TEXT, false);
        // 3x3 grid at (16,53), slot pitch 26
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                slotBox(g, x + GRID_X + col * CELL, y + GRID_Y + row * CELL);
            }
        }
        // arrow + output
        g.drawString(font, "\u2192", x + 96, y + 78, COL_TEXT, false);
        slotBox(g, x + RESULT_X, y + RESULT_Y);

        String hint = menu.mode() == RecipeEditorMenu.Mode.LIST
                ? "Pick an item to inspect its recipe."
                : menu.hasTarget() ? "Click an item, then click a cell. Right-click clears."
                : "Pick the item you want to craft.";
        // Wrapped to the panel's width (it ends at 139), as the list panel drawn next covers x 145 onward.
        g.drawWordWrap(font, Component.literal(hint), x + 12, y + 160, 127, COL_TEXT_DIM);
    }

    private void renderListPanel(GuiGraphics g, int x, int y) {
        g.fill(x + 145, y + 36, x + WINDOW_W - 8, y + 174, COL_PANEL);
        String label = menu.mode() == RecipeEditorMenu.Mode.LIST ? "Recipes"
                : menu.hasTarget() ? "Choose ingredients"
                : menu.mode() == RecipeEditorMenu.Mode.ADD ? "Items without recipes"
                : "Items with recipes";
        g.drawString(font, label, x + 151, y + 42, COL_TEXT, false);

        // 6x3 list grid at (153,74)
        for (int row = 0; row < LIST_ROWS; row++) {
            for (int col = 0; col < LIST_COLS; col++) {
                slotBox(g, x + LIST_X + col * CELL, y + LIST_Y + row * CELL);
            }
        }
        // paging row at (153,152)
        button(g, x + PREV_X, y + PAGER_Y, PAGER_W, PAGER_H, "\u25C0", COL_BTN_NEUTRAL);
        button(g, x + NEXT_X, y + PAGER_Y, PAGER_W, PAGER_H, "\u25B6", COL_BTN_NEUTRAL);
        // The page is 0-based in the menu and shown 1-based, e.g. page 0 of 3 reads "1 / 3".
        String pager = (menu.page() + 1) + " / " + menu.pageCount();
        // Centres the text on x + 231 by moving it left by half its width.
        int pagerX = x + 231 - font.width(pager) / 2;
        g.drawString(font, pager, pagerX, y + 158, COL_TEXT_DIM, false);
    }

    private void renderActionButtons(GuiGraphics g, int x, int y) {
        boolean editing = menu.mode() != RecipeEditorMenu.Mode.LIST;
        boolean hasTarget = menu.hasTarget();
        if (editing) {
            // Without a target only the colour changes; mouseClicked sends these clicks whatever
            // hasTarget is.
            button(g, x + BACK_X, y + ACTION_Y, BACK_W, ACTION_H, "BACK", hasTarget ? COL_BTN_NEUTRAL : COL_BTN_DISABLED);
            button(g, x + RESET_X, y + ACTION_Y, RESET_W, ACTION_H, "RESET", hasTarget ? COL_BTN_NEUTRAL : COL_BTN_DISABLED);
            button(g, x + CONFIRM_X, y + ACTION_Y, CONFIRM_W, ACTION_H, "CONFIRM", hasTarget ? COL_BTN_GREEN : COL_BTN_DISABLED);
        }
        // CANCEL is drawn and clickable in every mode, LIST included.
        button(g, x + CANCEL_X, y + ACTION_Y, CANCEL_W, ACTION_H, "CANCEL", COL_BTN_RED);
    }

    private void slotBox(GuiGraphics g, int x, int y) {
        // Three layers: a 1 px dark edge, a 2 px grey rim and a dark centre, all sized by BOX.
        g.fill(x, y, x + BOX, y + BOX, COL_SLOT_EDGE);
        g.fill(x + 1, y + 1, x + BOX - 1, y + BOX - 1, COL_SLOT_RIM);
        g.fill(x + 3, y + 3, x + BOX - 3, y + BOX - 3, COL_SLOT_FILL);
    }

    private void button(GuiGraphics g, int x, int y, int w, int h, String text, int color) {
        g.fill(x, y, x + w, y + h, COL_SLOT_EDGE);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, color);
        // Text is centred horizontally by its width and vertically by treating it as 8 px tall.
        g.drawString(font, text, x + (w - font.width(text)) / 2, y + (h - 8) / 2, COL_TEXT, false);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // drawn manually in renderBg
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Order matters: the dimmed background first, then the window and widgets, then tooltips
        // on top.
        this.renderBackground(g);
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
    }

    private boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Offsets are relative to the window's top-left corner; the test is half-open, so a point
        // exactly at x + w is outside.
        return mx >= leftPos + x && mx < leftPos + x + w && my >= topPos + y && my < topPos + y + h;
    }

    private int listSlotAt(double mx, double my) {
        // A point 1 px past LIST_X + CELL in the first row gives col 1, row 0, and so returns
        // SLOT_LIST_START + 1. Any point outside the LIST_COLS by LIST_ROWS block returns -1.
        int lx = (int) mx - leftPos, ly = (int) my - topPos;
        if (lx < LIST_X || lx >= LIST_X + CELL * LIST_COLS || ly < LIST_Y || ly >= LIST_Y + CELL * LIST_ROWS) return -1;
        int col = (lx - LIST_X) / CELL, row = (ly - LIST_Y) / CELL;
        // list slots start at menu slot 31
        return SLOT_LIST_START + row * LIST_COLS + col;
    }

    private int gridSlotAt(double mx, double my) {
        int lx = (int) mx - leftPos, ly = (int) my - topPos;
        if (lx < GRID_X || lx >= GRID_X + CELL * 3 || ly < GRID_Y || ly >= GRID_Y + CELL * 3) return -1;
        int col = (lx - GRID_X) / CELL, row = (ly - GRID_Y) / CELL;
        // Cells are numbered 0-8 row by row, and mouseClicked sends that number as the menu slot
        // id, so the edit cells are menu slots 0 to 8.
        return row * 3 + col;
    }

    // Route a click to the server as a real container click; the actual logic lives in the menu.
    private void serverClick(int slotId, int button) {
        // Clicks are dropped when there is no game mode or player to send them through.
        if (minecraft == null || minecraft.gameMode == null) return;
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        // GLFW left and right are 0 and 1, the same values a PICKUP click uses for its button.
        minecraft.gameMode.handleInventoryMouseClick(
                this.menu.containerId, slotId, button, ClickType.PICKUP, player);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Middle and other buttons skip this routing and get the default handling.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT && button != GLFW.GLFW_MOUSE_BUTTON_RIGHT)
            return super.mouseClicked(mx, my, button);

        boolean editing = menu.mode() != RecipeEditorMenu.Mode.LIST;
        // The search box is checked first, so a click on it only focuses it and sends nothing to
        // the menu.
        if (searchBox != null && searchBox.mouseClicked(mx, my, button)) {
            this.setFocused(searchBox);
            searchBox.setFocused(true);
            return true;
        }

        // List grid -> item slots (server-driven).
        int listSlot = listSlotAt(mx, my);
        // A list click is sent in any mode. It also arms drag-painting with no cell painted yet,
        // so the first grid cell reached during the drag is clicked.
        if (listSlot >= 0) {
            serverClick(listSlot, button);
            draggingItem = true;
            lastDragGrid = -1;
            return true;
        }

        // 3x3 grid -> edit slots.
        int grid = gridSlotAt(mx, my);
        if (grid >= 0 && editing) {
            serverClick(grid, button);
            // The pressed cell counts as painted, so a drag armed before the press does not click it again.
            lastDragGrid = grid;
            return true;
        }

        // Output slot.
        if (inside(mx, my, RESULT_X, RESULT_Y, BOX, BOX) && editing) {
            serverClick(SLOT_RESULT, button);
            return true;
        }

        // Paging.
        if (inside(mx, my, PREV_X, PAGER_Y, PAGER_W, PAGER_H)) {
            serverClick(SLOT_PREV, button);
            return true;
        }
        if (inside(mx, my, NEXT_X, PAGER_Y, PAGER_W, PAGER_H)) {
            serverClick(SLOT_NEXT, button);
            return true;
        }

        // Action buttons.
        if (editing && inside(mx, my, BACK_X, ACTION_Y, BACK_W, ACTION_H)) {
            serverClick(SLOT_BACK, button);
            return true;
        }
        if (editing && inside(mx, my, RESET_X, ACTION_Y, RESET_W, ACTION_H)) {
            serverClick(SLOT_RESET, button);
            return true;
        }
        if (editing && inside(mx, my, CONFIRM_X, ACTION_Y, CONFIRM_W, ACTION_H)) {
            serverClick(SLOT_CONFIRM, button);
            return true;
        }
        if (inside(mx, my, CANCEL_X, ACTION_Y, CANCEL_W, ACTION_H)) {
            serverClick(SLOT_CANCEL, button);
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        // Allow drag-to-paint across the edit grid while holding the left button.
        if (draggingItem && button == GLFW.GLFW_MOUSE_BUTTON_LEFT && menu.mode() != RecipeEditorMenu.Mode.LIST) {
            int grid = gridSlotAt(mx, my);
            // Each cell is clicked once per stay, e.g. A then B then A sends three clicks, while
            // moving inside A sends one.
            if (grid >= 0 && grid != lastDragGrid) {
                serverClick(grid, GLFW.GLFW_MOUSE_BUTTON_LEFT);
                lastDragGrid = grid;
            }
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Only a left release disarms painting and clears the last painted cell.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            draggingItem = false;
            lastDragGrid = -1;
        }
        return super.mouseReleased(mx, my, button);
    }
}
