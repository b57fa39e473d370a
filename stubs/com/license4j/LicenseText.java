// Stand-in for the License4J licensing library (com.license4j.LicenseText), which is not served.
// Only the members the program calls. Since the stand-in validates no licence, no LicenseText is ever
// made from a licence: validation hands out none, and every field of this class stays empty.
package com.license4j;

import java.util.Date;

/**
 * The readable content of a validated licence: dates, id, user and custom fields.
 */
public class LicenseText {
	private Date licenseExpireDate;
	private Long licenseGenerationDateTime;
	private long licenseID;
	private String userFullName;
	private String userEMail;
	private String userCompany;

	LicenseText() {
	}

	public Date getLicenseExpireDate() {
		return licenseExpireDate;
	}

	public Long getLicenseGenerationDateTime() {
		return licenseGenerationDateTime;
	}

	public long getLicenseID() {
		return licenseID;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public String getUserEMail() {
		return userEMail;
	}

	public String getUserCompany() {
		return userCompany;
	}

	/**
	 * The value of a custom field of the licence, or null when the licence has no such field.
	 */
	public String getCustomSignedFeature(String name) {
		return null;
	}
}
