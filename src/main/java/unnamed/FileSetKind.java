package unnamed;

/**
 * The kinds of models a project makes for its file sets; TagElements is the model of the tags read from data and
 * import files;
 * AutoloadFiles the set of files that the project loads by itself.
 */
public enum FileSetKind {
	TagElements,
	AutoloadFiles,
	/** The exports waiting for validation, and the exports shared with the project's subscribers (Exporter). */
	ValidationProcess,
	Subscriptions,
	/** The model files imported into the project (FileImportDialog). */
	ImportedFiles;

	/** The id of the kind's models. */
	public String getId() {
		// The constant's name is its id, so renaming a constant changes the ids of its models.
		return name();
	}

	/** The label of the kind's models. */
	public String getLabel() {
		return name();
	}

	/** The kind's number, as the documents of list items record it. */
	public int code() {
		// This is the ordinal, so inserting or reordering constants changes the numbers already
		// recorded in documents.
		return ordinal();
	}

	/** The kind's number (the same as code). */
	public int getCode() {
		return code();
	}
}
