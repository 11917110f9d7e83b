/*
 * Builds the mod's one network channel and registers its five packets, all sent client-to-server
 * and handled on the main thread. Each packet's discriminator is taken from a shared counter in
 * registration order. Client and server must therefore register the same packets in the same
 * order.
 */
package com.brinera.eatproperly.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {

    /**
     * Both accept predicates use exact string equality, so a peer reporting any other protocol
     * string is refused on the channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Gives out packet discriminators in call order. In this file ClaimMilestoneRewardPacket gets
     * 0, OpenTrinketsPacket 1, ToggleTrinketPanelPacket 2, ToggleSnackRaidPacket 3 and
     * SaveOrderBookPacket 4.
     */
    private static int id;

    private ModNetwork() {
    }

    /**
     * Each call advances the id counter, so moving or inserting an entry shifts the ids of every
     * later packet and breaks compatibility with a peer built with the old order.
     */
    public static void register() {
        CHANNEL.messageBuilder(ClaimMilestoneRewardPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ClaimMilestoneRewardPacket::encode)
                .decoder(ClaimMilestoneRewardPacket::decode)
                .consumerMainThread(ClaimMilestoneRewardPacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenTrinketsPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenTrinketsPacket::encode)
                .decoder(OpenTrinketsPacket::decode)
                .consumerMainThread(OpenTrinketsPacket::handle)
                .add();
        CHANNEL.messageBuilder(ToggleTrinketPanelPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleTrinketPanelPacket::encode)
                .decoder(ToggleTrinketPanelPacket::decode)
                .consumerMainThread(ToggleTrinketPanelPacket::handle)
                .add();
        CHANNEL.messageBuilder(ToggleSnackRaidPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleSnackRaidPacket::encode)
                .decoder(ToggleSnackRaidPacket::decode)
                .consumerMainThread(ToggleSnackRaidPacket::handle)
                .add();
        CHANNEL.messageBuilder(SaveOrderBookPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SaveOrderBookPacket::encode)
                .decoder(SaveOrderBookPacket::decode)
                .consumerMainThread(SaveOrderBookPacket::handle)
                .add();
    }
}
