package unnamed;

/**
 * How a view shows the scene's shapes; VIEW is plain viewing, VIEW3D the 3D view.
 */
public enum ViewMode {
	VIEW,
	VIEW3D
}
