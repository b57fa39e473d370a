/*
 * Holds two CacheEntry sets, primary and secondary, created empty as TreeSets and returned
 * directly, so callers change them in place and every added entry must be comparable.
 */
package unnamed;

import java.util.Set;
import java.util.TreeSet;

@Deprecated
public class SelectionSets {
    private Set<CacheEntry> primary;
    private Set<CacheEntry> secondary;

    public SelectionSets() {
        primary = new TreeSet<>();
        secondary = new TreeSet<>();
    }

    public Set<CacheEntry> getPrimary() {
        return primary;
    }

    public Set<CacheEntry> getSecondary() {
        return secondary;
    }
}
