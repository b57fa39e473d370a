package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The tool bar of a view: four view options (U, X, Y, Z) as toggles and two commands
 * (V, W), all handled by the view's controller.
 */
class ViewToolBar extends JToolBar
{
    private static final long serialVersionUID = 1L;

    private static String currentValue = "";

    final Controller controller;

    /**
     * texts needs at least six entries, read in button order U, X, Y, Z, V, W; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    ViewToolBar(Controller controller, String[] texts)
    {
        this.controller = controller;
        add(new JToggleButton(new ToggleOptionUAction(this, texts[0])));
        add(new JToggleButton(new ToggleOptionXAction(this, texts[1])));
        add(new JToggleButton(new ToggleOptionYAction(this, texts[2])));
        add(new JToggleButton(new ToggleOptionZAction(this, texts[3])));
        add(new JButton(new DispatchVAction(this, texts[4])));
        add(new JButton(new DispatchWAction(this, texts[5])));
    }

    /** Control-flow guard of the contextual menus: the normal path needs a value. */
    static String getCurrentValue()
    {
        return currentValue;
    }

    /**
     * The view state behind the tool bar: the four options, and the view it redraws (options
     * U) or lays out again (options Y and Z). The V and W commands run their handlers.
     */
    static class Controller
    {
        /**
         * With a null view both refresh methods do nothing. The option setters only store the flag
         * and never refresh.
         */
        private final Component view;
        private boolean optionU;
        private boolean optionX;
        private boolean optionY;
        private boolean optionZ;
        final List<Runnable> vHandlers = new ArrayList<>();
        final List<Runnable> wHandlers = new ArrayList<>();

        Controller(Component view)
        {
            this.view = view;
        }

        boolean isOptionU()
        {
            return optionU;
        }

        void setOptionU(boolean value)
        {
            optionU = value;
        }

        boolean isOptionX()
        {
            return optionX;
        }

        void setOptionX(boolean value)
        {
            optionX = value;
        }

        boolean isOptionY()
        {
            return optionY;
        }

        void setOptionY(boolean value)
        {
            optionY = value;
        }

        boolean isOptionZ()
        {
            return optionZ;
        }

        void setOptionZ(boolean value)
        {
            optionZ = value;
        }

        void refreshView()
        {
            if (view != null) view.repaint();
        }

        void refreshLayout()
        {
            if (view != null)
            {
                // Invalidate first so validate lays the view out again instead of treating it as
                // already valid; repaint then draws the new layout.
                view.invalidate();
                view.validate();
                view.repaint();
            }
        }

        void dispatchV()
        {
            // Handlers run in the order they were added. One that adds to or removes from this
            // list while running throws ConcurrentModificationException.
            for (Runnable handler : vHandlers) handler.run();
        }

        void dispatchW()
        {
            for (Runnable handler : wHandlers) handler.run();
        }
    }
}
