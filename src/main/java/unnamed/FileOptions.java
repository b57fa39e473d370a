package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * Which files a catalogue (AppContext2) lists: those with one of its extensions, or all files
 * when it has none. Hidden files are left out.
 */
public class FileOptions {
	private final String[] extensions;

	public FileOptions(String... extensions) {
		this.extensions = extensions;
	}

	public boolean accepts(File file) {
		if (file.isHidden()) {
			return false;
		}
		// Folders are always accepted, so they stay listed whatever the extensions are. An empty
		// extension list lets every visible file through.
		if (extensions.length == 0 || file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			// A plain suffix test with no case: "TXT" matches "a.txt". Because there is no dot
			// check, "txt" also matches "mytxt".
			if (name.endsWith(extension.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}
}
