// Stand-in for the maid mod's network channel (only the tab switch message).
package com.github.tartaricacid.touhoulittlemaid.network;

import com.github.tartaricacid.touhoulittlemaid.network.message.ToggleTabMessage;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String VERSION = "1.0.0";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "network"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    static {
        CHANNEL.messageBuilder(ToggleTabMessage.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleTabMessage::encode)
                .decoder(ToggleTabMessage::decode)
                .consumerMainThread(ToggleTabMessage::handle)
                .add();
    }

    private NetworkHandler() {
    }
}
