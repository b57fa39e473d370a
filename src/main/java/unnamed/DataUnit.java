package unnamed;

/**
 * The planning controller's data unit: a {@link MainUnit} that the frame's data tab shows.
 */
public class DataUnit extends MainUnit {
	/**
	 * Only hands the controller to MainUnit.
	 */
	public DataUnit(AppContext4 controller) {
		super(controller);
	}
}
