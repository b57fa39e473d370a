package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel with three on/off options (toggled by ToggleFirstOptionAction,
 * ToggleSecondOptionAction and ToggleThirdOptionAction) and a changed-state flag.
 */
class OptionsOwner extends JPanel
{
    private static final long serialVersionUID = 1L;

    private boolean firstOption;
    private boolean secondOption;
    private boolean thirdOption;
    private boolean dirty;

    final JCheckBox firstBox;
    final JCheckBox secondBox;
    final JCheckBox thirdBox;

    OptionsOwner(String firstText, String secondText, String thirdText)
    {
        // The checkboxes start unselected, which matches the false fields.
        firstBox = new JCheckBox(new ToggleFirstOptionAction(this, firstText));
        secondBox = new JCheckBox(new ToggleSecondOptionAction(this, secondText));
        thirdBox = new JCheckBox(new ToggleThirdOptionAction(this, thirdText));
        add(firstBox);
        add(secondBox);
        add(thirdBox);
    }

    boolean isFirstOption()
    {
        return firstOption;
    }

    /**
     * Setting a value marks the panel dirty even when the value does not change. Only setDirty
     * clears that flag.
     */
    void setFirstOption(boolean value)
    {
        firstOption = value;
        // setSelected fires no ActionEvent, so the toggle action is not run again from here.
        firstBox.setSelected(value);
        dirty = true;
    }

    boolean isSecondOption()
    {
        return secondOption;
    }

    void setSecondOption(boolean value)
    {
        secondOption = value;
        secondBox.setSelected(value);
        dirty = true;
    }

    boolean isThirdOption()
    {
        return thirdOption;
    }

    void setThirdOption(boolean value)
    {
        thirdOption = value;
        thirdBox.setSelected(value);
        dirty = true;
    }

    void setDirty(boolean value)
    {
        dirty = value;
    }

    /** The document whose flags the panel reports on (ExportReportAction); null when none is open. */
    Document document;

    /** The names stored for the options; none are stored, so the list is empty. */
    static String[] loadNames()
    {
        // Each call returns a new empty array.
        return new String[0];
    }

    /** A document's flags, as the report lists them. */
    static class Document
    {
        private final java.util.List<Flags> flags = new java.util.ArrayList<>();

        java.util.List<Flags> getFlags()
        {
            // This is the live list; callers add flags through it.
            return flags;
        }
    }
}
