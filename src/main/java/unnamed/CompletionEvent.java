package unnamed;

/**
 * Tells that a job (FileImportDialog's import) has finished.
 */
public class CompletionEvent extends java.util.EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The source must not be null: EventObject rejects a null source with
	 * IllegalArgumentException.
	 */
	public CompletionEvent(Object source) {
		super(source);
	}
}
