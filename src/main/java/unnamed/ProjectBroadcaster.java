/*
 * Keeps a tree of TreeNode2 nodes mirroring a list of Document4 items and relays project and item
 * events to registered ProjectListeners. setItems, called from the constructor and on project open
 * or reload, replaces the whole tree, while item creation and removal edit it in place. Each
 * relayed event is a new EventInfo holding this broadcaster and the controller taken from the
 * incoming EventData. Many DialogListener callbacks do nothing. The tree and the listener list are
 * shared by all handlers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.EventListenerList;

public class ProjectBroadcaster implements DialogListener {
    public View getState() {
        return state;
    }

    /**
     * Created with the broadcaster and only ever handed out by getState.
     */
    private View state = new View();

    public AppHost getModel() {
        return model;
    }

    /**
     * Assigned by the constructor and returned by getModel; nothing here reads it.
     */
    protected AppHost model;

    public AppContext4 getController() {
        return controller;
    }

    /**
     * Assigned by the constructor; handlers forward the controller carried in each event rather
     * than this field.
     */
    protected AppContext4 controller = null;

    public ProjectBroadcaster(AppContext4 theController, AppHost theModel, ArrayList<Document4> items) {
        controller = theController;
        model = theModel;
        setItems(items);
    }

    /**
     * Registers a listener only if that exact object is not already present, compared with ==, so
     * adding it twice still delivers each event once; distinct but equal objects are both kept.
     */
    public void addProjectListener(ProjectListener listener) {
        ProjectListener[] cl = listenerList.getListeners(ProjectListener.class);
        boolean exist = false;
        String[] defaults = Document4.getDefaults();
        for (int l = 0; l < cl.length; l++) {
            if (cl[l] == listener) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            listenerList.add(ProjectListener.class, listener);
        }
    }

    public void removeProjectListener(ProjectListener listener) {
        // EventListenerList ignores a listener that is not registered.
        listenerList.remove(ProjectListener.class, listener);
    }

    public ProjectListener[] getProjectListeners() {
        return listenerList.getListeners(ProjectListener.class);
    }

    /**
     * EventListenerList copies its array on every add or remove, so each dispatch loop iterates a
     * snapshot taken by getProjectListeners.
     */
    private final EventListenerList listenerList = new EventListenerList();

    /**
     * Root holds a null document; each child node wraps one Document4.
     */
    protected TreeNode2 rootNode = null;
    public ActionSet getTreeRoot() {
        // Builds a fresh ActionSet on each call; rootNode is assigned by the constructor through
        // setItems.
        return rootNode.createActionSet(true);
    }

    /**
     * Throws away the old tree and adds one child per item in list order, duplicates included; a
     * null list leaves an empty root.
     */
    public void setItems(ArrayList<Document4> items) {
        String[] defaults = Document4.getDefaults();
        rootNode = new TreeNode2(this);
        rootNode.setDocument((Document4) null);

        if (items != null) {
            for (Document4 d : items) {
                TreeNode2 n = new TreeNode2(this);
                n.setDocument(d);
                rootNode.addChild(n);
            }
        }
    }

    @Override
    public void onProjectOpened(EventData eventData) {
        String[] defaults = Document4.getDefaults();
        // The controller read from the event, not the field, is what gets forwarded to listeners.
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        @SuppressWarnings (value = "unchecked")
        ArrayList<Document4> items = (ArrayList<Document4>) eventData.get(strings[2]);
        // With no item list under that key, neither the tree nor the listeners are touched.
        if (items == null) {
            return;
        }
        setItems(items);
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[4], this);
            ei.put(strings[5], theController);
            ProjectListener[] plisteners = getProjectListeners();
            // Every listener receives the same EventInfo instance.
            for (ProjectListener l : plisteners) l.onItemChanged(ei);
        }
    }

    @Override
    public void onProjectReloaded(EventData eventData) {
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        String[] defaults = Document4.getDefaults();
        @SuppressWarnings (value = "unchecked")
        ArrayList<Document4> items = (ArrayList<Document4>) eventData.get(strings[0]);
        if (items == null) {
            return;
        }
        setItems(items);
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[4], this);
            ei.put(strings[5], theController);
            ProjectListener[] plisteners = getProjectListeners();
            for (ProjectListener l : plisteners) l.onItemChanged(ei);
        }
    }

    @Override
    public void onProjectClosing(EventData eventData) {
        // Reads the controller only; the tree is left as is and no listener is called.
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
    }

    @Override
    public void onProjectClosed(EventData eventData) {
        // As in onProjectClosing, only a read, here under a different key.
        AppContext4 theController = (AppContext4) eventData.get(strings[3]);
    }

    @Override
    public void onProjectStarted(EventData eventData) {
    }

    @Override
    public void onProjectStopped(EventData eventData) {
    }

    @Override
    public void onProjectLocked(EventData eventData) {
    }

    @Override
    public void onProjectUnlocked(EventData eventData) {
    }

    @Override
    public void onProjectRefreshed(EventData eventData) {
        String[] defaults = Document4.getDefaults();
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        // A refresh does not rebuild the tree; it only notifies listeners through onItemChanged.
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[4], this);
            ei.put(strings[5], theController);
            ProjectListener[] plisteners = getProjectListeners();
            for (ProjectListener l : plisteners) l.onItemChanged(ei);
        }
    }

    @Override
    public void onProjectSaved(EventData eventData) {
        String[] defaults = Document4.getDefaults();
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[4], this);
            ei.put(strings[5], theController);
            ProjectListener[] plisteners = getProjectListeners();
            // A save is reported through onItemSaved instead of onItemChanged.
            for (ProjectListener l : plisteners) l.onItemSaved(ei);
        }
    }

    @Override
    public void onProjectExported(EventData eventData) {
    }

    @Override
    public void onProjectImported(EventData eventData) {
    }

    @Override
    public void onItemCreated(EventData eventData) {
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        String[] defaults = Document4.getDefaults();
        // A missing item ends the handler before the tree or listeners are touched.
        Document4 item = (Document4) eventData.get(strings[7]);
        if (item == null) {
            return;
        }
        // Adds to the existing tree, unlike setItems, which rebuilds it.
        rootNode.addDocument(item);
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[4], this);
            ei.put(strings[5], theController);
            // Forwards the raw event value under the same key, not the cast local.
            ei.put(strings[7], eventData.get(strings[7]));
            ProjectListener[] plisteners = getProjectListeners();
            for (ProjectListener l : plisteners) l.onItemAdded(ei);
        }
    }

    @Override
    public void onItemRemoved(EventData eventData) {
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        String[] defaults = Document4.getDefaults();
        Document4 item = (Document4) eventData.get(strings[7]);
        if (item == null) {
            return;
        }
        // Removal is applied to the tree before listeners hear of it.
        rootNode.removeDocument(item);
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[4], this);
            ei.put(strings[5], theController);
            ei.put(strings[7], eventData.get(strings[7]));
            ProjectListener[] plisteners = getProjectListeners();
            for (ProjectListener l : plisteners) l.onItemRemoved(ei);
        }
    }

    @Override
    public void onItemRenamed(EventData eventData) {
        String[] defaults = Document4.getDefaults();
        AppContext4 theController = (AppContext4) eventData.get(strings[5]);
        // A rename leaves the tree unchanged; the broadcaster and the item go out under keys
        // different from those the other handlers use.
        if ((getProjectListeners() != null) && (getProjectListeners().length > 0)) {
            EventInfo ei = new EventInfo();
            ei.put(strings[1], this);
            ei.put(strings[5], theController);
            ei.put(strings[6], eventData.get(strings[7]));
            ProjectListener[] plisteners = getProjectListeners();
            for (ProjectListener l : plisteners) l.onItemRenamed(ei);
        }
    }

    /**
     * This and the callbacks below do nothing.
     */
    @Override
    public void onSelectionChanged(EventData eventData) {
    }

    @Override
    public void onStartupDone(EventData eventData) {
    }

    @Override
    public void onDataReset(EventData eventData) {
    }

    @Override
    public void onFocusLost(EventData eventData) {
    }

    @Override
    public void onFocusGained(EventData eventData) {
    }

    @Override
    public void onThemeChanged(EventData eventData) {
    }

    @Override
    public void onSettingsChanged(EventData eventData) {
    }

    @Override
    public void onShutdown(EventData eventData) {
    }

    /**
     * Filled once when the class loads; indexes 0 to 7 are read by the handlers.
     */
    private static final String[] strings;

    // Decodes the string table: two encoded blocks, each made of length-prefixed chunks
    // whose characters are XORed with the block key and a rotating table value.
    static {
        String[] decoded = new String[8];
        int decodedIndex = 0;
        String marker = "";
        int chunkStart = marker.length();
        char step = (char) 10;
        int index = -1;
        int currentState = 35;
        boolean secondBlock = false;
        while (true) {
            // Fills any undecoded slots so every entry read by the handlers is non-null.
            if (marker.isEmpty()) { Arrays.fill(decoded, decodedIndex, decoded.length, ""); break; }
            index += 1;
            String columnChunk = marker.substring(index, index + step);
            char[] charBuffer = columnChunk.toCharArray();
            int l = charBuffer.length;
            int charPosition = 0;
            do {
                int mix;
                switch (charPosition % 7) {
                    case 0:
                        mix = 59;
                        break;
                    case 1:
                        mix = 11;
                        break;
                    case 2:
                        mix = 20;
                        break;
                    case 3:
                        mix = 88;
                        break;
                    case 4:
                        mix = 127;
                        break;
                    case 5:
                        mix = 37;
                        break;
                    default:
                        mix = 107;
                        break;
                }
                // Same per-character XOR scheme as in ItemActions, with this class's own key and
                // seven mix values.
                charBuffer[charPosition] = (char) (charBuffer[charPosition] ^ (currentState ^ mix));
                charPosition++;
            } while (charPosition < l);
            String newString = new String(charBuffer).intern();
            decoded[decodedIndex] = newString;
            decodedIndex += 1;
            // index now points at the length char of the next chunk, if one remains before
            // chunkStart.
            index += step;
            if (index < chunkStart) {
                step = marker.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Starts the second block with a new first length and key; secondBlock makes the next
            // block end the loop.
            marker = "";
            chunkStart = marker.length();
            step = '\t';
            index = -1;
            currentState = 55;
            secondBlock = true;
        }
        strings = decoded;
    }

}
