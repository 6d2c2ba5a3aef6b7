/*
 * Registers /recipe with change, add and list literals. The requires check on source.m_6761_(2)
 * sits on the root, so it applies to all three, and each one calls open with its own Mode. For a
 * player executor, open creates a RecipeEditorMenu on the server and sends the mode's ordinal as a
 * single byte, which the client constructor reads back through modeFromByte. Any other executor
 * gets a message and a result of 0.
 */
package com.example.recipechanger;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkHooks;

/** {@code /recipe change | add | list} opens the recipe editor GUI for the executor. */
public final class RecipeCommands {

    private RecipeCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("recipe")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("change")
                        .executes(ctx -> open(ctx.getSource(), RecipeEditorMenu.Mode.CHANGE)))
                .then(Commands.m_82127_("add")
                        .executes(ctx -> open(ctx.getSource(), RecipeEditorMenu.Mode.ADD)))
                .then(Commands.m_82127_("list")
                        .executes(ctx -> open(ctx.getSource(), RecipeEditorMenu.Mode.LIST))));
    }

    private static int open(CommandSourceStack source, RecipeEditorMenu.Mode mode) {
        Entity executor = source.m_81373_();
        if (executor instanceof ServerPlayer player) {
            NetworkHooks.openScreen(player,
                    new SimpleMenuProvider((id, inv, p) -> new RecipeEditorMenu(id, inv, mode),
                            Component.m_237113_("Recipe Changer")),
                    buf -> buf.writeByte(mode.ordinal()));
            return Command.SINGLE_SUCCESS;
        }
        // Returning 0 rather than SINGLE_SUCCESS reports that no editor was opened.
        source.m_81352_(Component.m_237113_("Only players can use this command."));
        return 0;
    }
}
