// Stand-in for Minecraft's tag key: a registry plus the tag's location.
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create: the (interned) key of a tag in the registry. */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + "#" + location,
                k -> new TagKey<>(registry, location));
    }

    /** registry */
    public ResourceKey<? extends Registry<T>> f_203867_() {
        return registry;
    }

    /** location */
    public ResourceLocation f_203868_() {
        return location;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
