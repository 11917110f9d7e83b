// Stand-in for Minecraft's typed registry key: the entry's location, interned per registry.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /** create: the (interned) key of an entry in the given registry. */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (ResourceKey<T>) intern(registry.location, location);
    }

    /** createRegistryKey: the key naming a registry itself. */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) {
        return (ResourceKey<Registry<T>>) intern(new ResourceLocation("minecraft", "root"), registryName);
    }

    private static ResourceKey<?> intern(ResourceLocation registryName, ResourceLocation location) {
        return VALUES.computeIfAbsent(registryName + "/" + location, k -> new ResourceKey<>(location));
    }

    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }
}
