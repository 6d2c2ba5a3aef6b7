// Stand-in for Forge's event bus: listeners by parameter type, and each posted event handed to those it fits.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            Class<?> type = method.getParameterTypes()[0];
            listeners.add(event -> {
                if (!type.isInstance(event)) return;
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The event type of a lambda is erased, so an event of another type is told apart by the cast it fails. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                ((Consumer<Object>) listener).accept(event);
            } catch (ClassCastException otherType) {
                // not this listener's event
            }
        });
    }

    @Override
    public void post(Object event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
