package unnamed;

import javax.swing.JFrame;

/**
 * The frame of the main window ({@link ParentWindow#getFrame()}), the owner of its dialogs.
 */
public class ParentFrame extends JFrame {
	/**
	 * A fixed serial version, as JFrame is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
