/*
 * Reports for one named line whether its state value holds text: isSuppressed returns true only
 * when the stored value has a non-whitespace character. The constructor keeps "" in place of a
 * null or empty argument. The other methods return the constructor values and the
 * LINECHECK_STATE_MISSING category.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

/***
 * checks if key has a value 
 *
 */
public class MissingStateCheck implements Finding {

    private Category state = Category.LINECHECK_STATE_MISSING;
    private String name;
    private int position;
    private int index = -1;
    private String value = "";

    public MissingStateCheck(String name, int line, String value) {
        this.name = name;
        this.position = line;
        if (Strings.isNotEmpty(value))
            this.value = value;
    }

    @Override
    public Category getCategory() {
        return state;
    }

    @Override
    public boolean isSuppressed() {
        // isNotBlank also rejects whitespace-only text, so a value of "  " is stored but still
        // gives false.
        return Strings.isNotBlank(value);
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
