package unnamed;

/**
 * The model file formats the program imports and exports: MSZ is the program's own model stream,
 * VSZ its compressed variant, RVM the plant-design model format, FLAT a plain item list.
 */
public enum ExportFormat {
    MSZ,
    VSZ,
    RVM,
    FLAT
}
