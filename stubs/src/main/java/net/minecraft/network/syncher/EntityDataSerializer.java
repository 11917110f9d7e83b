// Stand-in for Minecraft's synced-data serializer: writes, reads and copies one value type.
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    /** write */
    void m_6856_(FriendlyByteBuf buf, T value);

    /** read */
    T m_6709_(FriendlyByteBuf buf);

    /** copy */
    T m_7020_(T value);

    /** simple: a serializer of an immutable value. */
    static <T> EntityDataSerializer<T> m_238095_(BiConsumer<FriendlyByteBuf, T> writer,
            Function<FriendlyByteBuf, T> reader) {
        return of(writer, reader, UnaryOperator.identity());
    }

    /** A serializer with an explicit copy. */
    static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader,
            UnaryOperator<T> copier) {
        return new EntityDataSerializer<>() {
            @Override
            public void m_6856_(FriendlyByteBuf buf, T value) {
                writer.accept(buf, value);
            }

            @Override
            public T m_6709_(FriendlyByteBuf buf) {
                return reader.apply(buf);
            }

            @Override
            public T m_7020_(T value) {
                return copier.apply(value);
            }
        };
    }
}
