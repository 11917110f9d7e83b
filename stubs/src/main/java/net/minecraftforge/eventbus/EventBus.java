// Stand-in for Forge's event bus: listeners by event type, priority order, cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // An object passed instead of a Class fails this cast, whereas Forge accepts an object and
        // registers its instance @SubscribeEvent methods.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + method);
            }
            method.setAccessible(true);
            add(new Listener(params[0], sub.priority(), false, event -> invoke(method, event)));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The event type of a lambda or method reference cannot be read by reflection, so such a
     * listener is tried with each posted event type; a ClassCastException raised by the lambda's
     * own argument cast marks that type as not handled by it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(new Listener(null, EventPriority.NORMAL, false, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCancelled, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        // A stable sort keeps registration order within one priority.
        listeners.sort(Comparator.comparing(l -> l.priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            listener.accept(event);
        }
        return event.isCanceled();
    }

    private static final class Listener {
        private final Class<?> eventType;
        private final EventPriority priority;
        private final boolean receiveCanceled;
        private final Consumer<Event> consumer;
        private final Set<Class<?>> rejected = new HashSet<>();

        Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled, Consumer<Event> consumer) {
            this.eventType = eventType;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.consumer = consumer;
        }

        void accept(Event event) {
            if (eventType != null) {
                if (eventType.isInstance(event)) {
                    consumer.accept(event);
                }
                return;
            }
            synchronized (rejected) {
                if (rejected.contains(event.getClass())) {
                    return;
                }
            }
            try {
                consumer.accept(event);
            } catch (ClassCastException e) {
                if (!thrownAtLambdaBoundary(e)) {
                    throw e;
                }
                synchronized (rejected) {
                    rejected.add(event.getClass());
                }
            }
        }

        /** The lambda's cast frame is hidden, so the top visible frame is this listener (or the lambda). */
        private static boolean thrownAtLambdaBoundary(ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length == 0) {
                return false;
            }
            String top = trace[0].getClassName();
            return top.equals(Listener.class.getName()) || top.contains("$$Lambda");
        }
    }
}
