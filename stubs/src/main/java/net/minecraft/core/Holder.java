// Stand-in for Minecraft's registry holder: a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    /** Forge's plain accessor for the held value. */
    T get();

    /** A holder that directly references its value. */
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }
    }
}
