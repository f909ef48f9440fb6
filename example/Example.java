import org.fennezo.eventbus.SimpleEventBus;
import org.fennezo.eventbus.event.Cancellable;
import org.fennezo.eventbus.event.Event;
import org.fennezo.eventbus.event.EventHandler;
import org.fennezo.eventbus.event.EventPriority;
import org.fennezo.eventbus.event.ListenerList;
import org.fennezo.eventbus.listener.Listener;
import org.fennezo.eventbus.listener.MarkListenerList;

/**
 * Registers two events and a listener with a SimpleEventBus, fires them and prints each call.
 */
public class Example {

    static class MessageEvent extends Event {
        @MarkListenerList
        static final ListenerList listeners = new ListenerList();
        final String text;

        MessageEvent(String text) {
            this.text = text;
        }

        @Override
        public ListenerList getListenerList() {
            return listeners;
        }
    }

    static class LoginEvent extends Event implements Cancellable {
        @MarkListenerList
        static final ListenerList listeners = new ListenerList();
        final String user;
        boolean cancelled;

        LoginEvent(String user) {
            this.user = user;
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
        public void log(MessageEvent event) {
            System.out.println("  LOW     log:     " + event.text);
        }

        @EventHandler(priority = EventPriority.HIGHEST)
        public void filter(MessageEvent event) {
            System.out.println("  HIGHEST filter:  " + event.text);
        }

        @EventHandler(priority = EventPriority.HIGH)
        public void check(LoginEvent event) {
            System.out.println("  HIGH    check:   " + event.user);
            event.setCancelled(event.user.equals("guest"));
        }

        @EventHandler(priority = EventPriority.LOW)
        public void welcome(LoginEvent event) {
            System.out.println("  LOW     welcome: " + event.user);
        }
    }

    public static void main(String[] args) {
        SimpleEventBus bus = new SimpleEventBus();
        bus.registerEvent(MessageEvent.class);
        bus.registerEvent(LoginEvent.class);
        bus.registerEventsListener(new Printer());

        System.out.println("fire MessageEvent(hello):");
        bus.fireEvent(new MessageEvent("hello"));
        System.out.println("fire LoginEvent(alice):");
        bus.fireEvent(new LoginEvent("alice"));
        System.out.println("fire LoginEvent(guest), cancelled by check:");
        bus.fireEvent(new LoginEvent("guest"));
    }
}
