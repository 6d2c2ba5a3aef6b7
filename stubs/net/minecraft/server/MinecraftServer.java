// Stand-in for Minecraft's server: a world folder, the datapack's recipes, its players and commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public final Level level = new Level(false);
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final PlayerList players = new PlayerList();
    private final Path world;
    private final List<Recipe<?>> datapack;

    public MinecraftServer(Path world, List<Recipe<?>> datapack) {
        this.world = world;
        this.datapack = datapack;
    }

    public RecipeManager m_129894_() {
        return level.m_7465_();
    }

    public Path m_129843_(LevelResource resource) {
        return world.resolve(resource.id);
    }

    public RegistryAccess m_206579_() {
        return level.m_9598_();
    }

    public PlayerList m_6846_() {
        return players;
    }

    public void start() {
        loadDatapack();
        commands.register(Commands.m_82127_("reload").requires(source -> source.m_6761_(2)).executes(context -> {
            reload();
            return 1;
        }));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        ServerLifecycleHooks.currentServer = this;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void stop() {
        ServerLifecycleHooks.currentServer = null;
    }

    public void reload() {
        loadDatapack();
        // Only the event is posted here, while Minecraft's reload also sends the new recipes to
        // every player itself.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
    }

    /** Puts the datapack's recipes back, then runs every reload listener inline. */
    private void loadDatapack() {
        m_129894_().m_44024_(datapack);
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // Listeners run one after another, each joined before the next starts, with a barrier that
        // completes at once and with null resources and profilers; Minecraft runs them
        // concurrently, and its barrier waits until every listener has prepared.
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        for (PreparableReloadListener listener : event.listeners) {
            listener.m_5540_(barrier, null, null, null, Runnable::run, Runnable::run).join();
        }
    }

    /** Runs a command line as Minecraft does: a line that does not parse is a failure to the source. */
    public int performCommand(CommandSourceStack source, String line) {
        try {
            return commands.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
