// Stand-in for Minecraft's registry holder: a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** Forge's plain accessor for the held value. */
    default T get() {
        return m_203334_();
    }

    /** A holder that directly references its value. */
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
