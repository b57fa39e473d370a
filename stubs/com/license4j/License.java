// Stand-in for the License4J licensing library (com.license4j.License), which is not served.
// Only the members the program calls. This stand-in refuses every licence: a License is only made by
// LicenseValidator, always with the status LICENSE_INVALID and no readable licence text, and it never
// becomes activated.
package com.license4j;

import java.util.Date;

/**
 * A licence as the validator returns it: the licence string, its validation and activation status.
 */
public class License {
	private final String licenseString;
	private final ValidationStatus validationStatus;
	private final ActivationStatus activationStatus;

	License(String licenseString, ValidationStatus validationStatus, ActivationStatus activationStatus) {
		this.licenseString = licenseString;
		this.validationStatus = validationStatus;
		this.activationStatus = activationStatus;
	}

	public String getLicenseString() {
		return licenseString;
	}

	public ValidationStatus getValidationStatus() {
		return validationStatus;
	}

	public ActivationStatus getActivationStatus() {
		return activationStatus;
	}

	/**
	 * The readable content; null, since no licence validates.
	 */
	public LicenseText getLicenseText() {
		return null;
	}

	public boolean isActivationRequired() {
		return activationStatus != ActivationStatus.ACTIVATION_NOT_REQUIRED;
	}

	public boolean isActivationCompleted() {
		return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
	}

	/**
	 * Days left to activate the licence, counted from the given date (now when null); 0, since no licence validates.
	 */
	public int getLicenseActivationDaysRemaining(Date date) {
		return 0;
	}
}
