package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;

/**
 * Small helpers of the items' lists and shapes.
 */
public final class ListUtil
{

	private ListUtil()
	{
	}

	/** The list with the value added at its end (a new list when there is none). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List append(List list, Object value)
	{
		// A null list gives a new ArrayList; otherwise the caller's list is changed, so callers
		// must keep the result.
		List result = list != null ? list : new ArrayList();
		result.add(value);
		return result;
	}

	/** The entry of a list of related items that names one by its key. */
	public static Object entry(String key)
	{
		return new Item(key);
	}

	/** Gives the shape the geometry, if it is a Java 3D geometry (nothing otherwise). */
	public static void setGeometry(Shape3D shape, Object geometry)
	{
		// Any other value, null included, leaves the shape's geometry unchanged.
		if (geometry instanceof Geometry)
			shape.setGeometry((Geometry) geometry);
	}
}
