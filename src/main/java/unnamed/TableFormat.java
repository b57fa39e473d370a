package unnamed;

/**
 * The layout of the per-type table files of reports: header lines start with {@link #headerPrefix()}.
 */
public class TableFormat {
    public static final TableFormat INSTANCE = new TableFormat();

    public String headerPrefix() {
        // The trailing space is part of the prefix, so a line starting with "#" alone doesn't
        // match it.
        return "# ";
    }
}
