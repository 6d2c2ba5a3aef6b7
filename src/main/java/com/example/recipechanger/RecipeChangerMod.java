/*
 * Connects the recipechanger mod to Forge. The constructor registers the menu type and the network
 * channel, then subscribes this instance to the game event bus. Game events then drive the
 * custom-recipe lifecycle: they register the /recipe commands and apply stored overrides through
 * RecipeStore.onDatapackReload after the server starts and after every reload via ReapplyListener.
 * They also push overrides to one player or to everyone on datapack sync. Client setup binds the
 * editor menu type to RecipeEditorScreen.
 */
package com.example.recipechanger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.example.recipechanger.client.RecipeEditorScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Unit;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Lets operators override a crafting recipe with a chosen ingredient grid, or
 * add a new one, via a single {@code /recipe} command that opens a GUI.
 *
 * <p>Custom recipes are re-applied whenever recipes rebuild (startup,
 * {@code /reload}, datapack changes) and synced to players on datapack sync.</p>
 */
@Mod(RecipeChangerMod.MODID)
public class RecipeChangerMod {

    public static final String MODID = "recipechanger";

    public RecipeChangerMod() {
        // The menu type and channel are set up here in the constructor, before any later event
        // reads ModMenus.RECIPE_EDITOR or sends on the channel.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModMenus.MENUS.register(modBus);
        ModNetwork.register();
        modBus.addListener(this::clientSetup);

        // Registering the instance makes its @SubscribeEvent methods game-bus listeners, while
        // clientSetup is added to the mod bus separately above.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        MenuScreens.register(ModMenus.RECIPE_EDITOR.get(), RecipeEditorScreen::new);
    }

    @SubscribeEvent
    public void commands(RegisterCommandsEvent event) {
        // RecipeCommands adds the /recipe tree to the dispatcher handed over by each registration
        // event.
        RecipeCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(new ReapplyListener());
    }

    @SubscribeEvent
    public void serverStarted(ServerStartedEvent event) {
        // The reload listener skips its work whenever getCurrentServer returns null, so this call
        // makes sure overrides are applied once the server has started.
        RecipeStore.onDatapackReload(event.getServer());
    }

    @SubscribeEvent
    public void datapackSync(OnDatapackSyncEvent event) {
        // A non-null player means a single player is being synced; null means the sync goes to
        // every player, so the current server is looked up instead.
        if (event.getPlayer() != null) {
            RecipeStore.syncTo(event.getPlayer());
        } else {
            RecipeStore.syncAll(ServerLifecycleHooks.getCurrentServer());
        }
    }

    /**
     * Re-applies custom overrides whenever datapack listeners reload.
     */
    private static final class ReapplyListener implements PreparableReloadListener {
        @Override
        public CompletableFuture<Void> m_5540_(PreparableReloadListener.PreparationBarrier stage,
                                               ResourceManager resources,
                                               ProfilerFiller prepProfiler, ProfilerFiller applyProfiler,
                                               Executor prepExecutor, Executor applyExecutor) {
            // Nothing is prepared: Unit.INSTANCE goes to the barrier, and the re-apply then runs
            // afterwards on applyExecutor.
            return stage.m_6769_(Unit.INSTANCE).thenRunAsync(() -> {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server != null) {
                    RecipeStore.onDatapackReload(server);
                }
            }, applyExecutor);
        }

        @Override
        public String m_7812_() {
            // The listener's name is MODID followed by ":recipe_overrides".
            return MODID + ":recipe_overrides";
        }
    }
}
