// Stand-in for the License4J licensing library (com.license4j.ActivationStatus), which is not served.
// Only the members the program calls. This stand-in completes no activation.
package com.license4j;

/**
 * The activation state of a licence.
 */
public enum ActivationStatus {
	ACTIVATION_COMPLETED,
	ACTIVATION_NOT_REQUIRED,
	ACTIVATION_REQUIRED,
	ACTIVATION_FAILED
}
