package unnamed;

import Geometry2.Matrix;
import Geometry2.Point3f;

/**
 * A point in the items' text lines: its three coordinates separated by spaces, relative to a
 * reference point (the locator the item is given in) when there is one.
 */
public final class PointFormat
{

	private PointFormat()
	{
	}

	/** The point of the text, plus the reference; null for a text without three numbers. */
	public static Matrix parse(String text, Matrix reference)
	{
		if (text == null)
			return null;
		// Trimming stops leading spaces from making an empty first token. Tokens after the third
		// are ignored.
		String[] parts = text.trim().split("\\s+");
		if (parts.length < 3)
			return null;
		try {
			Matrix point = new Matrix(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
			if (reference != null)
				point.add(reference);
			return point;
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	public static String format(Point3f point)
	{
		// Writes the coordinates as they are; unlike parse, no reference is involved.
		return point.x + " " + point.y + " " + point.z;
	}
}
