package unnamed;

/**
 * The status of a saved document revision (FileNameInfo): saved, or waiting for validation.
 */
public enum DocumentStatus {
	SAVED,
	/**
	 * DocumentActions.confirm moves a revision from here to SAVED.
	 */
	PENDING
}
