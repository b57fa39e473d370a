package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The program's context: its settings and the places it keeps its files (the default folder
 * of a project's files, the last location used).
 */
public class AppContext {
	private Path defaultDirectory = Paths.get(System.getProperty("user.home"));

	// The licence part: the user's settings folder (the licence folder is under it), the application
	// settings, and the licence service that the licence check at the start and LicenseDialog work with.
	private final Path settingsDirectory = Paths.get(System.getProperty("user.home"), ".unnamed");
	private final boolean firstRun = !Files.isDirectory(settingsDirectory);
	private final AppSettings settings = new AppSettings();
	private final CheckRunner licenseManager = new CheckRunner(new LicenseManager2(AppProduct.MYSURVEYAPPLICATION), this);

	/** The user's settings folder. */
	public Path getSettingsDirectory() {
		return settingsDirectory;
	}

	/** True when the settings folder did not exist yet when this context was made (the program's first run). */
	public boolean isFirstRun() {
		return firstRun;
	}

	/** The folder of the application's licence files, under the user's settings folder. */
	public Path getLicenseDirectory() {
		return settingsDirectory.resolve("license");
	}

	/** The start of the licence file names in the licence folder. */
	public String getLicenseFileName() {
		return AppProduct.MYSURVEYAPPLICATION.getFilePrefix();
	}

	/** A licence file beside the program (in its working folder), for a local installation. */
	public String getLocalLicensePath() {
		return Paths.get(System.getProperty("user.dir"), getLicenseFileName()).toString();
	}

	public AppSettings getSettings() {
		return settings;
	}

	public CheckRunner getLicenseManager() {
		return licenseManager;
	}

	/** The id of this installation (from the user and the home folder), sent with a registration. */
	public String getInstanceId() {
		String owner = System.getProperty("user.name") + System.getProperty("user.home");
		return java.util.UUID.nameUUIDFromBytes(owner.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
	}

	/** Input of the licence check's {@link CheckRunner#passes(Object)} probe; the first commit gives it none. */
	public Object getCheckInput() {
		return null;
	}

	public AppContext() {
	}

	public AppContext(Path defaultDirectory) {
		this.defaultDirectory = defaultDirectory;
	}

	/** The folder the program's files go to. */
	public Path getDefaultDirectory() {
		return defaultDirectory;
	}

	public void setDefaultDirectory(Path defaultDirectory) {
		this.defaultDirectory = defaultDirectory;
	}

	/** The folder for the files of the project named by namer: a folder of the project's name in the default folder. */
	public Path getDefaultPath(FileNamer namer) {
		if (namer == null || namer.getName() == null || namer.getName().isEmpty()) {
			return defaultDirectory;
		}
		return defaultDirectory.resolve(namer.getName());
	}

	/**
	 * The nearest existing folder for the project's files: its default path or the first of
	 * its parents that exists. With create, the default path is created instead.
	 */
	public Path findPath(FileNamer namer, boolean create) {
		Path path = getDefaultPath(namer);
		if (create) {
			try {
				Files.createDirectories(path);
				return path;
			} catch (java.io.IOException e) {
				Log.logger.warn(Log.describe(e));
			}
		}
		while (path != null && !Files.exists(path)) {
			path = path.getParent();
		}
		return path == null ? defaultDirectory : path;
	}

	/** The program's version; "" when its manifest gives none. */
	public String getVersion() {
		return VersionInfo.getSummary();
	}

	/**
	 * The file the program was started from (its jar, or its class folder). With parent, the
	 * folder that holds it. The launch does not change it.
	 */
	public Path getApplicationPath(LaunchInfo launch, boolean parent) {
		Path path;
		try {
			path = Paths.get(AppContext.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (java.net.URISyntaxException | RuntimeException e) {
			path = Paths.get(System.getProperty("user.dir"));
		}
		return parent && path.getParent() != null ? path.getParent() : path;
	}

	private static final SettingsState settingsState = new SettingsState();

	/** The state of the settings that the program's panels work with. */
	public static SettingsState getSettingsState() {
		return settingsState;
	}
}
