package unnamed;

/**
 * An entry held by the size-limited {@link WeightedCache}: a named piece of loaded data
 * whose size counts against the cache limit. Entries sort by name (the
 * {@link SelectionSets} keep them in sorted sets) and are equal when their names are.
 */
public class CacheEntry implements Comparable<CacheEntry> {
    private final String name;
    private int size;
    private Object data;

    public CacheEntry(String name, int size, Object data) {
        this.name = name;
        this.size = size;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the size counted against the cache limit
     */
    public int getSize() {
        return size;
    }

    public Object getData() {
        return data;
    }

    public boolean isLoaded() {
        return data != null;
    }

    /**
     * Drops the loaded data; the entry no longer counts as loaded.
     */
    public void release() {
        // After this, isLoaded is false until a new entry is made; nothing here reloads the data.
        data = null;
    }

    @Override
    public int compareTo(CacheEntry other) {
        // String.valueOf turns a null name into "null", so a null-named entry sorts like one named
        // "null".
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    @Override
    public boolean equals(Object o) {
        // Uses the same text as compareTo, so sorted sets and equality agree.
        return o instanceof CacheEntry && String.valueOf(name).equals(String.valueOf(((CacheEntry) o).name));
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, keeping hash sets consistent with equals.
        return String.valueOf(name).hashCode();
    }
}
