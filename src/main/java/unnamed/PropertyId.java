package unnamed;

/**
 * The fit and search parameters that Config offers as properties (a property panel shows and
 * edits them). The numeric ones are plain numbers (PipeParams.SCALAR_GENERIC).
 */
public enum PropertyId implements Action2 {
    ACCEPT_FIT_DIST,
    CYL_ENABLE_RADIUS_CONSTRAINT,
    CYL_RADIUS_ALLOWED_MAX,
    CYL_RADIUS_ALLOWED_MIN,
    PLANE_WITH_TEXTURE_HQ,
    PRECISION_HIGH_QUALITY,
    PRECISION_LOW_QUALITY,
    RATIO_TOLERANCE_AXIS,
    RATIO_TOLERANCE_DELTA_RADIUS,
    SEARCH_HALF_THICK_DEFAULT,
    SEARCH_VOL_SIZE,
    SPHERE_ENABLE_RADIUS_CONSTRAINT,
    SPHERE_RADIUS_ALLOWED_MAX,
    SPHERE_RADIUS_ALLOWED_MIN;

    @Override
    public Descriptor getDescriptor() {
        // Every constant, whatever its name, gives the same descriptor type.
        return () -> PipeParams.SCALAR_GENERIC;
    }
}
