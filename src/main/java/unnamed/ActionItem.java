package unnamed;

/**
 * An entry of a contextual menu that runs an action: its label, its icon (or description) path, whether it is
 * checked (the choices of a radio list), enabled, and emphasized (shown in bold, the menu's main entries).
 */
public class ActionItem implements MenuEntry, Runnable {
	private final String label;
	private final boolean checked;
	private final String icon;
	private final Runnable action;
	/**
	 * Entries start enabled. A disabled entry's run does nothing.
	 */
	private boolean enabled = true;
	private boolean emphasized;

	public ActionItem(Messages label, boolean checked, String icon, Runnable action) {
		// The message is turned into text once, when the entry is built.
		this(String.valueOf(label), checked, icon, action);
	}

	public ActionItem(Messages label, String icon, Runnable action) {
		this(String.valueOf(label), false, icon, action);
	}

	public ActionItem(String label, String icon, Runnable action) {
		this(label, false, icon, action);
	}

	/**
	 * Every constructor ends here; only the Messages form with a flag can make a checked entry.
	 */
	private ActionItem(String label, boolean checked, String icon, Runnable action) {
		this.label = label;
		this.checked = checked;
		this.icon = icon;
		this.action = action;
	}

	public String getLabel() {
		return label;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Shows the entry emphasized (in bold). */
	public void emphasize() {
		this.emphasized = true;
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	/** Runs the action, if the entry is enabled. */
	@Override
	public void run() {
		// A null action makes the entry do nothing rather than fail.
		if (enabled && action != null) {
			action.run();
		}
	}
}
