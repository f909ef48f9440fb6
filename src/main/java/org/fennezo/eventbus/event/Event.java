package org.fennezo.eventbus.event;

/**
 * Represents an event that can be fired to listeners
 */
public abstract class Event {
    /**
     * Each concrete event chooses which ListenerList it returns; nothing here shares them.
     */
    public abstract ListenerList getListenerList();
}
