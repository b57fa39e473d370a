/*
 * Moves keyboard focus into an option-pane dialog each time it appears. componentShown fetches the
 * pane from the supplier on every call, searches its component tree depth-first for the first text
 * component, then for the first selected button, and otherwise calls the pane's
 * selectInitialValue. Because the pane is read through a method reference, the handler can exist
 * before the dialog has a pane.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * When an option-pane dialog is shown, gives the focus to its input: the first text field,
 * else the selected choice, else the option pane's initial button. Also named
 * ComponentVisibilityListener (RadioChoiceDialog).
 */
class ComponentVisibilityHandler extends ComponentAdapter
{
    private final Supplier<JOptionPane> optionPane;

    ComponentVisibilityHandler(InputDialog dialog)
    {
        this(dialog::getOptionPane);
    }

    ComponentVisibilityHandler(Supplier<JOptionPane> optionPane)
    {
        this.optionPane = optionPane;
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
        JOptionPane pane = optionPane.get();
        // No pane yet, because the supplier returned null, so there is nothing to focus.
        if (pane == null) return;
        Component input = find(pane, JTextComponent.class);
        if (input == null) input = findSelected(pane);
        if (input != null)
            input.requestFocusInWindow();
        else
            pane.selectInitialValue();
    }

    /**
     * Searches depth-first in child order, so a match inside an earlier child wins over a later
     * sibling. Returns null when the subtree has no match.
     */
    private static Component find(Container parent, Class<?> type)
    {
        for (Component child : parent.getComponents())
        {
            if (type.isInstance(child)) return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Component findSelected(Container parent)
    {
        for (Component child : parent.getComponents())
        {
            // Checked before descending, so a selected button that is also a container is returned
            // itself.
            if (child instanceof AbstractButton && ((AbstractButton) child).isSelected()) return child;
            if (child instanceof Container)
            {
                Component found = findSelected((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
