package unnamed;

/**
 * The planning controller's journal unit: a {@link MainUnit} that the frame's journal tab shows.
 */
public class JournalUnit extends MainUnit {
	public JournalUnit(AppContext4 controller) {
		// All behaviour comes from MainUnit. Only the type tells the journal unit apart.
		super(controller);
	}
}
