package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The main window's side of the 3D editor: its settings, its modes (read-only, extended, locked),
 * the item-creation mode chosen in its side panels and the item being created, and the handlers
 * of the commands it carries out. It is also the listener of its panels' buttons, and the host of
 * the dialogs its docked views open (an AppContext2: AnnotationDialog).
 */
public class ParentWindow extends AppContext2 implements ActionListener {
	private final Attributes2 attributes = new Attributes2();
	private final Map<Command, Consumer<Object>> handlers = new EnumMap<Command, Consumer<Object>>(Command.class);
	private boolean readOnlyMode;
	private boolean extendedMode;
	private boolean locked;
	private int mode;
	private String modeOption;
	private Flags flags;
	private String lastActionCommand;

	public ParentWindow() {
	}

	/** The window's settings. */
	public Attributes2 getAttributes() {
		return attributes;
	}

	/** The configuration the panels read their entries from (the window's settings). */
	public Attributes2 getConfiguration() {
		return attributes;
	}

	public boolean isReadOnlyMode() {
		return readOnlyMode;
	}

	public void setReadOnlyMode(boolean readOnlyMode) {
		this.readOnlyMode = readOnlyMode;
	}

	public boolean isExtendedMode() {
		return extendedMode;
	}

	public void setExtendedMode(boolean extendedMode) {
		this.extendedMode = extendedMode;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Sets what carries out a command. */
	public void setHandler(Command command, Consumer<Object> handler) {
		handlers.put(command, handler);
	}

	/**
	 * Carries out a command with its argument.
	 * @return false when nothing handles the command
	 */
	public boolean execute(Command command, Object argument) {
		Consumer<Object> handler = handlers.get(command);
		if (handler == null) {
			return false;
		}
		handler.accept(argument);
		ActionRegistry.setLastAction(command);
		return true;
	}

	/** The item being created in the current creation mode, or null. */
	public Flags getFlags() {
		return flags;
	}

	public void setFlags(Flags flags) {
		this.flags = flags;
	}

	/** The item-creation mode (an item type id; 0 is plain selection). */
	public int getMode() {
		return mode;
	}

	public String getModeOption() {
		return modeOption;
	}

	/**
	 * Enters an item-creation mode: the item being created is dropped and the mode's handler
	 * is told the mode.
	 * @return false while the window is locked
	 */
	public boolean applyMode(int mode, String option) {
		if (locked) {
			return false;
		}
		this.mode = mode;
		this.modeOption = option;
		this.flags = null;
		execute(Command.SET_ITEM_CREATE_MODE_CLASS, Integer.valueOf(mode));
		return true;
	}

	/** The action command of the last panel button used. */
	public String getLastActionCommand() {
		return lastActionCommand;
	}

	/**
	 * A panel button was used: a button of the creation-mode palette selects its option there
	 * (which enters the option's mode).
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		lastActionCommand = e.getActionCommand();
		if (e.getSource() instanceof java.awt.Component && ((java.awt.Component) e.getSource()).getParent() instanceof OptionPanel) {
			((OptionPanel) ((java.awt.Component) e.getSource()).getParent()).setSelectedValue(e.getActionCommand());
		}
	}

	/** Closes the window: the application's windows close (LicenseDialog's quit). */
	public void close() {
		AppHost host = AppHost.getCurrent();
		if (host != null) {
			host.shutdown();
		}
	}

	private ParentFrame frame;

	/** The main window's frame, or null before the main window makes it. */
	public ParentFrame getFrame() {
		return frame;
	}

	public void setFrame(ParentFrame frame) {
		this.frame = frame;
	}

	// View settings: the application context and the window; the workspace is the user's (AppContext2).

	// The tool bar (ToolbarPanel): the split pane of the window, its extra (smart) mode, its performance and
	// icon theme, and its registration (the licence's: LicenseState).

	private javax.swing.JSplitPane splitPane;
	private boolean extraMode;

	public javax.swing.JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new javax.swing.JSplitPane();
		}
		return splitPane;
	}

	public boolean isExtraMode() {
		return extraMode;
	}

	public void toggleExtraMode() {
		extraMode = !extraMode;
	}

	/** Whether the program's licence is registered (never while the licence code refuses it). */
	public boolean isRegistered() {
		return LicenseState.isRegistered();
	}

	/** The performance level of the application, or the lowest without one. */
	public Performance getPerformance() {
		AppContext3 context = getAppContext();
		return context != null && context.getPerformanceLevel() != null ? context.getPerformanceLevel() : Performance.VERY_LOW;
	}

	/** The icon theme: the program's theme. */
	public String getIconTheme() {
		return AppPaths.getTheme();
	}

	/** The running application context. */
	public AppContext3 getAppContext() {
		return AppContext3.getCurrent();
	}

	/** The window dialogs are placed over: the frame. */
	public java.awt.Window getWindow() {
		return frame;
	}

	// Bindings tab: the limits the bindings tab edits; getContext is getAppContext.

	/** Whether the arc limit is fixed, and the limit. */
	public boolean fixed;
	public int limit;
	/** The x limit and whether v is enabled. */
	public int xLimit;
	public boolean vEnabled;
	/** The zoom and scale of the limit panel. */
	public float zoom;
	public double scale;

	public AppContext3 getContext() {
		return getAppContext();
	}

	// Application settings, SettingsDialog2: the configuration, the application, the
	// UI mode (setMode sets the mode getMode gives) and the layout values stored on closing.

	/** The sizes of the left and right panels, their split and the view options. */
	public int leftSize;
	public int rightSize;
	public double splitRatio;
	public int viewOption;
	public boolean showFlag;

	private AppContext config;

	/** The application's configuration. */
	public AppContext getConfig() {
		if (config == null) {
			AppContext3 context = getAppContext();
			config = context != null && context.getContext() != null ? context.getContext() : new AppContext();
		}
		return config;
	}

	public void setConfig(AppContext config) {
		this.config = config;
	}

	/** The running application. */
	public AppHost getHost() {
		return AppHost.getCurrent();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Applies the current look and feel to the window again. */
	public void refreshTheme() {
		if (frame != null) {
			javax.swing.SwingUtilities.updateComponentTreeUI(frame);
		}
	}

	/** Lays out and draws the window's menus again. */
	public void refreshMenus() {
		if (frame != null && frame.getJMenuBar() != null) {
			frame.getJMenuBar().revalidate();
			frame.getJMenuBar().repaint();
		}
	}

	/** Lays out and draws the window's panels again. */
	public void refreshPanels() {
		if (frame != null) {
			frame.getContentPane().revalidate();
			frame.getContentPane().repaint();
		}
	}

	/** Reads the configuration again. */
	public void reload() {
		getConfig().reload(null);
	}

	// DockableView: its dockables, the items it opens, and AnnotationDialog's host (an AppContext2).
	private final java.util.List<AbstractDockable> dockables = new java.util.ArrayList<>();
	private Item openedItem;

	public void addDockable(AbstractDockable dockable) {
		if (!dockables.contains(dockable)) {
			dockables.add(dockable);
		}
	}

	public java.util.List<AbstractDockable> getDockables() {
		return new java.util.ArrayList<>(dockables);
	}

	/**
	 * Opens an item (a view's linked object): it becomes the window's opened item, and with
	 * select the item the window works on, which the front flag also brings to the front.
	 */
	public void open(Item item, boolean select, boolean front) {
		openedItem = item;
		if (select) {
			Settings2.getInstance().setTarget(item);
		}
		if (front && frame != null) {
			frame.toFront();
		}
	}

	public Item getOpenedItem() {
		return openedItem;
	}
}
