package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * The licence service of the application, as the {@link LicenseDialog} and its helper dialogs see it: the
 * state of the licence held by its {@link LicenseManager2}, loading a licence file or a product key, the
 * chosen edition, and the texts for a registration.
 *
 * The static loadSettings, getSettings and store are probes that the callers' normal path passes through:
 * loadSettings and getSettings give null, store keeps nothing.
 */
public class CheckRunner {
	private final LicenseManager2 licenseManager;
	private final AppContext context;
	/**
	 * An empty message means no error, and getErrorMessage then falls back to the licence status.
	 */
	private String errorMessage = "";

	public CheckRunner(LicenseManager2 licenseManager, AppContext context) {
		this.licenseManager = licenseManager;
		this.context = context;
	}

	public static Settings[] loadSettings() {
		return null;
	}

	public static Settings[] getSettings() {
		return null;
	}

	public static void store(Settings[] settings) {
	}

	/** Probe of the licence check at the start; its input is always let through. */
	public static boolean passes(Object input) {
		return true;
	}

	public LicenseManager2 getLicenseManager() {
		return licenseManager;
	}

	private License license() {
		return licenseManager.getLicense();
	}

	/** Whether a licence is loaded at all (valid or not). */
	public boolean hasLicense() {
		return license() != null;
	}

	/** Whether the loaded licence validated. */
	public boolean isVerified() {
		// Only LICENSE_VALID counts. A licence with expired maintenance is not verified.
		return hasLicense() && license().getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** Whether the loaded licence validated and needs no more activation. */
	public boolean isLicensed() {
		// Activation must either be completed or not be required.
		return isVerified() && (license().isActivationCompleted() || !license().isActivationRequired());
	}

	/** Whether the program may run: a valid, activated licence. */
	public boolean isReady() {
		return isLicensed();
	}

	/** The licence dialog is needed while the program may not run. */
	public boolean needsDialog() {
		return !isReady();
	}

	/** The licence's maintenance period is over. */
	public boolean hasWarning() {
		// Such a licence also fails isVerified, so the warning shows next to a status error.
		return hasLicense() && license().getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED;
	}

	public boolean isStatusError() {
		return !isVerified();
	}

	public LicenseType getLicenseType() {
		return LicenseType.LICENSE4J;
	}

	public String getLicenseKey() {
		String key = licenseManager.getProductKey();
		// A missing key is shown as an empty field.
		return key == null ? "" : key;
	}

	public String getProductName() {
		return LicenseManager2.productName;
	}

	/** The licence string shortened to its first and last characters, for the key field. */
	public String getKeyDisplay() {
		if (!hasLicense() || license().getLicenseString() == null) {
			return "";
		}
		String text = license().getLicenseString().trim();
		// Trimmed text up to 24 characters is shown whole. Example: 30 characters become the first
		// 10, "...", and the last 10, 23 characters in all.
		return text.length() <= 24 ? text : text.substring(0, 10) + "..." + text.substring(text.length() - 10);
	}

	/** The validation status of the licence, by its name; "" without a licence. */
	public String getStatusMessage() {
		if (!hasLicense() || license().getValidationStatus() == null) {
			return "";
		}
		return license().getValidationStatus().name();
	}

	/** The last error: of loading a file or key, else the status of the licence. */
	public String getErrorMessage() {
		if (!errorMessage.isEmpty()) {
			return errorMessage;
		}
		return getStatusMessage();
	}

	/** The activation status of the licence, by its name. */
	public String getStatusText() {
		if (!hasLicense() || license().getActivationStatus() == null) {
			return "";
		}
		return license().getActivationStatus().name();
	}

	/** The licence file that was read, or the licence folder. */
	public String getInfo() {
		File file = licenseManager.getLicenseFile();
		if (file == null) {
			// The backup file is tried next, then the licence folder. A null folder prints as
			// "null".
			file = licenseManager.getBackupFile();
		}
		return file == null ? String.valueOf(context.getLicenseDirectory()) : file.getAbsolutePath();
	}

	/** The date in the short date form; a null date means the licence's expiry date ("" when it has none). */
	public String formatDate(Date date) {
		if (date == null) {
			// A null date stands for the licence's expiry date and gives "" when there is no
			// licence or no expiry.
			LicenseText text = hasLicense() ? license().getLicenseText() : null;
			date = text == null ? null : text.getLicenseExpireDate();
		}
		// The short date style of the default locale.
		return date == null ? "" : SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(date);
	}

	public String getUserInfo(UserField field) {
		return licenseManager.getUserInfo(field);
	}

	/** Activation goes to the licence server. */
	public boolean isOnline() {
		return true;
	}

	/** A loaded licence can be registered. */
	public boolean canRegister() {
		return hasLicense();
	}

	public boolean canRegisterKey() {
		return true;
	}

	public boolean canLoadLicense() {
		return true;
	}

	/** The edition is chosen first (ModeSelectDialog), then the key is entered (ConnectDialog). */
	public boolean useKeyDialog() {
		// The edition dialog comes first while no valid edition is set; a null edition counts as
		// UNDEFINED.
		return !Distribution.isValid(getDistribution());
	}

	public Distribution getDistribution() {
		Distribution distribution = licenseManager.getCurrentType();
		return distribution == null ? Distribution.UNDEFINED : distribution;
	}

	/** Sets the edition that the licence is asked for. */
	public void setDistribution(Distribution distribution) {
		licenseManager.setCurrentType(distribution);
	}

	/**
	 * Loads a product key as a licence.
	 *
	 * @return true when it gave a valid licence; else the error message tells why
	 */
	public boolean setProductKey(String key) {
		// Cleared first so an earlier error doesn't outlive this attempt.
		errorMessage = "";
		// The key is stored even when it fails to load.
		licenseManager.setProductKey(key);
		License license = licenseManager.loadLicenseString(key);
		if (license == null) {
			errorMessage = ValidationStatus.LICENSE_INVALID.name();
			return false;
		}
		// A licence that failed validation is still made current, so its status can be shown.
		licenseManager.setLicense(license);
		if (license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			errorMessage = String.valueOf(license.getValidationStatus());
			return false;
		}
		return true;
	}

	/** The licence file (backup: the one with the edition header) in the licence folder. */
	public File getLicenseFile(boolean backup) {
		if (licenseManager.getOutputFile() == null) {
			// The manager loads its files once, when no output file is known yet.
			licenseManager.loadLicense(null, context);
		}
		return backup ? licenseManager.getBackupFile() : licenseManager.getOutputFile();
	}

	public String getLicenseFileName() {
		File file = licenseManager.getLicenseFile();
		return file == null ? "" : file.getName();
	}

	/**
	 * Reads a licence file and loads its licence (valid or not); the earlier file and licence are dropped first,
	 * and a file that can't be read is kept as the error.
	 */
	public void loadFile(File file) {
		errorMessage = "";
		if (file == null) {
			return;
		}
		// Both are cleared before reading, so a failed read leaves no licence and no file.
		licenseManager.setLicenseFile(null);
		licenseManager.setLicense(null);
		try {
			String text = FileUtils.readFileToString(file, java.nio.charset.StandardCharsets.UTF_8);
			// The file is recorded only after it was read.
			licenseManager.setLicenseFile(file);
			licenseManager.setLicense(licenseManager.loadLicenseString(text));
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			// A null exception message is kept as "null", so the error is never empty.
			errorMessage = String.valueOf(e.getMessage());
		}
	}

	/** The program's name for a registration. */
	public String getName() {
		return getProductName();
	}

	/** The licence the registration is about. */
	public String getDescription() {
		return getLicenseFileName() + " " + getStatusMessage();
	}

	/** Details for a registration: the licensee and the key. */
	public String getDetails() {
		return getUserInfo(UserField.USER_NAME) + " " + getUserInfo(UserField.USER_MAIL) + " " + getKeyDisplay();
	}

	/**
	 * The page for a registration. The address of the maker's page is not in the first commit: this is the
	 * licence folder of this installation, where the licence files go.
	 */
	public URL getIssueUrl(boolean success) {
		try {
			// Null is returned when the folder can't be made a URL.
			return context.getLicenseDirectory().toUri().toURL();
		} catch (MalformedURLException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** The text copied for a registration: instance id, licence and details. */
	public String getIssueText(boolean success) {
		return context.getInstanceId() + "\n" + getDescription() + "\n" + getDetails();
	}

	/**
	 * The row of an entry of a licence list (ItemListDialog): the entry and its value, the licensee's
	 * field of that name (UserField), or an empty value when the entry names none.
	 */
	public String[] lookup(String entry) {
		// An entry that names no UserField, or a field with no value, gives "". The row always has
		// two elements.
		UserField field = CollectionUtils.getEnum(UserField.class, entry, null);
		String value = field != null ? getUserInfo(field) : null;
		return new String[] { entry, value != null ? value : "" };
	}
}
