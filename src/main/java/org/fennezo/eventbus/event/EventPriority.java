package org.fennezo.eventbus.event;

/**
 * Specifies the priority for a given event handler method.
 */
public enum EventPriority {
    /**
     * Declaration order fixes ordinal and compareTo: HIGHEST is 0, LOWEST is 4.
     */
    HIGHEST,
    HIGH,
    MEDIUM,
    LOW,
    LOWEST;
}
