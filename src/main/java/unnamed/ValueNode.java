package unnamed;

import org.w3c.dom.Element;

/**
 * A single value of a scan file's XML section: an element whose type attribute says how to read
 * its text ("Integer", "ScaledInteger" with scale and offset, or "Float").
 */
public class ValueNode {

    private final Element element;

    public ValueNode(Element element) {
        this.element = element;
    }

    public Number getValue() {
        // getAttribute returns "" when the attribute is absent. The type names are matched with
        // case.
        String type = element.getAttribute("type");
        String text = element.getTextContent().trim();
        if (type.equals("Integer")) {
            // Empty text reads as 0. Text that is not a number throws NumberFormatException.
            return text.isEmpty() ? 0L : Long.parseLong(text);
        }
        if (type.equals("ScaledInteger")) {
            long raw = text.isEmpty() ? 0L : Long.parseLong(text);
            // For example, raw 1000 with scale 0.001 and offset 5 gives 6.0. Missing scale and
            // offset give the raw value as a double.
            return raw * attribute(element, "scale", 1.0) + attribute(element, "offset", 0.0);
        }
        // Any other type, or none, reads as a Double.
        return text.isEmpty() ? 0.0 : Double.parseDouble(text);
    }

    static double attribute(Element element, String name, double defaultValue) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? defaultValue : Double.parseDouble(value);
    }
}
