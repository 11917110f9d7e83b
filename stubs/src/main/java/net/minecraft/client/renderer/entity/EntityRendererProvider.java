// Stand-in for Minecraft's entity renderer factory and its context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/**
 * The Context here holds only the item renderer, unlike Minecraft's.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T> m_174009_(Context context);

    class Context {

        private final ItemRenderer itemRenderer;

        public Context(ItemRenderer itemRenderer) {
            this.itemRenderer = itemRenderer;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }
    }
}
