package unnamed;

import javax.swing.Icon;

/**
 * The tabs of the application settings dialog (SettingsDialog2), in their order.
 */
public enum SettingsTab {
	GENERAL,
	SHARING,
	BINDINGS,
	INTERFACE,
	SYSTEM;

	private static final int ICON_SIZE = 24;

	/** The tab's title: the program's message for the tab's name. */
	public String getTitle() {
		return Messages.get(name());
	}

	/** The name of the tab's icon. */
	public String getIconName() {
		// ROOT keeps the lowering the same in every locale; "INTERFACE" always gives "interface".
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	public Icon getIcon() {
		return IconLoader.load("", getIconName(), ICON_SIZE);
	}

	/** The tab at the index, or null. */
	public static SettingsTab forIndex(int index) {
		SettingsTab[] tabs = values();
		// A negative or too large index gives null, not an exception. The constants' order is the
		// index order.
		return index >= 0 && index < tabs.length ? tabs[index] : null;
	}
}
