package unnamed;

/**
 * Listens to changes (ChangeEvent2) of a model or a field. The implementers name their one
 * method differently: onEvent, onTableChanged, stateChanged, onModelChanged. Each name is a
 * default method that hands the event on to the next name, so firing through
 * {@link #stateChanged} or {@link #onEvent} reaches whichever of them an implementer wrote.
 * ImportDialog listens to notices (ChangeNotice) instead: {@link #onChange}.
 */
public interface ChangeListener2 extends java.util.EventListener {

	default void onEvent(ChangeEvent2 event) {
		// The chain runs stateChanged → onEvent → onTableChanged → onModelChanged. An override
		// catches calls to its own name and to every name before it, and onModelChanged catches
		// them all.
		onTableChanged(event);
	}

	default void onTableChanged(ChangeEvent2 event) {
		onModelChanged(event);
	}

	default void onModelChanged(ChangeEvent2 event) {
	}

	default void stateChanged(ChangeEvent2 event) {
		onEvent(event);
	}

	/**
	 * onChange is outside the chain: no event method reaches it.
	 */
	default void onChange(ChangeNotice notice) {
	}
}
