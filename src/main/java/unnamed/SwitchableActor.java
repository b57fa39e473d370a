package unnamed;

/**
 * A scene object that can be shown and hidden (a clip's content during its
 * visibility tracks).
 */
public interface SwitchableActor extends Actor {

	/** Shows or hides the object; refreshes the view when asked. */
	void setVisible(boolean visible, boolean refresh);
}
