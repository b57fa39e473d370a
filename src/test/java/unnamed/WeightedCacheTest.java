/*
 * Exercises WeightedCache's size accounting and eviction, and the ordering of SelectionSets, with
 * CacheEntry objects that each carry a name, a weight and a payload. totalSize sums the weights of
 * loaded entries and counts each entry once; put with true releases an entry and drops its weight,
 * while put with false keeps it counted. When the total exceeds the limit, applyChanges evicts the
 * entries still evictable and spares those marked changed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.util.Pair;

/**
 * The entry cache (WeightedCache) and the sorted entry sets (SelectionSets).
 */
class WeightedCacheTest {

	@Test
	void addCountsEachEntryOnce() {
		WeightedCache cache = new WeightedCache(100);
		CacheEntry a = new CacheEntry("a", 30, new Object());
		cache.add(a);
		cache.add(a);
		// Adding the same entry twice leaves the total at its weight of 30.
		assertEquals(30, cache.totalSize);
	}

	@Test
	void savedEntryIsReleasedAndUncounted() {
		WeightedCache cache = new WeightedCache(100);
		CacheEntry a = new CacheEntry("a", 30, new Object());
		cache.add(a);
		cache.put(a, true);
		assertFalse(a.isLoaded());
		// A saved entry is unloaded and its weight leaves the total.
		assertEquals(0, cache.totalSize);
	}

	@Test
	void overLimitEvictsOnlyEvictableEntries() {
		WeightedCache cache = new WeightedCache(50);
		CacheEntry kept = new CacheEntry("kept", 40, new Object());
		CacheEntry old = new CacheEntry("old", 40, new Object());
		cache.add(kept);
		cache.add(old);
		// kept is changed (not saved): it is no longer evictable; the total is over the limit
		List<Pair<CacheEntry, Boolean>> changes = new ArrayList<>();
		changes.add(new Pair<>(kept, false));
		cache.applyChanges(changes);
		assertTrue(kept.isLoaded());
		assertFalse(old.isLoaded());
		// The total is 40 + 40 = 80, over the limit of 50, so the evictable old entry goes and the
		// total falls to 40.
		assertEquals(40, cache.totalSize);
	}

	@Test
	void underLimitEvictsNothing() {
		WeightedCache cache = new WeightedCache(1000);
		CacheEntry a = new CacheEntry("a", 10, new Object());
		CacheEntry b = new CacheEntry("b", 10, new Object());
		cache.add(a);
		cache.put(b, false);
		assertTrue(a.isLoaded());
		assertTrue(b.isLoaded());
		assertEquals(20, cache.totalSize);
		cache.put(b, true);
		assertEquals(10, cache.totalSize);
		// Constructing a cache does not register it as the shared instance.
		assertNull(WeightedCache.getInstance());
	}

	@Test
	void selectionSetsKeepEntriesSorted() {
		SelectionSets sets = new SelectionSets();
		sets.getPrimary().add(new CacheEntry("b", 1, null));
		sets.getPrimary().add(new CacheEntry("a", 1, null));
		sets.getPrimary().add(new CacheEntry("a", 2, null));
		// Two entries named "a" count as one, so three adds leave two entries.
		assertEquals(2, sets.getPrimary().size());
		// Iteration starts at "a", the smallest name.
		assertEquals("a", sets.getPrimary().iterator().next().getName());
		assertTrue(sets.getSecondary().isEmpty());
	}
}
