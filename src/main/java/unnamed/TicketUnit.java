package unnamed;

/**
 * The planning controller's ticket unit: a {@link MainUnit} that the frame's ticket tab shows.
 */
public class TicketUnit extends MainUnit {
	public TicketUnit(AppContext4 controller) {
		// The controller is handed to MainUnit unchanged.
		super(controller);
	}
}
