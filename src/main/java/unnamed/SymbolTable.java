package unnamed;

/**
 * The tree of a model's attribute file as {@link ProjectLoader} reads it: a node per named object,
 * with the object's attributes as its meta data.
 */
public class SymbolTable extends ModelResult {
}
