package unnamed;

/**
 * The planning controller's event unit: a {@link MainUnit} that the frame's event tab shows.
 */
public class EventUnit extends MainUnit {
	public EventUnit(AppContext4 controller) {
		// Adds no behaviour to MainUnit; only the type marks it as the event unit.
		super(controller);
	}
}
