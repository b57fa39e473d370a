package unnamed;

import java.util.EventListener;
import java.util.Map;

/**
 * A Finding holds the information about one single analysis problem.
 */
public interface Finding {
	/**
	 * Gets the associated {@link Category}
	 * 
	 * @return The associated {@link Category}
	 */
    Category getCategory();
    
	/**
	 * Gets the information to whether an Finding is suppressed or not
	 * 
	 * @return true - if suppressed, false - if not suppressed
	 */
    boolean isSuppressed();
    
	/**
	 * Gets the key of Finding
	 * 
	 * @return The key of Finding
	 */
    String getKey();
    
	/**
	 * Gets the line of Finding
	 * 
	 * @return The line of Finding
	 */
    int getLine();

	/**
	 * Gets attributes (key, value)
	 * 
	 * @return The map of the object
	 */
    Map<String, EventListener> getAttributes();
}
