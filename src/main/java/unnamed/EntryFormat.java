package unnamed;

/**
 * The layout of the entry files of reports: comment lines start with {@link #linePrefix()}, and a
 * named value is written "name: value".
 */
public class EntryFormat {
    /**
     * One shared instance is enough because the format has no state.
     */
    public static final EntryFormat INSTANCE = new EntryFormat();

    public String linePrefix() {
        return "; ";
    }

    public String format(String name, String value) {
        return name + ": " + value;
    }
}
