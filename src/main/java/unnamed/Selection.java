package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named selection of the editor's items. The editor's current selection is reached through
 * {@link #getCurrent()} (also {@link #getInstance()}).
 */
public class Selection {
	/**
	 * Starts as an empty unnamed selection, so getCurrent returns null only after
	 * setCurrent(null).
	 */
	private static Selection current = new Selection("");

	private final String name;
	private final List<Object> content = new ArrayList<Object>();

	public Selection(String name) {
		this.name = name;
	}

	/** For selections that name themselves (a list item is the selection of its content). */
	protected Selection() {
		this("");
	}

	/** The editor's current selection. */
	public static Selection getCurrent() {
		return current;
	}

	public static Selection getInstance() {
		return getCurrent();
	}

	public static void setCurrent(Selection selection) {
		current = selection;
	}

	public String getName() {
		return name;
	}

	/** The selected items, in the order they were selected. */
	public List<Object> getContent() {
		// This is the field itself, so additions made through it skip the duplicate check in add.
		return content;
	}

	public void add(Object item) {
		// Each item is kept once, as judged by equals.
		if (!content.contains(item)) {
			content.add(item);
		}
	}

	public void remove(Object item) {
		content.remove(item);
	}

	public void clear() {
		content.clear();
	}

	public boolean isEmpty() {
		return content.isEmpty();
	}

	// Reports (ReportExporter): the lines of the selection's items, indented by level.

	private static String indent(int level) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < level; i++) {
			// Two spaces per level, so level 3 gives six spaces.
			s.append("  ");
		}
		return s.toString();
	}

	/**
	 * Adds the report lines of this selection's items: sub-selections by name with their items one
	 * level deeper, entities as "kind, name, colour" when their colour is one of the given colours
	 * (a null in the list takes every colour).
	 */
	public void appendReport(List<String> lines, int level, Selection root, java.util.ArrayList<java.awt.Color> colors,
			Geometry2.Transform m) {
		// Entities come from ListItem.childrenOf, while content only supplies the sub-selections
		// below.
		for (Flags entity : ListItem.childrenOf(this)) {
			// A null in colors turns off the colour filter. Only then does an entity without a
			// colour pass.
			if (colors.contains(null) || colors.contains(entity.getColor())) {
				// Fields are tab-separated. A missing name or colour leaves its field empty, so
				// the field count stays the same.
				lines.add(indent(level) + entity.getTypeName() + "\t" + (entity.getName() == null ? "" : entity.getName())
						+ "\t" + (entity.getColor() == null ? "" : TextFormats.toText(entity.getColor())));
			}
		}
		// Sub-selections follow all the entities of this level: a name line first, then their
		// items one level deeper.
		for (Object item : content) {
			if (item instanceof Selection) {
				Selection sub = (Selection) item;
				lines.add(indent(level) + sub.getName());
				sub.appendReport(lines, level + 1, root, colors, m);
			}
		}
	}

	/**
	 * Adds the full report lines of this selection's items: for each entity its kind, name, number of
	 * points and bounds (transformed by m, if given), prefixed by {@code prefix}; with {@code details}
	 * also its colour, and with {@code internal} the id of the model node it belongs to.
	 */
	public void appendFullReport(List<String> lines, int level, Selection root, Geometry2.Transform m, String prefix,
			boolean details, boolean internal) {
		for (Flags entity : ListItem.childrenOf(this)) {
			StringBuilder line = new StringBuilder(indent(level)).append(prefix).append(entity.getTypeName()).append('\t')
					.append(entity.getName() == null ? "" : entity.getName()).append('\t').append(entity.getSize());
			Tool box = entity.getBounds();
			// Entities without valid bounds get no bound fields, so their lines have fewer fields.
			if (box != null && box.isValid()) {
				Geometry2.Matrix min = new Geometry2.Matrix(box.getMinX(), box.getMinY(), box.getMinZ());
				Geometry2.Matrix max = new Geometry2.Matrix(box.getMaxX(), box.getMaxY(), box.getMaxZ());
				if (m != null) {
					// Only the two corners are transformed, and min and max are not re-sorted
					// afterwards.
					m.transform(min);
					m.transform(max);
				}
				line.append('\t').append(min).append('\t').append(max);
			}
			if (details && entity.getColor() != null) {
				line.append('\t').append(TextFormats.toText(entity.getColor()));
			}
			if (internal) {
				line.append('\t').append(entity.getReferenceId());
			}
			lines.add(line.toString());
		}
		for (Object item : content) {
			if (item instanceof Selection) {
				Selection sub = (Selection) item;
				// Sub-selection name lines carry the prefix as well.
				lines.add(indent(level) + prefix + sub.getName());
				sub.appendFullReport(lines, level + 1, root, m, prefix, details, internal);
			}
		}
	}
}
