// Stand-in for Brigadier's CommandDispatcher: a tree of literals walked word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public LiteralArgumentBuilder<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = root;
        // Only literal words are matched here; real Brigadier also parses argument nodes and
        // reports where parsing failed.
        for (String word : input.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null || !node.canUse(source)) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source));
    }
}
