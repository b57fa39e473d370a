package unnamed;

/**
 * How a drawn thing is selected, which picks its colour and appearance: not selected,
 * selected, under the pointer, or a selected vertex.
 * The views' colour roles (ColorRole: SELECTED_VERTEX, UNSELECTED, SELECTED) are these states.
 */
public enum SelectionState {
	/**
	 * Adding or reordering constants changes ordinal() and the order of values().
	 */
	UNSELECTED,
	SELECTED,
	HOVERED,
	SELECTED_VERTEX
}
