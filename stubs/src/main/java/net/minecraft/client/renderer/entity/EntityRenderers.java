// Stand-in for Minecraft's entity renderer registry, filled by Forge's RegisterRenderers event.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {

    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /**
     * Stand-in harness: the renderer for a type, made once from its registered provider with the
     * client's item renderer; null when no provider was registered.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> rendererFor(EntityType<T> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) {
            return null;
        }
        return (EntityRenderer<T>) RENDERERS.computeIfAbsent(type, t -> provider.m_174009_(
                new EntityRendererProvider.Context(Minecraft.m_91087_().m_91291_())));
    }
}
