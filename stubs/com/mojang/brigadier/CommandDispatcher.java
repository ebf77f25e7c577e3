// brigadier stand-in: CommandDispatcher - walks the trees token by token, checking requirements and arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * A second command with the same literal replaces the first here; brigadier merges their
     * children.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        String unknown = "Unknown or incomplete command: " + input;
        Map<String, Object> arguments = new HashMap<>();
        Collection<? extends ArgumentBuilder<S, ?>> children = roots.values();
        Command<S> command = null;
        for (String token : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException refused = new CommandSyntaxException(unknown);
            for (ArgumentBuilder<S, ?> child : children) {
                // The first child that accepts the token wins, while brigadier tries a matching
                // literal before any argument.
                if (next != null || !child.getRequirement().test(source)) continue;
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(token)) next = child;
                if (child instanceof RequiredArgumentBuilder<?, ?> required) {
                    try {
                        arguments.put(required.getName(), required.getType().parse(token));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        refused = e;
                    }
                }
            }
            if (next == null) throw refused;
            command = next.getCommand();
            children = next.getArguments();
        }
        if (command == null) throw new CommandSyntaxException(unknown);
        return command.run(new CommandContext<>(source, arguments));
    }
}
