package unnamed;

/**
 * ComponentVisibilityHandler under the name RadioChoiceDialog uses.
 */
class ComponentVisibilityListener extends ComponentVisibilityHandler
{
    ComponentVisibilityListener(RadioChoiceDialog dialog)
    {
        // The dialog's pane is read only when the dialog is shown, not at construction.
        super(dialog::getOptionPane);
    }
}
