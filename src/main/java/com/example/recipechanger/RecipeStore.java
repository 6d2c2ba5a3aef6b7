package com.example.recipechanger;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

/**
 * The server-side store of recipe overrides.
 *
 * <p>Every datapack recipe is captured as a "baseline"; on apply the recipe list
 * is rebuilt from that baseline with overridden outputs swapped in, and pushed to
 * the {@link RecipeManager}. A datapack reload re-seeds the baseline and then
 * re-applies the overrides on top, so nothing is ever double-applied.</p>
 */
public final class RecipeStore
{
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String FILE = "recipechanger.json";
    /** Item id stored for empty grid slots. */
    private static final String AIR = "minecraft:air";

    /** One edited recipe: the full 3x3 grid (by item id, {@code minecraft:air} for empties) and output. */
    public record RecipeData(List<String> ingredients, ItemStack result) {}

    /**
     * Keyed by output item id, so each item has at most one override. Insertion order keeps the
     * saved file and the apply order stable.
     */
    private static final Map<ResourceLocation, RecipeData> RECIPES = new LinkedHashMap<>();

    /** The full datapack recipe set, captured before we ever override anything. */
    private static List<Recipe<?>> baseline = null;

    private RecipeStore() {}

    // ---- load / save --------------------------------------------------------

    /**
     * (Re)captures the baseline, reloads the saved overrides and re-applies them.
     */
    public static void onDatapackReload(MinecraftServer server)
    {
        // The order matters: applyAll rebuilds from the baseline, so the baseline must be
        // re-seeded from the new datapack before the overrides are loaded and applied.
        if (server == null) return;
        captureBaseline(server); // re-seed from the freshly loaded datapack
        load(server);
        applyAll(server);
    }

    private static void captureBaseline(MinecraftServer server)
    {
        // A fresh copy is taken so the filtering below never alters the list it was read from.
        List<Recipe<?>> snapshot = new ArrayList<>(server.m_129894_().m_44051_());
        // Never treat a previously-installed override as part of the datapack,
        // or it would be re-applied on top of itself and double-apply.
        snapshot.removeIf(r -> RecipeChangerMod.MODID.equals(r.m_6423_().m_135827_()));
        baseline = snapshot;
    }

    /** Loads overrides from disk into memory (does not apply them). */
    public static void load(MinecraftServer server)
    {
        // Cleared first, so a missing file leaves no overrides. A parse error partway through
        // keeps the entries read so far.
        RECIPES.clear();
        Path path = configPath(server);
        if (!Files.exists(path)) return;
        try (BufferedReader reader = Files.newBufferedReader(path))
        {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet())
            {
                ResourceLocation id = ResourceLocation.m_135820_(entry.getKey());
                if (id == null)
                {
                    LOGGER.warn("[RecipeChanger] Skipping malformed recipe key '{}'", entry.getKey());
                    continue;
                }
                JsonObject obj = entry.getValue().getAsJsonObject();
                ItemStack result = stackFromJson(obj.getAsJsonObject("result"));
                // Entries whose result is missing, unknown or air are dropped without a warning.
                if (result.m_41619_()) continue;

                List<String> ingredients = new ArrayList<>(9);
                JsonArray arr = obj.getAsJsonArray("ingredients");
                if (arr != null)
                {
                    for (JsonElement e : arr) ingredients.add(e.getAsString());
                }
                while (ingredients.size() < 9) ingredients.add(AIR);
                RECIPES.put(id, new RecipeData(ingredients.subList(0, 9), result));
            }
            LOGGER.info("[RecipeChanger] Loaded {} recipe override(s)", RECIPES.size());
        }
        catch (Exception e)
        {
            LOGGER.error("[RecipeChanger] Could not load saved recipes", e);
        }
    }

    public static void save(MinecraftServer server)
    {
        Path path = configPath(server);
        try
        {
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            for (Map.Entry<ResourceLocation, RecipeData> entry : RECIPES.entrySet())
            {
                JsonObject obj = new JsonObject();
                JsonArray arr = new JsonArray();
                for (String ing : entry.getValue().ingredients()) arr.add(ing);
                obj.add("ingredients", arr);
                obj.add("result", stackToJson(entry.getValue().result()));
                root.add(entry.getKey().toString(), obj);
            }
            try (BufferedWriter writer = Files.newBufferedWriter(path))
            {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("[RecipeChanger] Could not save recipes", e);
        }
    }

    private static Path configPath(MinecraftServer server)
    {
        return server.m_129843_(LevelResource.f_78182_).resolve("serverconfig").resolve(FILE);
    }

    // ---- edit ---------------------------------------------------------------

    /**
     * Sets (or replaces) the custom recipe that outputs {@code result}, persists
     * it and re-applies all overrides. {@code grid} is the 9 crafting ingredient
     * stacks (top-left to bottom-right); empty slots mean air.
     *
     * @return {@code false} if nothing could be saved (e.g. result is empty)
     */
    public static boolean set(MinecraftServer server, ItemStack result, ItemStack[] grid)
    {
        // Keyed by the result's item, so a second set for the same output replaces the first.
        if (server == null || result.m_41619_()) return false;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());

        List<String> ingredients = new ArrayList<>(9);
        boolean hasIngredient = false;
        for (int i = 0; i < 9; i++)
        {
            // A grid shorter than 9 counts as empty in the missing slots. Extra entries are
            // ignored.
            ItemStack s = i < grid.length ? grid[i] : ItemStack.f_41583_;
            if (s.m_41619_())
            {
                ingredients.add(AIR);
            }
            else
            {
                ingredients.add(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString());
                hasIngredient = true;
            }
        }
        // Returns before anything is stored, so an existing override for this item is left as it
        // was.
        if (!hasIngredient) return false; // a recipe needs at least one input

        RECIPES.put(id, new RecipeData(ingredients, result.m_41777_()));
        save(server);
        applyAll(server);
        return true;
    }

    /** Removes an override and re-applies the rest. Returns whether one existed. */
    public static boolean remove(MinecraftServer server, Item item)
    {
        if (server == null || item == null) return false;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        // An unknown item returns false without rewriting the file or re-applying.
        if (RECIPES.remove(id) == null) return false;
        save(server);
        applyAll(server);
        return true;
    }

    // ---- apply --------------------------------------------------------------

    /**
     * (Re)builds the live recipe set from the baseline: drops any datapack
     * crafting recipe whose output item has an override, then appends the
     * overrides. Safe to call repeatedly.
     */
    public static void applyAll(MinecraftServer server)
    {
        if (server == null) return;
        RecipeManager manager = server.m_129894_();
        if (baseline == null) captureBaseline(server); // defensive

        // Always starts from the baseline, never from the live set. This is why repeated calls
        // don't stack overrides.
        List<Recipe<?>> recipes = new ArrayList<>(baseline);
        Set<ResourceLocation> overridden = RECIPES.keySet();

        // Drop the datapack crafting recipe for any overridden item. Resolving the
        // output needs registry access, so anything that can't be resolved is
        // simply kept rather than crashing.
        recipes.removeIf(r -> {
            // Only recipes of this type are candidates. Others with the same output are kept.
            if (r.m_6671_() != RecipeType.f_44107_) return false;
            ItemStack out;
            try
            {
                out = r.m_8043_(server.m_206579_());
            }
            catch (Exception ignored)
            {
                // A recipe whose output can't be computed is kept rather than failing the whole
                // rebuild.
                return false;
            }
            if (out.m_41619_()) return false;
            return overridden.contains(BuiltInRegistries.f_257033_.m_7981_(out.m_41720_()));
        });

        int added = 0;
        for (Map.Entry<ResourceLocation, RecipeData> entry : RECIPES.entrySet())
        {
            ShapedRecipe recipe = buildRecipe(entry.getKey(), entry.getValue());
            // An invalid override stays in memory and in the file; it is only left out of the live
            // set.
            if (recipe == null)
            {
                LOGGER.warn("[RecipeChanger] Skipping empty or invalid override for {}", entry.getKey());
                continue;
            }
            recipes.add(recipe);
            added++;
        }

        try
        {
            manager.m_44024_(recipes);
        }
        catch (Exception e)
        {
            LOGGER.error("[RecipeChanger] Failed to install recipes", e);
            return;
        }
        LOGGER.info("[RecipeChanger] Installed {} override(s) over {} datapack recipes", added, baseline.size());
        syncAll(server);
    }

    /**
     * Builds a shaped recipe from a 9-slot grid, trimmed to the bounding box of
     * non-empty slots. Returns {@code null} if the grid is empty or produces no
     * output. Item-only — NBT and tags are not preserved in the ingredient grid.
     */
    private static ShapedRecipe buildRecipe(ResourceLocation id, RecipeData data)
    {
        Item[] ingredients = new Item[9];
        boolean any = false;
        for (int i = 0; i < 9; i++)
        {
            String key = i < data.ingredients().size() ? data.ingredients().get(i) : AIR;
            // Blank, air and unparseable ids become empty slots. Items no longer in the registry
            // are treated the same way.
            if (key == null || key.isEmpty() || AIR.equals(key)) continue;
            ResourceLocation loc = ResourceLocation.m_135820_(key);
            if (loc == null) continue;
            Item item = BuiltInRegistries.f_257033_.m_7745_(loc);
            if (item != null && item != Items.f_41852_)
            {
                ingredients[i] = item;
                any = true;
            }
        }
        if (!any || data.result().m_41619_()) return null;

        // These start values only work because `any` guarantees at least one filled slot.
        // Otherwise width and height would be negative.
        int minRow = 3, maxRow = -1, minCol = 3, maxCol = -1;
        for (int i = 0; i < 9; i++)
        {
            if (ingredients[i] == null) continue;
            int row = i / 3, col = i % 3;
            minRow = Math.min(minRow, row);
            maxRow = Math.max(maxRow, row);
            minCol = Math.min(minCol, col);
            maxCol = Math.max(maxCol, col);
        }
        // Example: only slots 4 and 5 filled gives rows 1..1 and cols 1..2, so the recipe is 2
        // wide by 1 high.
        int width = maxCol - minCol + 1;
        int height = maxRow - minRow + 1;

        NonNullList<Ingredient> grid = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
            {
                // Maps the trimmed cell back into the 3x3 grid. With the example above, cell (0,1)
                // reads slot (0+1)*3 + (1+1) = 5.
                Item item = ingredients[(row + minRow) * 3 + (col + minCol)];
                if (item != null)
                {
                    grid.set(row * width + col, Ingredient.m_43927_(new ItemStack(item)));
                }
            }
        }

        // One id per output item, e.g. minecraft:stick becomes
        // recipechanger:override/minecraft/stick, so overrides never collide.
        ResourceLocation recipeId = new ResourceLocation(RecipeChangerMod.MODID,
                "override/" + id.m_135827_() + "/" + id.m_135815_());
        return new ShapedRecipe(recipeId, RecipeChangerMod.MODID, CraftingBookCategory.MISC,
                width, height, grid, data.result().m_41777_());
    }

    // ---- client sync --------------------------------------------------------

    /** Pushes the current recipe set to every connected client (live update). */
    public static void syncAll(MinecraftServer server)
    {
        if (server == null || server.m_6846_() == null) return;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;
        // Built once and sent to every player. It is built after installing, so clients get the
        // rebuilt set.
        ClientboundUpdateRecipesPacket packet = new ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_());
        for (ServerPlayer player : players)
        {
            player.f_8906_.m_9829_(packet);
        }
    }

    /** Pushes the current recipe set to a single (possibly just-joined) player. */
    public static void syncTo(ServerPlayer player)
    {
        if (player == null || player.m_20194_() == null) return;
        player.f_8906_.m_9829_(new ClientboundUpdateRecipesPacket(player.m_20194_().m_129894_().m_44051_()));
    }

    // ---- accessors ----------------------------------------------------------

    public static RecipeData get(Item item)
    {
        if (item == null) return null;
        return RECIPES.get(BuiltInRegistries.f_257033_.m_7981_(item));
    }

    public static boolean has(Item item)
    {
        return get(item) != null;
    }

    public static Collection<Map.Entry<ResourceLocation, RecipeData>> all()
    {
        // A read-only view that follows later changes to the map rather than a snapshot.
        return Collections.unmodifiableCollection(RECIPES.entrySet());
    }

    // ---- json ---------------------------------------------------------------

    private static JsonObject stackToJson(ItemStack stack)
    {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
        obj.addProperty("count", stack.m_41613_());
        return obj;
    }

    private static ItemStack stackFromJson(JsonObject obj)
    {
        if (obj == null || !obj.has("id")) return ItemStack.f_41583_;
        ResourceLocation id = ResourceLocation.m_135820_(obj.get("id").getAsString());
        if (id == null) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null || item == Items.f_41852_) return ItemStack.f_41583_;
        // A missing count means 1. Others are clamped to 1..64, e.g. 0 becomes 1 and 100 becomes
        // 64.
        int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
        return new ItemStack(item, Math.max(1, Math.min(64, count)));
    }
}
