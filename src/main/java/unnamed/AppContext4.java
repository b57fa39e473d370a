package unnamed;

import java.util.ArrayList;

/**
 * The controller of a planning project: the frame's units, models and times,
 * and the project's documents (routes, scenes and effect paths:
 * {@link Document4}), its groups ({@link ItemGroup}) and its scene objects ({@link Actor}).
 *
 * Also named {@code PathProvider} (StationEditor, ReservationFrame).
 */
public class AppContext4 {
	private final ArrayList<Document4> documents = new ArrayList<Document4>();
	private final ArrayList<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
	private final FocusTracker focusTracker = new FocusTracker();
	private final ArrayList<Actor> objects = new ArrayList<Actor>();
	private final SceneEditor editor = new SceneEditor();

	/** A controller with an empty project. */
	public AppContext4() {
	}

	public FocusTracker getFocusTracker() {
		return focusTracker;
	}

	/** The project's path documents; routes and scenes are the same list. */
	public ArrayList<Document4> getRoutes() {
		return documents;
	}

	public ArrayList<Document4> getScenes() {
		return documents;
	}

	public void addRoute(Document4 document) {
		if (!documents.contains(document)) {
			documents.add(document);
		}
	}

	public void addScene(Document4 document) {
		addRoute(document);
	}

	/** Stores an edited document: it is added if the project lacks it and brought up to date. */
	public void saveRoute(Document4 document) {
		addRoute(document);
		document.update();
	}

	public void updateScene(Document4 document) {
		saveRoute(document);
	}

	/** Brings every document of the project up to date with its entries. */
	public void reload() {
		for (Document4 document : documents) {
			document.update();
		}
	}

	public ArrayList<ItemGroup> getItemGroups() {
		return itemGroups;
	}

	/** The objects of the scene. */
	public ArrayList<Actor> getObjects() {
		return objects;
	}

	public SceneEditor getEditor() {
		return editor;
	}
}
