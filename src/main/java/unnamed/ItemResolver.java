package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Geometry2.Point3f;
import Geometry2.Vector3f;

/**
 * SessionState as SweptSection names it (one class: the session's settings
 * and items), with the swept sections' own settings: outline display, size
 * and angle tolerances, the production option values of joined and standalone
 * sections, and the ground-stamp sizes; and the finding of an item's parent,
 * its connected items and support types.
 */
public class ItemResolver extends SessionState
{

	/**
	 * Static: one set of values for the whole program, changed in place.
	 */
	public static boolean showOutlines = true;
	public static double sizeTolerance = 0.01D;
	/**
	 * One degree in radians, about 0.01745.
	 */
	public static double angleTolerance = Math.toRadians(1.0D);

	public static double joinedScaleX = 1.0D;
	public static double joinedScaleY = 1.0D;
	public static double joinedOffsetX;
	public static double joinedOffsetY;
	public static boolean joinedShowEdges = true;
	public static double joinedEdgeWidth = 0.01D;
	public static double joinedEdgeOffset;
	public static Color joinedEdgeColor = Color.BLACK;

	public static double defaultOffsetX;
	public static double defaultOffsetY;
	public static double minScaleX = 1.0D;
	public static double minScaleY = 1.0D;
	public static boolean defaultShowEdges;
	public static double defaultEdgeWidth = 0.01D;
	public static double defaultEdgeOffset;
	public static Color defaultEdgeColor = Color.BLACK;

	/** Ground stamp: inset and gap of a joined ring, margin of a standalone footprint, scale. */
	public static double tileInset = 0.05D;
	public static double tileGap = 0.05D;
	public static double tileMargin = 0.05D;
	public static double stampScale = 1.0D;

	/** The types each catalog type connects to, checked in order. */
	public static final Map<String, List<String>> connections = new HashMap<>();

	protected ItemResolver()
	{
	}

	/** The item's parent: the session's item whose path is the parent of the item's path, or null. */
	public static Body findParent(Body body)
	{
		String path = body.getPath();
		// "a/b/c" gives parent "a/b". A null path or one without '/' gives no parent. "/x" looks
		// for an item whose path is "".
		int i = path == null ? -1 : path.lastIndexOf('/');
		if (i < 0)
			return null;
		String parent = path.substring(0, i);
		// The first matching item in items order wins; the item itself is skipped.
		for (Body other : items)
		{
			if (other != body && parent.equals(other.getPath()))
				return other;
		}
		return null;
	}

	/** The session's items connected under the connection name (their property value), or null. */
	public static List<Body> findConnected(String connection)
	{
		List<Body> list = new ArrayList<>();
		for (Body b : items)
		{
			for (Object key : b.properties.keys())
			{
				// An item holding the value under several keys is still added once.
				if (connection.equals(b.properties.get(key)))
				{
					list.add(b);
					break;
				}
			}
		}
		// Null rather than an empty list when none match, so callers must check.
		return list.isEmpty() ? null : list;
	}

	/** The support types of an item: its probe codes (see SessionState.findProbes). */
	public static ArrayList<String> findSupportTypes(long id, Point3f origin, Vector3f normal, List<String> labels,
			int range, LocatorContext locator, Attachment attachment)
	{
		// The id is passed as decimal text, e.g. 42 becomes "42".
		return findProbes(Long.toString(id), origin, normal, labels, range, locator, attachment);
	}

	/** The types a catalog type connects to, or null when none are set. */
	public static List<String> connectableTypes(String catalogType)
	{
		// Null when the type has no entry in the map.
		return connections.get(catalogType);
	}

	// SummaryPanel: the session's run values shown in the summary (its primary to
	// quaternary values, its runtime data reference, suffix and base; "" until set), and the
	// items' types and names.
	public static String primaryValue = "";
	public static String secondaryValue = "";
	public static String tertiaryValue = "";
	public static String quaternaryValue = "";
	public static String runtimeDataReference = "";
	public static String suffix = "";
	public static String base = "";

	public static String getPrimaryValue()
	{
		return primaryValue;
	}

	public static String getSecondaryValue()
	{
		return secondaryValue;
	}

	public static String getTertiaryValue()
	{
		return tertiaryValue;
	}

	public static String getQuaternaryValue()
	{
		return quaternaryValue;
	}

	public static String getRuntimeDataReference()
	{
		return runtimeDataReference;
	}

	public static String getSuffix()
	{
		return suffix;
	}

	public static String getBase()
	{
		return base;
	}

	/** Whether the item is of the catalog type. */
	public static boolean matches(String type, Body body)
	{
		// A null type or body gives false rather than an exception.
		return type != null && body != null && type.equals(body.getCatalogType());
	}

	/** The item's name as shown. */
	public static String nameOf(Body body)
	{
		return body == null ? "" : body.getDisplayName();
	}

	/** The item the item's simulation refers to: its parent (findParent), or null. */
	public static Body getSimulationRp(Body body)
	{
		return body == null ? null : findParent(body);
	}

	/** A code as shown: its text ("" for none). */
	public static String codeName(String code)
	{
		return code == null ? "" : code;
	}

	/** A code's label: its text with the first letter upper case ("" for none). */
	public static String codeLabel(String code)
	{
		if (code == null || code.isEmpty())
			return "";
		// Only the first character changes: "abc" gives "Abc", "aBC" gives "ABC".
		return Character.toUpperCase(code.charAt(0)) + code.substring(1);
	}

	/** A kind's name: its number as text. */
	public static String kindName(int kind)
	{
		// 3 gives "3".
		return Integer.toString(kind);
	}
}
