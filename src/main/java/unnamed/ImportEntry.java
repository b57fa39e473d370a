package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a tag import file: a tag template's kind and name. The file is a text file (UTF-8) with one entry
 * a line, the kind ({@link TagKind} name) and the name separated by ';'; blank lines are skipped.
 */
public class ImportEntry {
	private final TagKind kind;
	private final String name;

	public ImportEntry(TagKind kind, String name) {
		this.kind = kind;
		this.name = name;
	}

	public TagKind getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	/**
	 * The entries of the file, one a line; a line that is no entry gives null in its place. Empty when the file
	 * can't be read.
	 */
	public static List<ImportEntry> readAll(Path file) {
		List<ImportEntry> entries = new ArrayList<>();
		List<String> lines;
		try {
			lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return entries;
		}
		for (String line : lines) {
			// Lines of only white space are skipped and leave no null behind.
			if (line.trim().isEmpty()) {
				continue;
			}
			// A line that can't be parsed still takes its place as null, so callers must check
			// each entry.
			entries.add(parse(line));
		}
		return entries;
	}

	private static ImportEntry parse(String line) {
		// Limit -1 keeps trailing empty parts: a line ending in the separator gives an empty name
		// and is refused. Two separators give three parts and are refused too.
		String[] parts = line.split(LocatorFactory.SEPARATOR, -1);
		if (parts.length != 2 || parts[1].trim().isEmpty()) {
			return null;
		}
		for (TagKind kind : TagKind.values()) {
			// The kind is matched ignoring case, with spaces round it trimmed.
			if (kind.name().equalsIgnoreCase(parts[0].trim())) {
				return new ImportEntry(kind, parts[1].trim());
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// Joins with the same separator parse splits on, so a written entry reads back.
		return kind + LocatorFactory.SEPARATOR + name;
	}

	// PathPlanner's traced regions (PathResult) are entries too: their
	// properties, and the item they make. A tag entry makes no item.

	/** The entry's properties (what it was made from). */
	public final Attributes2 properties = new Attributes2();

	/** The item the entry makes; none for a tag entry. */
	public Flags toItem(AppHost host, ClassInfo context, boolean select, boolean register) {
		return null;
	}
}
