package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Which coordinate system (namer) each object of the model belongs to.
 * Settings2.lookup finds a model node's settings the same way.
 */
public final class NamerRegistry
{

	/**
	 * Keys are compared by identity, not equals, so equal but distinct objects keep separate
	 * namers. Registering an object again replaces its namer.
	 */
	private static final Map<Object, FileNamer> namers = new IdentityHashMap<>();

	private NamerRegistry()
	{
	}

	public static synchronized void register(Object object, FileNamer namer)
	{
		namers.put(object, namer);
	}

	/** The object's namer, or null when it has none. */
	public static synchronized FileNamer lookup(Object object)
	{
		return namers.get(object);
	}
}
