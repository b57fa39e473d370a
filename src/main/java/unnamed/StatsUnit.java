package unnamed;

/**
 * The planning controller's stats unit: a {@link MainUnit} that the frame's stats tab shows.
 */
public class StatsUnit extends MainUnit {
	public StatsUnit(AppContext4 controller) {
		// This adds no behaviour of its own over MainUnit.
		super(controller);
	}
}
