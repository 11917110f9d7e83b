// Stand-in for Minecraft's ServerPlayer: a player on the server; keeps every chat and action-bar line it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

/**
 * Harness: what the player is shown goes to {@link #receivedMessages} as "[chat] text" or
 * "[action bar] text", and to the static {@link #messageListener} as it happens (the
 * example sets it to print).
 */
public class ServerPlayer extends Player {
    /** Harness: called with every line any server player is shown, as it is shown. */
    public static Consumer<String> messageListener = line -> {
    };

    /** server */
    public final MinecraftServer f_8924_;
    /** Harness: every line this player has been shown, oldest first. */
    public final List<String> receivedMessages = new ArrayList<>();
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    @Override
    public void m_213846_(Component message) {
        this.show("[chat] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        this.show((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    private void show(String line) {
        receivedMessages.add(line);
        messageListener.accept(line);
    }

    /** closeContainer: the menu is told it was removed and Forge's PlayerContainerEvent.Close is posted. */
    @Override
    public void m_6915_() {
        this.f_36096_.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, this.f_36096_));
        super.m_6915_();
    }

    /**
     * createCommandSourceStack: the player as the source of a command, with the permission level
     * of a single-player world with cheats on (4); replies go to the player's chat.
     */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, 4, this::m_213846_);
    }
}
