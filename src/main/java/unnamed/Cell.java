package unnamed;

import java.awt.Color;

/**
 * A list entry drawn by ItemRenderer: its text and the colour of its border.
 */
interface Cell
{
    String getDisplayText();

    /**
     * ItemRenderer draws the entry's border in this colour.
     */
    Color getBorderColor();
}
