// Stand-in for Minecraft's tag key: the tag's location, interned per registry.
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    private final ResourceLocation location;

    private TagKey(ResourceLocation location) {
        this.location = location;
    }

    /** create: the (interned) key of a tag in the registry. */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + "#" + location,
                k -> new TagKey<>(location));
    }

    /** location */
    public ResourceLocation f_203868_() {
        return location;
    }
}
