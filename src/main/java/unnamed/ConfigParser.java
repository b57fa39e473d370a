package unnamed;

/**
 * Reads the layout blocks of column configurations: a column id may start with an indent (spaces) and end with
 * a trailing block of spaces; both give the column's padding in characters.
 */
public class ConfigParser {

	private ConfigParser() {
	}

	/** Each column id (trimmed) with the width of its leading indent. */
	public static Attributes2 parseIndentBlocks(String[] ids) {
		Attributes2 blocks = new Attributes2();
		if (ids == null) {
			return blocks;
		}
		for (String id : ids) {
			if (id == null) {
				continue;
			}
			int indent = 0;
			while (indent < id.length() && id.charAt(indent) == ' ') {
				indent++;
			}
			blocks.put(id.trim(), indent);
		}
		return blocks;
	}

	/** Each column id (trimmed) with the width of its trailing block. */
	public static Attributes2 parseTrailingBlocks(String[] ids) {
		Attributes2 blocks = new Attributes2();
		if (ids == null) {
			return blocks;
		}
		for (String id : ids) {
			if (id == null) {
				continue;
			}
			int end = id.length();
			while (end > 0 && id.charAt(end - 1) == ' ') {
				end--;
			}
			blocks.put(id.trim(), id.length() - end);
		}
		return blocks;
	}
}
