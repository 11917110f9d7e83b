// Stand-in for Forge's simple channel: messages registered by id, sent to the server within the one JVM.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final ResourceLocation channelName;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation channelName) {
        this.channelName = channelName;
    }

    /** Every message here goes to the server, the only direction the mods send in. */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        // Forge drops and logs a message that arrives in the other direction.
        return new MessageBuilder<>(this, type, id);
    }

    private void add(Message<?> message) {
        if (byId.containsKey(message.id) || byType.containsKey(message.type)) {
            throw new IllegalArgumentException("Duplicate message " + message.id + " / " + message.type.getName() + " on " + channelName);
        }
        byId.put(message.id, message);
        byType.put(message.type, message);
    }

    /**
     * Sends a message from the client to the server as the local player: writes the id and the
     * message into a buffer, reads it back as the server would and runs the handler with the
     * player standing behind Minecraft.m_91087_().f_91074_ as sender.
     */
    public <M> void sendToServer(M message) {
        Message<?> registered = byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + channelName);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The id goes as a varint here; Forge writes it as a single byte.
        buf.m_130130_(registered.id);
        encode(registered, message, buf);
        Message<?> received = byId.get(buf.m_130242_());
        if (Minecraft.m_91087_().f_91074_ == null) {
            throw new IllegalStateException("No client is connected to send " + message.getClass().getName());
        }
        ServerPlayer sender = Minecraft.m_91087_().f_91074_.serverPlayer();
        received.decodeAndHandle(buf, new NetworkEvent.Context(sender));
    }

    @SuppressWarnings("unchecked")
    private static <M> void encode(Message<M> registered, Object message, FriendlyByteBuf buf) {
        registered.encoder.accept((M) message, buf);
    }

    /** Stand-in harness: the registered message ids, in id order. */
    public List<Integer> messageIds() {
        List<Integer> ids = new ArrayList<>(byId.keySet());
        ids.sort(null);
        return ids;
    }

    private record Message<M>(Class<M> type, int id,
                              BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        void decodeAndHandle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            consumer.accept(message, () -> context);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread, which in the one JVM is the calling thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            channel.add(new Message<>(type, id, encoder, decoder, consumer));
        }
    }
}
