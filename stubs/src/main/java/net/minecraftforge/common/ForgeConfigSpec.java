// Stand-in for Forge's config spec: typed values held in memory with their defaults.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {

    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    /** Stand-in harness: marks the spec as read from its file (called by the loader). */
    public void load() {
        loaded = true;
    }

    /** Values live in memory only, so there is no file to write. */
    public void save() {
    }

    public static class Builder {
        /** Comments and sections only shape the config file, which is not written here. */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String path) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(() -> defaultValue);
        }

        /**
         * Range and validators are ignored here; Forge corrects loaded values outside them.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(() -> defaultValue);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(() -> defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(() -> defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultSupplier);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Supplier<T> defaultSupplier;
        private T value;

        ConfigValue(Supplier<T> defaultSupplier) {
            this.defaultSupplier = defaultSupplier;
        }

        /** The set value, or the default until one is set. */
        @Override
        public T get() {
            // Works before loading here; Forge throws until the config is loaded.
            return value != null ? value : defaultSupplier.get();
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Supplier<Boolean> defaultSupplier) {
            super(defaultSupplier);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Supplier<Integer> defaultSupplier) {
            super(defaultSupplier);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Supplier<Double> defaultSupplier) {
            super(defaultSupplier);
        }
    }
}
