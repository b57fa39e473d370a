package unnamed;

/**
 * A named usage counter, listed by {@link Counts#getCounters()}.
 */
public class Counter {
}
