package unnamed;

/**
 * The kinds of scan ScanImportDialog imports: a point of interest (fixed position, no image), a
 * virtual scan, a panorama image, and an ultra-high-definition panorama.
 */
public enum ScanType {
    POI,
    /**
     * The conversion constructor of ScanSession gives every conversion session this type.
     */
    VIRTUAL,
    PANO,
    UHD
}
