// Stand-in for Brigadier's CommandDispatcher, for the stand-in host in stubs/.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses a command line token by token against the registered tree (space separated; a node is
 * tried only when its requirement accepts the source) and runs the command of the last node.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parseNodes(root, reader, source, new LinkedHashMap<>());
        if (parse.error != null) {
            throw parse.error;
        }
        Command<S> command = parse.node.getCommand();
        if (command == null) {
            reader.setCursor(input.length());
            throw CommandSyntaxException.standinAt(reader, "Unknown or incomplete command, see below for error");
        }
        return command.run(new CommandContext<>(source, input, parse.arguments));
    }

    /** A finished parse: the last node reached and its arguments, or the error that stopped it. */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error) {
    }

    /** Parses what follows {@code node} (the reader stands at the start of the next token). */
    private Parse<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        Parse<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader copy = new StringReader(reader);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            Parse<S> result;
            try {
                child.parse(copy, childArguments);
                if (copy.canRead() && copy.peek() != ' ') {
                    throw CommandSyntaxException.standinAt(copy, "Expected whitespace to end one argument, but found trailing data");
                }
                if (copy.canRead()) {
                    copy.skip();
                    result = parseNodes(child, copy, source, childArguments);
                } else {
                    result = new Parse<>(child, childArguments, null);
                }
            } catch (CommandSyntaxException e) {
                result = new Parse<>(node, arguments, e);
            }
            best = better(best, result);
        }
        if (best == null) {
            String message = node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command";
            return new Parse<>(node, arguments, CommandSyntaxException.standinAt(reader, message));
        }
        return best;
    }

    /** A full parse wins over an error; between errors the one that got furthest; else the first. */
    private Parse<S> better(Parse<S> current, Parse<S> candidate) {
        if (current == null) {
            return candidate;
        }
        if (current.error == null || candidate.error == null) {
            return current.error == null ? current : candidate;
        }
        return candidate.error.getCursor() > current.error.getCursor() ? candidate : current;
    }
}
