package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

/**
 * Turns a licence string into a {@link License} through the licence library, and reads the parts of a
 * licence that the program uses: its custom fields and its edition ({@link Distribution}).
 */
public class LicenseParser {
	/** The public key that licence texts are validated against; the first commit does not hold it. */
	public static final String validationKey = "";

	private final String licenseString;
	private final String key;
	private final AppProduct product;

	public LicenseParser(String licenseString, AppProduct product) {
		this(licenseString, 0, validationKey, product);
	}

	/**
	 * @param licenseString the licence text
	 * @param format the format of the text (the callers pass 3 for the text of a licence file with its header cut off)
	 * @param key the public key to validate against
	 * @param product the product the licence must be made out for
	 */
	public LicenseParser(String licenseString, int format, String key, AppProduct product) {
		// Trimmed, so text that is only white space counts as no licence and parse gives null.
		this.licenseString = licenseString == null ? null : licenseString.trim();
		this.key = key;
		this.product = product;
	}

	public License parse() {
		return parse(true);
	}

	/**
	 * Validates the licence string.
	 *
	 * @param log whether a refused licence is logged
	 * @return the licence with its validation status, or null without a licence string
	 */
	public License parse(boolean log) {
		if (licenseString == null || licenseString.isEmpty()) {
			return null;
		}
		// Without a product, null is passed as the product name.
		License license = LicenseValidator.validate(licenseString, key, product == null ? null : product.name());
		// Only a licence that comes back with a status other than LICENSE_VALID is logged, and
		// only when log is set.
		if (log && license != null && license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			Log.logger.warn(license.getValidationStatus());
		}
		return license;
	}

	/**
	 * Same as parse, without the warning for a refused licence.
	 */
	public License decode() {
		return parse(false);
	}

	/**
	 * The value of a custom field of the licence, null when there is no licence, no licence text or no such field.
	 */
	public static String getField(License license, String name) {
		if (license == null) {
			return null;
		}
		LicenseText text = license.getLicenseText();
		// A licence without licence text, or without the field, gives null.
		return text == null ? null : text.getCustomSignedFeature(name);
	}

	/**
	 * The edition the licence is made out for (its field named like the class, upper case), null when the licence names none.
	 */
	public static Distribution getDistribution(License license) {
		// The field read is "DISTRIBUTION".
		String value = getField(license, Distribution.class.getSimpleName().toUpperCase());
		if (value == null) {
			return null;
		}
		Distribution distribution = Distribution.fromHeader(value);
		// A value that fromHeader does not turn into a valid edition gives null, so applyLicense
		// leaves the edition as it is.
		return Distribution.isValid(distribution) ? distribution : null;
	}

	/**
	 * Puts the edition of a licence into force; strict mode requires a valid licence.
	 */
	public static void applyLicense(License license, boolean strict) {
		if (license == null) {
			return;
		}
		// In strict mode, any status other than LICENSE_VALID leaves the edition unchanged.
		if (strict && license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			return;
		}
		Distribution distribution = getDistribution(license);
		// A licence that names no valid edition changes nothing.
		if (distribution != null) {
			EditionManager.setEdition(distribution);
		}
	}

	/**
	 * Ends the use of a licence that was only read for its fields; with reset, the edition it put into force is taken back.
	 */
	public static void dispose(License license, boolean reset) {
		// Without reset this does nothing. With reset the edition becomes UNDEFINED even if
		// applyLicense never ran for this licence.
		if (reset && license != null) {
			EditionManager.setEdition(Distribution.UNDEFINED);
		}
	}
}
