package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of faces of a mesh ({@link Group2}).
 */
public class GroupNode {

    public String name;
    public List<FaceVertex> vertices = new ArrayList<>();

    public GroupNode(String name) {
        this.name = name;
    }

    /**
     * Faces keep the order they are added in; write and build follow that order.
     */
    public void addVertex(FaceVertex face) {
        vertices.add(face);
    }
}
