/*
 * Exercises SimpleEventBus against two event types and a record listener that logs each handler
 * call into a shared list. The call log and the events' ListenerLists are static and outlive a
 * test, so setUp clears them and re-registers both types on a fresh bus before each test.
 * Assertions compare that log, or the lists themselves, with the exact expected sequence.
 */
package org.fennezo.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.fennezo.eventbus.event.Cancellable;
import org.fennezo.eventbus.event.Event;
import org.fennezo.eventbus.event.EventHandler;
import org.fennezo.eventbus.event.EventPriority;
import org.fennezo.eventbus.event.ListenerList;
import org.fennezo.eventbus.listener.Listener;
import org.fennezo.eventbus.listener.MarkListenerList;
import org.junit.Before;
import org.junit.Test;

public class SimpleEventBusTest {
    static final List<String> calls = new ArrayList<>();

    static class Ping extends Event {
        @MarkListenerList
        private static final ListenerList listeners = new ListenerList();

        @Override
        public ListenerList getListenerList() {
            return listeners;
        }
    }

    static class Stop extends Event implements Cancellable {
        @MarkListenerList
        static final ListenerList listeners = new ListenerList();
        boolean cancelled;

        @Override
        public ListenerList getListenerList() {
            return listeners;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setCancelled(boolean cancel) {
            cancelled = cancel;
        }
    }

    /**
     * Its marked list is an instance field, so registerEvent finds no static match and throws.
     */
    abstract static class NotStatic extends Event {
        @MarkListenerList
        final ListenerList listeners = new ListenerList();
    }

    record Named(String name) implements Listener {
        @EventHandler(priority = EventPriority.LOW)
        private void low(Ping event) {
            calls.add(name + ":low");
        }

        @EventHandler(priority = EventPriority.HIGHEST)
        public void highest(Ping event) {
            calls.add(name + ":highest");
        }

        @EventHandler
        public void stop(Stop event) {
            calls.add(name + ":stop");
            // Only the listener named canceller cancels, which lets a test put a canceller ahead
            // of another listener.
            event.setCancelled(name.equals("canceller"));
        }

        public void notAHandler(Ping event) {
            calls.add(name + ":unmarked");
        }
    }

    private final SimpleEventBus bus = new SimpleEventBus();

    @Before
    public void setUp() {
        calls.clear();
        Ping.listeners.clear();
        Stop.listeners.clear();
        bus.registerEvent(Ping.class);
        bus.registerEvent(Stop.class);
    }

    @Test
    public void registerEventKeepsTheMarkedPrivateStaticList() {
        Named a = new Named("a");
        bus.registerEventListener(Ping.class, a);
        assertEquals(List.of(a), Ping.listeners);
    }

    @Test
    public void registerEventListenerAddsToThatTypeOnly() {
        Named a = new Named("a");
        bus.registerEventListener(Stop.class, a);
        bus.registerEventListener(Stop.class, a);
        // Registering twice keeps both entries, since nothing removes duplicates at this level.
        assertEquals(List.of(a, a), Stop.listeners);
        assertEquals(List.of(), Ping.listeners);
    }

    @Test
    public void registerEventsListenerAddsOncePerEventType() {
        Named a = new Named("a");
        bus.registerEventsListener(a);
        // Named has two Ping handlers yet appears once, because registerEventsListener collapses
        // parameter types into a set.
        assertEquals(List.of(a), Ping.listeners);
        assertEquals(List.of(a), Stop.listeners);
    }

    @Test
    public void fireEventCallsItsTypesHandlersByPriorityAcrossListeners() {
        bus.registerEventListener(Ping.class, new Named("a"));
        bus.registerEventListener(Ping.class, new Named("b"));
        bus.fireEvent(new Ping());
        assertEquals(List.of("a:highest", "b:highest", "a:low", "b:low"), calls);
    }

    @Test
    public void cancelledEventStopsLaterHandlers() {
        bus.registerEventListener(Stop.class, new Named("canceller"));
        bus.registerEventListener(Stop.class, new Named("a"));
        // canceller runs first and cancels, so a's handler is skipped; the second event starts
        // cancelled and reaches no one, leaving a single call.
        bus.fireEvent(new Stop());
        Stop cancelled = new Stop();
        cancelled.setCancelled(true);
        bus.fireEvent(cancelled);
        assertEquals(List.of("canceller:stop"), calls);
    }

    @Test
    public void unregisteredOrUnmarkedEventsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> bus.registerEvent(NotStatic.class));
        assertThrows(IllegalArgumentException.class,
                () -> bus.registerEventListener(NotStatic.class, new Named("a")));
    }
}
