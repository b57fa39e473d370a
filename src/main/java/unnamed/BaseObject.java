package unnamed;

/**
 * Something the program's dispatchers hand to their visitors (the item handlers of the
 * {@link Dispatcher} are such objects).
 */
public interface BaseObject {
}
