// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a typed line against it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command under the root, merging with a command of the same name; returns the built node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    /**
     * Parses the line word by word (nodes whose requirement fails for the source are skipped, redirects are
     * followed) and runs the command of the last node reached. Throws if the line does not parse to a command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parseNodes(root, reader, source, new Parse<>(null, Map.of(), reader, Map.of(), false));
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.values().iterator().next();
            }
            if (!parse.matched) {
                throw unknownCommand(parse.reader);
            }
            throw new CommandSyntaxException(Component.m_237113_("Incorrect argument for command"),
                    input, parse.reader.getCursor());
        }
        if (parse.last == null || parse.last.getCommand() == null) {
            throw unknownCommand(parse.reader);
        }
        return parse.last.getCommand().run(new CommandContext<>(source, parse.arguments));
    }

    private static CommandSyntaxException unknownCommand(StringReader reader) {
        return new CommandSyntaxException(Component.m_237113_("Unknown or incomplete command, see below for error"),
                reader.getString(), reader.getCursor());
    }

    /** Tries every relevant child of the node at the reader's cursor and keeps the best outcome, as Brigadier does. */
    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, Parse<S> sofar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> arguments = new LinkedHashMap<>(sofar.arguments);
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(Component.m_237113_(
                            "Expected whitespace to end one argument, but found trailing data"),
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            CommandNode<S> redirect = child.getRedirect();
            if (reader.canRead(redirect == null ? 2 : 1)) {
                reader.skip();
                if (redirect != null) {
                    // The rest of the line is parsed from the redirect target; the alias node itself runs nothing.
                    potentials.add(parseNodes(redirect, reader, source, new Parse<>(null, arguments, reader, Map.of(), true)));
                } else {
                    potentials.add(parseNodes(child, reader, source, new Parse<>(child, arguments, reader, Map.of(), true)));
                }
            } else {
                potentials.add(new Parse<>(child, arguments, reader, Map.of(), true));
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(sofar.last, sofar.arguments, original, errors, sofar.matched);
        }
        potentials.sort(Comparator.<Parse<S>, Boolean>comparing(p -> p.reader.canRead())
                .thenComparing(p -> !p.errors.isEmpty()));
        return potentials.get(0);
    }

    /** Where parsing got to: the last node matched, the arguments read, the remaining input and the errors met. */
    private record Parse<S>(CommandNode<S> last, Map<String, Object> arguments, StringReader reader,
                            Map<CommandNode<S>, CommandSyntaxException> errors, boolean matched) {
    }
}
