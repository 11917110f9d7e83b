/*
 * Carries no data: receiving the packet is itself the request. The handler opens the trinket menu
 * on the server thread for the player who sent it.
 */
package com.brinera.eatproperly.network;

import com.brinera.eatproperly.inventory.TrinketContainer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to open the trinket menu, sent where the inventory panel cannot be shown.
 */
public record OpenTrinketsPacket() {

    /**
     * Nothing is written here, so decode reads nothing and returns a new empty record.
     */
    public static void encode(OpenTrinketsPacket packet, FriendlyByteBuf buf) {
    }

    public static OpenTrinketsPacket decode(FriendlyByteBuf buf) {
        return new OpenTrinketsPacket();
    }

    public static void handle(OpenTrinketsPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // No sender means the packet did not come from a player's connection, and then nothing
            // is opened.
            if (player != null) {
                TrinketContainer.open(player);
            }
        });
        ctx.setPacketHandled(true);
    }
}
