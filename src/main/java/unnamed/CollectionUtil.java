package unnamed;

/**
 * Other name of {@link CollectionUtils}: the same helpers, nothing of its own.
 */
public class CollectionUtil extends CollectionUtils {
}
