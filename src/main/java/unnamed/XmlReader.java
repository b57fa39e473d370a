package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Small helpers for reading and building XML documents.
 */
public class XmlReader {

    /**
     * The elements of a node list, in order.
     */
    public static List<Element> toList(NodeList nodes) {
        // Sized for every node, though the list may come out shorter once non-elements are
        // skipped.
        List<Element> list = new ArrayList<>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Whitespace text between tags and comments are nodes too; only elements are kept.
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }

    /**
     * Appends a new child element with the given name and text to the parent.
     *
     * @return the new element
     */
    public static Element addElement(Element parent, String name, String text) {
        Element element = parent.getOwnerDocument().createElement(name);
        // Null or empty text adds no text node; the element is written empty and reads back as an
        // empty string, not null.
        if (text != null && !text.isEmpty()) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    // RasterLayer: values read back from child elements (XmlWriter.addElement).

    /** The text of the first child element named key, or null when there is none. */
    public static String getString(Element parent, String key) {
        // Only direct children are searched and the first match wins; getTextContent also includes
        // the text of nested elements.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(key)) {
                return node.getTextContent();
            }
        }
        return null;
    }

    /** The child element key's value as an int; 0 when there is none or it is not a number. */
    public static int getInt(Element parent, String key) {
        String text = getString(parent, key);
        try {
            // Trimmed first, so " 42 " gives 42. "4.2", text outside the int range and a missing
            // element all give 0.
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The child element key's value as a double; def when there is none or it is not a number. */
    public static double getDouble(Element parent, String key, double def) {
        String text = getString(parent, key);
        try {
            // "1e3" gives 1000.0; an empty element fails to parse and gives def.
            return text == null ? def : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
