package unnamed;

import org.w3c.dom.Element;

/**
 * Takes back its state from an element of a saved layout; false when it has nothing to take it into.
 */
public interface XmlPersistable {
	boolean loadState(Element element, EventContext context);
}
