package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

/**
 * A file type, given by its extension (without the dot). Two handles are equal when their extensions are,
 * ignoring case, so a file's handle ({@link #fromFile}) can be looked up in a list of allowed types.
 * As a {@link FileFilter2} it accepts the regular files with its extension.
 */
public class FileHandle implements FileFilter2 {
	private final String extension;

	public FileHandle(String extension) {
		// null becomes "", so equals and hashCode never meet null; "" is the type of names without
		// a dot.
		this.extension = extension == null ? "" : extension;
	}

	/** The handle of a file's type (the extension of its name). */
	public FileHandle(File file) {
		this(extensionOf(file == null ? null : file.getName()));
	}

	public FileHandle(Path path) {
		// getFileName is null for a root path, which then counts as having no extension.
		this(extensionOf(path == null || path.getFileName() == null ? null : path.getFileName().toString()));
	}

	public static FileHandle fromFile(File file) {
		return new FileHandle(file);
	}

	private static String extensionOf(String name) {
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		// Takes what follows the last dot: "a.tar.gz" gives "gz", "name." gives "", ".profile"
		// gives "profile".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public String getExtension() {
		return extension;
	}

	/** The extensions of the handles, in their order, for a file chooser's filter. */
	public static String[] getExtensions(List<FileHandle> handles) {
		return handles.stream().map(FileHandle::getExtension).toArray(String[]::new);
	}

	@Override
	public boolean accept(File file) {
		// Folders never pass, even when their name ends in the extension.
		return file != null && file.isFile() && equals(fromFile(file));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FileHandle && extension.equalsIgnoreCase(((FileHandle) other).extension);
	}

	@Override
	public int hashCode() {
		// Lower-cased so it agrees with equalsIgnoreCase: "PNG" and "png" hash alike.
		return Objects.hash(extension.toLowerCase());
	}

	@Override
	public String toString() {
		return extension;
	}

	/** The file name of the base name with this type's extension (none for a type without extension); with
	 * {@code replace} an extension the name has is dropped first. */
	public String fileNameFor(String name, boolean replace) {
		// Without replace the old extension stays: "plan.txt" with type "png" becomes
		// "plan.txt.png".
		String base = replace ? FileOps.removeExtension(name) : name;
		return extension.isEmpty() ? base : base + "." + extension;
	}

	/** The path with this type's extension, see {@link #fileNameFor(String, boolean)}. */
	public Path applyTo(Path path, boolean replace) {
		Path name = path.getFileName();
		// A path without a file name, such as a root, comes back unchanged.
		return name == null ? path : path.resolveSibling(fileNameFor(name.toString(), replace));
	}

	/** The extension as a file name suffix (with its dot; none for a type without extension). */
	public String getSuffix() {
		return extension.isEmpty() ? "" : "." + extension;
	}
}
