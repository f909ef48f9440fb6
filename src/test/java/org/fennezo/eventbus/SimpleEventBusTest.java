package org.fennezo.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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

    static class PingEvent extends Event {
        @MarkListenerList
        private static final ListenerList listeners = new ListenerList();

        @Override
        public ListenerList getListenerList() {
            return listeners;
        }
    }

    static class StopEvent extends Event implements Cancellable {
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

    static class Unmarked extends Event {
        @MarkListenerList
        final ListenerList notStatic = new ListenerList();

        @Override
        public ListenerList getListenerList() {
            return notStatic;
        }
    }

    static class Named implements Listener {
        final String name;

        Named(String name) {
            this.name = name;
        }

        @EventHandler(priority = EventPriority.LOW)
        private void low(PingEvent event) {
            calls.add(name + ":low");
        }

        @EventHandler(priority = EventPriority.HIGHEST)
        public void highest(PingEvent event) {
            calls.add(name + ":highest");
        }

        @EventHandler
        public void onStop(StopEvent event) {
            calls.add(name + ":stop");
        }

        public void notAHandler(PingEvent event) {
            calls.add(name + ":unmarked");
        }
    }

    static class AnyEvent implements Listener {
        @EventHandler(priority = EventPriority.HIGHEST)
        public void any(Event event) {
            calls.add("any");
        }
    }

    static class Canceller implements Listener {
        @EventHandler(priority = EventPriority.HIGH)
        void cancel(StopEvent event) {
            calls.add("cancel");
            event.setCancelled(true);
        }

        @EventHandler(priority = EventPriority.LOW)
        void after(StopEvent event) {
            calls.add("after");
        }
    }

    private final SimpleEventBus bus = new SimpleEventBus();

    @Before
    public void setUp() {
        calls.clear();
        PingEvent.listeners.clear();
        StopEvent.listeners.clear();
        bus.registerEvent(PingEvent.class);
        bus.registerEvent(StopEvent.class);
    }

    @Test
    public void registerEventKeepsTheMarkedPrivateStaticList() {
        Named listener = new Named("a");
        bus.registerEventListener(PingEvent.class, listener);
        assertEquals(List.of(listener), PingEvent.listeners);
    }

    @Test
    public void registerEventListenerAddsToThatTypeOnly() {
        Named listener = new Named("a");
        bus.registerEventListener(StopEvent.class, listener);
        bus.registerEventListener(StopEvent.class, listener);
        bus.fireEvent(new StopEvent());
        assertEquals(List.of("a:stop", "a:stop"), calls);
        assertTrue(PingEvent.listeners.isEmpty());
    }

    @Test
    public void registerEventsListenerAddsOncePerEventType() {
        Named listener = new Named("a");
        bus.registerEventsListener(listener);
        assertEquals(List.of(listener), PingEvent.listeners);
        assertEquals(List.of(listener), StopEvent.listeners);
    }

    @Test
    public void fireEventCallsHandlersByPriorityAcrossListeners() {
        bus.registerEventListener(PingEvent.class, new Named("a"));
        bus.registerEventListener(PingEvent.class, new Named("b"));
        bus.fireEvent(new PingEvent());
        assertEquals(List.of("a:highest", "b:highest", "a:low", "b:low"), calls);
    }

    @Test
    public void cancelledEventStopsLowerPriorityHandlers() {
        bus.registerEventListener(StopEvent.class, new Canceller());
        bus.registerEventListener(StopEvent.class, new Named("a"));
        bus.fireEvent(new StopEvent());
        assertEquals(List.of("cancel"), calls);

        calls.clear();
        StopEvent cancelled = new StopEvent();
        cancelled.setCancelled(true);
        bus.fireEvent(cancelled);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void handlerForAnotherEventTypeIsNotCalled() {
        bus.registerEventListener(StopEvent.class, new Named("a"));
        bus.registerEventListener(StopEvent.class, new AnyEvent());
        bus.fireEvent(new StopEvent());
        assertEquals(List.of("any", "a:stop"), calls);
    }

    @Test
    public void unregisteredOrUnmarkedEventsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> bus.registerEvent(Unmarked.class));
        assertThrows(IllegalArgumentException.class,
                () -> bus.registerEventListener(Unmarked.class, new Named("a")));
    }

    @Test
    public void handlerExceptionReachesTheCaller() {
        IllegalStateException thrown = new IllegalStateException("boom");
        bus.registerEventListener(PingEvent.class, new Listener() {
            @EventHandler
            public void fail(PingEvent event) {
                throw thrown;
            }
        });
        RuntimeException e = assertThrows(RuntimeException.class, () -> bus.fireEvent(new PingEvent()));
        assertSame(thrown, e.getCause());
    }
}
