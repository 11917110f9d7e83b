// Stand-in for Forge's registry implementation, optionally seeded with the game's own objects.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> registryKey;
    private final Class<?> vanillaHolder;
    private final Class<?> valueType;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private boolean seeded;

    /**
     * @param vanillaHolder a class (Items, SoundEvents, ...) whose public static fields of
     *                      {@code valueType} are registered as minecraft:<field name lowercased>
     *                      on first use; null for none
     */
    ForgeRegistry(String name, @Nullable Class<?> vanillaHolder, @Nullable Class<?> valueType) {
        this.registryKey = ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
        this.vanillaHolder = vanillaHolder;
        this.valueType = valueType;
    }

    /**
     * Fields with plain names are taken before SRG-named ones (f_12345_), so an object that has
     * both gets the plain id. A field still null (its class is mid-initialisation) is picked up
     * on a later call.
     */
    @SuppressWarnings("unchecked")
    private synchronized void seed() {
        if (seeded || vanillaHolder == null) {
            return;
        }
        seeded = true;
        boolean complete = true;
        for (boolean srgPass : new boolean[] {false, true}) {
            for (Field field : vanillaHolder.getFields()) {
                boolean srgName = field.getName().matches("f_\\d+_");
                if (srgName != srgPass || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value;
                try {
                    value = field.get(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null && valueType.isAssignableFrom(field.getType())) {
                    complete = false;
                } else if (valueType.isInstance(value) && !keys.containsKey(value)) {
                    // Ids come from field names, which need not match the game's own ids.
                    add(new ResourceLocation("minecraft", field.getName().toLowerCase()), (V) value);
                }
            }
        }
        seeded = complete;
    }

    private synchronized void add(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in " + registryKey.m_135782_());
        }
        byKey.put(key, value);
        keys.put(value, key);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return registryKey;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        seed();
        add(key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        seed();
        return byKey.containsKey(key);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation key) {
        seed();
        // A missing key gives null here; Forge gives the registry's default value, such as air for
        // items.
        return byKey.get(key);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        seed();
        return keys.get(value);
    }

    @Override
    public Collection<V> getValues() {
        seed();
        return byKey.values();
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
