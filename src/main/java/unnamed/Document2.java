package unnamed;

import java.nio.file.Path;

/**
 * A document shown on a canvas: its folder, its background image (if any) and its view
 * settings.
 */
public class Document2 {

	/** The document's background image. */
	public static class ImageInfo {
		private final String fileName;

		public ImageInfo(String fileName) {
			this.fileName = fileName;
		}

		/** The image's file name, in the document's folder. */
		public String getFileName() {
			return fileName;
		}
	}

	private final Path directory;
	private ImageInfo imageInfo;
	private final ViewSettings viewSettings = new ViewSettings();

	public Document2(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	public boolean hasImage() {
		return imageInfo != null && imageInfo.getFileName() != null;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	public ViewSettings getViewSettings() {
		return viewSettings;
	}

	// Part 8 (AnnotationDialog, PlacementDialog, DockableView): the document's name, which is its title.

	/** The document's name: the name of its folder, or "" without one. */
	public String getName() {
		return directory == null || directory.getFileName() == null ? "" : directory.getFileName().toString();
	}

	public String getTitle() {
		return getName();
	}
}
