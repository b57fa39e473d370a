package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The key/value view of {@link Attributes2}, the one class that implements it
 * (SphereItem and PlacementDialog name the map by this type).
 */
public interface PropertyMap {

	Object get(Object key);

	Object put(Object key, Object value);

	float getFloat(Object key, float defaultValue);

	List<Map.Entry<String, String>> entries();
}
