package unnamed;

/**
 * What a view tells its dockable (DockableView): its history changed, its image is drawn, or a
 * change of its settings is done.
 */
public class DockEvent {
	/** The kinds of event. */
	public enum Type {
		EVT_TYPE_HISTORY_CHANGE,
		EVT_TYPE_IMAGE_OK,
		EVT_TYPE_FINISHED
	}

	private final Object source;
	private final Type type;

	/**
	 * Both values are fixed here; a listener reads the kind from type.
	 */
	public DockEvent(Object source, Type type) {
		this.source = source;
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	public Type getType() {
		return type;
	}
}
