package unnamed;

/**
 * An item that has a place on the map (its property panel offers to localize it there).
 */
public interface MapSubject {
}
