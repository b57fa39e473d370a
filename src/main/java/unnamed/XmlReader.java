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
        List<Element> list = new ArrayList<>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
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
        if (text != null && !text.isEmpty()) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }
}
