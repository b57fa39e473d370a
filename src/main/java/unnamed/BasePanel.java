package unnamed;

import javax.swing.JPanel;

/**
 * Base of the main window's side and tool panels: a panel of buttons that belongs to the
 * window ({@link #getOwner()}, also {@link #getContext()}), whose buttons report to the window
 * ({@link #actionHandler}). Subclasses create their buttons in {@link #initialize()} and show
 * or hide them in {@link #isEnabledState()}.
 */
public abstract class BasePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Size of the panels' button icons. */
	public static final int BUTTON_SIZE = 32;

	private final ParentWindow owner;
	/** The panel's width or orientation, as the subclass gives it. */
	protected final int layoutHint;
	/** The listener of the panel's buttons: the owning window. */
	protected final ParentWindow actionHandler;

	protected BasePanel(ParentWindow owner, int layoutHint) {
		this.owner = owner;
		this.layoutHint = layoutHint;
		// The button listener is always the owning window; both are fixed once the panel is built.
		this.actionHandler = owner;
	}

	public ParentWindow getOwner() {
		return owner;
	}

	public ParentWindow getContext() {
		return owner;
	}

	public int getButtonSize() {
		return BUTTON_SIZE;
	}

	public int getIconSize() {
		// Icons are as large as the buttons: 32 unless a subclass overrides getButtonSize.
		return getButtonSize();
	}

	/** The style options of the panel's buttons (none). */
	public int getButtonOptions() {
		return 0;
	}

	public int getButtonStyle() {
		return getButtonOptions();
	}

	/** The font of the buttons' labels on touch screens. */
	protected static java.awt.Font touchFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 18);

	/** Guards of the panels' normal paths (a counter and a flag): both stay 0 unless set. */
	private static int counter;
	private static int flag;

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public static int getFlag() {
		return flag;
	}

	/** The split pane of the panel's window. */
	public javax.swing.JSplitPane getSplitPane() {
		return owner.getSplitPane();
	}

	/** Gives the button the icons of the theme, or none when icons are not allowed (low performance). */
	public void updateButton(javax.swing.AbstractButton button, String theme, boolean iconsAllowed) {
		// Icons are cleared only when they are not allowed; allowed icons are kept, and only the
		// theme is recorded.
		if (!iconsAllowed) {
			button.setIcon(null);
			button.setSelectedIcon(null);
			button.setRolloverIcon(null);
		}
		button.putClientProperty("theme", theme);
		button.repaint();
	}

	/** Creates the panel's buttons. */
	public abstract boolean initialize();

	/** Shows, hides, enables and disables the buttons after a change of the window's state. */
	public boolean isEnabledState() {
		// By default this delegates to refresh, which returns true.
		return refresh();
	}

	public boolean refresh() {
		return true;
	}

	/** Lays the panel out again and redraws it. */
	public void refreshState() {
		revalidate();
		repaint();
	}
}
