// Stand-in for Forge's event bus implementation (the host is not served here): plain reflective listeners.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Listeners kept sorted by priority, then by registration order. */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Object target, Method method) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        // This scans only the methods declared on the class itself, private ones included, unlike
        // Forge, which reads public methods, inherited ones too.
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method must take one Event: " + m);
            }
            m.setAccessible(true);
            Listener l = new Listener(sub.priority(), m.getParameterTypes()[0], statics ? null : target, m);
            int i = 0;
            while (i < listeners.size() && listeners.get(i).priority().compareTo(l.priority()) <= 0) {
                i++;
            }
            listeners.add(i, l);
        }
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener l : snapshot) {
            // A cancelled event reaches no further listeners.
            if (event.isCanceled()) {
                // Forge still calls listeners that ask to receive cancelled events. This stub has
                // no such option, so a cancel stops the loop for every later listener.
                break;
            }
            if (!l.type().isInstance(event)) {
                continue;
            }
            try {
                l.method().invoke(l.target(), event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) {
                    throw r;
                }
                if (e.getCause() instanceof Error err) {
                    throw err;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
