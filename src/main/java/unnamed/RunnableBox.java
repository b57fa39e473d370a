package unnamed;

import javax.swing.Box;

/**
 * Boîte qui conserve une action à exécuter.
 */
final class RunnableBox extends Box {

	private static final long serialVersionUID = 1L;
	private final Runnable action;
	final FeatureFlags parent;
	
	/**
	 * @param axis constante de disposition des composantes
	 */
	RunnableBox(FeatureFlags parent, int axis, Runnable action) {
		super(axis);
		this.parent = parent;
		this.action = action;
	}

	/**
	 * Exécute l'action conservée.
	 */
	public void invokeAction() {
		action.run();
	}
}
