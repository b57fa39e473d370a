package styles;

/**
 * How a section's production shape is made (ShapeOptions.style): the
 * standard shape.
 */
public enum ShapeStyle
{
	/**
	 * The only style there is, so every section gets the standard shape.
	 */
	STANDARD
}
