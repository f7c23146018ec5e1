// Stand-in for the client: the event bus calling @Subscribe methods.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Singleton
public class EventBus {
    private record Subscriber(Object target, Method method) {
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1) {
                    m.setAccessible(true);
                    subscribers.add(new Subscriber(target, m));
                }
            }
        }
    }

    public void unregister(Object target) {
        subscribers.removeIf(s -> s.target == target);
    }

    // Calls every subscriber taking the event; one failing does not stop the others.
    public void post(Object event) {
        for (Subscriber s : subscribers) {
            // Subtypes of the parameter type also match, unlike the client's bus, which only calls
            // subscribers declared for the event's exact class.
            if (s.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    s.method.invoke(s.target, event);
                } catch (InvocationTargetException e) {
                    log.warn("Uncaught exception in event subscriber {}", s.method, e.getCause());
                } catch (IllegalAccessException e) {
                    log.warn("Cannot call event subscriber {}", s.method, e);
                }
            }
        }
    }
}
