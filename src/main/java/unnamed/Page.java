package unnamed;

import java.io.IOException;

import org.jogamp.vecmath.Vector3d;
import org.w3c.dom.Element;

import Geometry2.Affine;

/**
 * One scan of a scan file: its point records (a {@link Series}), its title and key, the names
 * of its coordinate, intensity, colour and grid-index fields, and its pose (the scan element's
 * "pose": a "rotation" quaternion w, x, y, z and a "translation" x, y, z).
 */
public class Page extends Series {

    public final String title;
    public final String key;

    public String xColumn;
    public String yColumn;
    public String zColumn;
    public String intensityColumn;
    public String redColumn;
    public String greenColumn;
    public String blueColumn;
    public String rowColumn;
    public String colColumn;

    public final Vector3d translation = new Vector3d();
    public Affine rotation = new Affine();

    public Page(DataSetLoader loader, Element points, Element scan, String title, String key) throws IOException {
        super(loader, points);
        this.title = title;
        this.key = key;
        // A field name is kept only when the records have that field; null means the field is
        // absent.
        xColumn = name("cartesianX");
        yColumn = name("cartesianY");
        zColumn = name("cartesianZ");
        intensityColumn = name("intensity");
        redColumn = name("colorRed");
        greenColumn = name("colorGreen");
        blueColumn = name("colorBlue");
        rowColumn = name("rowIndex");
        colColumn = name("columnIndex");
        // The default pose is the identity rotation and a zero translation.
        rotation.setIdentity();
        Element pose = child(scan, "pose");
        if (pose != null) {
            Element r = child(pose, "rotation");
            if (r != null) {
                // Missing quaternion parts default to w = 1 and x, y, z = 0, so an empty rotation
                // element still gives the identity. The rotation is replaced, not set in place.
                rotation = DataSetLoader.quaternionToMatrix((float) value(r, "w", 1), (float) value(r, "x", 0),
                        (float) value(r, "y", 0), (float) value(r, "z", 0));
            }
            Element t = child(pose, "translation");
            if (t != null) {
                // Missing components default to 0. The translation is set in place, since the
                // field is final.
                translation.set(value(t, "x", 0), value(t, "y", 0), value(t, "z", 0));
            }
        }
    }

    private String name(String column) {
        return indexOf(column) >= 0 ? column : null;
    }

    private static double value(Element parent, String name, double defaultValue) {
        Element e = child(parent, name);
        // When the child is missing, the default is returned.
        return e == null ? defaultValue : new ValueNode(e).getValue().doubleValue();
    }

    public boolean hasAttribute(String name) {
        return indexOf(name) >= 0;
    }

    /** Whether the scan has points with coordinates. */
    public boolean hasData() {
        // All three coordinate fields and at least one record are needed.
        return count > 0 && xColumn != null && yColumn != null && zColumn != null;
    }

    /** Number of grid columns (from the column index field's maximum), 0 without a grid. */
    public int getWidth() {
        // The maximum index plus one: column indices 0..1023 give 1024. The double is truncated by
        // the cast.
        return colColumn == null ? 0 : (int) getColumn(colColumn).maximum + 1;
    }

    /** Number of grid rows (from the row index field's maximum), 0 without a grid. */
    public int getHeight() {
        return rowColumn == null ? 0 : (int) getColumn(rowColumn).maximum + 1;
    }
}
