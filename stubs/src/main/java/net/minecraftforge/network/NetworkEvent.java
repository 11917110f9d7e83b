// Stand-in for Forge's network event holder; its Context is what a packet handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for packets to the server; null for packets to the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** The one JVM is already on its main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Every packet here is handled at once on arrival, so there is nothing to record. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
