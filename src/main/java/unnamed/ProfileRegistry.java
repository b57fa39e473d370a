package unnamed;

/**
 * The coordinate systems of the program: the default one (the project's) and the item selected
 * in it.
 */
public class ProfileRegistry {
    private static final ProfileRegistry instance = new ProfileRegistry();
    private Flags selected;

    public static ProfileRegistry getInstance() {
        return instance;
    }

    /** The project's coordinate system (Settings2's). */
    public static FileNamer getDefault() {
        // Read from Settings2 on each call; nothing is kept here.
        return Settings2.getInstance().getFileNamer();
    }

    /** Makes the item the selection, and the object the step widget works on (none if it can't be moved). */
    public void select(Flags item) {
        selected = item;
        // A selection that isn't Transformable clears the step widget's object, so the widget
        // never keeps working on an earlier item.
        ActionRegistry.setActiveObject(item instanceof Transformable ? (Transformable) item : null);
    }

    public Flags getSelected() {
        return selected;
    }

    // SequenceEditDialog: the configuration whose frame points are shown in.
    private final AppConfig2 config = new AppConfig2();

    public AppConfig2 getConfig() {
        return config;
    }
}
