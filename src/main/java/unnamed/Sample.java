package unnamed;

/**
 * One record of a {@link Series}: its field values, looked up by field name.
 */
public class Sample {

    private final Series series;
    private final Number[] values;

    public Sample(Series series, Number[] values) {
        this.series = series;
        this.values = values;
    }

    /** The named field's value, or null when the records have no such field. */
    public Number getValue(String name) {
        int i = series.indexOf(name);
        // A name the series lacks gives null rather than an exception.
        return i < 0 ? null : values[i];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(' ');
            // Expects values in the order and number of series.getColumns(), e.g. "x=1.0 y=2.0
            // z=0.5".
            sb.append(series.getColumns().get(i).name).append('=').append(values[i]);
        }
        return sb.toString();
    }
}
