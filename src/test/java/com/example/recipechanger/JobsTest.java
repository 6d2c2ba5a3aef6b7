/*
 * Runs each editor job end to end: a slash command opens the editor, input lines pick items and
 * fill the grid, and the checks read the grid, the chat, both sides' recipe lists and the saved
 * config. Every test starts at permission level 2 except the one that checks the command is
 * refused below it. In the example's datapack only the nine items in WITH_RECIPES have crafting
 * recipes.
 */
package com.example.recipechanger;

import static com.example.recipechanger.RecipeEditorMenu.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** One test a job of shared/JOBS.md, through the example's host. */
class JobsTest extends GameTest {
    /**
     * These follow the example's item registration order, which puts furnace before chest, not the
     * order of its recipes.
     */
    static final List<String> WITH_RECIPES = List.of("oak_planks", "stick", "torch", "crafting_table", "furnace",
            "chest", "iron_pickaxe", "ladder", "gadgets:wrench");
    static final List<String> EMPTY_GRID = Collections.nCopies(9, "-");

    @Test
    void load() {
        start(2);
        assertNotNull(ModMenus.RECIPE_EDITOR.get());
        // The menu type must be the same object that is registered under
        // recipechanger:recipe_editor.
        assertSame(ModMenus.RECIPE_EDITOR.get(), ForgeRegistries.MENU_TYPES.m_7745_(new ResourceLocation("recipechanger", "recipe_editor")));
        assertNotNull(game.server.commands.getRoot().getChild("recipe"));
    }

    @Test
    void changeSavesAnOverride() throws Exception {
        start(2);
        run("/recipe change");
        assertEquals(WITH_RECIPES, listed());
        run("click " + itemAt("torch"));
        // The torch's 1-wide datapack pattern, coal above stick, fills column 0, so it lands in
        // cells 0 and 3.
        assertEquals(List.of("coal", "-", "-", "stick", "-", "-", "-", "-", "-"), grid());
        // Picking a target changes the list: the chooser fit on one page, while the ingredient
        // list takes two.
        assertEquals(2, menu().pageCount());
        run("press " + itemAt("diamond"));
        // Press picks up diamond without a release, the two drags and the release paint cells 4
        // and 5, and the last click, with button 1, empties cell 3.
        run("drag " + cellAt(4), "drag " + cellAt(5), "release " + cellAt(5), "click " + cellAt(3) + " 1");
        assertEquals(List.of("coal", "-", "-", "-", "diamond", "diamond", "-", "-", "-"), grid());
        run("click " + buttonAt(CONFIRM_X));

        assertEquals("Recipe saved for Torch", lastChat());
        assertNull(screen());
        // The override gets its own id, and its grid is cut to the filled rows: coal at cell 0 and
        // diamonds at 4 and 5 give a 3-wide, 2-row pattern.
        assertTrue(serverRecipes().contains("recipechanger:override/minecraft/torch  "
                + "minecraft:coal - - / - minecraft:diamond minecraft:diamond  -> 1 minecraft:torch"));
        // The datapack torch recipe must be gone, not kept beside the override.
        assertTrue(serverRecipes().stream().noneMatch(line -> line.startsWith("minecraft:torch ")));
        assertEquals(serverRecipes(), clientRecipes());
        assertTrue(Files.readString(world.resolve("serverconfig/recipechanger.json")).contains("\"minecraft:torch\""));
    }

    @Test
    void addGivesARecipeToAnItemWithout() throws Exception {
        start(2);
        run("/recipe add");
        // Add mode lists only items without a recipe, starting with oak_log, the first such item
        // registered.
        assertEquals("oak_log", listed().get(0));
        assertFalse(listed().contains("torch"));
        run("click " + itemAt("oak_log"));
        assertEquals(EMPTY_GRID, grid());
        // Confirming an empty grid is refused with a chat line and leaves the editor open.
        run("click " + buttonAt(CONFIRM_X));
        assertEquals("Place at least one ingredient in the grid first.", lastChat());
        assertNotNull(screen());

        run("click " + itemAt("stick"));
        // Clicking stick in the list and then cell 0 places it; the grid trims to a single
        // ingredient and the result count is 1.
        run("click " + cellAt(0), "click " + buttonAt(CONFIRM_X));
        assertEquals("Recipe saved for Oak Log", lastChat());
        assertTrue(serverRecipes().contains("recipechanger:override/minecraft/oak_log  minecraft:stick  -> 1 minecraft:oak_log"));
    }

    @Test
    void listShowsRecipesReadOnly() throws Exception {
        start(2);
        run("/recipe list");
        // The client menu is the one open on the client player as f_36096_.
        assertSame(Minecraft.getInstance().player.f_36096_, menu());
        assertEquals(Mode.LIST, menu().mode());
        assertEquals(WITH_RECIPES, listed());
        run("click " + itemAt("crafting_table"));
        // The 2-wide crafting table pattern fills cells 0, 1, 3 and 4.
        assertEquals(List.of("oak_planks", "oak_planks", "-", "oak_planks", "oak_planks", "-", "-", "-", "-"), grid());

        List<String> recipes = serverRecipes();
        // In list mode a grid cell, the result slot and the confirm spot do nothing: cell 8 stays
        // empty, no chat is sent, the recipes are unchanged and the screen stays open.
        run("click " + cellAt(8), "click " + at(RESULT_X, RESULT_Y), "click " + buttonAt(CONFIRM_X));
        assertEquals("-", grid().get(8));
        assertTrue(game.player.chat.isEmpty());
        assertEquals(recipes, serverRecipes());
        assertNotNull(screen());
    }

    @Test
    void resetRestoresTheDatapackRecipe() throws Exception {
        start(2);
        run("/recipe change");
        run("click " + itemAt("torch"));
        // Reset with no saved override only reports that none is set.
        run("click " + buttonAt(RESET_X));
        assertEquals("No custom recipe is set for Torch", lastChat());
        run("click " + itemAt("diamond"));
        // Adding diamond to cell 4 over the shown datapack recipe saves an override, and reopening
        // the editor loads it back into the grid.
        run("click " + cellAt(4), "click " + buttonAt(CONFIRM_X), "/recipe change");
        run("click " + itemAt("torch"));
        assertEquals(List.of("coal", "-", "-", "stick", "diamond", "-", "-", "-", "-"), grid());

        run("click " + buttonAt(RESET_X));
        assertEquals("Restored the original recipe for Torch", lastChat());
        assertEquals(List.of("coal", "-", "-", "stick", "-", "-", "-", "-", "-"), grid());
        // After reset the datapack torch returns, width 1 with its two rows joined by " / " and
        // count 4, and no recipechanger recipe is left.
        assertTrue(serverRecipes().contains("minecraft:torch  minecraft:coal / minecraft:stick  -> 4 minecraft:torch"));
        assertTrue(serverRecipes().stream().noneMatch(line -> line.startsWith("recipechanger:")));
    }

    @Test
    void backReturnsToTheChooser() throws Exception {
        start(2);
        run("/recipe change");
        run("click " + itemAt("torch"));
        // Typing is held back: the filter takes effect only after the ticks that follow, here
        // four.
        run("tick", "type dia", "tick 4");
        assertEquals(List.of("diamond"), listed());
        // Back drops the target, empties the grid and returns to the unfiltered chooser list.
        run("click " + buttonAt(BACK_X));
        assertFalse(menu().hasTarget());
        assertEquals(EMPTY_GRID, grid());
        assertEquals(WITH_RECIPES, listed());
    }

    @Test
    void searchGoesOutWhenTypingPauses() throws Exception {
        start(2);
        run("/recipe add");
        // Three ticks after typing, the page is still 1, so the search has not gone out yet; the
        // fourth tick sends it, and the result starts on page 0.
        run("click " + at(NEXT_X, PAGER_Y), "type copper", "tick 3");
        assertEquals(1, menu().page());
        run("tick");
        assertEquals(List.of("gadgets:copper_ingot", "gadgets:copper_gear"), listed());
        assertEquals(0, menu().page());

        // With no tick in between, key 257 makes the typed "@arcane" search take effect at once,
        // matching the arcane_arts namespace.
        run("key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type @arcane", "key 257");
        assertEquals(List.of("arcane_arts:mana_crystal"), listed());
    }

    @Test
    void pagerMovesBetweenPages() throws Exception {
        start(2);
        run("/recipe add");
        // Add mode lists 26 items, 18 of which fit on the first of two pages.
        assertEquals(18, listed().size());
        assertEquals(List.of(0, 2), List.of(menu().page(), menu().pageCount()));
        // Two clicks on next still leave page 1, the last page, so paging stops at the end.
        run("click " + at(NEXT_X, PAGER_Y), "click " + at(NEXT_X, PAGER_Y));
        assertEquals(1, menu().page());
        assertEquals(List.of("glass", "sand", "gravel", "clay_ball", "bow", "gadgets:copper_ingot",
                "gadgets:copper_gear", "arcane_arts:mana_crystal"), listed());
        run("click " + at(PREV_X, PAGER_Y));
        assertEquals(0, menu().page());
        assertEquals("oak_log", listed().get(0));
    }

    @Test
    void cancelAndEscapeCloseTheEditor() throws Exception {
        start(2);
        run("/recipe change");
        run("click " + itemAt("torch"));
        run("click " + itemAt("diamond"));
        RecipeEditorMenu server = (RecipeEditorMenu) game.player.f_36096_;
        // The server menu holds the picked diamond: m_142621_ fails m_41619_ before cancel and
        // passes it after.
        assertFalse(server.m_142621_().m_41619_());
        // Cancel closes both the client screen and the server side's open menu.
        run("click " + buttonAt(CANCEL_X));
        assertNull(screen());
        assertNull(game.player.f_36096_);
        assertTrue(server.m_142621_().m_41619_());

        // Key 256 closes the list-mode editor the same way.
        run("/recipe list", "key 256");
        assertNull(screen());
        assertNull(game.player.f_36096_);
    }

    @Test
    void recipeNeedsPermissionLevelTwo() throws Exception {
        start(0);
        run("/recipe list");
        // Below level 2 the command is not found at all, so the player gets the dispatcher's
        // unknown-command reply.
        assertEquals("Unknown or incomplete command", lastChat());
        assertNull(screen());

        List<String> console = new ArrayList<>();
        // A console source at level 4 passes the permission check but is not a player, so the
        // command returns 0 and explains why.
        CommandSourceStack source = new CommandSourceStack(null, 4, message -> console.add(message.getString()));
        assertEquals(0, game.server.performCommand(source, "recipe list"));
        assertEquals(List.of("Only players can use this command."), console);
    }

    @Test
    void overridesLoadReapplyOnReloadAndSync() throws Exception {
        // This is written before start, so the override, with count 2, is read and applied when
        // the server starts.
        writeConfig("{\"minecraft:torch\": {\"ingredients\": [\"minecraft:diamond\"],"
                + " \"result\": {\"id\": \"minecraft:torch\", \"count\": 2}}}");
        start(2);
        List<String> recipes = serverRecipes();
        assertTrue(recipes.contains("recipechanger:override/minecraft/torch  minecraft:diamond  -> 2 minecraft:torch"));
        assertTrue(recipes.stream().noneMatch(line -> line.startsWith("minecraft:torch ")));
        assertEquals(recipes, clientRecipes());

        // With the client's recipes given an empty list through m_44024_, /reload must reapply the
        // override on the server and send the same lines to the client again.
        Minecraft.getInstance().player.m_9236_().m_7465_().m_44024_(List.of());
        run("/reload");
        assertEquals(recipes, serverRecipes());
        assertEquals(recipes, clientRecipes());
    }

    @Test
    void screenDrawsTheEditor() throws Exception {
        start(2);
        run("/recipe change");
        List<String> texts = new ArrayList<>();
        BufferedImage image = render(texts);
        // The "1 / 1" pager text shows that the chooser fits on one page.
        assertTrue(texts.containsAll(List.of("RECIPE CHANGER", "/recipe change", "Crafting", "Items with recipes",
                "1 / 1", "BACK", "RESET", "CONFIRM", "CANCEL", "Search items...  (@modid)", "tor")), texts.toString());
        assertEquals("Pick the item you want to craft.", String.join(" ", hintLines));
        int confirmX = screen().getGuiLeft() + CONFIRM_X + 2, confirmY = screen().getGuiTop() + ACTION_Y + 2;
        // A pixel just inside CONFIRM has one colour while no target is picked and another once
        // torch is, as the next render checks.
        assertEquals(0xFF2A2A2A, image.getRGB(confirmX, confirmY));
        run("click " + itemAt("torch"));
        assertEquals(0xFF3E963E, render(new ArrayList<>()).getRGB(confirmX, confirmY));
        assertEquals("Click an item, then click a cell. Right-click clears.", String.join(" ", hintLines));

        run("/recipe list");
        texts.clear();
        render(texts);
        assertTrue(texts.containsAll(List.of("/recipe list", "Recipes", "CANCEL")));
        assertFalse(texts.contains("BACK") || texts.contains("RESET") || texts.contains("CONFIRM"));
        assertEquals("Pick an item to inspect its recipe.", String.join(" ", hintLines));
    }

    /**
     * render fills this with the strings drawn in the hint area, so the test can join them back
     * into the hint sentence.
     */
    private final List<String> hintLines = new ArrayList<>();

    private BufferedImage render(List<String> texts) {
        int left = screen().getGuiLeft(), top = screen().getGuiTop();
        hintLines.clear();
        // 480 by 270 matches the client size that the example starts with.
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB);
        screen().render(new GuiGraphics(image) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                texts.add(text);
                // A hint line shows in full only left of the list panel (x 145) and above the buttons (y 178).
                if (x == left + 12 && y >= top + 160 && y + 9 <= top + 178 && x + font.width(text) <= left + 145) {
                    hintLines.add(text);
                }
                // Still drawing lets the image hold the pixels that the colour checks read.
                return super.drawString(font, text, x, y, color, dropShadow);
            }
        }, 0, 0, 0);
        return image;
    }
}
