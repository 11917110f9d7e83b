// Stand-in for Minecraft's ServerPlayer: a player on the server; keeps every chat and action-bar line it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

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
    /** gameMode: how the player's clicks on blocks and with items are carried out. */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** tick: as the game does, the open menu sends its changes, and closes once no longer valid. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_36096_.m_38946_();
        if (!this.f_36096_.m_6875_(this)) {
            this.m_6915_();
        }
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

    /**
     * openMenu: closes what is open, builds the provider's menu with the next container id and makes
     * it the open menu (Forge's PlayerContainerEvent.Open is posted).
     */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (this.f_36096_ != this.f_36095_) {
            this.m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, this.m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        // No open-screen packet is sent and the menu's listeners are not set up here, unlike the
        // game.
        this.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }

    /** closeContainer: the menu is told it was removed and Forge's PlayerContainerEvent.Close is posted. */
    @Override
    public void m_6915_() {
        this.f_36096_.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, this.f_36096_));
        super.m_6915_();
    }

    /**
     * restoreFrom: on respawn or return from the End the new player takes over the old one's data;
     * here only Forge's part, the persisted sub-tag of the persistent data, then PlayerEvent.Clone.
     */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        CompoundTag oldData = old.getPersistentData();
        if (oldData.m_128441_(PERSISTED_NBT_TAG)) {
            this.getPersistentData().m_128365_(PERSISTED_NBT_TAG, oldData.m_128423_(PERSISTED_NBT_TAG));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }
}
