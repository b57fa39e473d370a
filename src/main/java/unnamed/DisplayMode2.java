package unnamed;

/**
 * How site local areas are shown (FeatureFlags' display tab): by default, all, those attached
 * to a site, the nearest ones, or none. DEFAULT has index 0; the others 1 to 4, in the order
 * of the tab's radio buttons.
 */
public enum DisplayMode2 {
	DEFAULT,
	DISPLAY_ALL_SITE_LOCAL_AREAS,
	DISPLAY_NO_SITE_LOCAL_AREAS,
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS,
	DISPLAY_NEAREST_SITE_LOCAL_AREAS;

	public int getIndex() {
		// The index is the ordinal, so reordering the constants changes which radio button each
		// one matches.
		return ordinal();
	}
}
