package unnamed;

/**
 * Something built from the scan data that is kept with an item as text (its toString, which the
 * item stores as a property) and has a cost: how badly it fits its data. The fit models
 * (ModelBase) are FileItems: PathTool keeps the sphere shell with the lower cost.
 */
public abstract class FileItem {

    /** How badly the item fits its data (lower is better); infinite when nothing was fitted. */
    public abstract double getCost();
}
