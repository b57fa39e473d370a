package unnamed;

/**
 * The projects' view registry: the colour settings that the views show images with.
 * DockableView holds one as its view.
 */
public class ProjectRegistry {

	/** How images are coloured. */
	public static class ColorSettings {
		private ColorMode colorMode = ColorMode.COLOR;

		public ColorMode getColorMode() {
			return colorMode;
		}

		public void setColorMode(ColorMode colorMode) {
			this.colorMode = colorMode;
		}
	}

	private static final ProjectRegistry instance = new ProjectRegistry();

	private final ColorSettings colorSettings = new ColorSettings();

	public static ProjectRegistry getInstance() {
		return instance;
	}

	public ColorSettings getColorSettings() {
		return colorSettings;
	}
}
