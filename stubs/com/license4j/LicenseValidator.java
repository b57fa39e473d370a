// Stand-in for the License4J licensing library (com.license4j.LicenseValidator), which is not served.
// Only the members the program calls. This stand-in refuses every licence: no licence text validates
// (whatever the text, key or product), and no activation completes. Nothing switches this off.
package com.license4j;

/**
 * Validates licence texts and activates licences.
 */
public class LicenseValidator {

	private LicenseValidator() {
	}

	/**
	 * Validates a licence text against the public key and the product id.
	 *
	 * @return the licence, with the status LICENSE_INVALID; null for a missing text
	 */
	public static License validate(String licenseText, String publicKey, String productId) {
		if (licenseText == null) {
			return null;
		}
		return new License(licenseText, ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_REQUIRED);
	}

	/**
	 * Activates the licence online.
	 *
	 * @return the licence with the activation status ACTIVATION_FAILED, since no activation completes here
	 */
	public static License autoActivate(License license) {
		if (license == null) {
			return null;
		}
		return new License(license.getLicenseString(), license.getValidationStatus(), ActivationStatus.ACTIVATION_FAILED);
	}
}
