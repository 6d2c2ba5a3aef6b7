/*
 * Drives one example game per test through text input lines, then reads the results from the
 * client menu, the chat and both sides' recipe lists. Positions are given in the editor's own
 * coordinates and shifted by the screen's gui offset. writeConfig must run before start, so that
 * the server reads the saved overrides when it starts.
 */
package com.example.recipechanger;

import static com.example.recipechanger.RecipeEditorMenu.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.recipechanger.client.RecipeEditorScreen;
import example.ExampleGame;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.io.TempDir;

/** Drives the host that the example builds, in the editor's own coordinates. */
abstract class GameTest {
    /**
     * JUnit gives each test a new empty folder, so no overrides carry over between tests.
     */
    @TempDir
    Path world;
    ExampleGame game;

    void start(int permission) {
        // ExampleGame.start stops any server still running, so each test's game replaces the last.
        game = ExampleGame.start(world, permission);
    }

    /** Writes the saved overrides before the server starts. */
    void writeConfig(String json) throws IOException {
        Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("recipechanger.json"), json);
    }

    void run(String... lines) throws IOException {
        for (String line : lines) game.handle(line);
    }

    RecipeEditorScreen screen() {
        // This is null when no screen is open, which is how the tests check that the editor
        // closed.
        return (RecipeEditorScreen) Minecraft.getInstance().screen;
    }

    /** The client's menu. */
    RecipeEditorMenu menu() {
        return screen().getMenu();
    }

    String at(int x, int y) {
        // The extra 5 pixels aim inside a cell rather than at its top-left corner; with guiLeft
        // 100 and guiTop 50, at(10, 20) gives "115 75".
        return (screen().getGuiLeft() + x + 5) + " " + (screen().getGuiTop() + y + 5);
    }

    String cellAt(int cell) {
        // Cell 5 is column 5 % 3 = 2 and row 5 / 3 = 1 of the 3-wide grid.
        return at(GRID_X + cell % 3 * CELL, GRID_Y + cell / 3 * CELL);
    }

    String itemAt(String id) {
        // The index is taken from the filtered list, so it matches a slot only while the filled
        // list slots come before the empty ones.
        int n = listed().indexOf(id);
        assertTrue(n >= 0, id + " is not listed in " + listed());
        return at(LIST_X + n % LIST_COLS * CELL, LIST_Y + n / LIST_COLS * CELL);
    }

    String buttonAt(int x) {
        return at(x, ACTION_Y);
    }

    List<String> listed() {
        // The list page is the PER_PAGE slots from SLOT_LIST_START, with the empty ones dropped.
        return ids(SLOT_LIST_START, SLOT_LIST_START + PER_PAGE).stream().filter(id -> !id.equals("-")).toList();
    }

    List<String> grid() {
        return ids(0, 9);
    }

    private List<String> ids(int from, int to) {
        // A slot whose stack passes m_41619_ reads as "-", which listed drops and grid keeps.
        return menu().slots.subList(from, to).stream().map(slot -> slot.getItem().m_41619_() ? "-" : id(slot.getItem().m_41720_())).toList();
    }

    static String id(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        // Vanilla ids lose their namespace, so "minecraft:torch" reads "torch", while
        // "gadgets:wrench" stays whole.
        return id.m_135827_().equals("minecraft") ? id.m_135815_() : id.toString();
    }

    static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(id));
    }

    String lastChat() {
        List<String> chat = game.player.chat;
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    List<String> serverRecipes() {
        return ExampleGame.recipeLines(game.server.level);
    }

    List<String> clientRecipes() {
        return ExampleGame.recipeLines(Minecraft.getInstance().player.m_9236_());
    }
}
