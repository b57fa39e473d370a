package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Supplier;

import javax.swing.JOptionPane;

/**
 * Closing the window of an option-pane dialog answers its option pane with CLOSED_OPTION,
 * as if a button had been pressed. Also named WindowCloseListener (RadioChoiceDialog).
 */
class WindowCloseHandler extends WindowAdapter
{
    private final Supplier<JOptionPane> optionPane;

    WindowCloseHandler(InputDialog dialog)
    {
        // The pane is fetched at each close, not here, so a pane the dialog creates later is still
        // found.
        this(dialog::getOptionPane);
    }

    WindowCloseHandler(Supplier<JOptionPane> optionPane)
    {
        this.optionPane = optionPane;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        JOptionPane pane = optionPane.get();
        // Without a pane nothing is answered. setValue fires the pane's value property change, as
        // a button press does.
        if (pane != null) pane.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
    }
}
