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
	private AppSettings settings;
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

	/** The application settings (made on first use). */
	public AppSettings getSettings() {
		if (settings == null) {
			settings = new AppSettings();
		}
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

	// Application settings, SettingsDialog2: the program's folders and options, kept in
	// the configuration file in the settings folder; an entry with the suffix ".locked" set to true
	// locks a folder against changes. The language and the UI mode are the user's preferences.

	private static final String WORK_DIR = "workDir";
	private static final String WORK_DIR_ENABLED = "workDirEnabled";
	private static final String DATA_DIR = "dataDir";
	private static final String CACHE_DIR = "cacheDir";
	private static final String TEMP_DIR = "tempDir";
	private static final String SUB_PATH = "subPath";
	private static final String IGNORE = "ignore";
	private static final String THEME = "theme";
	private static final String LOCKED = ".locked";
	private static final String LANGUAGE = "language";
	private static final String MODE = "mode";

	private Path configFile = settingsDirectory.resolve("config.properties");
	private final java.util.Properties config = new java.util.Properties();
	private boolean configLoaded;

	/** Where the configuration is kept. */
	void setConfigFile(Path configFile) {
		this.configFile = configFile;
		configLoaded = false;
	}

	private java.util.Properties config() {
		if (!configLoaded) {
			reload(null);
		}
		return config;
	}

	/** Reads the configuration file again; what was set and not saved is dropped. */
	public void reload(FileNamer namer) {
		config.clear();
		configLoaded = true;
		if (Files.isRegularFile(configFile)) {
			try (java.io.InputStream in = Files.newInputStream(configFile)) {
				config.load(in);
			} catch (java.io.IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	/** Writes the configuration file. */
	public void save() {
		try {
			Files.createDirectories(configFile.getParent());
			try (java.io.OutputStream out = Files.newOutputStream(configFile)) {
				config().store(out, null);
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private Path path(String key, Path fallback) {
		String value = config().getProperty(key);
		return value == null || value.isEmpty() ? fallback : Paths.get(value);
	}

	private boolean isLocked(String key) {
		return Boolean.parseBoolean(config().getProperty(key + LOCKED));
	}

	/** The configuration's name: the settings folder's name. */
	public String getName() {
		return settingsDirectory.getFileName().toString();
	}

	/** The folder choosers start from: the default folder. */
	public Path getBasePath() {
		return defaultDirectory;
	}

	/** The root of the project's folders. */
	public Path getRootDir(FileNamer namer, boolean create) {
		return findPath(namer, create);
	}

	/** The work folder (the default folder unless one is set). */
	public String getWorkDir(FileNamer namer) {
		return path(WORK_DIR, getDefaultPath(namer)).toString();
	}

	public void setWorkDir(String dir) {
		config().setProperty(WORK_DIR, dir);
	}

	public boolean isWorkDirEnabled() {
		return Boolean.parseBoolean(config().getProperty(WORK_DIR_ENABLED));
	}

	public void setWorkDirEnabled(String enabled) {
		config().setProperty(WORK_DIR_ENABLED, enabled);
	}

	/** The data folder (the settings folder unless one is set). */
	public Path getDataDir(FileNamer namer) {
		return path(DATA_DIR, settingsDirectory);
	}

	public void setDataDir(String dir) {
		config().setProperty(DATA_DIR, dir);
	}

	public boolean isDataDirLocked() {
		return isLocked(DATA_DIR);
	}

	/** The cache folder (the system's temporary folder unless one is set). */
	public Path getCacheDir() {
		return path(CACHE_DIR, Paths.get(System.getProperty("java.io.tmpdir")));
	}

	public void setCacheDir(String dir) {
		config().setProperty(CACHE_DIR, dir);
	}

	public boolean isCacheDirLocked() {
		return isLocked(CACHE_DIR);
	}

	/** The temporary folder (the system's unless one is set). */
	public Path getTempDir() {
		return path(TEMP_DIR, Paths.get(System.getProperty("java.io.tmpdir")));
	}

	public void setTempDir(String dir) {
		config().setProperty(TEMP_DIR, dir);
	}

	public boolean isTempDirLocked() {
		return isLocked(TEMP_DIR);
	}

	/** The sub-path of the shared folders; empty when none is set. */
	public String getSubPath() {
		return config().getProperty(SUB_PATH, "");
	}

	public void setSubPath(String subPath) {
		config().setProperty(SUB_PATH, subPath);
	}

	public boolean isSubPathLocked() {
		return isLocked(SUB_PATH);
	}

	public boolean isIgnoreEnabled() {
		return Boolean.parseBoolean(config().getProperty(IGNORE));
	}

	public void setIgnoreOption(String ignore) {
		config().setProperty(IGNORE, ignore);
	}

	public String getTheme() {
		return config().getProperty(THEME);
	}

	public void setTheme(String theme) {
		if (theme != null) {
			config().setProperty(THEME, theme);
		}
	}

	/** The language of the program's texts (an ISO code), the system's until one is chosen. */
	public static String getLanguage() {
		return AppPaths.preferences.get(LANGUAGE, java.util.Locale.getDefault().getLanguage());
	}

	public static void setLanguage(String language) {
		AppPaths.preferences.put(LANGUAGE, language);
		AppPaths.flush();
	}

	/** Stores the UI mode (the size of the program's icons). */
	public static void storeMode(int mode) {
		AppPaths.preferences.putInt(MODE, mode);
		AppPaths.flush();
	}

	/** The stored UI mode, or the default. */
	public static int getStoredMode(int defaultMode) {
		return AppPaths.preferences.getInt(MODE, defaultMode);
	}

	// The program's open dialogs (FilePickerDialog registers there).
	private static final DialogRegistry dialogRegistry = new DialogRegistry();

	public static DialogRegistry getDialogRegistry() {
		return dialogRegistry;
	}

	// ImportDialog: the project that shared items merge into, and the import file they come from.
	private String projectId = "";
	private Path importPath;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/** The import file of shared items: the one last chosen, else the default folder. */
	public Path getImportPath() {
		return importPath != null ? importPath : defaultDirectory;
	}

	public void setImportPath(Path importPath) {
		this.importPath = importPath;
	}

	/** The host of the program's dialogs (PlacementDialog registers there): the dialog registry. */
	public static DialogRegistry getHost() {
		return dialogRegistry;
	}

	// SaveFileDialog: the workspace's folder, the version of its documents and its location.

	/** The workspace's folder: the default folder. */
	public Path getDirectory() {
		return defaultDirectory;
	}

	/** The latest version the workspace's documents are saved in: the program's version. */
	public String getLatestVersion() {
		return getVersion();
	}

	/** Where the program works: its default folder. */
	public String getLocation() {
		return defaultDirectory.toString();
	}

	// LocationDialog: the startup choice of the project's location and name. The name
	// last entered, the messages recorded with the choice, and where projects go by default.
	private String lastLocation = "";
	private final java.util.List<String> messages = new java.util.ArrayList<>();

	/** What the version label's tip tells: the program's version and its settings folder. */
	public String getInfoText() {
		return getVersion() + " " + settingsDirectory;
	}

	/** The project name last entered. */
	public String getLastLocation() {
		return lastLocation;
	}

	public void setLocation(String location) {
		this.lastLocation = location;
	}

	/** The folder projects lie in: the default folder. */
	public Path getProjectLocation() {
		return defaultDirectory;
	}

	/** Whether the project's name may be edited (LocationDialog's name field). */
	public boolean isNameEditable() {
		return true;
	}

	/** Whether the launch's project lies in its own folder (the default one) rather than a chosen location. */
	public boolean isDefaultPath(LaunchInfo launch) {
		return launch != null && Files.isRegularFile(launch.getRootPath().resolve(LaunchInfo.FILE_NAME));
	}

	/** Whether the option panel of the choice not taken is hidden: it is shown. */
	public boolean isPanelHidden() {
		return false;
	}

	/** The name of the project descriptor file in a project's folder. */
	public String getProjectFileName() {
		return LaunchInfo.FILE_NAME;
	}

	/**
	 * The project's folder for the location: the launch's own folder when the location is it, else a folder of the
	 * entered name in the location (the location itself without a name); with create, the folder is made.
	 */
	public Path resolveLocation(LaunchInfo launch, boolean create, String location) {
		Path base = Paths.get(location);
		Path result = (launch != null && base.equals(launch.getRootPath())) || lastLocation.isEmpty() ? base : base.resolve(lastLocation);
		if (create) {
			result.toFile().mkdirs();
		}
		return result;
	}

	/** The location chosen when the user chooses none: the default folder. */
	public String getDefaultLocation() {
		return defaultDirectory.toString();
	}

	/** The licence check's runner (its edition names the program in the dialog's title). */
	public CheckRunner getCheckRunner() {
		return licenseManager;
	}

	/** Forgets the messages recorded with an earlier choice. */
	public void reset() {
		messages.clear();
	}

	/** Whether the user is asked before a folder that is not empty is used. */
	public boolean shouldConfirmOverwrite() {
		return true;
	}

	/** Records a message of the choice (the location chosen, or the default option's note). */
	public void recordMessage(String message) {
		messages.add(message);
	}

	public java.util.List<String> getMessages() {
		return messages;
	}
}
