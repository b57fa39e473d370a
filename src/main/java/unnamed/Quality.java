package unnamed;

/**
 * The rendering quality of the views (Settings3); each level says how values are projected:
 * the values themselves and the axes (original units, or along Z).
 */
public enum Quality {
	/**
	 * Only HIGH projects the values along Z; MEDIUM projects just the axes.
	 */
	NONE(Projection.ORIG, Projection.ORIG),
	MEDIUM(Projection.ORIG, Projection.Z),
	HIGH(Projection.Z, Projection.Z);

	private final Projection projection;
	private final Projection axisProjection;

	Quality(Projection projection, Projection axisProjection) {
		this.projection = projection;
		this.axisProjection = axisProjection;
	}

	public boolean matches(Quality other) {
		// Plain identity: no level counts as matching another.
		return this == other;
	}

	public Projection getProjection() {
		return projection;
	}

	public Projection getAxisProjection() {
		return axisProjection;
	}
}
