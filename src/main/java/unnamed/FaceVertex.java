package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One face of a mesh group: for each of its corners, in order, the index of its point, normal and
 * texture coordinate in the group's lists (-1 for none); with the face's material and label.
 */
public class FaceVertex {

    public String material;
    public String label;
    /**
     * The three lists are filled in step, one entry per corner.
     */
    public final List<Integer> coordinateIndices = new ArrayList<>();
    public final List<Integer> normalIndices = new ArrayList<>();
    public final List<Integer> uvIndices = new ArrayList<>();

    /** Adds the next corner's point index. */
    public void setCoordinateIndex(int index) {
        coordinateIndices.add(index);
    }

    /** Adds the next corner's normal index. */
    public void setNormalIndex(int index) {
        normalIndices.add(index);
    }

    /** Adds the next corner's texture coordinate index. */
    public void setUvIndex(int index) {
        uvIndices.add(index);
    }

    public int getCornerCount() {
        // The count comes from the point indices; the other lists hold -1 for a corner without a
        // normal or texture coordinate.
        return coordinateIndices.size();
    }
}
