package unnamed;

/**
 * A table value that shows as an icon with a tooltip (see TooltipIconCellRenderer).
 */
interface Described
{
    /**
     * The text shown as the tooltip over the value's icon.
     */
    String getDescription();

    String getIconName();
}
