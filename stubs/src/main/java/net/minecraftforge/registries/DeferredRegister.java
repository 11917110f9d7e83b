// Stand-in for Forge's deferred register: collects suppliers and creates the objects on RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            if (registry.getRegistryKey().m_135782_().equals(key.m_135782_())) {
                return new DeferredRegister<>((IForgeRegistry<B>) registry, modid);
            }
        }
        // Forge accepts any registry key, including the game's own registries; here only the
        // registries listed in ForgeRegistries.ALL can be found.
        throw new IllegalArgumentException("No registry " + key.m_135782_());
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        // Forge throws on a second registration of the same name here; this map keys on distinct
        // RegistryObject instances, so a duplicate name fails only later, when the registry adds
        // it.
        entries.put(ro, sup);
        return ro;
    }

    /** Hooks this register to the mod bus so its objects are created when their registry's event fires. */
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (event.getForgeRegistry() != registry) {
            return;
        }
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> entry : entries.entrySet()) {
            T value = entry.getValue().get();
            registry.register(entry.getKey().getId(), value);
            ((RegistryObject<T>) entry.getKey()).set(value);
        }
    }
}
