/*
 * Stand-in for Forge 47 (Minecraft 1.20.1): an event bus. register takes a class (its static @SubscribeEvent
 * methods) or an object (its instance ones); post calls each listener whose event type matches.
 */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
    void register(Object target);

    /**
     * Forge's post returns whether the event was cancelled and calls listeners by priority, but
     * here it returns nothing and calls them in registration order.
     */
    void post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Object[]> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                        listeners.add(new Object[]{method, isClass ? null : target});
                    }
                }
            }

            @Override
            public void post(Event event) {
                for (Object[] listener : List.copyOf(listeners)) {
                    Method method = (Method) listener[0];
                    if (!method.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        method.invoke(listener[1], event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }
}
