/*
 * Tracks CacheEntry objects in a map together with a running totalSize of their sizes, and evicts
 * entries once that total reaches limit. Entries added through add are flagged true and those
 * written by applyChanges are flagged false; when no counters are present, eviction picks only
 * true-flagged entries. applyChanges applies a batch of removals and insertions first, then, if
 * needed, collects entries until enough size is covered and removes them through removeEntry,
 * which releases loaded entries and subtracts their size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

/**
 * Size-limited cache of entries.
 */
public class WeightedCache {
    public static final boolean DEBUG = false;
    public static final long NANOS_PER_SECOND = 1000_000_000L;
    public static long defaultLimit;
    private static WeightedCache instance;
    public long limit = 0;
    /**
     * Each key's flag is true for entries added through add and false for those written by
     * applyChanges.
     */
    private Map<CacheEntry, Boolean> entries = new HashMap<>();
    public long totalSize = 0;

    private static final String evictionMessage;

    static {
        // Builds evictionMessage by XORing each character with 1 combined with a seven-entry table
        // repeated by index modulo 7.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^
                    (1 ^ new int[]{72, 32, 101, 69, 108, 48, 125}[index % 7]));
            index++;
        } while (index < chars.length);
        evictionMessage = new String(chars).intern();
        // defaultLimit starts at NANOS_PER_SECOND, that is 1,000,000,000.
        defaultLimit = NANOS_PER_SECOND;
    }

    public WeightedCache(long limit) {
        super();
        setLimit(limit);
    }

    /**
     * Generic singleton structure.
     *
     * @return always <code>null</code>
     */
    public static WeightedCache getInstance() {
        return null;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }


    /**
     * adds entry to collection.
     *
     * @param e
     */
    public void add(CacheEntry e) {
        //avoid adding the same item twice
        if (!entries.containsKey(e)) {
            // totalSize grows by the entry's size only on its first insertion.
            entries.put(e, true);
            totalSize += e.getSize();
        }
    }

    /**
     * adds or removes entry from collection.
     *
     * @param e
     */
    public void put(CacheEntry e, boolean isSaved) {
        // One-element batch: isSaved true removes the entry, false inserts it.
        List<Pair<CacheEntry, Boolean>> list = new ArrayList<>();
        list.add(new Pair<>(e, isSaved));
        applyChanges(list);
    }

    public void applyChanges(List<Pair<CacheEntry, Boolean>> entries) {
        Counter[] counters = Counts.getCounters();
        if (CollectionUtils.isEmpty(entries)) {
            return;
        }

        // with counters present the first element is read before hasNext is checked
        Iterator<Pair<CacheEntry, Boolean>> iterator = entries.iterator();
        // Without counters this is an ordinary hasNext/next walk over the batch.
        boolean checkNext = counters == null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Pair<CacheEntry, Boolean> entry = iterator.next();

            Boolean isSaved = entry.getValue();
            CacheEntry e = entry.getKey();

            // A saved entry goes through removeEntry, which lowers totalSize only if the entry was
            // loaded.
            if (isSaved) {
                removeEntry(e);
                if (counters == null) {
                    continue;
                }
            }

            // put returns null only for a new key, so the size is counted once; an existing key is
            // reset to false, which keeps it out of eviction when there are no counters.
            if (this.entries.put(e, false) == null) {
                totalSize += e.getSize();
            }
        }


        // Eviction starts once totalSize reaches limit, not only when it exceeds it.
        if (totalSize < limit) {
            return;
        }

        //eviction is necessary.
        List<CacheEntry> evicted = new ArrayList<>();
        // diff is how much size must go. Example: totalSize 150 and limit 100 give diff 50;
        // evicting sizes 30 then 40 leaves 20 and then -20, so after the second entry the message
        // is logged and the loop stops.
        long diff = totalSize - limit;
        Iterator<Map.Entry<CacheEntry, Boolean>> mruIterator = this.entries.entrySet().iterator();
        checkNext = counters == null;
        while (!checkNext || mruIterator.hasNext()) {
            checkNext = true;
            Map.Entry<CacheEntry, Boolean> pair = mruIterator.next();
            Boolean isSaved = pair.getValue();
            CacheEntry mru = pair.getKey();
            // Candidates come in the map's iteration order.
            if (!isSaved && counters == null) {
                continue; //only entries flagged true are evicted
            }

            evicted.add(mru);
            diff -= mru.getSize();
            if (diff >= 0) {
                continue;
            }
            Log.logger.debug(evictionMessage);
            if (counters == null) {
                break;
            }
        }

        // Removal waits until the walk ends, because removing from the map while its entry-set
        // iterator is open would break that iterator.
        for (CacheEntry e : evicted) {
            removeEntry(e);
        }
    }

    /**
     * Drops the key; size is subtracted and release called only for loaded entries, with the size
     * read before release.
     */
    private void removeEntry(CacheEntry e) {
        entries.remove(e);
        if (e.isLoaded()) {
            int curSize = e.getSize();
            e.release();
            totalSize -= curSize;
        }
    }

}
