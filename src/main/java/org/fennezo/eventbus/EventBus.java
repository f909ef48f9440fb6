/*
 * Declares an event bus contract: registering a listener, with or without a given event type,
 * registering an event type, and firing an event.
 */
package org.fennezo.eventbus;

import org.fennezo.eventbus.event.Event;
import org.fennezo.eventbus.listener.Listener;

public interface EventBus {

    void registerEventsListener(Listener listener);

    void registerEventListener(Class<? extends Event> eventType, Listener listener);

    void registerEvent(Class<? extends Event> event);

    void fireEvent(Event event);
}
