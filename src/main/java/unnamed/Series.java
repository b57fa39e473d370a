package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A binary record section of a scan file, as its XML element describes it: the attributes
 * fileOffset and recordCount, and a child "prototype" whose child elements are the record's
 * fields, in the order they are stored. A field is "Float" (precision single or double),
 * "Integer" (minimum, maximum) or "ScaledInteger" (minimum, maximum, scale, offset); integers
 * are stored as value minus minimum in as many bits as the range needs, all fields of a
 * record one after the other in one bit stream (see {@link SampleReader}).
 */
public class Series {

    /**
     * A Float field becomes FLOAT32 only for precision "single".
     */
    public enum Kind { FLOAT32, FLOAT64, INTEGER, SCALED }

    /** One field of the records. */
    public static class Column {
        public final String name;
        public final Kind kind;
        public final long minimum;
        public final long maximum;
        public final double scale;
        public final double offset;
        public final int bits;

        Column(String name, Kind kind, long minimum, long maximum, double scale, double offset) {
            this.name = name;
            this.kind = kind;
            this.minimum = minimum;
            this.maximum = maximum;
            this.scale = scale;
            this.offset = offset;
            // Floats take their full width. Integer kinds take DataSetLoader.bitLength(minimum,
            // maximum) bits.
            this.bits = kind == Kind.FLOAT32 ? 32 : kind == Kind.FLOAT64 ? 64 : DataSetLoader.bitLength(minimum, maximum);
        }
    }

    protected final DataSetLoader loader;
    /** Number of records. */
    public long count;
    /** Position of the first record in the file. */
    public long offset;
    protected final List<Column> columns = new ArrayList<>();
    /**
     * Maps each field name to its position. For a repeated name, the index points to the last such
     * field, while columns keeps all of them.
     */
    private final Map<String, Integer> index = new LinkedHashMap<>();

    public Series(DataSetLoader loader, Element element) throws IOException {
        this.loader = loader;
        try {
            // getAttribute gives "" for a missing attribute, which fails to parse like a bad
            // number and becomes an IOException.
            this.count = Long.parseLong(element.getAttribute("recordCount").trim());
            this.offset = Long.parseLong(element.getAttribute("fileOffset").trim());
        } catch (NumberFormatException e) {
            throw new IOException("Record section without count or offset: " + element.getNodeName(), e);
        }
        Element prototype = child(element, "prototype");
        if (prototype == null) {
            throw new IOException("Record section without prototype: " + element.getNodeName());
        }
        // Child nodes include text and comment nodes, and only elements are fields.
        NodeList fields = prototype.getChildNodes();
        for (int i = 0; i < fields.getLength(); i++) {
            if (fields.item(i) instanceof Element) {
                Element field = (Element) fields.item(i);
                String type = field.getAttribute("type");
                Kind kind;
                if (type.equals("Float")) {
                    kind = "single".equals(field.getAttribute("precision")) ? Kind.FLOAT32 : Kind.FLOAT64;
                } else if (type.equals("Integer")) {
                    kind = Kind.INTEGER;
                } else if (type.equals("ScaledInteger")) {
                    kind = Kind.SCALED;
                } else {
                    // An unknown type rejects the whole section, because the fields share one bit
                    // stream and later positions depend on every field.
                    throw new IOException("Unknown field type " + type + " of " + field.getNodeName());
                }
                // Minimum and maximum default to 0 and are cast to long, which drops any fraction.
                long minimum = (long) ValueNode.attribute(field, "minimum", 0);
                long maximum = (long) ValueNode.attribute(field, "maximum", 0);
                // The index is taken before the column is added, so it equals the column's
                // position.
                index.put(field.getNodeName(), columns.size());
                // A missing scale or offset defaults to 1.0 or 0.0.
                columns.add(new Column(field.getNodeName(), kind, minimum, maximum,
                        ValueNode.attribute(field, "scale", 1.0), ValueNode.attribute(field, "offset", 0.0)));
            }
        }
    }

    public DataSetLoader getLoader() {
        return loader;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** Index of the named field, or -1. */
    public int indexOf(String name) {
        Integer i = index.get(name);
        return i == null ? -1 : i;
    }

    public Column getColumn(String name) {
        int i = indexOf(name);
        return i < 0 ? null : columns.get(i);
    }

    /** The first child element of the given name, or null. */
    static Element child(Element parent, String name) {
        // Only direct children are searched.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }
}
