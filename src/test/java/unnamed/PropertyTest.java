/*
 * Tests Property, which reads and writes one text attribute of an item, and the static registry of
 * loaded properties. Definition feeds text to the three setters and fails the test if any setter
 * refuses it. The registry is static state shared by all tests, so clear empties it after each
 * one, and registryFindsByUpperCaseCode relies on that to start with an empty, unloaded registry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The attribute descriptors of items (Property) and their registry.
 */
class PropertyTest {

	/**
	 * Empty concrete BaseItem, used to hold attributes and the read-only flag.
	 */
	static class Item extends BaseItem {
	}

	/**
	 * A Holder whose target is itself, passed to the matcher checks.
	 */
	static class Link extends Holder {
		@Override
		public Holder getTarget() {
			return this;
		}
	}

	/** A property definition as the (missing) definition loader would fill it. */
	static class Definition extends Property {
		Definition(String code, String access, String type, String editability) {
			super(code);
			// Each setter returns false for text that names no known value, so a bad fixture fails
			// here rather than in a later assertion.
			assertTrue(setAccessLevel(access));
			assertTrue(setValueType(type));
			assertTrue(setEditability(editability));
		}
	}

	@AfterEach
	void clear() {
		// Null clears the registry, so the next test sees isLoaded false and an empty getAll.
		Property.setAll(null);
	}

	@Test
	void valueIsStoredAsItemAttribute() {
		Property p = new Property("colour");
		Item item = new Item();
		// An unset property reads as an empty string, not null.
		assertEquals("", p.getValue(item));
		assertTrue(p.setValue(item, "red", true));
		assertEquals("red", p.getValue(item));
		// The attribute key is the upper-cased code: "colour" is stored under "COLOUR".
		assertEquals("red", item.getAttribute("COLOUR"));
		// only text values are stored
		p.setValue(item, Integer.valueOf(3), true);
		// The Integer was not stored, so the earlier text is still there.
		assertEquals("red", p.getValue(item));
	}

	@Test
	void readOnlyItemGivesReadOnlyAccess() {
		Property p = new Definition("size", "ENABLED", "STRING", "HOVER");
		Item item = new Item();
		assertSame(ComponentState.ENABLED, p.getAccess(item));
		item.setReadOnly(true);
		// The item's read-only flag overrides the ENABLED level from the definition, and the
		// Entity overload gives the matching ItemState.
		assertSame(ComponentState.READ_ONLY, p.getAccess(item));
		assertSame(ItemState.READ_ONLY, p.getAccess((Entity) item));
	}

	@Test
	void badDefinitionsAreRefused() {
		Property p = new Property("x");
		assertFalse(p.setAccessLevel("NOT_A_STATE"));
		assertFalse(p.setValueType("NOT_A_TYPE"));
		assertFalse(p.setVisibility("NOT_A_MODE"));
		// Refused settings leave the defaults: a STRING value type and HIDE editability.
		assertSame(CoordinateType.STRING, p.getValueType());
		assertSame(DisplayMode.HIDE, p.getEditability());
	}

	@Test
	void registryFindsByUpperCaseCode() {
		assertFalse(Property.isLoaded());
		assertTrue(Property.getAll().isEmpty());
		Property a = new Property("alpha");
		Property.setAll(new ArrayList<>(Arrays.asList(a, new Property("beta"))));
		assertTrue(Property.isLoaded());
		assertSame(a, Property.findByName("ALPHA"));
		// Lookup compares case-sensitively with the upper-cased code, so the lower-case name finds
		// nothing.
		assertNull(Property.findByName("alpha"));
		assertSame(a, Property.findInAll("ALPHA"));
	}

	@Test
	void matchersFilterByTheDefaultAttribute() {
		Link link = new Link();
		List<StringMatcher> matchers = new ArrayList<>();
		// An empty matcher list accepts the item.
		assertTrue(Property.matchesAny(link, matchers));
		// the item has no text under the default code: the matcher sees null
		matchers.add(v -> v == null);
		assertTrue(Property.matches(link, matchers.get(0)));
		matchers.clear();
		matchers.add(v -> v != null);
		assertFalse(Property.matchesAny(link, matchers));
		assertEquals("pipe", Property.getString(withCode(link, "CODE", "pipe"), "CODE"));
	}

	/**
	 * Sets the attribute and returns the same item so the call can be used inline.
	 */
	private static BaseItem withCode(BaseItem item, String code, String value) {
		item.setAttribute(code, value, false);
		return item;
	}
}
