/*
 * Holds the program's fitting and search parameters as mutable static fields, and exposes some of
 * them as editable properties. The static initializer builds the lookup string table that supplies
 * the settings keys, log texts and the settings file name. It then assigns defaults and registers
 * model classes. loadSettings reads up to three settings files into the settings map and copies
 * recognized entries back into the statics, saveSettings writes them to the user file, and
 * updateDerived must run after base values change so the cosine, square and product fields stay in
 * step. getValue, applyValue and validate select properties through the cached ordinalToCode
 * table, and parseModel builds a model from text by its version code.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Implements Item4 through getId, validate, listKeys, getValue, applyValue and the observer
 * methods; the tuning values themselves are static, so all instances read and write the same
 * numbers.
 */
public class Config implements Item4 {
    /**
     * Key/value store filled first by setDefaults with the current static values and then by
     * readFile from each settings file found; loadSettings reads its entries back out as strings.
     */
    private Attributes2 settings = new Attributes2();
    /**
     * Set by loadSettings when at least one of its three candidate files exists; it is reset to
     * false at the start of each load.
     */
    private boolean fileFound = false;
    private boolean dirty = false;
    /**
     * Taken from lookup entry 14 in the static initializer; loadSettings resolves the same entry
     * against the project folder and the user directory, and saveSettings against the user
     * directory.
     */
    public static final String settingsFileName;
    public static final boolean DEBUG = false;
    /**
     * Degrees-to-radians factor, pi/180; for example 30 degrees times it gives 0.5235987755982988,
     * the default of angleA.
     */
    public static final double DEG_TO_RAD = 0.017453292519943295d;
    /**
     * Cosine of one degree, about 0.99985, computed once in the static initializer.
     */
    public static final double COS_ONE_DEG;
    /**
     * The base tuning values from here on get their defaults in the static initializer and may be
     * overwritten by loadSettings or, for the property-backed ones, by applyValue.
     */
    public static double stepSize;
    public static double weightA;
    public static double ratioMax;
    public static int iterationCount;
    public static double epsilon;
    public static double ratioMin;
    public static final double LARGE_LIMIT = 10.0d;
    public static final double SMALL_LIMIT = 0.02d;
    public static double cylRadiusMax;
    public static double cylRadiusMin;
    public static boolean cylEnabled;
    public static double sphereRadiusMax;
    public static double sphereRadiusMin;
    public static boolean sphereEnabled;
    public static boolean acceptFit;
    public static int searchVolSize;
    public static double halfThickDefault;
    public static int searchPointsA;
    public static int searchPointsB;
    public static double planeScaleA;
    public static double planeScaleB;
    public static double tolerance;
    public static double planeThick;
    public static int sampleCountA;
    public static double ratioTolerance;
    public static int maxPointsA;
    public static int maxPointsB;
    public static double deltaStep;
    public static int deltaCount;
    public static double deltaScale;
    /**
     * Derived by updateDerived as deltaStep times deltaCount; with the defaults 0.01 and 5 it is
     * 0.05.
     */
    public static double stepProduct;
    /**
     * Derived as ratioTolerance squared; the default 0.005 gives 2.5e-5.
     */
    public static double ratioToleranceSq;
    public static double minDelta;
    public static double planeStep;
    public static double planeFactor;
    public static int maxAttempts;
    /**
     * Stored as a Short in the settings map and read back with Short.parseShort, so a file value
     * outside -32768..32767 throws and ends the load through its catch.
     */
    public static short shortParam;
    public static int maxSamples;
    public static double sampleScale;
    public static int sampleCount;
    public static int maxRays;
    public static int rayCount;
    public static double sphereStep;
    public static double sphereDelta;
    public static int gridSize;
    public static double gridScale;
    public static int gridCount;
    /**
     * Angle in radians whose cosine, COS_ANGLE_SMALL, updateDerived recomputes; the default
     * 0.17453292519943295 is 10 degrees.
     */
    public static double ANGLE_SMALL_RAD;
    public static double COS_ANGLE_SMALL;
    public static double aspectLimit;
    public static double aspectTolerance;
    /**
     * Held in radians while the settings files carry degrees: loadSettings multiplies by pi/180
     * and saveSettings divides back, so 30 in a file becomes 0.5235987755982988 here.
     */
    public static double angleA;
    public static double COS_ANGLE_A;
    public static double tinyEpsilon;
    public static float floatEpsilon;
    public static double probeScale;
    /**
     * Radians as well, with COS_ANGLE_B as its cosine; the default 0.002617993877991494 is 0.15
     * degrees.
     */
    public static double angleB;
    public static double COS_ANGLE_B;
    public static double probeStep;
    public static double hugeValue;
    public static double tinyStep;
    public static double smallStep;
    /**
     * smallStep squared, kept by updateDerived; the default 0.001 gives 1e-6.
     */
    public static double smallStepSquare;
    public static int countA;
    public static int countB;
    public static double bandRatio;
    public static double bandRatio2;
    /**
     * Private angle in radians, converted from and to degrees the same way on load and save; the
     * default 0.08726646259971647 is 5 degrees, and its cosine COS_ANGLE_5 is about 0.9962.
     */
    private static double ANGLE_5_RAD;
    public static double COS_ANGLE_5;
    // The region detection's grid (PathPlanner): cell size (m), outlines kept, seed and grow
    // tolerances (m off the plane), tile level (2^LEVEL cells a side), default mode.
    public static double CELL_SIZE = 0.1d;
    public static int SEARCH_DEPTH = 8;
    public static double SEED_TOLERANCE = 0.02d;
    public static double GROW_TOLERANCE = 0.05d;
    public static short LEVEL = 4;
    public static int DEFAULT_MODE = 0;
    /**
     * Per-property observer registry used by addObserver, removeObserver and notifyChange.
     */
    protected final ObserverList observers = new ObserverList();
    /**
     * Maps a model version code to the class parseModel instantiates; it is filled by
     * registerModels at the end of class initialization.
     */
    private static final Map<Integer, Class<? extends ModelBase>> modelRegistry;
    /**
     * Cache for ordinalToCode; volatile, so another thread sees a table built by one thread in
     * full once the reference is published.
     */
    private static volatile int[] fitOrdinals;
    /**
     * Array held through setStringTable and getStringTable; this class only ever assigns freshly
     * made arrays to it.
     */
    private static String[] stringTable;
    /**
     * Table decoded once in the static initializer; the class reads it at fixed positions for
     * settings keys, log messages and file names.
     */
    private static final String[] lookupStrings;

    @Override
    public String getId() {
        // The identifier is lookup entry 150.
        return lookupStrings[150];
    }

    /**
     * Seeds the settings map from the static values as they stand at construction; reading files
     * is a separate call to loadSettings.
     */
    public Config(AppHost host) {
        setDefaults(host);
    }

    /**
     * Copies each stored static into the settings map under its lookup key. The two enable flags
     * go in as Integer 1 or 0 and shortParam as a Short, while entry 26 gets an empty string.
     */
    public void setDefaults(AppHost host) {
        this.settings.put(lookupStrings[26], "");
        this.settings.put(lookupStrings[82], Double.valueOf(stepSize));
        this.settings.put(lookupStrings[22], Double.valueOf(weightA));
        this.settings.put(lookupStrings[36], Double.valueOf(ratioMax));
        this.settings.put(lookupStrings[136], Integer.valueOf(iterationCount));
        this.settings.put(lookupStrings[37], Double.valueOf(epsilon));
        this.settings.put(lookupStrings[29], Double.valueOf(ratioMin));
        this.settings.put(lookupStrings[137], Double.valueOf(cylRadiusMax));
        this.settings.put(lookupStrings[73], Double.valueOf(cylRadiusMin));
        this.settings.put(lookupStrings[8], Double.valueOf(sphereRadiusMax));
        this.settings.put(lookupStrings[143], Double.valueOf(sphereRadiusMin));
        this.settings.put(lookupStrings[59], Integer.valueOf(sphereEnabled ? 1 : 0));
        this.settings.put(lookupStrings[115], Integer.valueOf(cylEnabled ? 1 : 0));
        this.settings.put(lookupStrings[109], Integer.valueOf(searchVolSize));
        this.settings.put(lookupStrings[18], Double.valueOf(halfThickDefault));
        this.settings.put(lookupStrings[67], Integer.valueOf(searchPointsA));
        this.settings.put(lookupStrings[103], Integer.valueOf(searchPointsB));
        this.settings.put(lookupStrings[77], Double.valueOf(planeScaleA));
        this.settings.put(lookupStrings[78], Double.valueOf(planeScaleB));
        this.settings.put(lookupStrings[116], Double.valueOf(tolerance));
        this.settings.put(lookupStrings[41], Double.valueOf(planeThick));
        this.settings.put(lookupStrings[146], Integer.valueOf(sampleCountA));
        this.settings.put(lookupStrings[51], Double.valueOf(ratioTolerance));
        this.settings.put(lookupStrings[33], Integer.valueOf(maxPointsA));
        this.settings.put(lookupStrings[140], Integer.valueOf(maxPointsB));
        this.settings.put(lookupStrings[93], Double.valueOf(deltaStep));
        this.settings.put(lookupStrings[81], Integer.valueOf(deltaCount));
        this.settings.put(lookupStrings[113], Double.valueOf(deltaScale));
        this.settings.put(lookupStrings[20], Double.valueOf(minDelta));
        this.settings.put(lookupStrings[117], Double.valueOf(planeStep));
        this.settings.put(lookupStrings[71], Double.valueOf(planeFactor));
        this.settings.put(lookupStrings[75], Integer.valueOf(maxAttempts));
        this.settings.put(lookupStrings[88], Short.valueOf(shortParam));
        this.settings.put(lookupStrings[16], Integer.valueOf(maxSamples));
        this.settings.put(lookupStrings[60], Double.valueOf(sampleScale));
        this.settings.put(lookupStrings[123], Integer.valueOf(sampleCount));
        this.settings.put(lookupStrings[40], Integer.valueOf(maxRays));
        this.settings.put(lookupStrings[107], Integer.valueOf(rayCount));
        this.settings.put(lookupStrings[89], Double.valueOf(sphereStep));
        this.settings.put(lookupStrings[114], Double.valueOf(sphereDelta));
        this.settings.put(lookupStrings[28], Integer.valueOf(gridSize));
        this.settings.put(lookupStrings[5], Double.valueOf(gridScale));
        this.settings.put(lookupStrings[101], Integer.valueOf(gridCount));
        this.settings.put(lookupStrings[42], Double.valueOf(aspectLimit));
        this.settings.put(lookupStrings[85], Double.valueOf(aspectTolerance));
        this.settings.put(lookupStrings[92], Double.valueOf(tinyEpsilon));
        this.settings.put(lookupStrings[35], Double.valueOf(probeScale));
        this.settings.put(lookupStrings[53], Double.valueOf(angleB));
        this.settings.put(lookupStrings[27], Double.valueOf(probeStep));
        this.settings.put(lookupStrings[108], Double.valueOf(tinyStep));
        this.settings.put(lookupStrings[56], Double.valueOf(smallStep));
        this.settings.put(lookupStrings[80], Integer.valueOf(countA));
        this.settings.put(lookupStrings[64], Integer.valueOf(countB));
        this.settings.put(lookupStrings[2], Double.valueOf(bandRatio));
        this.settings.put(lookupStrings[148], Double.valueOf(bandRatio2));
        this.settings.put(lookupStrings[43], Double.valueOf(ANGLE_5_RAD));
        this.settings.put(lookupStrings[90], Double.valueOf(angleA));
        // When Settings has no instance yet, the shared string table is replaced by a new
        // three-slot array.
        if (Settings.getInstance() == null) {
            setStringTable(new String[3]);
        }
    }

    /**
     * Reads three candidates into the same settings map in turn: the base directory file (entry
     * 128), the project folder file and the user directory file (both entry 14). It then copies
     * each recognized entry into its static field and refreshes the derived values. An exception
     * anywhere in this sequence is shown in an error dialog and logged, and statics assigned
     * before the failure keep their new values. Finally every map entry is logged.
     */
    public void loadSettings(AppHost host) {
        String message = null;
        int line = 0;
        // First candidate: a file under the application base directory.
        Path path = AppPaths.getInstance().getBaseDir().resolve(lookupStrings[128]);
        try {
            this.fileFound = false;
            File baseFile = path.toFile();
            if (baseFile.exists()) {
                // fileFound becomes true as soon as any candidate exists, and a later missing file
                // does not reset it.
                this.fileFound = true;
                // Each report falls back to standard output when no logger is set.
                if (Log.logger != null) {
                    Log.logger.info(lookupStrings[139] + path);
                } else {
                    System.out.println(lookupStrings[34] + path);
                }
                // Passes the file to readFile, which fills the shared settings map.
                readFile(baseFile);
            } else if (Log.logger != null) {
                Log.logger.error(lookupStrings[7] + path);
            } else {
                System.out.println(lookupStrings[66] + path);
            }

            // Second candidate: the settings file inside the current project folder, as given by
            // the file namer.
            FileNamer fileNamer = Settings2.getInstance().getFileNamer();
            Path directory = fileNamer.getDirectory();
            String folderName = fileNamer.getFolderName();
            path = directory.resolve(Paths.get(folderName, lookupStrings[14]));
            Log.logger.info(lookupStrings[130] + path);
            File projectFile = path.toFile();
            if (projectFile.exists()) {
                this.fileFound = true;
                if (Log.logger != null) {
                    Log.logger.info(lookupStrings[125] + path);
                } else {
                    System.out.println(lookupStrings[86] + path);
                }
                readFile(projectFile);
            } else if (Log.logger != null) {
                Log.logger.warn(lookupStrings[13] + path);
            } else {
                System.out.println(lookupStrings[98] + path);
            }

            // Third candidate, read last: the settings file in the user directory, the same path
            // saveSettings writes.
            path = AppPaths.getInstance().getUserDir().resolve(lookupStrings[14]);
            Log.logger.info(lookupStrings[72] + path);
            File userFile = path.toFile();
            if (userFile.exists()) {
                this.fileFound = true;
                if (Log.logger != null) {
                    Log.logger.info(lookupStrings[97] + path);
                } else {
                    System.out.println(lookupStrings[46] + path);
                }
                readFile(userFile);
            } else if (Log.logger != null) {
                Log.logger.warn(lookupStrings[17] + path);
            } else {
                System.out.println(lookupStrings[47] + path);
            }

            // Each block below parses the text stored for one setting and overwrites its static,
            // and a static keeps its current value when the guarding key is absent. A value that
            // does not parse throws NumberFormatException, which skips all the remaining blocks
            // and updateDerived through the catch below.
            if (settings.containsKey(lookupStrings[124])) {
                stepSize = Double.parseDouble((String) settings.get(lookupStrings[82]));
            }
            if (settings.containsKey(lookupStrings[127])) {
                weightA = Double.parseDouble((String) settings.get(lookupStrings[22]));
            }
            if (settings.containsKey(lookupStrings[94])) {
                ratioMax = Double.parseDouble((String) settings.get(lookupStrings[36]));
            }
            if (settings.containsKey(lookupStrings[84])) {
                iterationCount = Integer.parseInt((String) settings.get(lookupStrings[136]));
            }
            if (settings.containsKey(lookupStrings[118])) {
                epsilon = Double.parseDouble((String) settings.get(lookupStrings[37]));
            }
            if (settings.containsKey(lookupStrings[48])) {
                ratioMin = Double.parseDouble((String) settings.get(lookupStrings[29]));
            }
            if (settings.containsKey(lookupStrings[121])) {
                cylRadiusMax = Double.parseDouble((String) settings.get(lookupStrings[137]));
            }
            if (settings.containsKey(lookupStrings[6])) {
                cylRadiusMin = Double.parseDouble((String) settings.get(lookupStrings[73]));
            }
            if (settings.containsKey(lookupStrings[45])) {
                sphereRadiusMax = Double.parseDouble((String) settings.get(lookupStrings[8]));
            }
            if (settings.containsKey(lookupStrings[83])) {
                sphereRadiusMin = Double.parseDouble((String) settings.get(lookupStrings[143]));
            }
            if (settings.containsKey(lookupStrings[147])) {
                sphereEnabled = "".equals(settings.get(lookupStrings[59]));
            }
            if (settings.containsKey(lookupStrings[57])) {
                cylEnabled = "".equals(settings.get(lookupStrings[115]));
            }
            if (settings.containsKey(lookupStrings[122])) {
                searchVolSize = Integer.parseInt((String) settings.get(lookupStrings[109]));
            }
            if (settings.containsKey(lookupStrings[23])) {
                halfThickDefault = Double.parseDouble((String) settings.get(lookupStrings[18]));
            }
            if (settings.containsKey(lookupStrings[133])) {
                searchPointsA = Integer.parseInt((String) settings.get(lookupStrings[67]));
            }
            if (settings.containsKey(lookupStrings[52])) {
                searchPointsB = Integer.parseInt((String) settings.get(lookupStrings[103]));
            }
            if (settings.containsKey(lookupStrings[132])) {
                planeScaleA = Double.parseDouble((String) settings.get(lookupStrings[77]));
            }
            if (settings.containsKey(lookupStrings[15])) {
                planeScaleB = Double.parseDouble((String) settings.get(lookupStrings[78]));
            }
            if (settings.containsKey(lookupStrings[104])) {
                tolerance = Double.parseDouble((String) settings.get(lookupStrings[116]));
            }
            if (settings.containsKey(lookupStrings[119])) {
                planeThick = Double.parseDouble((String) settings.get(lookupStrings[41]));
            }
            if (settings.containsKey(lookupStrings[100])) {
                sampleCountA = Integer.parseInt((String) settings.get(lookupStrings[146]));
            }
            if (settings.containsKey(lookupStrings[102])) {
                ratioTolerance = Double.parseDouble((String) settings.get(lookupStrings[51]));
            }
            if (settings.containsKey(lookupStrings[0])) {
                maxPointsA = Integer.parseInt((String) settings.get(lookupStrings[33]));
            }
            if (settings.containsKey(lookupStrings[131])) {
                maxPointsB = Integer.parseInt((String) settings.get(lookupStrings[140]));
            }
            if (settings.containsKey(lookupStrings[141])) {
                deltaStep = Double.parseDouble((String) settings.get(lookupStrings[93]));
            }
            if (settings.containsKey(lookupStrings[106])) {
                deltaCount = Integer.parseInt((String) settings.get(lookupStrings[81]));
            }
            if (settings.containsKey(lookupStrings[10])) {
                // Parsed as a float and widened to double, so the value carries only float
                // precision: 0.1 becomes 0.10000000149011612.
                deltaScale = Float.parseFloat((String) settings.get(lookupStrings[113]));
            }
            if (settings.containsKey(lookupStrings[32])) {
                minDelta = Double.parseDouble((String) settings.get(lookupStrings[20]));
            }
            if (settings.containsKey(lookupStrings[68])) {
                planeStep = Double.parseDouble((String) settings.get(lookupStrings[117]));
            }
            if (settings.containsKey(lookupStrings[38])) {
                planeFactor = Double.parseDouble((String) settings.get(lookupStrings[71]));
            }
            if (settings.containsKey(lookupStrings[95])) {
                maxAttempts = Integer.parseInt((String) settings.get(lookupStrings[75]));
            }
            if (settings.containsKey(lookupStrings[4])) {
                shortParam = Short.parseShort((String) settings.get(lookupStrings[88]));
            }
            if (settings.containsKey(lookupStrings[25])) {
                maxSamples = Integer.parseInt((String) settings.get(lookupStrings[16]));
            }
            if (settings.containsKey(lookupStrings[70])) {
                sampleScale = Double.parseDouble((String) settings.get(lookupStrings[60]));
            }
            if (settings.containsKey(lookupStrings[111])) {
                sampleCount = Integer.parseInt((String) settings.get(lookupStrings[123]));
            }
            if (settings.containsKey(lookupStrings[135])) {
                maxRays = Integer.parseInt((String) settings.get(lookupStrings[40]));
            }
            if (settings.containsKey(lookupStrings[145])) {
                rayCount = Integer.parseInt((String) settings.get(lookupStrings[107]));
            }
            if (settings.containsKey(lookupStrings[79])) {
                sphereStep = Double.parseDouble((String) settings.get(lookupStrings[89]));
            }
            if (settings.containsKey(lookupStrings[39])) {
                sphereDelta = Double.parseDouble((String) settings.get(lookupStrings[114]));
            }
            if (settings.containsKey(lookupStrings[112])) {
                gridSize = Integer.parseInt((String) settings.get(lookupStrings[28]));
            }
            if (settings.containsKey(lookupStrings[151])) {
                gridScale = Double.parseDouble((String) settings.get(lookupStrings[5]));
            }
            if (settings.containsKey(lookupStrings[54])) {
                gridCount = Integer.parseInt((String) settings.get(lookupStrings[101]));
            }
            if (settings.containsKey(lookupStrings[9])) {
                aspectLimit = Double.parseDouble((String) settings.get(lookupStrings[42]));
            }
            if (settings.containsKey(lookupStrings[134])) {
                aspectTolerance = Double.parseDouble((String) settings.get(lookupStrings[85]));
            }
            if (settings.containsKey(lookupStrings[138])) {
                // Stored in degrees and converted here to radians; a stored 30 yields
                // 0.5235987755982988.
                angleA = (Double.parseDouble((String) settings.get(lookupStrings[90])) * Math.PI) / 180.0d;
            }
            if (settings.containsKey(lookupStrings[49])) {
                tinyEpsilon = Double.parseDouble((String) settings.get(lookupStrings[92]));
            }
            if (settings.containsKey(lookupStrings[55])) {
                probeScale = Double.parseDouble((String) settings.get(lookupStrings[35]));
            }
            if (settings.containsKey(lookupStrings[50])) {
                angleB = (Double.parseDouble((String) settings.get(lookupStrings[53])) * Math.PI) / 180.0d;
            }
            if (settings.containsKey(lookupStrings[24])) {
                probeStep = Double.parseDouble((String) settings.get(lookupStrings[27]));
            }
            if (settings.containsKey(lookupStrings[63])) {
                tinyStep = Double.parseDouble((String) settings.get(lookupStrings[108]));
            }
            if (settings.containsKey(lookupStrings[110])) {
                smallStep = Double.parseDouble((String) settings.get(lookupStrings[56]));
            }
            if (settings.containsKey(lookupStrings[76])) {
                countA = Integer.parseInt((String) settings.get(lookupStrings[80]));
            }
            if (settings.containsKey(lookupStrings[65])) {
                countB = Integer.parseInt((String) settings.get(lookupStrings[64]));
            }
            if (settings.containsKey(lookupStrings[11])) {
                bandRatio = Double.parseDouble((String) settings.get(lookupStrings[2]));
            }
            if (settings.containsKey(lookupStrings[21])) {
                bandRatio2 = Double.parseDouble((String) settings.get(lookupStrings[148]));
            }
            if (settings.containsKey(lookupStrings[58])) {
                ANGLE_5_RAD = (Double.parseDouble((String) settings.get(lookupStrings[43])) * Math.PI) / 180.0d;
            }
            // Recomputes the cosines, squares and product from the values just loaded; without
            // this call those fields would still hold the earlier values.
            updateDerived();
        } catch (Exception e) {
            // The dialog text names whatever path was current when the exception occurred, so it
            // points at the last of the three candidates that had been reached.
            String text = Messages.get(lookupStrings[129], new Object[0]) + path + "\n" + lookupStrings[44] + line
                    + lookupStrings[19] + message + "";
            String title = Messages.get(lookupStrings[149], new Object[0]);
            // The dialog is parented to the main view's frame when there is one; with a null
            // parent Swing centers it on the screen.
            JFrame frame = null;
            if (AppHost.getMainView() != null) {
                frame = AppHost.getMainView().getFrame();
            }
            // The dialog is modal, so this method does not go on until the user dismisses it.
            JOptionPane.showMessageDialog(frame, text, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(lookupStrings[99] + path + lookupStrings[105] + line + lookupStrings[62] + message + "");
                Log.logger.error(Log.stackTrace(e));
            }
        }
        // Runs whether or not loading succeeded, writing each key and value in the settings map
        // through the format in entry 144.
        Log.logger.info(lookupStrings[87]);
        Log.logger.info(lookupStrings[12]);
        for (Object key : settings.keys()) {
            Log.logger.info(String.format(lookupStrings[144], key, settings.get(key)));
        }
    }

    private String readFile(File file) {
        // FileReader2 parses the file into the shared settings map; loadSettings ignores the
        // returned string.
        return FileReader2.read(file, this.settings);
    }

    /**
     * Writes the current statics to the user directory settings file that loadSettings reads last,
     * one line each: key, the separator in entry 142, a space and the value. The two enable flags
     * are written as 1 or 0, and angles are converted from radians back to degrees. An
     * IOException, such as one from an unwritable directory, is logged, and the method returns
     * without rethrowing.
     */
    public void saveSettings(AppHost host) {
        Path path = AppPaths.getInstance().getUserDir().resolve(lookupStrings[14]);
        try (FileWriter fileWriter = new FileWriter(path.toFile());
                PrintWriter printWriter = new PrintWriter(fileWriter)) {
            String[] strArr = lookupStrings;
            String separator = strArr[142];
            printWriter.println(strArr[82] + separator + " " + stepSize);
            printWriter.println(strArr[22] + separator + " " + weightA);
            printWriter.println(strArr[36] + separator + " " + ratioMax);
            printWriter.println(strArr[136] + separator + " " + iterationCount);
            printWriter.println(strArr[37] + separator + " " + epsilon);
            printWriter.println(strArr[29] + separator + " " + ratioMin);
            printWriter.println(strArr[137] + separator + " " + cylRadiusMax);
            printWriter.println(strArr[73] + separator + " " + cylRadiusMin);
            printWriter.println(strArr[8] + separator + " " + sphereRadiusMax);
            printWriter.println(strArr[143] + separator + " " + sphereRadiusMin);
            printWriter.println(strArr[59] + separator + " " + (sphereEnabled ? 1 : 0));
            printWriter.println(strArr[115] + separator + " " + (cylEnabled ? 1 : 0));
            printWriter.println(strArr[109] + separator + " " + searchVolSize);
            printWriter.println(strArr[18] + separator + " " + halfThickDefault);
            printWriter.println(strArr[67] + separator + " " + searchPointsA);
            printWriter.println(strArr[103] + separator + " " + searchPointsB);
            printWriter.println(strArr[77] + separator + " " + planeScaleA);
            printWriter.println(strArr[78] + separator + " " + planeScaleB);
            printWriter.println(strArr[116] + separator + " " + tolerance);
            printWriter.println(strArr[41] + separator + " " + planeThick);
            printWriter.println(strArr[146] + separator + " " + sampleCountA);
            printWriter.println(strArr[51] + separator + " " + ratioTolerance);
            printWriter.println(strArr[33] + separator + " " + maxPointsA);
            printWriter.println(strArr[140] + separator + " " + maxPointsB);
            printWriter.println(strArr[93] + separator + " " + deltaStep);
            printWriter.println(strArr[81] + separator + " " + deltaCount);
            printWriter.println(strArr[113] + separator + " " + deltaScale);
            printWriter.println(strArr[20] + separator + " " + minDelta);
            printWriter.println(strArr[117] + separator + " " + planeStep);
            printWriter.println(strArr[71] + separator + " " + planeFactor);
            printWriter.println(strArr[75] + separator + " " + maxAttempts);
            printWriter.println(strArr[88] + separator + " " + shortParam);
            printWriter.println(strArr[16] + separator + " " + maxSamples);
            printWriter.println(strArr[60] + separator + " " + sampleScale);
            printWriter.println(strArr[123] + separator + " " + sampleCount);
            printWriter.println(strArr[40] + separator + " " + maxRays);
            printWriter.println(strArr[107] + separator + " " + rayCount);
            printWriter.println(strArr[89] + separator + " " + sphereStep);
            printWriter.println(strArr[114] + separator + " " + sphereDelta);
            printWriter.println(strArr[28] + separator + " " + gridSize);
            printWriter.println(strArr[5] + separator + " " + gridScale);
            printWriter.println(strArr[101] + separator + " " + gridCount);
            printWriter.println(strArr[42] + separator + " " + aspectLimit);
            printWriter.println(strArr[85] + separator + " " + aspectTolerance);
            // Converted back to degrees, so the default 0.5235987755982988 is written as about 30.
            printWriter.println(strArr[90] + separator + " " + ((angleA * 180.0d) / Math.PI));
            printWriter.println(strArr[92] + separator + " " + tinyEpsilon);
            printWriter.println(strArr[35] + separator + " " + probeScale);
            printWriter.println(strArr[53] + separator + " " + ((angleB * 180.0d) / Math.PI));
            printWriter.println(strArr[27] + separator + " " + probeStep);
            printWriter.println(strArr[108] + separator + " " + tinyStep);
            printWriter.println(strArr[56] + separator + " " + smallStep);
            printWriter.println(strArr[80] + separator + " " + countA);
            printWriter.println(strArr[64] + separator + " " + countB);
            printWriter.println(strArr[2] + separator + " " + bandRatio);
            printWriter.println(strArr[148] + separator + " " + bandRatio2);
            printWriter.println(strArr[43] + separator + " " + ((ANGLE_5_RAD * 180.0d) / Math.PI));
            printWriter.close();
        } catch (IOException e) {
            Log.logger.error(lookupStrings[74] + Log.stackTrace(e));
        }
    }

    /**
     * Must be called after any change to deltaStep, deltaCount, ratioTolerance, smallStep or the
     * four angles, because in this class only this method and the static initializer compute the
     * product, squares and cosines. With the defaults, COS_ANGLE_5 = cos(5°) ≈ 0.9962.
     */
    public static void updateDerived() {
        stepProduct = deltaStep * deltaCount;
        ratioToleranceSq = ratioTolerance * ratioTolerance;
        smallStepSquare = smallStep * smallStep;
        COS_ANGLE_5 = Math.cos(ANGLE_5_RAD);
        COS_ANGLE_A = Math.cos(angleA);
        COS_ANGLE_B = Math.cos(angleB);
        COS_ANGLE_SMALL = Math.cos(ANGLE_SMALL_RAD);
    }

    @Override
    public ItemState validate(Action2 key, Object value) {
        PropertyId propertyId = key.as(PropertyId.class);
        switch (ordinalToCode()[propertyId.ordinal()]) {
            case 4:
            case 5:
                return cylEnabled ? ItemState.ENABLED : ItemState.DISABLED;
            case 7:
            case 8:
                return sphereEnabled ? ItemState.ENABLED : ItemState.DISABLED;
            default:
                return ItemState.ENABLED;
        }
    }

    @Override
    public Stream<Action2> listKeys() {
        // Offers every PropertyId constant as a key, including those ordinalToCode leaves at 0;
        // getValue answers those with null.
        return Stream.of(PropertyId.values());
    }

    @Override
    public Object getValue(Action2 actionId) {
        PropertyId propertyId = actionId.as(PropertyId.class);
        // A key that is not a PropertyId is logged and answered with null.
        if (propertyId == null) {
            Log.logger.error(actionId + lookupStrings[126]);
            return null;
        }
        PipeParams params = actionId.getDescriptor().getParams();
        if (params == null) {
            params = PipeParams.SCALAR_GENERIC;
        }
        ValueKind kind = params.getValueKind();
        switch (ordinalToCode()[propertyId.ordinal()]) {
            case 1:
                return Double.valueOf(ratioMax);
            case 2:
                return Double.valueOf(ratioMin);
            case 3:
                return new Measure<>(kind, ratioTolerance);
            case 4:
                return new Measure<>(kind, cylRadiusMax);
            case 5:
                return new Measure<>(kind, cylRadiusMin);
            case 6:
                return Boolean.valueOf(cylEnabled);
            case 7:
                return new Measure<>(kind, sphereRadiusMax);
            case 8:
                return new Measure<>(kind, sphereRadiusMin);
            case 9:
                return Boolean.valueOf(sphereEnabled);
            case 10:
                return Double.valueOf(planeThick);
            case 11:
                return new Measure<>(kind, planeStep);
            case 12:
                return Double.valueOf(sphereStep);
            case 13:
                return Double.valueOf(sphereDelta);
            case 14:
                return Boolean.valueOf(acceptFit);
            // Reached for PropertyId constants without a code, since their table slot stays 0.
            default:
                Log.logger.error(lookupStrings[30] + getClass().getSimpleName() + lookupStrings[69] + actionId + "");
                return null;
        }
    }

    @Override
    public boolean applyValue(Action2 key, Object val, boolean notify) {
        PropertyId propertyId = key.as(PropertyId.class);
        if (propertyId == null) {
            Log.logger.error(key + lookupStrings[91]);
            return false;
        }
        PipeParams params = key.getDescriptor().getParams();
        // With no descriptor parameters the number becomes 0.0, which each positive-only check
        // below rejects.
        double number = params != null ? Measure.toNumber(val, params.getValueKind()).doubleValue() : 0.0d;
        Double value = number;
        if (value == null) {
            Log.logger.error(lookupStrings[96] + getClass().getSimpleName() + lookupStrings[3] + key + "");
            return false;
        }
        // Out-of-range values are ignored but still reported as handled.
        switch (ordinalToCode()[propertyId.ordinal()]) {
            case 1:
                // ratioMax must lie strictly between 0 and 1. The negated comparisons also reject
                // NaN, so 1.0 or NaN leaves ratioMax as it was.
                if (!(value > 0.0d) || !(value < 1.0d)) {
                    return true;
                }
                ratioMax = value;
                updateDerived();
                return true;
            case 2:
                if (!(value > 0.0d)) {
                    return true;
                }
                ratioMin = value;
                updateDerived();
                return true;
            case 3:
                if (!(value > 0.0d)) {
                    return true;
                }
                ratioTolerance = value;
                updateDerived();
                return true;
            case 4:
                // The maximum must stay above the current minimum: with cylRadiusMin at 0.02, a
                // new maximum of 0.01 is ignored. Moving both limits past each other therefore
                // needs the right order of calls.
                if (!(value > 0.0d) || !(value > cylRadiusMin)) {
                    return true;
                }
                cylRadiusMax = value;
                updateDerived();
                return true;
            case 5:
                // Mirror rule: the minimum must stay below the current maximum, 2.0 by default.
                if (!(value > 0.0d) || !(value < cylRadiusMax)) {
                    return true;
                }
                cylRadiusMin = value;
                updateDerived();
                return true;
            case 6:
                // The boolean properties read the raw argument, not the converted number, so val
                // must be a Boolean here or the cast throws ClassCastException.
                cylEnabled = ((Boolean) val).booleanValue();
                updateDerived();
                // Observers of both cylinder limits are sent their current values after the
                // toggle, and validate then reports those limits with the new enabled state.
                notifyChange(PropertyId.CYL_RADIUS_ALLOWED_MAX, Double.valueOf(cylRadiusMax));
                notifyChange(PropertyId.CYL_RADIUS_ALLOWED_MIN, Double.valueOf(cylRadiusMin));
                return true;
            case 7:
                if (!(value > 0.0d) || !(value > sphereRadiusMin)) {
                    return true;
                }
                sphereRadiusMax = value;
                updateDerived();
                return true;
            case 8:
                if (!(value > 0.0d) || !(value < sphereRadiusMax)) {
                    return true;
                }
                sphereRadiusMin = value;
                updateDerived();
                return true;
            case 9:
                sphereEnabled = ((Boolean) val).booleanValue();
                updateDerived();
                // Same notification for the two sphere limits after the sphere toggle.
                notifyChange(PropertyId.SPHERE_RADIUS_ALLOWED_MAX, Double.valueOf(sphereRadiusMax));
                notifyChange(PropertyId.SPHERE_RADIUS_ALLOWED_MIN, Double.valueOf(sphereRadiusMin));
                return true;
            case 10:
                if (!(value > 0.0d)) {
                    return true;
                }
                planeThick = value;
                updateDerived();
                return true;
            case 11:
                if (!(value > 0.0d)) {
                    return true;
                }
                planeStep = value;
                updateDerived();
                return true;
            case 12:
                if (!(value > 0.0d)) {
                    return true;
                }
                sphereStep = value;
                updateDerived();
                return true;
            case 13:
                if (!(value > 0.0d)) {
                    return true;
                }
                sphereDelta = value;
                updateDerived();
                return true;
            case 14:
                // No range check; the flag is taken as given.
                acceptFit = ((Boolean) val).booleanValue();
                updateDerived();
                return true;
            default:
                Log.logger.error(lookupStrings[1] + getClass().getSimpleName() + lookupStrings[3] + key + "");
                return false;
        }
    }

    /**
     * Fills modelRegistry with the four version codes parseModel recognizes. The static
     * initializer calls it, and a repeat call only puts the same pairs again.
     */
    public static void registerModels() {
        modelRegistry.put(100001, PlaneModel.class);
        modelRegistry.put(100002, SphereModel.class);
        modelRegistry.put(100003, CylinderModel.class);
        modelRegistry.put(100004, PathPlanner.class);
    }

    /**
     * Builds a model from newline-separated text: findVersion locates the version code, and
     * createModel instantiates the registered class and hands it every line. A text without a
     * usable version line yields null.
     */
    public static ModelBase parseModel(String raw) {
        String[] lines = raw.split("\n");
        int version = findVersion(lines);
        if (version == 0) {
            return null;
        }
        return createModel(version, lines);
    }

    /**
     * Scans the lines in order and stops at the first whose leading field equals entry 120 after
     * splitting by entry 31, trimming and upper-casing. The field after it is parsed as the
     * version, and later matching lines are never looked at. An unparsable version is logged and
     * reported as 0, which parseModel treats as absent.
     */
    private static int findVersion(String[] lines) {
        if (lines == null) {
            return 0;
        }
        for (String line : lines) {
            String[] parts = line.split(lookupStrings[31]);
            if (parts[0].trim().toUpperCase().equals(lookupStrings[120])) {
                int version = 0;
                try {
                    version = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ex) {
                    Log.logger.error(lookupStrings[61]);
                    Log.logger.error(Log.stackTrace(ex));
                }
                return version;
            }
        }
        return 0;
    }

    /**
     * Looks up the class for the version, so 100002 gives SphereModel, and returns null for an
     * unregistered one. The class needs an accessible no-argument constructor. If construction
     * fails, the reflection error is logged at debug level only and null is returned; if parse
     * throws IllegalArgumentException, the already constructed instance is still returned.
     */
    private static ModelBase createModel(int version, String[] lines) {
        Class<? extends ModelBase> cls = modelRegistry.get(version);
        if (cls == null) {
            return null;
        }
        ModelBase instance = null;
        try {
            instance = cls.getDeclaredConstructor().newInstance();
            instance.parse(lines);
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        return instance;
    }

    @Override
    public void addObserver(Action2 property, Observer observer) {
        this.observers.addObserver(property, observer);
    }

    @Override
    public void removeObserver(Action2 property, Observer observer) {
        this.observers.removeObserver(property, observer);
    }

    @Override
    public void notifyChange(Action2 property, Object newValue) {
        this.observers.notifyObservers(property, newValue);
    }

    /**
     * Builds once, then returns, a table from PropertyId ordinal to the small code the switches in
     * validate, getValue and applyValue use; unlisted ordinals stay 0 and fall to each switch's
     * default. Two threads may both build it, but each fills the same contents before publishing
     * through the volatile field.
     */
    static int[] ordinalToCode() {
        int[] cached = fitOrdinals;
        if (cached != null) {
            return cached;
        }
        int[] codes = new int[PropertyId.values().length];
        // Each entry is guarded, so a constant absent from the PropertyId class present at runtime
        // is skipped instead of raising NoSuchFieldError.
        try {
            // For example ACCEPT_FIT_DIST gets code 3, which getValue answers with ratioTolerance
            // as a Measure and applyValue stores into ratioTolerance.
            codes[PropertyId.ACCEPT_FIT_DIST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.CYL_ENABLE_RADIUS_CONSTRAINT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.CYL_RADIUS_ALLOWED_MAX.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.CYL_RADIUS_ALLOWED_MIN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.PLANE_WITH_TEXTURE_HQ.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.PRECISION_HIGH_QUALITY.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.PRECISION_LOW_QUALITY.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.RATIO_TOLERANCE_AXIS.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.RATIO_TOLERANCE_DELTA_RADIUS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.SEARCH_HALF_THICK_DEFAULT.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.SEARCH_VOL_SIZE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.SPHERE_ENABLE_RADIUS_CONSTRAINT.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.SPHERE_RADIUS_ALLOWED_MAX.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codes[PropertyId.SPHERE_RADIUS_ALLOWED_MIN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        // Assigned only after every entry is set, so readers through the volatile field see a
        // complete table.
        fitOrdinals = codes;
        return codes;
    }

    public static void setStringTable(String[] table) {
        // The caller's array is stored as is, without a copy.
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    static {
        // The 152-entry table is built before any other static assignment, because
        // settingsFileName and every lookup key depend on it.
        String[] strArr = new String[152];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setStringTable(new String[1]);
        int segmentLength = 41;
        int position = -1;
        int key = 64;
        boolean secondPart = false;
        // Decodes the XOR-encoded lookup strings, stored as two runs of length-prefixed segments.
        while (true) {
            // With no characters to decode, every slot from count onward is filled and the loop
            // exits, so no entry of the table is left null.
            if (data.isEmpty()) { Arrays.fill(strArr, count, strArr.length, ""); break; }
            position++;
            // Takes the next segment of segmentLength characters, starting just after the current
            // position.
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's index within the segment
                // and is combined with the run's key for each character.
                switch (index % 7) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Decoded strings are interned, so equal entries share one instance.
            strArr[count++] = new String(chars).intern();
            position += segmentLength;
            // The character right after a segment holds the next segment's length; when none
            // remains, the current run ends.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // After the second run the table is complete.
            if (secondPart) {
                break;
            }
            // Switches to the second run: new data, a first segment length of 13 and key 102.
            data = "";
            dataLength = "".length();
            segmentLength = 13;
            position = -1;
            key = 102;
            secondPart = true;
        }
        // The table is published only after decoding; the file name at entry 14 comes next.
        lookupStrings = strArr;
        settingsFileName = strArr[14];
        COS_ONE_DEG = Math.cos(0.017453292519943295d);
        stepSize = 0.005d;
        weightA = 0.15d;
        ratioMax = 0.2d;
        iterationCount = 20;
        epsilon = 1.0E-4d;
        ratioMin = 0.5d;
        cylRadiusMax = 2.0d;
        cylRadiusMin = 0.02d;
        cylEnabled = true;
        sphereRadiusMax = 2.0d;
        sphereRadiusMin = 0.02d;
        sphereEnabled = true;
        acceptFit = false;
        searchVolSize = 5;
        halfThickDefault = 0.2d;
        searchPointsA = 30;
        searchPointsB = 30;
        planeScaleA = 1.15d;
        planeScaleB = 2.0d;
        tolerance = 0.003d;
        planeThick = 0.1d;
        sampleCountA = 500;
        ratioTolerance = 0.005d;
        maxPointsA = 5000;
        maxPointsB = 1000;
        deltaStep = 0.01d;
        deltaCount = 5;
        deltaScale = 0.1d;
        // Derived values are computed inline with the same formulas as updateDerived, right after
        // their inputs are assigned.
        stepProduct = deltaStep * deltaCount;
        ratioToleranceSq = ratioTolerance * ratioTolerance;
        minDelta = 0.001d;
        planeStep = 0.04d;
        planeFactor = 0.4d;
        maxAttempts = 20;
        shortParam = 2;
        maxSamples = 100000;
        sampleScale = 0.1d;
        sampleCount = 3;
        maxRays = 10000000;
        rayCount = 2;
        sphereStep = 0.005d;
        sphereDelta = 0.001d;
        gridSize = 4096;
        gridScale = 0.2d;
        gridCount = 10;
        ANGLE_SMALL_RAD = 0.17453292519943295d;
        COS_ANGLE_SMALL = Math.cos(ANGLE_SMALL_RAD);
        aspectLimit = 2.0d;
        aspectTolerance = 0.1d;
        // 30 degrees in radians.
        angleA = 0.5235987755982988d;
        COS_ANGLE_A = Math.cos(angleA);
        tinyEpsilon = 1.0E-10d;
        floatEpsilon = 1.0E-5f;
        probeScale = 0.05d;
        // 0.15 degrees in radians.
        angleB = 0.002617993877991494d;
        COS_ANGLE_B = Math.cos(angleB);
        probeStep = 0.001d;
        hugeValue = 10000000000.0d;
        tinyStep = 1.0E-6d;
        smallStep = 0.001d;
        smallStepSquare = smallStep * smallStep;
        countA = 100;
        countB = 50;
        bandRatio = 0.15d;
        bandRatio2 = 0.3d;
        // 5 degrees in radians.
        ANGLE_5_RAD = 0.08726646259971647d;
        COS_ANGLE_5 = Math.cos(ANGLE_5_RAD);
        // The registry must exist before registerModels fills it, so these two steps stay last and
        // in this order.
        modelRegistry = new HashMap<>();
        registerModels();
    }
}
