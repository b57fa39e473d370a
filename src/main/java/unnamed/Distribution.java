package unnamed;

/**
 * The editions of the program (the licence code's edition type). UNDEFINED is no edition yet:
 * the licence has not chosen one. The editions carry their names as labels; the licence backup
 * file names its edition in its header line.
 */
public enum Distribution {
	UNDEFINED,
	EDFSTANDARD,
	EDFAVANCEE,
	DISCOVERPLUS,
	STANDARD,
	EXPERT;

	/** The edition's label, as the feature matrix and the licence header write it. */
	public String getLabel() {
		// Labels are the constant names, so renaming a constant changes what headers and the
		// feature matrix must contain.
		return name();
	}

	public String getName() {
		return name();
	}

	/** The message key of the edition's name. */
	public String getDisplayName() {
		return name();
	}

	/** Whether the edition is a real one (not null, not UNDEFINED). */
	public static boolean isValid(Distribution distribution) {
		return distribution != null && distribution != UNDEFINED;
	}

	/** The edition named in a header line, or UNDEFINED when the line names none. */
	public static Distribution fromHeader(String header) {
		if (header == null) {
			return UNDEFINED;
		}
		String text = header.trim();
		for (Distribution distribution : values()) {
			// Case and surrounding spaces are ignored: " expert " gives EXPERT.
			if (distribution.getLabel().equalsIgnoreCase(text)) {
				return distribution;
			}
		}
		// This also covers an empty or unknown header, since no label matches it.
		return UNDEFINED;
	}
}
