package com.example.recipechanger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Server-authoritative crafting-recipe editor.
 *
 * <ul>
 *   <li><b>Add</b> lists only items that have no crafting recipe yet (vanilla or
 *       custom). <b>Change</b> and <b>List</b> list only items that already do.
 *       Picking an item in Change mode fills the 3x3 grid with that item's
 *       current recipe (or a previously saved custom recipe), which you can
 *       then edit before confirming.</li>
 *   <li>Once an output item is picked, the list shows all items
 *       ({@code @modid} / free-text filter) as ingredients.</li>
 *   <li>Ingredients are placed by left-clicking a grid cell with either a held
 *       item or a list item as a palette; it's strict shaped-by-position with
 *       one item per cell. Right-click clears a cell.</li>
 * </ul>
 */
public class RecipeEditorMenu extends AbstractContainerMenu {

    // ---- geometry ----
    public static final int WINDOW_W = 330, WINDOW_H = 212;
    /**
     * Slot positions step by CELL, with a 3-pixel inset. Example: grid cell (col 2, row 1) sits at
     * x = 16 + 3 + 2 * 26 = 71 and y = 53 + 3 + 1 * 26 = 82.
     */
    public static final int GRID_X = 16, GRID_Y = 53, CELL = 26, BOX = 22;
    public static final int RESULT_X = 106, RESULT_Y = 78;

    // item browser
    public static final int SEARCH_X = 151, SEARCH_Y = 52, SEARCH_W = 165, SEARCH_H = 15;
    public static final int LIST_X = SEARCH_X + 2, LIST_Y = 74;
    public static final int LIST_COLS = 6, LIST_ROWS = 3;
    public static final int PER_PAGE = LIST_COLS * LIST_ROWS;
    public static final int PAGER_Y = 152, PREV_X = 153, NEXT_X = 274, PAGER_W = 36, PAGER_H = 20;

    // action row
    public static final int ACTION_Y = 178, ACTION_H = 22;
    public static final int BACK_X = 8, BACK_W = 70;     // "Back to recipe list" (shown once a target is picked)
    public static final int RESET_X = 82, RESET_W = 66;  // "Restore original" (removes the saved override)
    public static final int CONFIRM_X = 155, CONFIRM_W = 78;
    public static final int CANCEL_X = 238, CANCEL_W = 78;

    // ---- slot index map ----
    public static final int UI_SIZE = 54;
    /**
     * Index layout: 0-8 are the grid, 9 is the result, 25-30 are the buttons, and 31-48 are the
     * list (31 + PER_PAGE). 10-24 and 49-53 are spare. UI_SIZE must stay at least SLOT_LIST_START
     * + PER_PAGE.
     */
    public static final int SLOT_RESULT = 9, SLOT_RESET = 25, SLOT_BACK = 26, SLOT_PREV = 27, SLOT_NEXT = 28,
            SLOT_CONFIRM = 29, SLOT_CANCEL = 30, SLOT_LIST_START = 31;

    /**
     * These values are registered with the menu so the client learns the page, page count and
     * target flag. The client never computes them itself.
     */
    private final DataSlot pageData = DataSlot.m_39401_();
    private final DataSlot pageCountData = DataSlot.m_39401_();
    // Mirrored to the client so it can lay out add/change mode (1 = target chosen).
    private final DataSlot targetSelectedData = DataSlot.m_39401_();

    private final Mode mode;
    private final SimpleContainer ui = new SimpleContainer(UI_SIZE);   // mirrored to client
    private final SimpleContainer grid = new SimpleContainer(9);        // server-only; drives recipe preview
    private final List<Item> catalog = new ArrayList<>();
    private final boolean clientSide;

    private String filter = "";
    private int page = 0;
    private Item selected;       // output item
    private Item paletteItem;    // ingredient item currently chosen for placing into the grid
    /** Set once the output item has been picked from the list (CHANGE/ADD). */
    private boolean targetSelected;

    /** Server-side constructor (used by the {@code /recipe} commands). */
    public RecipeEditorMenu(int id, Inventory inv, RecipeEditorMenu.Mode mode) {
        super(ModMenus.RECIPE_EDITOR.get(), id);
        this.mode = mode;
        // Whether this instance is client-side comes from the opening player's level. Only the
        // server builds the catalog and fills the UI.
        this.clientSide = inv.f_35978_.m_9236_().m_5776_();
        addUiSlots();
        m_38895_(pageData);
        m_38895_(pageCountData);
        m_38895_(targetSelectedData);
        // The client receives ui contents through slot sync, so it never needs the catalog.
        if (!clientSide) {
            buildCatalog(inv.f_35978_);
            fillUi(inv.f_35978_);
        }
    }

    /** Client-side constructor; mode arrives in the open buffer. */
    public RecipeEditorMenu(int id, Inventory inv, FriendlyByteBuf extra) {
        this(id, inv, modeFromByte(extra));
    }

    private static Mode modeFromByte(FriendlyByteBuf extra) {
        int ordinal = extra.readByte();
        Mode[] values = Mode.values();
        // An out-of-range byte falls back to CHANGE instead of throwing. readByte is signed, so
        // values above 127 arrive negative and also fall back.
        return ordinal < 0 || ordinal >= values.length ? Mode.CHANGE : values[ordinal];
    }

    public Mode mode() {
        return mode;
    }

    public int page() {
        return pageData.m_6501_();
    }

    public int pageCount() {
        // Reports at least 1, so before the first sync, while the slot still reads 0, the count is
        // never shown as zero pages.
        return Math.max(1, pageCountData.m_6501_());
    }

    /** True once the player has committed to a target item (CHANGE/ADD). */
    public boolean hasTarget() {
        return targetSelectedData.m_6501_() != 0;
    }

    // --------------------------------------------------------------- slots

    private void addUiSlots() {
        for (int i = 0; i < UI_SIZE; i++) {
            int x;
            int y;
            if (i < 9) {
                int gx = i % 3;
                int gy = i / 3;
                x = GRID_X + 3 + gx * CELL;
                y = GRID_Y + 3 + gy * CELL;
            } else if (i == SLOT_RESULT) {
                x = RESULT_X + 3;
                y = RESULT_Y + 3;
            } else if (i >= SLOT_LIST_START && i < SLOT_LIST_START + PER_PAGE) {
                int n = i - SLOT_LIST_START;
                x = LIST_X + 3 + (n % LIST_COLS) * CELL;
                y = LIST_Y + 3 + (n / LIST_COLS) * CELL;
            } else {
                // Button and spare indices still get a slot, so slot index equals ui index. The
                // buttons are recognised by index in the click handler and are not positioned as
                // slots.
                x = -2000;
                y = -2000; // inactive filler slots (buttons and spare indices)
            }
            m_38897_(new UiSlot(ui, i, x, y));
        }
    }

    // ---------------------------------------------------------- catalogue

    /** Rebuild the item list so a row exists exactly when a recipe op can apply to it. */
    private void buildCatalog(Player player) {
        catalog.clear();

        Set<Item> withRecipe = new HashSet<>();
        // Outputs of every crafting recipe are collected. A recipe whose result lookup throws is
        // skipped, so one broken recipe cannot abort the whole list.
        for (CraftingRecipe recipe : player.m_9236_().m_7465_().m_44013_(RecipeType.f_44107_)) {
            ItemStack result;
            try {
                result = recipe.m_8043_(player.m_9236_().m_9598_());
            } catch (Exception e) {
                continue;
            }
            if (!result.m_41619_()) withRecipe.add(result.m_41720_());
        }
        // Custom overrides replace vanilla for that output, so treat them as "has recipe".
        for (var entry : RecipeStore.all()) {
            ItemStack result = entry.getValue().result();
            if (!result.m_41619_()) withRecipe.add(result.m_41720_());
        }

        for (Item item : BuiltInRegistries.f_257033_) {
            if (item == Items.f_41852_) continue;
            boolean hasRecipe = withRecipe.contains(item);
            // Once a CHANGE/ADD target is picked, every item is offered as an ingredient.
            // Otherwise ADD lists only items without a recipe, and CHANGE/LIST only items
            // that have one.
            boolean include;
            if (targetSelected && mode != Mode.LIST) {
                include = true;
            } else if (mode == Mode.ADD) {
                include = !hasRecipe;
            } else {
                include = hasRecipe;
            }
            if (include && matchesFilter(item)) catalog.add(item);
        }
        // A rebuild can shrink the catalog, leaving page past the end, so the page is clamped
        // again here.
        clampPage();
    }

    private boolean matchesFilter(Item item) {
        if (filter.isEmpty()) return true;
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
        // A leading '@' matches a namespace substring only. A bare "@" matches nothing.
        if (filter.charAt(0) == '@') {
            String mod = filter.substring(1);
            return !mod.isEmpty() && key != null && key.m_135827_().contains(mod);
        }
        // Spaces become underscores for id matching, so "iron ingot" finds iron_ingot. The display
        // name is compared with the unaltered filter, so spaces still match there.
        final String needle = filter.replace(' ', '_');
        if (key != null && (key.m_135815_().contains(needle) || key.m_135827_().contains(needle))) return true;
        try {
            // An item whose name lookup throws simply does not match.
            return item.m_41466_().getString().toLowerCase(Locale.ROOT).contains(filter);
        } catch (Exception e) {
            return false;
        }
    }

    private void clampPage() {
        // Ceiling division. Example: 37 items with PER_PAGE 18 gives (37 + 17) / 18 = 3 pages. An
        // empty catalog still gives 1 page at index 0.
        int pages = Math.max(1, (catalog.size() + PER_PAGE - 1) / PER_PAGE);
        if (page >= pages) page = pages - 1;
        if (page < 0) page = 0;
        pageData.m_6422_(page);
        pageCountData.m_6422_(pages);
        // The target flag is refreshed here, so every rebuild or repaint keeps the client's layout
        // flag current.
        targetSelectedData.m_6422_(targetSelected ? 1 : 0);
    }

    public void setFilter(String text, Player player) {
        // Normalised on the server regardless of what the decoder accepted: null becomes "", then
        // the text is trimmed, lowercased and cut to MAX_QUERY_LENGTH characters.
        String f = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (f.length() > ModNetwork.MAX_QUERY_LENGTH) f = f.substring(0, ModNetwork.MAX_QUERY_LENGTH);
        // An unchanged filter returns early, so repeated identical packets cause no rebuild.
        if (f.equals(filter)) return;
        filter = f;
        // The old page index may not exist in the new result, so paging restarts at 0.
        page = 0;
        buildCatalog(player);
        fillUi(player);
        m_38946_();
    }

    /** Repaint the mirrored UI from current state. */
    private void fillUi(Player player) {
        // Every slot is emptied first, so entries from a fuller previous page do not linger on a
        // shorter one.
        for (int i = 0; i < UI_SIZE; i++) ui.m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < 9; i++) {
            ItemStack s = grid.m_8020_(i);
            // Copies keep the mirrored ui from sharing stack instances with grid.
            ui.m_6836_(i, s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
        }
        if (selected != null) {
            ui.m_6836_(SLOT_RESULT, new ItemStack(selected));
        }
        int start = page * PER_PAGE;
        for (int n = 0; n < PER_PAGE && start + n < catalog.size(); n++) {
            ui.m_6836_(SLOT_LIST_START + n, new ItemStack(catalog.get(start + n)));
        }
        clampPage();
    }

    /** Auto-fill the 3x3 grid with the selected item's current recipe, if it has one. */
    private void loadRecipePreview(Player player) {
        // A saved custom override wins as the starting point, so the player sees (and
        // can keep editing) what was last confirmed rather than the stock recipe.
        RecipeStore.RecipeData saved = RecipeStore.get(selected);
        // The caller is expected to have cleared grid. This method only writes cells and never
        // empties them.
        if (saved != null) {
            // Saved ingredients map to cells by position, and at most 9 are read. Null, air,
            // unparseable ids or ids that resolve to air leave the cell empty.
            for (int i = 0; i < 9 && i < saved.ingredients().size(); i++) {
                String iid = saved.ingredients().get(i);
                if (iid == null || iid.equals("minecraft:air")) continue;
                ResourceLocation ingId = ResourceLocation.m_135820_(iid);
                if (ingId == null) continue;
                Item ing = BuiltInRegistries.f_257033_.m_7745_(ingId);
                if (ing != null && ing != Items.f_41852_) grid.m_6836_(i, new ItemStack(ing));
            }
            // A saved override returns before the mode check, so ADD targets with a saved recipe
            // also load it.
            return;
        }
        // CHANGE / LIST both preview the vanilla recipe so it can be shown or edited.
        if (mode != Mode.CHANGE && mode != Mode.LIST) return;
        // The first crafting recipe with a matching output fills the grid. Later ones are ignored.
        for (CraftingRecipe recipe : player.m_9236_().m_7465_().m_44013_(RecipeType.f_44107_)) {
            ItemStack result;
            try {
                result = recipe.m_8043_(player.m_9236_().m_9598_());
            } catch (Exception e) {
                continue;
            }
            if (result.m_41619_() || result.m_41720_() != selected) continue;

            NonNullList<Ingredient> ingredients = recipe.m_7527_();
            int patternWidth = 3;
            // Non-shaped recipes keep a width of 3, so their ingredients fill the grid row by row.
            if (recipe instanceof ShapedRecipe shaped) patternWidth = shaped.m_44220_();
            for (int i = 0; i < ingredients.size() && i < 9; i++) {
                ItemStack[] opts = ingredients.get(i).m_43908_();
                // Empty ingredients are gaps in the pattern and leave their cell empty. For other
                // ingredients the first matching stack stands in for the alternatives.
                if (opts.length == 0) continue;
                int idx = i;
                if (patternWidth >= 1 && patternWidth <= 3) { // re-pack into our fixed 3x3 preserving the pattern shape
                    int col = i % patternWidth;
                    int row = i / patternWidth;
                    // Example: a 2-wide pattern's ingredient 3 is column 1, row 1, giving cell 4.
                    idx = row * 3 + col;
                }
                // Narrow patterns can map past the grid. A 1-wide ingredient 3 maps to cell 9 and
                // is dropped.
                if (idx < 9) grid.m_6836_(idx, opts[0].m_41777_());
            }
            return;
        }
    }

    // ------------------------------------------------------------- clicks

    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // The server alone handles clicks. The client's view changes only through sync.
        if (clientSide) return;

        // Click outside any slot: drop whatever the player was carrying.
        if (slotId < 0) {
            m_142503_(ItemStack.f_41583_);
            m_38946_();
            return;
        }
        // The menu has no slots at or beyond UI_SIZE.
        if (slotId >= UI_SIZE) return;

        switch (slotId) {
            case SLOT_RESULT -> {
                // LIST mode has no result concept; clicking there is a no-op.
                if (mode == Mode.LIST) return;
                // Pick the output item by holding one on the cursor (or a palette item from the list).
                ItemStack carried = m_142621_();
                // A carried item takes precedence over the palette item.
                Item source = !carried.m_41619_() ? carried.m_41720_() : paletteItem;
                if (source != null && source != Items.f_41852_) {
                    selected = source;
                    ui.m_6836_(SLOT_RESULT, new ItemStack(selected));
                    m_142503_(ItemStack.f_41583_); // consume a carried item as the target
                    m_38946_();
                }
            }
            case SLOT_BACK -> {
                // LIST mode never stages a target, so there is nothing to go "back" from.
                if (mode == Mode.LIST || !targetSelected) return;
                // Discard the staged target and return to the chooser list, clearing any
                // edits made to the grid so a stale preview can't carry over to the next
                // target if one is picked later.
                targetSelected = false;
                selected = null;
                paletteItem = null;
                grid.m_6211_();
                m_142503_(ItemStack.f_41583_);
                page = 0;
                filter = "";
                buildCatalog(player);
                fillUi(player);
                m_38946_();
            }
            case SLOT_RESET -> {
                // "Restore original": drop any saved override for the selected output so
                // its vanilla recipe (or no recipe, for ADD targets) comes back.
                if (mode == Mode.LIST || selected == null || !(player instanceof ServerPlayer serverPlayer)) return;
                // The grid is repainted only when an override actually existed and was removed.
                if (RecipeStore.remove(serverPlayer.f_8924_, selected)) {
                    serverPlayer.m_213846_(Component.m_237113_(
                            "Restored the original recipe for " + selected.m_41466_().getString()));
                    // Drop whatever was last shown, then repaint from the restored source
                    // (the stock vanilla recipe, or a blank grid for an ADD target) so the
                    // preview agrees with the world instead of still showing the edit.
                    grid.m_6211_();
                    loadRecipePreview(player);
                    // Removing an override can change which items count as having a recipe, so the
                    // catalog is rebuilt.
                    buildCatalog(player);
                    fillUi(player);
                    m_38946_();
                } else {
                    serverPlayer.m_213846_(Component.m_237113_(
                            "No custom recipe is set for " + selected.m_41466_().getString()));
                }
            }
            case SLOT_PREV -> { if (page > 0) page--; fillUi(player); m_38946_(); }
            // NEXT advances only if the next page would hold at least one item. Both buttons
            // repaint either way.
            case SLOT_NEXT -> { if ((page + 1) * PER_PAGE < catalog.size()) page++; fillUi(player); m_38946_(); }
            case SLOT_CONFIRM -> confirm(player);
            case SLOT_CANCEL -> player.m_6915_();
            default -> {
                int listIndex = slotId - SLOT_LIST_START;
                if (listIndex >= 0 && listIndex < PER_PAGE) {
                    // Clicks on empty cells of a short last page do nothing.
                    if (page * PER_PAGE + listIndex < catalog.size()) {
                        onListClick(player, catalog.get(page * PER_PAGE + listIndex));
                    }
                    return;
                }
                // Only grid indices 0-8 reach onGridClick. Spare indices fall through and do
                // nothing.
                if (slotId < 9 && mode != Mode.LIST) onGridClick(player, slotId, dragType);
            }
        }
    }

    private void onListClick(Player player, Item item) {
        // LIST mode is read-only: clicking an entry selects it and shows its recipe in
        // the grid. confirm() is a no-op here.
        if (mode == Mode.LIST) {
            selected = item;
            paletteItem = null;
            grid.m_6211_();
            loadRecipePreview(player); // shows the recipe to be viewed
            fillUi(player);
            m_38946_();
            return;
        }
        if (!targetSelected) {
            // CHANGE -> stage this item as a target, defaulting to its current recipe;
            // ADD -> stage it as a target with an empty grid (there's no recipe to
            // preview, since the list only ever offered items with none).
            selected = item;
            targetSelected = true;
            paletteItem = null;
            grid.m_6211_();
            if (mode == Mode.CHANGE) loadRecipePreview(player);
            page = 0;
            // The filter is cleared so the ingredient list starts unfiltered after the target is
            // staged.
            filter = "";
            buildCatalog(player);
            fillUi(player);
            m_38946_();
        } else {
            // Target already staged — this picks a palette item used to build the grid.
            paletteItem = item;
            m_142503_(new ItemStack(paletteItem));
            m_38946_();
        }
    }

    private void onGridClick(Player player, int idx, int dragType) {
        // dragType 1 is the right mouse button.
        if (dragType == 1) { // right-click clears
            grid.m_6836_(idx, ItemStack.f_41583_);
        } else {
            ItemStack carried = m_142621_();
            Item ing = paletteItem;
            // The palette item takes precedence over a carried item. Placing never consumes either
            // one, so a single pick can fill many cells.
            if (ing == null && !carried.m_41619_()) ing = carried.m_41720_();
            if (ing == null || ing == Items.f_41852_) {
                grid.m_6836_(idx, ItemStack.f_41583_); // empty-handed click clears the cell
            } else {
                grid.m_6836_(idx, new ItemStack(ing)); // placement is fixed to the clicked cell
            }
        }
        // Only the touched ui cell is refreshed, not the whole UI.
        ui.m_6836_(idx, grid.m_8020_(idx).m_41619_() ? ItemStack.f_41583_ : grid.m_8020_(idx).m_41777_());
        m_38946_();
    }

    private void confirm(Player player) {
        if (mode == Mode.LIST || selected == null || !targetSelected) return; // nothing to save before a target is committed
        if (!(player instanceof ServerPlayer sp)) return;

        // A false result keeps the menu open so the player can add ingredients and retry.
        boolean ok = RecipeStore.set(sp.f_8924_, new ItemStack(selected), gridStacks());
        if (ok) {
            sp.m_213846_(Component.m_237113_("Recipe saved for " + selected.m_41466_().getString()));
            m_142503_(ItemStack.f_41583_);
            player.m_6915_();
        } else {
            sp.m_213846_(Component.m_237113_(
                    "Place at least one ingredient in the grid first."));
        }
    }

    private ItemStack[] gridStacks() {
        ItemStack[] out = new ItemStack[9];
        // Copies give the store stacks independent of the live grid.
        for (int i = 0; i < 9; i++) out[i] = grid.m_8020_(i).m_41777_();
        return out;
    }

    // --------------------------------------------------------- misc plumbing

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returning an empty stack disables quick-move for every slot.
        return ItemStack.f_41583_; // no shift-insert anywhere
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) {
        return false; // no double-click collecting from UI slots
    }

    @Override
    public void m_6877_(Player player) {
        // Discard any cursor item so nothing leaves the editor when it closes.
        m_142503_(ItemStack.f_41583_);
        super.m_6877_(player);
    }

    /**
     * The ordinal is sent to the client as one byte, so new modes go at the end. Reordering
     * changes which mode a client opens.
     */
    public enum Mode { CHANGE, ADD, LIST }

    /** A slot the player can neither take items from nor place items into. */
    private static class UiSlot extends Slot {
        /**
         * Items change in ui only through the menu's click handling, which writes to the container
         * directly.
         */
        UiSlot(Container c, int i, int x, int y) {
            super(c, i, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
