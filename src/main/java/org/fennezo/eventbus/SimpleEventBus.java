/*
 * Registers event classes by pulling their static marked ListenerList out by reflection, adds
 * listeners to those lists, and dispatches events through them. registerEvent must run for a type
 * before any listener can be added to it. fireEvent instead reads the list from the event itself,
 * so the map serves only as a registration check. Handler methods are found again by reflection on
 * every registration and every fire.
 */
package org.fennezo.eventbus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fennezo.eventbus.event.Cancellable;
import org.fennezo.eventbus.event.Event;
import org.fennezo.eventbus.event.EventHandler;
import org.fennezo.eventbus.event.ListenerList;
import org.fennezo.eventbus.listener.Listener;
import org.fennezo.eventbus.listener.MarkListenerList;

/**
 * Keeps each registered event type's ListenerList and calls @EventHandler methods by priority.
 */
public class SimpleEventBus implements EventBus {
    /**
     * Keyed by exact class, so a subclass has no entry until it is registered itself.
     */
    private final Map<Class<? extends Event>, ListenerList> listenerLists = new HashMap<>();

    /**
     * Pairs a method with its listener so that handlers from different listeners can be sorted
     * into one sequence.
     */
    private record Handler(Listener listener, Method method) {}

    @Override
    public void registerEventsListener(Listener listener) {
        // The set drops repeats, so a listener with two Ping handlers is added to Ping's list only
        // once.
        Set<Class<? extends Event>> eventTypes = new LinkedHashSet<>();
        for (Method method : handlerMethods(listener)) {
            eventTypes.add(method.getParameterTypes()[0].asSubclass(Event.class));
        }
        // An unregistered type throws here, after the types ahead of it in the set have already
        // been added.
        for (Class<? extends Event> eventType : eventTypes) {
            registerEventListener(eventType, listener);
        }
    }

    @Override
    public void registerEventListener(Class<? extends Event> eventType, Listener listener) {
        ListenerList listeners = listenerLists.get(eventType);
        if (listeners == null) {
            throw new IllegalArgumentException("Event type not registered: " + eventType.getName());
        }
        listeners.registerListener(listener);
    }

    @Override
    public void registerEvent(Class<? extends Event> event) {
        // Only the class's own fields are searched, so an inherited list doesn't count; the first
        // static marked field wins and instance fields are skipped.
        for (Field field : event.getDeclaredFields()) {
            if (field.isAnnotationPresent(MarkListenerList.class)
                    && Modifier.isStatic(field.getModifiers())) {
                // Lets private fields be read; field.get(null) works because the field is static.
                field.setAccessible(true);
                try {
                    listenerLists.put(event, (ListenerList) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException(
                "No static @MarkListenerList field in " + event.getName());
    }

    /**
     * HIGHEST first, then in ListenerList order; stops once a Cancellable event is cancelled.
     */
    @Override
    public void fireEvent(Event event) {
        List<Handler> handlers = new ArrayList<>();
        for (Listener listener : event.getListenerList()) {
            for (Method method : handlerMethods(listener)) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    handlers.add(new Handler(listener, method));
                }
            }
        }
        // Enums compare by declaration order, and List.sort is stable, so equal priorities keep
        // the gathered order: listeners a and b give a:highest, b:highest, a:low, b:low.
        handlers.sort(Comparator.comparing(
                handler -> handler.method().getAnnotation(EventHandler.class).priority()));
        for (Handler handler : handlers) {
            // Checked before each call, including the first, so an event that is already cancelled
            // reaches no handler.
            if (event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                return;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                // The handler's own exception is rethrown wrapped, and the handlers after it don't
                // run.
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The listener class's own @EventHandler methods that take one Event.
     */
    private static List<Method> handlerMethods(Listener listener) {
        List<Method> methods = new ArrayList<>();
        // getDeclaredMethods includes private methods but not inherited ones, so handlers declared
        // in a superclass of the listener are never found.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        return methods;
    }
}
