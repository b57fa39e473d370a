package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Geometry2.Point3f;
import Geometry2.Vector3f;

/**
 * The settings and items of the current session that the sections work with:
 * unit factors, the height scale and cap, the image-export defaults, the rule
 * chains of the status checks, and the items themselves (to find an item's
 * counterpart). SweptSection calls it ItemResolver.
 */
public class SessionState
{

	public static double mmToMeter = 0.001D;
	public static double cmToMeter = 0.01D;
	/** Factor of measured heights, and their cap. */
	public static double heightScale = 1.0D;
	public static double maxHeight = Double.MAX_VALUE;
	/** Whether items draw their surfaces. */
	public static boolean drawSurfaces = true;
	/** Image-export defaults. */
	public static int imageWidth = 1024;
	public static int imageHeight = 768;
	public static double imageResolution = 0.001D;
	public static double imageQuality = 0.9D;
	public static boolean shadingEnabled = true;
	public static boolean antialiasing = true;
	public static boolean gridVisible = false;
	public static boolean legendVisible = false;
	/** Height of a texture sample per unit of grey (0..1). */
	public static double textureScale = 1.0D;

	/** The items of the session. */
	public static final List<Body> items = new ArrayList<>();
	/** The status rules by item alias: the codes to check, in order. */
	public static final Map<String, List<String>> ruleChains = new HashMap<>();

	protected SessionState()
	{
	}

	/**
	 * The item coupled to this one: the other item of the same kind whose path
	 * lies under the same parent path (the two sides of one pair), or null.
	 */
	public static Body getCounterpart(Body body)
	{
		String path = body.getPath();
		if (path == null)
			return null;
		// A path with no '/' has the empty parent, so any two such items of one class count as a
		// pair.
		String parent = parentOf(path);
		for (Body other : items)
		{
			// The class must match exactly, not just by subclass. An item with the very same path
			// is skipped. The first match in the list's order wins.
			if (other != body && other.getClass() == body.getClass() && other.getPath() != null
					&& !path.equals(other.getPath()) && parent.equals(parentOf(other.getPath())))
				return other;
		}
		return null;
	}

	private static String parentOf(String path)
	{
		// Only the last '/' counts: "a/b/c" gives "a/b", and "a/b/" gives "a/b".
		int i = path.lastIndexOf('/');
		return i < 0 ? "" : path.substring(0, i);
	}

	/**
	 * The probe codes for an item: the names of the locator's items, only
	 * those among the labels when labels are given, at most {@code range}
	 * of them (all when range is not positive). The search is written to the
	 * attachment when there is one.
	 */
	public static ArrayList<String> findProbes(String name, Point3f center, Vector3f normal, List<String> labels, int range,
			LocatorContext locator, Attachment attachment)
	{
		ArrayList<String> codes = new ArrayList<>();
		if (locator != null)
		{
			for (Item item : locator.getItems())
			{
				// Items outside the labels are dropped before the range is checked, so they never
				// use up a place.
				if (labels != null && !labels.contains(item.getName()))
					continue;
				// The check comes before the add, so a range of 2 keeps at most 2 codes.
				if (range > 0 && codes.size() >= range)
					break;
				codes.add(item.getName());
			}
		}
		if (attachment != null)
			attachment.print(Attachment.INFO, name + ": " + codes.size());
		return codes;
	}

	/** The status rules of an alias, or null when it has none. */
	public static List<String> getRuleChain(String alias)
	{
		// Null, not an empty list, for an alias with no rules.
		return ruleChains.get(alias);
	}
}
