package unnamed;

/**
 * What the program's licence allows (LicenseState): no licence, a licence that doesn't validate, a
 * distributor's copy, or a registered licence.
 */
public enum LicenseStatus {
	UNLICENSED,
	INVALID,
	/**
	 * LicenseState.current() never gives this value.
	 */
	DISTRIB,
	REGISTERED
}
