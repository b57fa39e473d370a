package unnamed;

import com.license4j.License;
import com.license4j.ValidationStatus;

/**
 * The state of the program's licence, read from the licence the licence code loaded (LicenseManager2):
 * none is unlicensed, one that doesn't validate is invalid, a valid one is registered. Nothing here lets
 * a licence pass that the licence code refused.
 */
public final class LicenseState {
	private static LicenseManager2 manager;

	private LicenseState() {
	}

	/** The licence code whose licence counts (the one of the start's licence check). */
	public static void setManager(LicenseManager2 licenseManager) {
		manager = licenseManager;
	}

	public static LicenseStatus current() {
		// Before setManager, or while the manager holds no licence, the state is UNLICENSED.
		License license = manager == null ? null : manager.getLicense();
		if (license == null) {
			return LicenseStatus.UNLICENSED;
		}
		// Every status other than LICENSE_VALID counts as INVALID. current() never gives DISTRIB.
		if (license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			return LicenseStatus.INVALID;
		}
		return LicenseStatus.REGISTERED;
	}

	public static boolean isRegistered() {
		return current() == LicenseStatus.REGISTERED;
	}
}
