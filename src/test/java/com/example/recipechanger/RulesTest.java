/*
 * Checks the rules under the jobs by calling RecipeStore and the menu directly, with the example
 * game only as host. The tests cover which saved entries load and how they are cleaned, which
 * recipes an override replaces, that overrides which cannot load stay saved, how the search filter
 * matches and how the mode byte is read.
 */
package com.example.recipechanger;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: loading, applying, filtering and the mode byte. */
class RulesTest extends GameTest {

    @Test
    void loadSkipsBadEntriesClampsCountsAndPadsTheGrid() throws Exception {
        writeConfig("""
                {"Bad Key!": {"ingredients": ["minecraft:coal"], "result": {"id": "minecraft:torch"}},
                 "minecraft:stick": {"ingredients": ["minecraft:coal"]},
                 "minecraft:chest": {"ingredients": ["minecraft:coal"], "result": {"id": "minecraft:nothing"}},
                 "minecraft:furnace": {"ingredients": ["minecraft:coal"], "result": {"id": "minecraft:air"}},
                 "minecraft:ladder": {"ingredients": ["minecraft:coal"], "result": {"id": "minecraft:ladder", "count": 100}},
                 "minecraft:torch": {"ingredients": ["minecraft:coal"], "result": {"id": "minecraft:torch", "count": 0}}}
                """);
        start(2);
        // Only ladder and torch survive: an id that is not a resource location, a missing result,
        // an unknown result item and an air result each drop the entry.
        assertEquals(List.of("minecraft:ladder", "minecraft:torch"), RecipeStore.all().stream().map(entry -> entry.getKey().toString()).toList());
        // A count of 100 is cut to 64, and below, a count of 0 is raised to 1.
        assertEquals(64, RecipeStore.get(item("ladder")).result().m_41613_());
        assertEquals(1, RecipeStore.get(item("torch")).result().m_41613_());
        List<String> ingredients = RecipeStore.get(item("torch")).ingredients();
        // The single ingredient is padded to nine, with the empty cells saved as minecraft:air.
        assertEquals(9, ingredients.size());
        assertEquals("minecraft:air", ingredients.get(8));
    }

    @Test
    void anOverrideReplacesOnlyCraftingRecipesOfItsOutputTrimmedAndOnce() throws Exception {
        start(2);
        MinecraftServer server = game.server;
        // This is a recipe of a fresh RecipeType with torch as its output, so the override must
        // leave it in place.
        Recipe<?> smelting = new Recipe<Void>() {
            public ResourceLocation m_6423_() {
                return new ResourceLocation("test", "smelt_torch");
            }

            public RecipeType<?> m_6671_() {
                return new RecipeType<Recipe<?>>();
            }

            public ItemStack m_8043_(RegistryAccess registries) {
                return new ItemStack(item("torch"));
            }

            public NonNullList<Ingredient> m_7527_() {
                return NonNullList.m_122780_(1, Ingredient.m_43927_(new ItemStack(item("coal"))));
            }
        };
        List<Recipe<?>> datapack = new ArrayList<>(server.m_129894_().m_44051_());
        datapack.add(smelting);
        server.m_129894_().m_44024_(datapack);
        // The store's reload hook runs on the changed datapack before the override is set and
        // applied.
        RecipeStore.onDatapackReload(server);

        ItemStack[] grid = new ItemStack[9];
        Arrays.fill(grid, ItemStack.f_41583_);
        // Diamond and coal in cells 4 and 5 trim to a one-row, 2-wide pattern.
        grid[4] = new ItemStack(item("diamond"));
        grid[5] = new ItemStack(item("coal"));
        assertTrue(RecipeStore.set(server, new ItemStack(item("torch")), grid));
        RecipeStore.applyAll(server);

        assertTrue(server.m_129894_().m_44051_().contains(smelting));
        List<String> recipes = serverRecipes();
        assertTrue(recipes.contains("recipechanger:override/minecraft/torch  minecraft:diamond minecraft:coal  -> 1 minecraft:torch"));
        assertTrue(recipes.contains("minecraft:stick  minecraft:oak_planks / minecraft:oak_planks  -> 4 minecraft:stick"));
        // There are nine lines, as in the datapack: the torch recipe is replaced, not added to.
        assertEquals(JobsTest.WITH_RECIPES.size(), recipes.size());
        // A reload gives the same lines, so the override is not applied twice.
        run("/reload");
        assertEquals(recipes, serverRecipes());
    }

    @Test
    void anOverrideOfUnknownItemsStaysSavedButNotLive() throws Exception {
        writeConfig("{\"minecraft:torch\": {\"ingredients\": [\"gone:item\", \"Bad!\"], \"result\": {\"id\": \"minecraft:torch\"}}}");
        start(2);
        // The entry counts as saved even though none of its ingredients resolve to items.
        assertTrue(RecipeStore.has(item("torch")));
        assertTrue(serverRecipes().stream().noneMatch(line -> line.startsWith("recipechanger:")));

        // Saving another item's override rewrites the file, which must keep the torch entry as
        // written.
        assertTrue(RecipeStore.set(game.server, new ItemStack(item("stick")), new ItemStack[] {new ItemStack(item("coal"))}));
        String saved = Files.readString(world.resolve("serverconfig/recipechanger.json"));
        assertTrue(saved.contains("\"minecraft:torch\"") && saved.contains("gone:item"), saved);
    }

    @Test
    void filterMatchesNamespaceIdAndSpaces() throws Exception {
        start(2);
        run("/recipe add");
        RecipeEditorMenu server = (RecipeEditorMenu) game.player.f_36096_;
        // The filter is set on the server menu while listed() reads the client menu, so the result
        // must be sent across.
        server.setFilter("@gadgets", game.player);
        assertEquals(List.of("gadgets:copper_ingot", "gadgets:copper_gear"), listed());
        // A bare @ gives no namespace to match and lists nothing.
        server.setFilter("@", game.player);
        assertEquals(List.of(), listed());
        // Mixed case, outer spaces and a space where the id has an underscore still find only the
        // arcane_arts item.
        server.setFilter("  Arcane Arts ", game.player);
        assertEquals(List.of("arcane_arts:mana_crystal"), listed());
    }

    @Test
    void anUnknownModeByteOpensChange() {
        start(2);
        // Both an unknown small byte and one written from 200 fall back to CHANGE when the client
        // builds the menu.
        for (int mode : new int[] {3, 200}) {
            FriendlyByteBuf data = new FriendlyByteBuf().writeByte(mode);
            Inventory inventory = new Inventory(Minecraft.getInstance().player);
            assertEquals(RecipeEditorMenu.Mode.CHANGE, new RecipeEditorMenu(1, inventory, data).mode());
        }
    }
}
