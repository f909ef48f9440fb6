/*
 * Wires a two-level event hierarchy into the bus and fires three events to show priority ordering
 * and cancellation. main registers both event types and then the Printer, which joins each type's
 * list named by one of its handler parameters. Each fire gathers the matching handlers from the
 * event's own list and runs them by priority.
 */
import java.util.List;

import org.fennezo.eventbus.SimpleEventBus;
import org.fennezo.eventbus.event.Cancellable;
import org.fennezo.eventbus.event.Event;
import org.fennezo.eventbus.event.EventHandler;
import org.fennezo.eventbus.event.EventPriority;
import org.fennezo.eventbus.event.ListenerList;
import org.fennezo.eventbus.listener.Listener;
import org.fennezo.eventbus.listener.MarkListenerList;

public class Example {
    static class Message extends Event {
        @MarkListenerList
        static final ListenerList listeners = new ListenerList();
        final String text;

        Message(String text) {
            this.text = text;
        }

        @Override
        public ListenerList getListenerList() {
            return listeners;
        }
    }

    /**
     * Needs its own static list: registerEvent reads only declared fields, and fireEvent consults
     * Login's list for Login events, not Message's.
     */
    static class Login extends Message implements Cancellable {
        @MarkListenerList
        static final ListenerList listeners = new ListenerList();
        boolean cancelled;

        Login(String user) {
            super(user);
        }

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

    static class Printer implements Listener {
        @EventHandler(priority = EventPriority.LOW)
        public void log(Message event) {
            System.out.println("  LOW     log:   " + event.text);
        }

        /**
         * For Login("guest") this runs first and cancels, and the bus then skips log, so only the
         * check line prints; for "ann" log still follows.
         */
        @EventHandler(priority = EventPriority.HIGHEST)
        public void check(Login event) {
            event.setCancelled(event.text.equals("guest"));
            System.out.println("  HIGHEST check: " + event.text
                    + (event.cancelled ? ", cancelled" : ""));
        }
    }

    public static void main(String[] args) {
        SimpleEventBus bus = new SimpleEventBus();
        bus.registerEvent(Message.class);
        bus.registerEvent(Login.class);
        bus.registerEventsListener(new Printer());
        for (Message event : List.of(new Message("hi"), new Login("ann"), new Login("guest"))) {
            System.out.println("fire " + event.getClass().getSimpleName() + "(" + event.text + ")");
            bus.fireEvent(event);
        }
    }
}
