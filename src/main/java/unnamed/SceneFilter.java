package unnamed;

import java.util.Collection;

import org.jogamp.java3d.Node;

/**
 * A filter on what a scene shows: applied to a piece of geometry of the
 * scene, it hides that geometry (EXCLUDE) or everything but it (ISOLATE).
 * Filters of a scene are told apart by their key.
 */
public class SceneFilter
{

	private final Scene scene;
	private final Object source;
	private final boolean enabled;
	private final String key;
	private Node target;
	private FilterMode mode;

	/**
	 * @param scene   the scene filtered
	 * @param source  what made the filter, or null
	 * @param enabled whether the filter acts once added to the scene
	 * @param key     the filter's key in the scene
	 */
	public SceneFilter(Scene scene, Object source, boolean enabled, String key)
	{
		this.scene = scene;
		this.source = source;
		this.enabled = enabled;
		this.key = key;
	}

	/**
	 * Applies the filter to the geometry; false (and the filter unchanged)
	 * when there is no geometry or it is not in the scene.
	 */
	public boolean applyTo(Node geometry, FilterMode filterMode)
	{
		// The geometry must already be in the scene, so a filter never targets nodes the scene
		// does not hold. On any failed check, target and mode keep their earlier values.
		if (geometry == null || filterMode == null || scene == null || !scene.contains(geometry))
			return false;
		target = geometry;
		mode = filterMode;
		return true;
	}

	/**
	 * Whether a shape reached through the given nodes (the shape and the
	 * groups above it) is shown under this filter.
	 */
	public boolean accepts(Collection<Node> path)
	{
		// Until applyTo succeeds, the filter shows everything.
		if (target == null)
			return true;
		// The path holds the shape and every group above it, so a filter on a group acts on all
		// shapes under that group.
		boolean inside = path.contains(target);
		return mode == FilterMode.ISOLATE ? inside : !inside;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public String getKey()
	{
		return key;
	}
}
