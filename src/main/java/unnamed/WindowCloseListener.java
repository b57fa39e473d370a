package unnamed;

/**
 * WindowCloseHandler under the name RadioChoiceDialog uses.
 */
class WindowCloseListener extends WindowCloseHandler
{
    WindowCloseListener(RadioChoiceDialog dialog)
    {
        // The pane is read from the dialog when the window closes, not now.
        super(dialog::getOptionPane);
    }
}
