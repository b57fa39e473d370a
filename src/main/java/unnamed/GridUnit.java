package unnamed;

/**
 * The planning controller's grid unit: a {@link MainUnit} that the frame's grid tab shows.
 */
public class GridUnit extends MainUnit {
	/**
	 * Adds nothing to MainUnit; the type alone marks the grid unit.
	 */
	public GridUnit(AppContext4 controller) {
		super(controller);
	}
}
