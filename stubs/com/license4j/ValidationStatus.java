// Stand-in for the License4J licensing library (com.license4j.ValidationStatus), which is not served.
// Only the members the program calls. This stand-in validates no licence.
package com.license4j;

/**
 * The outcome of validating a licence text.
 */
public enum ValidationStatus {
	LICENSE_VALID,
	LICENSE_INVALID,
	LICENSE_EXPIRED,
	LICENSE_MAINTENANCE_EXPIRED
}
