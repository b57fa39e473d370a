package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Helpers for the look of the program's components.
 */
public class Layouts
{
    /** The colour of plain text in the current look and feel. */
    public static Color getTextColor()
    {
        Color color = UIManager.getColor("MenuItem.foreground");
        // Some looks and feels have no such key; black is used then.
        return color != null ? color : Color.BLACK;
    }

    /**
     * Makes the label a link to a file or folder: a hand cursor, and a click opens the path
     * with the desktop's handler (the file manager for a folder).
     */
    public static void linkToPath(java.awt.Window owner, javax.swing.JLabel label, java.nio.file.Path path)
    {
        // A null path leaves the label as it was, with no hand cursor and no listener.
        if (path == null)
            return;
        label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        // Each call adds one more listener to the label.
        label.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e)
            {
                DesktopLauncher.open(path);
            }
        });
    }

    // Settings, patch and publish dialogs: enabling a whole tree, status tones, text changes.

    /** Enables or disables the container and every component inside it. */
    public static void setEnabledTree(java.awt.Container container, boolean enabled)
    {
        container.setEnabled(enabled);
        for (java.awt.Component child : container.getComponents())
        {
            // JComponent extends Container, so Swing components take this recursive branch; the
            // else branch only reaches plain AWT components.
            if (child instanceof java.awt.Container)
                setEnabledTree((java.awt.Container) child, enabled);
            else
                child.setEnabled(enabled);
        }
    }

    /** The same as {@link #setEnabledTree}. */
    public static void setEnabledRecursive(java.awt.Container container, boolean enabled)
    {
        setEnabledTree(container, enabled);
    }

    /** The same as {@link #setEnabledTree}. */
    public static void setChildrenEnabled(java.awt.Container container, boolean enabled)
    {
        setEnabledTree(container, enabled);
    }

    /**
     * Shows a status tone on the component's text: 0 plain, 1 good, 2 warning, 3 error.
     */
    public static void setStatus(javax.swing.JComponent component, int tone)
    {
        // Tone 0 and any tone other than 1, 2 or 3 take the default branch.
        switch (tone)
        {
        case 1:
            component.setForeground(new Color(0, 128, 0));
            break;
        case 2:
            component.setForeground(new Color(204, 102, 0));
            break;
        case 3:
            component.setForeground(Color.RED);
            break;
        default:
            // If the key is missing, UIManager gives null, and a null foreground makes the
            // component inherit its parent's colour.
            component.setForeground(UIManager.getColor(component instanceof javax.swing.text.JTextComponent
                    ? "TextArea.foreground" : "Label.foreground"));
            break;
        }
    }

    /** Lays out and repaints every window of the program again. */
    public static void refresh()
    {
        // getWindows also returns windows that are not showing, so hidden windows are laid out
        // again too.
        for (java.awt.Window window : java.awt.Window.getWindows())
        {
            window.revalidate();
            window.repaint();
        }
    }

    /**
     * Tells the listener, after each change of the text (once the change is done), with the text
     * component as the event's source.
     */
    public static void addChangeListener(javax.swing.text.JTextComponent text, javax.swing.event.ChangeListener listener)
    {
        text.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
        {
            private void changed()
            {
                // Deferred because a document listener may not change the document while it is
                // being notified. setText can send a remove and then an insert, so the listener is
                // called twice.
                javax.swing.SwingUtilities.invokeLater(() -> listener.stateChanged(new javax.swing.event.ChangeEvent(text)));
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e)
            {
                changed();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e)
            {
                changed();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e)
            {
                changed();
            }
        });
    }

    /** Gives the panel the popup menu, so that the look and feel's popup key opens it too. */
    public static void attachMenu(javax.swing.JComponent component, javax.swing.JPopupMenu menu)
    {
        component.setComponentPopupMenu(menu);
    }

    /** A layout for a row of buttons of a property panel (no insets, small gaps). */
    public static LayoutBuilder getBuilder()
    {
        // Three columns and one row.
        return new LayoutBuilder("insets 0, gap 4", "[][][]", "[]");
    }

    /** Sets up a component for showing (enabled) or for reading only (not enabled). */
    public static void configure(java.awt.Container component, boolean enabled)
    {
        setEnabledTree(component, enabled);
    }

    /** The same as setEnabledRecursive (FileImportDialog). */
    public static void setEnabledDeep(java.awt.Container container, boolean enabled)
    {
        setEnabledRecursive(container, enabled);
    }
}
