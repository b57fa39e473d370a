package unnamed;

/**
 * Starts the program (SequenceEditDialog's description calls it in one mode): the same
 * start as {@link AppHost#main(String[])}, with its licence check.
 */
public class EntryPoint {
	public static void start(String[] args) {
		// Passes the arguments to AppHost.main unchanged, so the start is the same as a normal
		// launch.
		AppHost.main(args);
	}

	// PathImageExportTool: a scene's entry point and the scan data it was entered through.
	private Obstacle obstacle;

	public Obstacle getObstacle() {
		return obstacle;
	}

	public void setObstacle(Obstacle obstacle) {
		this.obstacle = obstacle;
	}
}
