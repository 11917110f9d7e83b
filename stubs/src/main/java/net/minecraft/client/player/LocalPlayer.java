// Stand-in for Minecraft's local (client) player, standing for a server player in the same JVM.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Has the server player's name, UUID, entity id and position, and uses the server player's
 * inventory and hands, as if they were kept in sync.
 */
public class LocalPlayer extends Player {

    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_7755_().getString());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        this.m_20234_(serverPlayer.m_19879_());
        this.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    }

    /** Stand-in harness: the server player this client player stands for. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public Inventory m_150109_() {
        return serverPlayer.m_150109_();
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return serverPlayer.m_21120_(hand);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        serverPlayer.m_21008_(hand, stack);
    }

    /**
     * Closes the menu on the client (the screen closes and its menu is told it was removed), then
     * on the server, as the close packet would when it arrives.
     */
    @Override
    public void m_6915_() {
        super.m_6915_();
        minecraft.m_91152_(null);
        serverPlayer.m_6915_();
    }
}
