// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Hands each posted event to the listeners whose parameter type it is, in the order they came. */
public class IEventBus {
    private record Listener(Class<?> type, Consumer<Object> call) { }

    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, e -> listener.accept((T) e)));
    }

    /** Subscribes the static @SubscribeEvent methods of a class. */
    public void register(Class<?> subscriber) {
        for (Method m : subscriber.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
                }
            }));
        }
    }

    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) if (l.type().isInstance(event)) l.call().accept(event);
        // Always false here; Forge returns whether a cancelable event was cancelled.
        return false;
    }
}
