// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), its permission level, and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Consumer<Component> output;

    /** A player source; replies (successes and failures) go to the output. */
    public CommandSourceStack(ServerPlayer player, int permissionLevel, Consumer<Component> output) {
        this.player = player;
        this.level = null;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** A source without an entity, such as the server console (permission 4), in the given level. */
    public CommandSourceStack(ServerLevel level, int permissionLevel, Consumer<Component> output) {
        this.player = null;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException(Component.m_237113_("A player is required to run this command here"));
        }
        return player;
    }

    /** The level the source is in: the player's current level, or the level given for a non-player source. */
    public ServerLevel m_81372_() {
        return player != null ? (ServerLevel) player.m_9236_() : level;
    }

    /**
     * The broadcast flag is ignored here; the game also sends the message to other operators when
     * it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get());
    }

    /** Failures reach the output in red, as in the game. */
    public void m_81352_(Component message) {
        output.accept(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
