package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The program's message bus: what is posted goes to every subscriber, on the poster's thread.
 */
public class EventBus {
    /**
     * Copy-on-write lets subscribers join or leave during a post; that post still goes to the list
     * as it was when it began.
     */
    private static final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public static void subscribe(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public static void unsubscribe(Consumer<Object> subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(Object message) {
        for (Consumer<Object> subscriber : subscribers) {
            // An exception from one subscriber stops the post for the rest.
            subscriber.accept(message);
        }
    }
}
