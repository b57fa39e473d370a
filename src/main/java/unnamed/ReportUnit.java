package unnamed;

/**
 * The planning controller's report unit: a {@link MainUnit} that the frame's report tab shows.
 */
public class ReportUnit extends MainUnit {
	public ReportUnit(AppContext4 controller) {
		// Overrides nothing; only its type sets the report unit apart.
		super(controller);
	}
}
