/*
 * Records for one named line whether its value can be resolved. The constructor looks the value up
 * once through LocatorFactory.locate with the given context and keeps only whether an item came
 * back, and isSuppressed returns that result. The five-argument constructor delegates to the
 * four-argument one and then overrides the active flag.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

/**
 * checks if a locator exists for the value
 *
 */
public class LocatorFoundCheck implements Finding {

    private Category state = Category.LOCATORCHECK_NOT_FOUND;
    private String name;
    private int position;
    private int index = -1;
    private String value = "";
    /**
     * Fixed at construction and never recomputed, so isSuppressed gives the same answer on every
     * call.
     */
    private boolean located;
	private boolean active = true;

    public LocatorFoundCheck(String name, int line, String value, LocatorContext locatorContext, boolean active) {
        this(name, line, value, locatorContext);
    		this.active = active;
    }
    public LocatorFoundCheck(String name, int line, String value, LocatorContext locatorContext) {
        this.name = name;
        this.position = line;
        Item item = null;
        // Null or empty values skip the lookup entirely, so located stays false and the context is
        // never consulted.
        if (Strings.isNotEmpty(value)) {
            this.value = value;
            item = LocatorFactory.locate(value, locatorContext);
        }
        located = item != null;
    }

    @Override
    public Category getCategory() {
        return state;
    }

    @Override
    public boolean isSuppressed() {
        return located;
    }

    @Override
    public Map<String, EventListener> getAttributes() {
        return new HashMap<String, EventListener>();
    }

    @Override
    public String getKey() {
        return this.name;
    }

    @Override
    public int getLine() {
        return this.position;
    }

}
