// The example: plays the game's part (items, datapack recipes, server, client, one player) and reads input lines.
package example;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.example.recipechanger.RecipeChangerMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drives the mod without the game. Static setup registers every listed item, builds the mod, then
 * starts the client. start stops any running server, starts a new one on a datapack parsed from
 * RECIPES and joins the player. main then passes each stdin line to handle, which sends a line
 * starting with "/" to the player, a screen action to the open screen, and anything else to the
 * console.
 */
public final class ExampleGame {
    private static final String[] ITEMS = {"oak_log", "oak_planks", "stick", "cobblestone", "stone", "coal", "torch",
            "iron_ingot", "gold_ingot", "diamond", "string", "flint", "feather", "leather", "paper", "sugar_cane",
            "wheat", "apple", "egg", "bone", "redstone", "glass", "sand", "gravel", "clay_ball", "crafting_table",
            "furnace", "chest", "iron_pickaxe", "ladder", "bow", "gadgets:copper_ingot", "gadgets:copper_gear",
            "gadgets:wrench", "arcane_arts:mana_crystal"};
    /** Result, count, pattern width, then the pattern row by row ("-" is an empty cell). */
    private static final String[] RECIPES = {"oak_planks 4 1 oak_log", "stick 4 1 oak_planks oak_planks",
            "torch 4 1 coal stick", "crafting_table 1 2 oak_planks oak_planks oak_planks oak_planks",
            "chest 1 3 oak_planks oak_planks oak_planks oak_planks - oak_planks oak_planks oak_planks oak_planks",
            "furnace 1 3 cobblestone cobblestone cobblestone cobblestone - cobblestone cobblestone cobblestone cobblestone",
            "iron_pickaxe 1 3 iron_ingot iron_ingot iron_ingot - stick - - stick -",
            "ladder 3 3 stick - stick stick stick stick stick - stick",
            "gadgets:wrench 1 2 gadgets:copper_ingot - - gadgets:copper_ingot"};
    private static final Minecraft CLIENT;

    static {
        for (String id : ITEMS) BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_(id), new Item());
        new RecipeChangerMod();
        CLIENT = new Minecraft(480, 270);
    }

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final CommandSourceStack console =
            new CommandSourceStack(null, 4, message -> System.out.println("[console] " + message.getString()));
    private int pressedButton;

    private ExampleGame(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** Starts the server on a world folder and joins the player at that permission level. */
    public static ExampleGame start(Path world, int permission) {
        MinecraftServer previous = ServerLifecycleHooks.getCurrentServer();
        if (previous != null) previous.stop();
        MinecraftServer server = new MinecraftServer(world, datapack());
        server.start();
        return new ExampleGame(server, CLIENT.join(server, permission));
    }

    private static List<Recipe<?>> datapack() {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (String recipe : RECIPES) {
            String[] words = recipe.split(" ");
            int width = Integer.parseInt(words[2]);
            // "torch 4 1 coal stick" gives width 1 and a 2-cell pattern, so height 2/1 = 2; a "-"
            // cell keeps the empty ingredient.
            NonNullList<Ingredient> pattern = NonNullList.m_122780_(words.length - 3, Ingredient.f_43901_);
            for (int i = 3; i < words.length; i++) {
                if (!words[i].equals("-")) pattern.set(i - 3, Ingredient.m_43927_(new ItemStack(item(words[i]))));
            }
            recipes.add(new ShapedRecipe(ResourceLocation.m_135820_(words[0]), "", CraftingBookCategory.MISC, width,
                    pattern.size() / width, pattern, new ItemStack(item(words[0]), Integer.parseInt(words[1]))));
        }
        return recipes;
    }

    private static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(id));
    }

    public static void main(String[] args) throws IOException {
        ExampleGame game = start(Path.of(args.length > 0 ? args[0] : "world"), args.length > 1 ? Integer.parseInt(args[1]) : 2);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) game.handle(line.strip());
    }

    /** One input line, as README.md lists them. */
    public void handle(String line) throws IOException {
        String[] words = line.split(" ");
        AbstractContainerScreen<?> screen = CLIENT.screen;
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            server.performCommand(player.commandSource(), line.substring(1));
        } else if (line.equals("recipes")) {
            recipeLines(server.level).forEach(System.out::println);
        } else if (!List.of("click", "press", "drag", "release", "type", "key", "tick", "screenshot").contains(words[0])) {
            server.performCommand(console, line);
        } else if (screen == null) {
            System.out.println("(no screen is open)");
        } else {
            onScreen(screen, words, line);
        }
    }

    private void onScreen(AbstractContainerScreen<?> screen, String[] words, String line) throws IOException {
        boolean mouse = List.of("click", "press", "drag", "release").contains(words[0]);
        int x = mouse ? number(words, 1, 0) : 0, y = mouse ? number(words, 2, 0) : 0, button = number(words, 3, 0);
        switch (words[0]) {
            case "click" -> {
                screen.mouseClicked(x, y, button);
                screen.mouseReleased(x, y, button);
            }
            case "press" -> {
                pressedButton = button;
                screen.mouseClicked(x, y, button);
            }
            case "drag" -> screen.mouseDragged(x, y, pressedButton, 0, 0);
            case "release" -> screen.mouseReleased(x, y, button);
            case "type" -> line.substring(Math.min(5, line.length())).chars().forEach(c -> screen.charTyped((char) c, 0));
            case "key" -> screen.keyPressed(number(words, 1, 0), 0, 0);
            case "tick" -> {
                for (int i = number(words, 1, 1); i > 0; i--) screen.tick();
            }
            default -> {
                BufferedImage image = new BufferedImage(CLIENT.width, CLIENT.height, BufferedImage.TYPE_INT_ARGB);
                screen.render(new GuiGraphics(image), 0, 0, 0);
                ImageIO.write(image, "png", new File(words[1]));
                System.out.println("[screenshot] " + words[1]);
            }
        }
    }

    private static int number(String[] words, int index, int fallback) {
        return words.length > index ? Integer.parseInt(words[index]) : fallback;
    }

    /** A level's crafting recipes, one a line: id, the grid row by row, the result. */
    public static List<String> recipeLines(Level level) {
        List<String> lines = new ArrayList<>();
        for (CraftingRecipe recipe : level.m_7465_().m_44013_(RecipeType.f_44107_)) {
            int width = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : 3;
            StringBuilder grid = new StringBuilder();
            NonNullList<Ingredient> ingredients = recipe.m_7527_();
            for (int i = 0; i < ingredients.size(); i++) {
                ItemStack[] stacks = ingredients.get(i).m_43908_();
                grid.append(i == 0 ? "" : i % width == 0 ? " / " : " ")
                        .append(stacks.length == 0 ? "-" : BuiltInRegistries.f_257033_.m_7981_(stacks[0].m_41720_()));
            }
            ItemStack result = recipe.m_8043_(level.m_9598_());
            lines.add(recipe.m_6423_() + "  " + grid + "  -> "
                    + result.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()));
        }
        return lines;
    }
}
