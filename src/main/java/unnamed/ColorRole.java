package unnamed;

import java.awt.Color;

/**
 * The roles an item's parts are coloured by, each with its plain colour (a
 * view can give a role or a named part another colour, see Colorizer).
 */
public enum ColorRole
{
	UNSELECTED(Color.LIGHT_GRAY),
	SELECTED(Color.ORANGE),
	SELECTED_VERTEX(Color.RED);

	/**
	 * Color is immutable, so these plain colours never change. Colorizer gives other colours by
	 * the role's name instead.
	 */
	public final Color color;

	ColorRole(Color color)
	{
		this.color = color;
	}
}
