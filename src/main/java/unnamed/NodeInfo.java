package unnamed;

import java.util.LinkedHashMap;

/** The facts an octree file starts with (its source's name …), by name. */
public class NodeInfo extends LinkedHashMap<String, Object> {
    /**
     * LinkedHashMap keeps the order of insertion, so OctreeExporter writes the entries in the
     * order they were put.
     */
    private static final long serialVersionUID = 1L;
}
