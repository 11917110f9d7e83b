// Stand-in for Brigadier's LiteralCommandNode: a node matching one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        super(command, requirement, redirect);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> parsedArguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String input = reader.getString();
        int end = start + literal.length();
        if (input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ')) {
            // Only the cursor moves on a match; Brigadier also records this node and its input
            // range in the context it builds.
            reader.setCursor(end);
            return;
        }
        throw new CommandSyntaxException(Component.m_237113_("Expected literal " + literal), input, start);
    }
}
