package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The sources of a model node: makes new model nodes under it and records which sources are linked
 * (an exported item's source to the project item it belongs to).
 */
public class Limits {

    /** The settings' limits (Settings3): the matching tolerance and the least and most items counted. */
    public static float tolerance = 0.01f;
    /**
     * These are static, so every Limits shares them. They hold these values until the settings
     * change them.
     */
    public static int maxCount = 1000;
    public static int minCount = 1;

    /** A link between two sources. */
    public static class Link {
        public final ModelSource from;
        public final ModelSource to;
        public final boolean shared;

        Link(ModelSource from, ModelSource to, boolean shared) {
            this.from = from;
            this.to = to;
            this.shared = shared;
        }
    }

    private final ModelSource owner;
    private final List<Link> links = new ArrayList<>();

    public Limits(ModelSource owner) {
        this.owner = owner;
    }

    /**
     * Makes a model node under the owner, its item named and with the document size and kind given.
     *
     * @param parent the item to put it under, or null for the owner's item
     */
    public ModelSource create(String name, int kind, long size, ListItem parent) {
        // The node is made with the owner whatever parent is given; parent only changes the list
        // item's parent afterwards.
        ModelSource node = ModelSource.create(null, null, AppHost.getInstance(), name, 0, null, owner, false, false, null);
        if (parent != null) {
            node.getListItem().setParent(parent);
        }
        node.getListItem().getDocument().setSize(size);
        node.getListItem().getDocument().setKind(kind);
        return node;
    }

    /** Links the first source to the second one; shared links are the ones exports make. */
    public void link(ModelSource from, ModelSource to, boolean shared) {
        // Duplicates are kept; links stay in the order they were added.
        links.add(new Link(from, to, shared));
    }

    public List<Link> getLinks() {
        // The list itself, not a copy; changes to it change this Limits.
        return links;
    }

    // PathPlanner: the changes of the model's items, told to its listeners.

    /** Hears a change of an item of the model. */
    public interface ChangeListener {
        void changed(ChangeEvent2 event, ModelSource model, Flags item);
    }

    private final List<ChangeListener> changeListeners = new ArrayList<>();

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void fire(ChangeEvent2 event, ModelSource model, boolean partial, Flags item) {
        // Goes over a copy, so a listener can add listeners while the event is sent without a
        // ConcurrentModificationException.
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.changed(event, model, item);
        }
    }
}
