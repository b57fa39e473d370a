package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The program's message manager: the list of message views (MessageView) and the panel that
 * shows each of them in the list display mode. A view's button dismisses it; views tell the
 * manager when they change (viewChanged, also named flush and refresh) and when they are
 * dismissed (removeView, also named dismiss). {@link #open} starts a new plain message.
 * The button listener has three names too: createButtonListener, listenerFor, createListener.
 */
public class LogSink
{
    private static LogSink instance;

    final List<MessageView> views = new ArrayList<>();
    private final JPanel listPanel = new JPanel();
    private DisplayMode displayMode = DisplayMode.LIST;

    public LogSink()
    {
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
    }

    /** The program's message manager. */
    public static synchronized LogSink getInstance()
    {
        // One manager is made on first use; the method's lock keeps two threads from making two.
        if (instance == null) instance = new LogSink();
        return instance;
    }

    /**
     * Starts a plain message in the program's message list: its sender (unused here), its
     * title and its progress (unused here). The caller sets its text and shows it.
     */
    public static MessageView open(String sender, String title, float progress)
    {
        LogSink sink = getInstance();
        // The view gets the manager so it can report its changes and its dismissal.
        MessagePanel view = new MessagePanel(sink);
        view.setTitle(title);
        sink.add(view);
        return view;
    }

    /** The panel that lists the views. */
    public JPanel getComponent()
    {
        return listPanel;
    }

    /** Adds the view at the end of the list. */
    public void add(MessageView view)
    {
        views.add(view);
        rebuild();
    }

    /** The listener of a view's button: it dismisses the view. */
    public ActionListener createButtonListener(MessageView view)
    {
        return e -> view.dismiss();
    }

    public ActionListener listenerFor(MessageView view)
    {
        return createButtonListener(view);
    }

    public ActionListener createListener(MessageView view)
    {
        return createButtonListener(view);
    }

    /** A view changed: the list is laid out and drawn again. */
    public void viewChanged()
    {
        listPanel.revalidate();
        listPanel.repaint();
    }

    public void flush()
    {
        viewChanged();
    }

    public void refresh()
    {
        viewChanged();
    }

    /** The view's panel is built again (its display mode may have changed). */
    public void update(MessageView view)
    {
        // A view that is not in the list is ignored.
        if (views.contains(view)) rebuild();
    }

    /** Takes the view out of the list. */
    public void removeView(MessageView view)
    {
        // The list is rebuilt only when a view was really removed.
        if (views.remove(view)) rebuild();
    }

    public void dismiss(MessageView view)
    {
        removeView(view);
    }

    private void rebuild()
    {
        // All panels are built again, and each view's index is set to its position, so indices
        // stay in order after any add or removal.
        listPanel.removeAll();
        for (int i = 0; i < views.size(); i++)
        {
            MessageView view = views.get(i);
            view.setIndex(i);
            Component panel = view.buildPanel(displayMode);
            // A view whose panel is null is not shown but still takes an index.
            if (panel != null) listPanel.add(panel);
        }
        viewChanged();
    }
}
