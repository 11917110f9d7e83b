// Stand-in for Brigadier's CommandSyntaxException: a command error with a message and where in the input it happened.
package com.mojang.brigadier.exceptions;

import net.minecraft.network.chat.Component;

public class CommandSyntaxException extends Exception {
    private final Component message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Component message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Component message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public Component getRawMessage() {
        return message;
    }

    /** Up to ten characters of input before the cursor, the rest after it, then {@code <--[HERE]}; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(input.length(), cursor);
        // Brigadier leaves out the text after the cursor; this stub appends it before the marker.
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + input.substring(at) + "<--[HERE]";
    }
}
