package unnamed;

/**
 * The view an editor is linked to: the canvas it draws on.
 */
public class LinkedView {

	private final Canvas canvas;

	public LinkedView(Canvas canvas) {
		// The canvas is fixed when the view is made.
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}
}
