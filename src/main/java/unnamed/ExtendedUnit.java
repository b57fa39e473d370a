package unnamed;

/**
 * The planning controller's extended unit: a {@link MainUnit} that the frame's extended tab shows.
 */
public class ExtendedUnit extends MainUnit {
	public ExtendedUnit(AppContext4 controller) {
		// Everything comes from MainUnit; the subclass only gives the extended tab a type of its
		// own.
		super(controller);
	}
}
