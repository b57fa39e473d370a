package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application object as the project windows see it: an {@link AppHost} (the start creates one of these,
 * and MainWindow casts its AppHost to it) with the project's column items and the owner that shows the
 * progress of long jobs. getInstance, getCurrent and current return the running one.
 */
public class AppContext3 extends AppHost {
	private final AppContext context;
	private final Host owner = new Host(this);

	public AppContext3(AppContext context) {
		this.context = context;
	}

	/** The running application as an AppContext3, or null when there is none. */
	public static AppContext3 getCurrent() {
		AppHost host = AppHost.getCurrent();
		// Null when no application is running or the running AppHost is of another kind.
		return host instanceof AppContext3 ? (AppContext3) host : null;
	}

	public static AppContext3 getInstance() {
		return getCurrent();
	}

	public static AppContext3 current() {
		return getCurrent();
	}

	/** The application's configuration context (settings folder, licence). */
	public AppContext getContext() {
		return context;
	}

	/** The main window's side of the editor: the one the tool bar reports to ({@link AppController2}). */
	public ParentWindow getParent() {
		return AppController2.getApplication();
	}

	/** The main window, as the status bar reaches its frame (the same as getParent). */
	public ParentWindow getWindow() {
		return getParent();
	}

	/** The columns that the project's tree tables can show (their ids, from {@link ViewConfig}). */
	public List<String> getColumnItems() {
		// A new list on every call, so callers may change it.
		return new ArrayList<>(Arrays.asList(ViewConfig.getColumnIds()));
	}

	/** The owner of the project windows' progress displays. */
	public Object getOwner() {
		return owner;
	}


	// Settings and look and feel: every running context, its lifecycle state and its view.

	/** Runs the action for every running application context (there is one at most). */
	public static void forEachContext(java.util.function.Consumer<AppContext3> action) {
		AppContext3 context = getCurrent();
		if (context != null) {
			action.accept(context);
		}
	}

	/** The context's lifecycle: initialized once its main window is there. */
	public Lifecycle getState() {
		// Worked out on each call from whether the main frame exists; it is not stored.
		return new Lifecycle(getMainFrame() != null ? LifecycleState.INITIALIZED : LifecycleState.CREATED);
	}

	/** The context's view: its main window. */
	public View getView() {
		return new View(getMainFrame());
	}

	/** A lifecycle state as the look and feel switch asks it. */
	public static final class Lifecycle {
		private final LifecycleState state;

		Lifecycle(LifecycleState state) {
			this.state = state;
		}

		/** Whether the context has reached the state. */
		public boolean hasState(LifecycleState wanted) {
			// Relies on the declaration order of LifecycleState: a state counts as reached when
			// the current one is declared at or after it.
			return state.compareTo(wanted) >= 0;
		}
	}

	/** The context's view, whose components a new look and feel is applied to. */
	public static final class View {
		private final java.awt.Component component;

		View(java.awt.Component component) {
			this.component = component;
		}

		public java.awt.Component getComponent() {
			return component;
		}
	}

	/** The coordinate system of the item: its own, else its parent's; null when none has one. */
	public static FileNamer findNamer(ListItem item) {
		// Walks up the parents; the nearest item with a namer wins.
		for (ListItem i = item; i != null; i = i.getParent()) {
			if (i.getNamer() != null) {
				return i.getNamer();
			}
		}
		return null;
	}

	// FilePathPanel: before a file chooser opens over the program's windows.

	/** Readies the main window for a file chooser opening over it: the busy cursor goes. */
	public void prepareFileDialog() {
		if (getMainFrame() != null) {
			// The default cursor replaces a busy one before the chooser opens over the frame.
			getMainFrame().setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}

	/** The machine's sound capture devices (RecordDialog records from one of them). */
	public java.util.Collection<EditorModel> getDevices() {
		return AudioRecorder.findDevices();
	}

	/** The program's message manager (the list of message views). */
	public LogSink getMessageManager() {
		return LogSink.getInstance();
	}

	// View settings: performance level, editors, view factors and the current scene.

	private Performance performanceLevel = Performance.HIGH;
	private final List<EditorModel> editors = new ArrayList<>();
	private double zoomFactor = 1.0;
	private double spacingFactor = 1.0;
	private double scaleFactor = 1.0;
	private double rangeFactor = 1.0;
	private double baseScale = 1.0;
	private Scene currentScene;

	public Performance getPerformanceLevel() {
		return performanceLevel;
	}

	public void setPerformanceLevel(Performance performanceLevel) {
		this.performanceLevel = performanceLevel;
	}

	/** The first open 3D editor, or null. */
	@Override
	public EditorModel3D getEditorModel() {
		// The first 3D editor in list order.
		for (EditorModel editor : editors) {
			if (editor instanceof EditorModel3D) {
				return (EditorModel3D) editor;
			}
		}
		return null;
	}

	/** The open editors. */
	public List<EditorModel> getEditors() {
		// The live list that renderEditors walks.
		return editors;
	}

	public Scene getCurrentScene() {
		return currentScene;
	}

	public void setCurrentScene(Scene currentScene) {
		this.currentScene = currentScene;
	}

	/** Sets the zoom factor; with render, the editors render again. */
	public void setZoomFactor(double factor, boolean render) {
		zoomFactor = factor;
		// The editors render only when render is true, so several factors can be set and then
		// rendered once, with the last call.
		renderEditors(render);
	}

	public double getZoomFactor() {
		return zoomFactor;
	}

	public void setSpacingFactor(double factor, boolean render) {
		spacingFactor = factor;
		renderEditors(render);
	}

	public double getSpacingFactor() {
		return spacingFactor;
	}

	public void setScaleFactor(double factor, boolean render) {
		scaleFactor = factor;
		renderEditors(render);
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setRangeFactor(double factor, boolean render) {
		rangeFactor = factor;
		renderEditors(render);
	}

	public double getRangeFactor() {
		return rangeFactor;
	}

	public void setBaseScale(double scale, boolean render) {
		baseScale = scale;
		renderEditors(render);
	}

	public double getBaseScale() {
		return baseScale;
	}

	private void renderEditors(boolean render) {
		if (render) {
			for (EditorModel editor : editors) {
				editor.updateRendering(false);
			}
		}
	}

	// Patch dialog, device panel: the session, its workspace, and the controller of its main panel.

	private Refreshable panel = () -> {
		// The default panel repaints the main frame when there is one.
		if (getMainFrame() != null) {
			getMainFrame().repaint();
		}
	};

	/** The running session: the running application context. */
	public static AppContext3 getSession() {
		return getCurrent();
	}

	/** The session's workspace: the user's workspace in the settings in use. */
	public Workspace getWorkspace() {
		return Settings2.getInstance().getWorkspace();
	}

	// The dockable filter view (ToolPanel2): the tree view of the application's items and the fields its
	// search box offers (the column items).

	private final FilterB filterB = new FilterB();

	public FilterB getFilterB() {
		return filterB;
	}

	public String[] getModel() {
		return getColumnItems().toArray(new String[0]);
	}

	// The planning frame (CalendarFrame): its controller, the icons of its tables, and opening a chosen item.

	private AppContext4 planningController;
	private final Attributes2 iconSettings = new Attributes2();

	public void setController(AppContext4 controller) {
		this.planningController = controller;
	}

	/** The planning frame's controller, once the frame has set it. */
	public AppContext4 getPlanningController() {
		return planningController;
	}

	/** The icon resources of the planning frame's tables by name. */
	public Attributes2 getIconSettings() {
		return iconSettings;
	}

	/**
	 * Opens the item: it becomes the item the program works on (ActionRegistry's active item);
	 * with toFront, the main frame comes to the front; with repaint, it is drawn again.
	 */
	public void openItem(Flags item, Object view, boolean toFront, boolean repaint) {
		// The active item is set even when there is no main frame.
		ActionRegistry.setActiveItem(item);
		javax.swing.JFrame frame = getMainFrame();
		if (frame != null) {
			if (toFront) {
				frame.toFront();
			}
			if (repaint) {
				frame.repaint();
			}
		}
	}

	/** The controller of the main panel: this context. */
	public AppContext3 getController() {
		return this;
	}

	/** The main panel, which draws again on refresh (by default the main window repaints). */
	Refreshable getPanel() {
		return panel;
	}

	void setPanel(Refreshable panel) {
		this.panel = panel;
	}

	// AnnotationDialog, FilePickerDialog: the user's configuration profile.
	private final AppConfig2 config = new AppConfig2();

	public AppConfig2 getConfig() {
		return config;
	}

	// Bindings tab: the limits in force.

	private int limit;
	private boolean fixed;
	private int xLimit;
	private boolean vEnabled;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public int getXLimit() {
		return xLimit;
	}

	public void setXLimit(int xLimit) {
		this.xLimit = xLimit;
	}

	public boolean isVEnabled() {
		return vEnabled;
	}

	public void setVEnabled(boolean vEnabled) {
		this.vEnabled = vEnabled;
	}

	// Application settings: the panel of the open document.

	private static final DocumentPanel documentPanel = new DocumentPanel();

	public static DocumentPanel getDocumentPanel() {
		return documentPanel;
	}

	// ItemSelectionDialog: the project's items that can be exported.
	private final List<ListItem> items = new ArrayList<>();

	public List<ListItem> getItems() {
		return items;
	}

	// PathPlanner: the coordinate system a model belongs to.

	/** The coordinate system of the model: the project's (the program has one). */
	public static FileNamer forSource(ModelSource model) {
		// Every model gets the project's single coordinate system.
		return Settings2.getInstance().getFileNamer();
	}

	// ImportDialog: the import of shared items, and whether its dialog is shown.
	private final ImportAction importAction = new ImportAction(this);
	private boolean importShown;

	public ImportAction getImportAction() {
		return importAction;
	}

	public void onImportShown() {
		importShown = true;
	}

	public void onImportHidden() {
		importShown = false;
	}

	public boolean isImportShown() {
		return importShown;
	}

	// SaveFileDialog: the program's services; the current one's settings are the context's.
	private final Services services = new Services(this);

	public Services getServices() {
		return services;
	}

	public static final class Services {
		private final AppContext3 owner;

		Services(AppContext3 owner) {
			this.owner = owner;
		}

		public Services getCurrent() {
			// The services object is its own current one.
			return this;
		}

		public AppContext getSettings() {
			return owner.getContext();
		}
	}
}
