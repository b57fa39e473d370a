/*
 * Finds plugin classes in jar files, plugin directories or the loader's own class path, creates
 * them, and keeps each one in a map under the name it reports. Every load path goes through
 * instantiatePlugin, and registerPlugin then stores the plugin, gives it its class loader and
 * initializes it with the host. The constructor scans the given directories once. It also
 * registers the native-dependency directories with a WatchService, so that processWatchEvents can
 * later load jars created there. Registered plugins are queried together through collectFrom and
 * collectInto.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {
	
	/**
	 * Decoded during class initialization; it must stay above INSTANCE, because that constructor
	 * already reads entries from this table.
	 */
	private static final String[] STRINGS = decodeStrings();

	/**
	 * A shared loader with no host and no directories, so its constructor scans nothing and
	 * registers no watches.
	 */
	public static final PluginLoader INSTANCE = new PluginLoader(null, new File[] {}, new File[] {});

	private AppHost host;
	/**
	 * Keyed by Plugin.getPluginName(); a later registration under the same name replaces the
	 * earlier plugin.
	 */
	private final Map<String, Plugin> plugins;
	/**
	 * Index-aligned with nativeDepsDirs; a slot stays null when registration failed before
	 * reaching that directory.
	 */
	private final WatchKey[] watchKeys;

	// The string table is stored XOR-encoded in two segments. The first entry length of each
	// segment is given, every further entry is preceded by its length.
	private static String[] decodeStrings() {
		String[] table = new String[57];
		// The second segment starts writing at the index the first one returned, so both fill one
		// contiguous table.
		int count = decodeSegment("", 12, 17, table, 0);
		decodeSegment("", 3, 72, table, count);
		return table;
	}

	/**
	 * Layout is entry, length char, entry, and so on. With length 3, chars 0-2 form the first
	 * entry and char 3 gives the next length; the index++ at the top of the loop skips that length
	 * char, so the next entry starts at 4.
	 */
	private static int decodeSegment(String data, int length, int key, String[] table, int count) {
		int index = -1;
		while (true) {
			if (data.isEmpty()) { Arrays.fill(table, count, table.length, ""); return table.length; }
			index++;
			table[count++] = decode(data.substring(index, index + length), key);
			index += length;
			if (index >= data.length()) {
				return count;
			}
			length = data.charAt(index);
		}
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask cycles with period 7. For key 17 at i = 0
	 * the XOR value is 17 ^ 31 = 14. The do-while touches chars[0] before any check, so the input
	 * must be non-empty.
	 */
	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 31;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 66;
				break;
			case 3:
				mask = 79;
				break;
			case 4:
				mask = 51;
				break;
			case 5:
				mask = 116;
				break;
			default:
				mask = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Debug mode accepts two extensions; otherwise only one is accepted. The extension is compared
	 * exactly, so the case must match.
	 */
	private FilenameFilter extensionFilter() {
		if (Feature.DebugMode.isEnabled()) {
			return (dir, name) -> {
				String ext = FilenameUtils.getExtension(name);
				if (STRINGS[38].equals(ext)) {
					return true;
				}
				if (STRINGS[50].equals(ext)) {
					return true;
				}
	        	return false;
	        };
		}

		return (dir, name) -> STRINGS[5].equals(FilenameUtils.getExtension(name));
	}
	
	/**
	 * Any call that reaches the no-argument constructor, for example through reflection, fails
	 * immediately.
	 */
	private PluginLoader() {
		throw new IllegalAccessError(STRINGS[54]);
	}
	
	public PluginLoader(AppHost host, File initialDirs[], File nativeDepsDirs[]) {
		plugins = new HashMap<>();
		this.host = host;

		// Each initial directory is loaded at once through scanPath; loadFile logs per-file
		// failures instead of throwing.
		for (File init : initialDirs) {
			Log.logger.debug(STRINGS[8]+init);
			scanPath(init);
		}
		
		WatchKey keys[] = new WatchKey[nativeDepsDirs.length];
		
		try {
			if (nativeDepsDirs.length > 0) {
				WatchService ws = FileSystems.getDefault().newWatchService();
				
				for (int i = 0; i < nativeDepsDirs.length; i++) {
					File nativeDeps = nativeDepsDirs[i];
					Log.logger.debug(STRINGS[52]+nativeDeps);
					scanPath(nativeDeps);
					// Only create and modify events are requested, so a delete event is never
					// delivered for these keys.
					keys[i] = nativeDeps.toPath().register(ws, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
					
					Scheduler.schedule(this::processWatchEvents,500L);
				}
			}
			
		} catch (NoSuchFileException nsfex) {
			Log.logger.warn(STRINGS[10]);
		} catch (Exception e) {
			Log.logger.error(Log.getStackTrace(e));
			// Any other failure drops all keys, including ones already registered.
			keys = new WatchKey[0];
		}

		watchKeys = keys;
		
		if (Environment3.isDevelopment()) {
			for (String s : new String[] {}) {
				// Each entry splits into a directory suffix, a class name and an optional third
				// part listing native library paths.
				String[] ss = s.split(STRINGS[30]);

				String file = ss[0];
				String className = ss[1];
	
				Path dir = Paths.get(STRINGS[18]+file);
	
				String jnPath = null;
				if (ss.length == 3) {
					jnPath = ss[2];
				}
	
				loadPluginFromDir(dir, className, jnPath);
			}
		}
	}
	
	/**
	 * pollEvents does not block, so each run handles only the events queued since the last poll.
	 */
	private void processWatchEvents() {
		if (watchKeys == null) return;
		for (WatchKey wk : watchKeys) {
			if (wk == null) continue; // a folder that didn't exist has no key
			for (WatchEvent<?> event : wk.pollEvents()) {
				// The event context is a name relative to the watched directory, so it is resolved
				// against that directory to get a usable file.
				final Path changed = ((Path) wk.watchable()).resolve((Path) event.context());
				
				if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					loadFile(changed.toAbsolutePath().toFile());
				}
				if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
					String name = loadPluginName(changed.toAbsolutePath().toFile());					
					onPluginRemoved(name);
				}
			}
		}
	}

	/**
	 * Returns true without reloading when the name is already registered. Otherwise the class
	 * comes from this loader's own class loader. True needs a match between the registered name
	 * and className: a plugin whose getPluginName differs is still registered, but the call
	 * returns false. Reflection failures are logged at debug and give false.
	 */
	public boolean tryLoadPlugin(String className) {
		if (isRegistered(className)) {
			return true;
		}

		Class<?> c = null;
		ClassLoader cl = this.getClass().getClassLoader();
		try {
			c = cl.loadClass(ClassNames.toBinaryName(className));
			if (c != null) {
				Plugin p = instantiatePlugin(c, cl);
				if (className.equals(registerPlugin(p, cl))) {
					return p.isLoaded();
				}
			}
			return false;
		} catch (ClassNotFoundException cnfe) {
			Log.logger.debug(STRINGS[47]+className);
			return false;
		} catch (InstantiationException ie) {
			Log.logger.debug(STRINGS[23]+className);
			return false;
		} catch (IllegalAccessException iae) {
			Log.logger.debug(STRINGS[16]+className);
			return false;
		} catch (SecurityException se) {
			Log.logger.debug(STRINGS[4]+className);
			return false;
		} catch (IllegalArgumentException | InvocationTargetException iae) {
			Log.logger.debug(STRINGS[7]+className);
			return false;
		}
	}

	/**
	 * Reads the plugin class name from a manifest attribute and loads it through a new
	 * URLClassLoader whose parent is the context loader. The plugin is only instantiated, not
	 * registered. A jar without a manifest causes a NullPointerException, which lands in the final
	 * catch.
	 */
	private Plugin loadJarPlugin(File f) {
		try (JarFile jar = new JarFile(f)) {
			URLClassLoader cl = null;
			String classpath = jar.getManifest().getMainAttributes().getValue(STRINGS[0]);
			if (classpath == null) {
				return null;
			}
			URL[] urls = new URL[1];
			urls[0] = new URL(STRINGS[32] + f.getAbsolutePath() + STRINGS[11]);
			cl = URLClassLoader.newInstance(urls,Thread.currentThread().getContextClassLoader());
			if (classpath != null) {
				Class<?> jinClass;
				jinClass = cl.loadClass(ClassNames.toBinaryName(classpath));
				Log.logger.debug(STRINGS[21]+describeClass(jinClass));
				
				return instantiatePlugin(jinClass, cl);
			} else {
				Log.logger.error(String.format(STRINGS[20]));
			}
		} catch (ClassNotFoundException cnfe) {
			Log.logger.error(String.format(STRINGS[34]));
		} catch (IOException ioe) {
			Log.logger.error(String.format(STRINGS[19]));
		} catch (InstantiationException ie) {
			Log.logger.error(String.format(STRINGS[14]));
			Log.logger.error(Log.getStackTrace(ie));
		} catch (IllegalAccessException iae) {
			Log.logger.error(String.format(STRINGS[45]));
			Log.logger.error(Log.getStackTrace(iae));
		} catch (Exception ex) {
			Log.logger.error(String.format(STRINGS[9]));
			Log.logger.error(Log.getStackTrace(ex));
		}
		// Reached after any caught exception, so every failure path ends in null.
		Log.logger.error(String.format(STRINGS[3]));
		return null;
	}

	/**
	 * Builds a class loader from one resolved location under dir plus the URLs that
	 * copyAndListJars returns for each native path. It then instantiates and registers the class.
	 * Failures are printed to stderr, and null is returned.
	 */
	private Plugin loadPluginFromDir(Path dir, String className, String nativeLibs) {

		try {

			List<URL> urls = new ArrayList<>();

			urls.add(dir.resolve(STRINGS[31]).toUri().toURL());

			if (nativeLibs != null) {
				for (String jnPath : nativeLibs.split("")) {

					Collection<? extends URL> depURLs = copyAndListJars(dir.resolve(jnPath).toFile(),
							dir.resolve(STRINGS[15]).toFile());

					urls.addAll(depURLs);
				}
			}

			URLClassLoader realm = URLClassLoader.newInstance(urls.toArray(new URL[] {}),
					Thread.currentThread().getContextClassLoader());

			ClassLoader cl = realm;

			Class<?> plugClass = cl.loadClass(ClassNames.toBinaryName(className));

			Plugin jin = instantiatePlugin(plugClass, cl);
			registerPlugin(jin, cl);
			return jin;

		} catch (MalformedURLException e) {
			e.printStackTrace(System.err);
		} catch (ClassNotFoundException e) {
			e.printStackTrace(System.err);
		} catch (InstantiationException e) {
			e.printStackTrace(System.err);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		} catch (SecurityException e) {
			e.printStackTrace(System.err);
		} catch (IllegalArgumentException e) {
			e.printStackTrace(System.err);
		} catch (InvocationTargetException e) {
			e.printStackTrace(System.err);
		}

		return null;
	}

	/**
	 * Copies matching jars into getPluginDir(), not into dest, and skips files that already exist
	 * there, so a changed source jar is not refreshed. The returned URLs point at files matching a
	 * second suffix in the source directory. A path that is not a directory gives an empty list.
	 */
	public Collection<? extends URL> copyAndListJars(File nativeDepsDir, File dest) throws IOException {
		List<URL> files = new ArrayList<>();
		Path destDir;
		if (nativeDepsDir.isDirectory()) {

			// The name is lowercased before matching, so the suffix test ignores case.
			String jarFiles[] = nativeDepsDir.list((f, name) -> name.toLowerCase().endsWith(STRINGS[17]));

			destDir = getPluginDir();

			if (!destDir.toFile().exists()) {
				destDir.toFile().mkdirs();
			}

			Path sourceDir = nativeDepsDir.toPath();

			for (String jar : jarFiles) {
				File src = sourceDir.resolve(jar).toFile();
				File destFile = destDir.resolve(jar).toFile();

				if (!destFile.exists()) {
					FileUtils.copyFile(src, destFile);
				}

			}

			String[] filter = nativeDepsDir
					.list((f, name) -> name.toLowerCase().endsWith(STRINGS[49]));
			
			dest.toPath();
			
			for (String libToken : filter) {
				files.add(sourceDir.resolve(libToken).toUri().toURL());
			}
		}
		return files;
	}

	/**
	 * Sets the thread's context class loader to cl only around newInstance, so the plugin's
	 * construction sees its own loader. It restores the stored loader on both the normal and the
	 * failure path. A class that is not a Plugin only logs an error and yields null. On any
	 * Throwable it logs the class's declared methods, interfaces and superclass chain, then
	 * rethrows.
	 */
	private Plugin instantiatePlugin(Class<?> plugClass, ClassLoader cl)
			throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException,
			InvocationTargetException {

		Plugin jin = null;
		ClassLoader stored = Thread.currentThread().getContextClassLoader();

		try {

			// In development, libraries named by the NativeLibrary annotation are copied first,
			// and a copy failure is only logged.
			if (Environment3.isDevelopment() && plugClass.isAnnotationPresent(NativeLibrary.class)) {

				final File dest = getPluginDir().toFile();

				for (String singleLibPath : plugClass.getAnnotation(NativeLibrary.class).libraryName()) {
					File nativeDepsDir = Paths.get(STRINGS[1]+singleLibPath).toFile();
					try {
						copyAndListJars(nativeDepsDir, dest);
					} catch (IOException ioe) {
						Log.logger.debug(String.format(STRINGS[22], nativeDepsDir, dest));
					}
				}
			}

			boolean isPlugin = Plugin.class.isAssignableFrom(plugClass);

			if (!isPlugin) {
				Log.logger.error(String.format(STRINGS[37],
						describeClass(plugClass)));
			}

			Thread.currentThread().setContextClassLoader(cl);

			Object instanciated = plugClass.newInstance();

			if (Plugin.class.isInstance(instanciated)) {
				jin = Plugin.class.cast(instanciated);
			} else {
				Log.logger.warn(String.format(STRINGS[46], describeClass(plugClass)));
			}
		} catch (Throwable t) {
			Thread.currentThread().setContextClassLoader(stored);

			if (jin == null) {
				Log.logger.debug(STRINGS[12]);

				for (Method m : plugClass.getDeclaredMethods()) {
					Log.logger.debug(STRINGS[44]+describeMethod(m));
				}

				Log.logger.debug(STRINGS[6]);

				for (Class<?> i : plugClass.getInterfaces()) {
					Log.logger.debug(STRINGS[27]+describeClass(i));
				}

				// Walks up the hierarchy and logs each superclass up to and including Object.
				while (plugClass != null && !plugClass.equals(Object.class)) {
					plugClass = plugClass.getSuperclass();
					Log.logger.debug(STRINGS[43]+describeClass(plugClass));
				}
			} else {
				Log.logger.debug(STRINGS[41]);
			}
			throw t;
		}

		Thread.currentThread().setContextClassLoader(stored);

		if (jin == null) {
			Log.logger.debug(STRINGS[26]);

			for (Method m : plugClass.getDeclaredMethods()) {
				Log.logger.debug(STRINGS[27]+describeMethod(m));
			}

			Log.logger.debug(STRINGS[36]);

			for (Class<?> i : plugClass.getInterfaces()) {
				Log.logger.debug(STRINGS[27]+describeClass(i));
			}

			while (plugClass != null && !plugClass.equals(Object.class)) {
				plugClass = plugClass.getSuperclass();
				Log.logger.debug(STRINGS[53]+describeClass(plugClass));
			}
		} else {
			Log.logger.debug(STRINGS[39]);
		}

		return jin;
	}

	private static String describeMethod(Method m) {
		return MessageFormat.format(STRINGS[55]
				,m.toGenericString());
	}

	/**
	 * Supplies the simple name, canonical name and toString() as format arguments 0, 1 and 2.
	 */
	private static String describeClass(Class<?> c) {
		return MessageFormat.format(STRINGS[13]
				,c.getSimpleName(),c.getCanonicalName(),c);
	}

	/**
	 * Creates a separate instance from the jar only to read its name; returns null if loading
	 * fails.
	 */
	private String loadPluginName(File f) {
		Plugin jin = loadJarPlugin(f);
		if (jin != null) {
			return jin.getPluginName();
		} 
		return null;
	}

	/**
	 * Development uses a fixed relative directory; otherwise it is a subdirectory of the
	 * application data directory.
	 */
	private Path getPluginDir() {
		if (Environment3.isDevelopment()) {
			return new File(STRINGS[42]).toPath();
		} else {
			final Path appTmpDir = Paths.get(AppEnvironment.getInstance().getDataDirectory());
			return appTmpDir.resolve(STRINGS[2]);
		}
	}

	public void onPluginRemoved(String name) {
	}

	/**
	 * The class loader is set before initialize, so the plugin can use it during initialization. A
	 * null plugin registers nothing and returns null.
	 */
	private String registerPlugin(Plugin p, ClassLoader cl) {

		if (p == null) {
			return null;
		}

		plugins.put(p.getPluginName(), p);
		p.setClassLoader(cl);
		p.initialize(host, this);

		Log.logger.debug(STRINGS[35]+p.getClass().getSimpleName());

		return p.getPluginName();
	}

	/**
	 * The order is load, check for non-null and supported, skip an already registered name,
	 * extract resources, then register. A duplicate returns the existing name and does not replace
	 * the plugin. Registration uses the URLClassLoader that defined the plugin class.
	 */
	public String loadFile(File f) {

		Log.logger.debug(STRINGS[28]+f);

		Plugin jin = loadJarPlugin(f);

		if (!isValidPlugin(jin)) {
			Log.logger.error(String.format(STRINGS[56],f.toString()));
			return null;
		}

		if (isRegistered(jin.getPluginName())) {
			Log.logger.error(String.format(STRINGS[24],jin.getPluginName()));
			return jin.getPluginName();
		}

		if (!extractJarResources(f)) {
			Log.logger.error(String.format(STRINGS[48],jin.getPluginName()));
			return null;
		}

		return registerPlugin(jin, jin.getClass().getClassLoader());
	}

	/**
	 * A name mapped to a null value counts as unregistered.
	 */
	private boolean isRegistered(String jinName) {
		return plugins.getOrDefault(jinName, null) != null;
	}

	/**
	 * Entries with a matching suffix are flattened to their base name in the plugin directory, and
	 * existing files are kept. A failure on one entry is logged and skipped. The method returns
	 * false only when the jar itself cannot be read.
	 */
	private boolean extractJarResources(File f) {
		
		try (JarFile jar = new JarFile(f)) {
			
			Enumeration<JarEntry> entries = jar.entries();
			Path resPath = getPluginDir();

			File destFile = resPath.toFile();
			if (!destFile.exists()) {
				// mkdir creates only the last path element, so the parent directory must already
				// exist.
				destFile.mkdir();
			}

			while (entries.hasMoreElements()) {
				JarEntry zipEntry = entries.nextElement();
				String name = zipEntry.getName();

				if (name.endsWith(STRINGS[33])) {

					File outputEntry = resPath.resolve(FilenameUtils.getName(name)).toFile();
					if (!outputEntry.exists()) {
						
						try (InputStream in = jar.getInputStream(zipEntry)) {
							outputEntry.createNewFile();
							OutputStream out = new BufferedOutputStream(new FileOutputStream(outputEntry), 4096);
							IOUtils.copy(in, out);
							out.close();
						} catch (Exception e) {
							Log.logger.debug(Log.getStackTrace(e));
						}
					}
				}
			}

			StringBuilder temp = new StringBuilder();
			temp.append(STRINGS[29]);
			temp.append(System.getProperty(STRINGS[25]));
			System.out.println(temp);

		} catch (IOException e) {
			Log.logger.debug(Log.getStackTrace(e));
			return false;
		}
		return true;
	}


	private boolean isValidPlugin(Plugin jin) {
		if (jin != null && jin.isSupported()) {
			return true;
		}
		return false;
	}

	/**
	 * A missing path is ignored. A directory loads only the files that pass extensionFilter. A
	 * single file is loaded whatever its extension.
	 */
	public void scanPath(File pluginDir) {
		if (!pluginDir.exists()) {
			return;
		}

		if (pluginDir.isDirectory()) {
			for (File pf : pluginDir.listFiles(extensionFilter())) {
				loadFile(pf);
			}
			return;
		}
		loadFile(pluginDir);
	}

	static PluginLoader create(AppHost host) {
		return new PluginLoader(host, new File[] {}, new File[] {});
	}

	/**
	 * Loads one jar from a fixed path into a loader that has a null host.
	 */
	public static void main(String[] args) {

		System.out.println(STRINGS[51]);

		File jarTests[] = new File[] 
				{new File(STRINGS[40])};

		PluginLoader dmm = create(null);

		for (File i : jarTests) {
			dmm.loadFile(i);
		}
	}

	public List<MenuEntry> collectFrom(Object parent) {
		List<MenuEntry> collector = new ArrayList<>();
		collectInto(parent,collector);
		return collector;
	}
	
	/**
	 * Plugins are visited in HashMap order, which is unspecified, so the order of entries in
	 * collector is not stable.
	 */
	public void collectInto(Object parent, List<MenuEntry> collector) {
		
		for (Map.Entry<String, Plugin> j : plugins.entrySet()) {
			j.getValue().populate(parent,collector);
		}
		
	}

	/**
	 * Only copies jars into the plugin directory; the returned URL list is discarded and nothing
	 * is registered.
	 */
	public void loadDirectory(String dirPath) throws IOException {
		copyAndListJars(new File(dirPath), new File(""));
	}
}
