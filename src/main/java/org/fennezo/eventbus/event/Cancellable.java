package org.fennezo.eventbus.event;

/**
 * Not a subtype of Event; nothing here links the two types.
 */
public interface Cancellable {

    /**
     * Returns true if the event should be cancelled.
     */
    boolean isCancelled();

    /**
     * Set the cancellation state of this event.
     *
     * @param cancel true if event should be cancelled
     */
    void setCancelled(boolean cancel);
}
