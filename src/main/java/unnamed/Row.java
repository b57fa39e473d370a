package unnamed;

/**
 * A block of consecutive records of a {@link Series}, read at once.
 */
public class Row {

    private final Series series;
    private final Number[][] values;
    /** Number of records in the block. */
    public int count;

    public Row(Series series, int capacity) {
        this.series = series;
        // Capacity is fixed at creation; calling add more than capacity times throws
        // ArrayIndexOutOfBoundsException.
        this.values = new Number[capacity][];
    }

    void add(Number[] record) {
        values[count++] = record;
    }

    /** The named field of the i-th record, or null when the records have no such field. */
    public Number getValue(int i, String column) {
        int c = series.indexOf(column);
        // i must be below count, because slots not yet filled are null.
        return c < 0 ? null : values[i][c];
    }
}
