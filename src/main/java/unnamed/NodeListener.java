package unnamed;

/**
 * Listens to the events of a view on its nodes: deletes, cuts and pastes, and the view's window opening,
 * closing, iconified and restored (ObjectMenuProvider).
 */
public interface NodeListener {
	/**
	 * There are no default methods, so an implementer must handle all seven events.
	 */
	void onDelete(ViewEvent e);

	void onCut(ViewEvent e);

	void onPaste(ViewEvent e);

	void onOpen(ViewEvent e);

	void onClose(ViewEvent e);

	void onIconify(ViewEvent e);

	void onDeiconify(ViewEvent e);
}
