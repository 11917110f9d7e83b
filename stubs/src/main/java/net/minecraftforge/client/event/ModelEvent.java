// Stand-in for Forge's model events; RegisterAdditional bakes extra models into the model manager.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {

    public static class RegisterAdditional extends ModelEvent {

        public void register(ResourceLocation model) {
            // Bakes at once; Forge only queues the model for the next bake.
            Minecraft.m_91087_().m_91304_().bake(model);
        }
    }
}
