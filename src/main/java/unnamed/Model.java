package unnamed;

/**
 * A named waypoint model of a path document: the value type of
 * {@link EntryListFrame}'s waypoints-by-name map.
 */
public class Model {
}
