package unnamed;

import java.util.Locale;

/**
 * The state of a row of the planning frame's tables (CalendarFrame) against its source:
 * the status column shows it with StatusCellRenderer.
 */
public enum ItemState3 {
	UNDEFINED,
	NEW,
	UP_TO_DATE,
	OUTDATED,
	IGNORED,
	DELETED,
	ERROR;

	public String getLabel() {
		// ROOT keeps the lowering independent of the default locale. UP_TO_DATE gives "up to
		// date".
		return name().toLowerCase(Locale.ROOT).replace('_', ' ');
	}

	public String getDescription() {
		return getLabel();
	}

	/** The 16px icon of the state: its name. */
	public String getIconName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
