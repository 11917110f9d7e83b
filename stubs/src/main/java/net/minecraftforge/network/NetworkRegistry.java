// Stand-in for Forge's network channel registry and its channel builder.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {

    public static class ChannelBuilder {
        private final ResourceLocation channelName;
        private Supplier<String> networkProtocolVersion;
        private Predicate<String> clientAcceptedVersions;
        private Predicate<String> serverAcceptedVersions;

        private ChannelBuilder(ResourceLocation channelName) {
            this.channelName = channelName;
        }

        public static ChannelBuilder named(ResourceLocation channelName) {
            return new ChannelBuilder(channelName);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> networkProtocolVersion) {
            this.networkProtocolVersion = networkProtocolVersion;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> clientAcceptedVersions) {
            this.clientAcceptedVersions = clientAcceptedVersions;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> serverAcceptedVersions) {
            this.serverAcceptedVersions = serverAcceptedVersions;
            return this;
        }

        /**
         * Client and server here run the same mod, so each side must accept the channel's own
         * protocol version or no connection could ever be made.
         */
        public SimpleChannel simpleChannel() {
            String version = networkProtocolVersion.get();
            if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
                // Forge builds the channel without this check and compares versions only when a
                // connection is made, so a channel that refuses its own version fails here at once
                // instead.
                throw new IllegalStateException("Channel " + channelName + " refuses its own protocol version " + version);
            }
            return new SimpleChannel(channelName);
        }
    }
}
