package unnamed;

/**
 * How the 3D camera follows the scene (Settings3): it looks at the target (LOOKAT), or it doesn't
 * move by itself (NOP).
 */
public enum LookMode {
	LOOKAT,
	NOP
}
