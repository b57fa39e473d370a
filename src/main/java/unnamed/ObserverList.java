package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * The observers of an item's properties, by property key: each is told the property's new value.
 */
public class ObserverList {

    private final Map<Action2, List<Observer>> observers = new HashMap<>();

    public synchronized void addObserver(Action2 key, Observer observer) {
        // The same observer is listed only once per key (by equals), though it may appear under
        // several keys.
        List<Observer> list = observers.computeIfAbsent(key, k -> new ArrayList<>());
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(Action2 key, Observer observer) {
        // Removing from an unknown key does nothing. A list left empty stays in the map.
        List<Observer> list = observers.get(key);
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Tells the property's observers its new value (as the update's argument; no Observable). */
    public void notifyObservers(Action2 key, Object value) {
        List<Observer> list;
        // The list is copied under the lock and notified outside it. Observers may then add or
        // remove themselves during an update, and those changes apply from the next notify.
        synchronized (this) {
            List<Observer> current = observers.get(key);
            list = current == null ? new ArrayList<>() : new ArrayList<>(current);
        }
        for (Observer observer : list) {
            // The Observable argument is always null here.
            observer.update(null, value);
        }
    }
}
