package unnamed;

import java.util.function.ToIntFunction;

/**
 * Reads the layout blocks of column configurations: a column id may start with an indent (spaces) and end with
 * a trailing block of spaces; both give the column's padding in characters.
 */
public class ConfigParser {

	private ConfigParser() {
	}

	/** Each column id (trimmed) with the width of its leading indent. */
	public static Attributes2 parseIndentBlocks(String[] ids) {
		return parseBlocks(ids, id -> {
			int indent = 0;
			// Only spaces count, so a tab ends the indent. For example, "  id" gives 2.
			while (indent < id.length() && id.charAt(indent) == ' ') {
				indent++;
			}
			return indent;
		});
	}

	/** Each column id (trimmed) with the width of its trailing block. */
	public static Attributes2 parseTrailingBlocks(String[] ids) {
		return parseBlocks(ids, id -> {
			int end = id.length();
			while (end > 0 && id.charAt(end - 1) == ' ') {
				end--;
			}
			// For example, "id   " gives 3. An id made only of spaces gives its full length here
			// and in the indent count.
			return id.length() - end;
		});
	}

	// each column id (trimmed) with the width of its block, as the function measures it
	private static Attributes2 parseBlocks(String[] ids, ToIntFunction<String> width) {
		Attributes2 blocks = new Attributes2();
		// A null array gives an empty result, and null entries are skipped.
		if (ids == null) {
			return blocks;
		}
		for (String id : ids) {
			if (id == null) {
				continue;
			}
			// The width is measured on the untrimmed id, but the key is the trimmed one.
			blocks.put(id.trim(), width.applyAsInt(id));
		}
		return blocks;
	}

	/** The id of a column spec: the part before its first ':' (a spec is "id" or "id:type" or "id:type:name"), trimmed. */
	public static String idOf(String spec) {
		if (spec == null) {
			return "";
		}
		int colon = spec.indexOf(':');
		// For example, " a : int" gives "a"; a spec with no colon is the whole id.
		return (colon < 0 ? spec : spec.substring(0, colon)).trim();
	}

	private static String part(String spec, int index) {
		// Limit -1 keeps empty trailing parts, so "id::" splits into three parts.
		String[] parts = spec.split(":", -1);
		return index < parts.length ? parts[index].trim() : "";
	}

	/** Each column id with the type its spec gives ("" for none). */
	public static Attributes2 getTypes(String[] specs) {
		Attributes2 types = new Attributes2();
		if (specs != null) {
			for (String spec : specs) {
				if (spec != null) {
					types.put(idOf(spec), part(spec, 1));
				}
			}
		}
		return types;
	}

	/** Each column id with the name its spec gives to show in the header (the id when it gives none). */
	public static Attributes2 getNames(String[] specs) {
		Attributes2 names = new Attributes2();
		if (specs != null) {
			for (String spec : specs) {
				if (spec != null) {
					String name = part(spec, 2);
					// For example, "w:int" is named "w", and "w:int:Width" is named "Width".
					names.put(idOf(spec), name.isEmpty() ? idOf(spec) : name);
				}
			}
		}
		return names;
	}
}
