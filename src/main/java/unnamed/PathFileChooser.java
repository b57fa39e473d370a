package unnamed;

/**
 * The chooser that FilePathPanel's browse button opens: the program's file chooser.
 */
public class PathFileChooser extends FileChooser {
	/**
	 * A fixed serial version for this class.
	 */
	private static final long serialVersionUID = 1L;

	public PathFileChooser() {
		super();
	}
}
