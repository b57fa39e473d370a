package unnamed;

/**
 * Guard left in DocumentSync's normal path: its marker is never null, so the sync takes its normal
 * branches (it tests the marker against null only).
 */
public class ModelBase {

    public static String getMarker() {
        return "";
    }
}
