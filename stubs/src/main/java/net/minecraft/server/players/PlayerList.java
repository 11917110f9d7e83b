// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Harness (placeNewPlayer without a connection): the player joins and enters her level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    /** remove: the player leaves (Forge's PlayerLoggedOutEvent is posted first). */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_146870_();
        players.remove(player);
    }
}
