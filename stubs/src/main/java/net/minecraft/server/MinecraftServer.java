// Stand-in for Minecraft's MinecraftServer: one overworld, the player list, the command dispatcher and the advancements.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

/**
 * Harness: {@code new MinecraftServer()} makes the overworld and the command dispatcher (the
 * loader then posts Forge's RegisterCommandsEvent, so boot the mod first); {@link #addPlayer} puts a player in,
 * {@link #tickServer} runs one game tick.
 */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public MinecraftServer() {
        this.overworld = new ServerLevel();
        ModLoader.onServerStarting(this, commands.m_82094_());
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** Harness: the player joins the server and enters her level. */
    public void addPlayer(ServerPlayer player) {
        player.m_9236_().m_7967_(player);
    }

    /** Harness: one server tick; the overworld ticks once. */
    public void tickServer() {
        overworld.tick();
    }
}
