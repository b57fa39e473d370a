package unnamed;

/**
 * The products a licence can be made out for: the application, its admin tool and a launched project.
 */
public enum AppProduct {
	MYSURVEYAPPLICATION,
	MYSURVEYADMIN,
	MYSURVEYPROJECT;

	/**
	 * The start of the licence file names of this product (the lower-case constant name).
	 */
	public String getFilePrefix() {
		// The file prefix comes from the constant's name, so renaming a constant changes which
		// licence files match.
		return name().toLowerCase();
	}
}
