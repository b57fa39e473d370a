package unnamed;

/**
 * Something the {@link Dispatcher} hands to its consumers (its item handlers are events).
 */
public interface Event extends BaseObject {
}
