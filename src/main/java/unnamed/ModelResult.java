package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A node of a model tree as a loader reads it, before it becomes items: a name, the attributes read
 * for it, its parent and children, and whether its content has been loaded.
 */
public class ModelResult {

    /**
     * Shared by all nodes and raised atomically, so ids stay unique across loader threads; the
     * first node gets 1.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private final int id = ids.incrementAndGet();
    private String name;
    private Attributes2 attributes;
    private ModelResult parent;
    private List<ModelResult> children;
    private boolean loaded;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Attributes2 getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes2 attributes) {
        this.attributes = attributes;
    }

    public ModelResult getParent() {
        return parent;
    }

    public void addChild(ModelResult child) {
        // A leaf keeps children null, so getChild needs hasChild() to be true first.
        if (children == null) {
            children = new ArrayList<>();
        }
        // The back link lets getParent and getLabel walk up from the child.
        child.parent = this;
        children.add(child);
    }

    /** Whether the node has a child. */
    public boolean hasChild() {
        return children != null && !children.isEmpty();
    }

    public boolean hasChildren() {
        return hasChild();
    }

    public ModelResult getChild(int i) {
        return children.get(i);
    }

    /** The children (an empty list for a node without). */
    public List<ModelResult> getChildren() {
        // The empty list cannot be added to; add children with addChild. A node with children
        // returns its own live list.
        return children == null ? java.util.Collections.emptyList() : children;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    // Imports (ImportResolver): the node's label, meta data, imported references and expansion.

    /** The meta data of a node: named values, read from a model's attribute file. */
    public static class Meta extends java.util.LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        /** Whether the node has meta data. */
        public boolean isValid() {
            return !isEmpty();
        }
    }

    private Meta meta = new Meta();
    private List<ImportEntry> imports;
    private boolean expanded;

    /** The node's path of names from the top ("a/b/c"). */
    public String getLabel() {
        // A top node, or one whose parent has no name, gives its own name ("null" if it has none).
        // Example: a top node "a" with child "b" and grandchild "c" gives "a/b/c".
        return parent == null || parent.getName() == null ? String.valueOf(name) : parent.getLabel() + "/" + name;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        // Null becomes an empty Meta, so getMeta never returns null.
        this.meta = meta == null ? new Meta() : meta;
    }

    /** The references the node imports, or null. */
    public List<ImportEntry> getImports() {
        return imports;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
