// Stand-in for Forge's event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Registers the static @SubscribeEvent methods of a class (the only kind of subscriber here). */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Runs the listeners; returns true if the event ended cancelled. */
    boolean post(Event event);
}
