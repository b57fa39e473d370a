/*
 * Holds the program's display and behaviour settings as public static fields, and moves them
 * between those fields, a per-instance string-keyed map and settings files. The constructor seeds
 * the map from the current static values through storeValues. loadSettings then reads up to three
 * files into that map and parses entries back into the statics, mirroring many of them into
 * AppHost and Display2. It also snapshots ranges and scales into private arrays and reports any
 * parse failure in a dialog. writeSettingsFile writes five values from the host's settings to the
 * config-directory file, and static helpers convert zoom and scale between floats and integer
 * slider steps and nudge them step by step.
 */
package unnamed;

import annotations.NotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Settings3 {

    public static boolean altMode = false;

    /**
     * Both getters ignore the normal fields while altMode is true; with the defaults they return
     * 100 and 20 in alt mode and 50 and 12 otherwise.
     */
    public static int getNormalCountA() { return altMode ? altCountA : normalCountA; }
    public static int getNormalCountB() { return altMode ? altCountB : normalCountB; }

    public static boolean autoSave = false;

    public static boolean invertAxis = false;
    public static boolean changed = false;
    public static boolean enabled = true;
    /**
     * Each of these is copied from the matching AppHost static once, at class initialisation;
     * loadSettings later assigns both copies from the same parsed value, so they are kept equal
     * only through that method.
     */
    public static boolean smoothShading = AppHost.smoothShading;
    public static boolean showGrid = AppHost.showGrid;
    public static boolean showAxes = AppHost.showAxes;
    public static boolean showLabels = AppHost.showLabels;
    public static boolean showHud = AppHost.showHud;
    public static boolean showStatus = AppHost.showStatus;
    public static boolean showScale = AppHost.showScale;
    public static boolean showLegend = AppHost.showLegend;
    public static boolean showTooltips = AppHost.showTooltips;
    public static boolean showTrail = AppHost.showTrail;
    public static boolean useShadows = AppHost.useShadows;
    public static boolean useLighting = AppHost.useLighting;
    public static boolean useFog = AppHost.useFog;
    public static boolean antialias = AppHost.antialias;
    public static boolean vsync = AppHost.vsync;
    public static boolean fullscreen = AppHost.fullscreen;
    public static boolean borderless = AppHost.borderless;
    public static boolean highQuality = AppHost.highQuality;
    public static boolean logEnabled = AppHost.logEnabled;
    public static boolean debugOverlay = AppHost.debugOverlay;
    public static boolean wireframe = AppHost.wireframe;
    public static boolean aboutShown = true;
    public static boolean snapToGrid = true;
    public static boolean renderSelected = true;
    /**
     * setQuality is the only writer in this class and it rejects null; the value stays HIGH until
     * loadSettings applies a stored one.
     */
    @NotNull
    private static Quality quality = Quality.HIGH;
    public static boolean autoUpdate = true;
    public static boolean confirmExit = true;
    /**
     * Copied from Display2.locked at class initialisation; loadSettings assigns both in one
     * chained assignment.
     */
    public static boolean cameraLock = Display2.locked;
    public static boolean keepOpen = true;
    public static boolean showFps = false;
    public static boolean showCrosshair = true;
    public static boolean sidebarToggleEnabled = true;
    public static boolean showRuler = true;
    public static boolean showGuides = true;
    public static boolean useMetric = false;
    public static boolean useImperial = false;
    public static boolean showStatusBar = true;


    public static boolean isQualityNone()
    {
        return getQuality().matches(Quality.NONE);
    }

    /**
     * Maps true to HIGH and false to NONE; loadSettings calls it right after setQualityMedium, so
     * on that path its result replaces the one set just before.
     */
    @Deprecated public static void setQualityHigh(boolean high)
    {
        setQuality(high ? Quality.HIGH : Quality.NONE);
    }


    /**
     * Maps true to MEDIUM and false to HIGH, so this setter alone never yields NONE.
     */
    @Deprecated public static void setQualityMedium(boolean med)
    {
        setQuality(med ? Quality.MEDIUM : Quality.HIGH);
    }


    @NotNull
    public static Quality getQuality()
    {
        return quality;
    }


    /**
     * A null argument throws NullPointerException with a message from the string table; otherwise
     * the value is stored and true is always returned.
     */
    public static boolean setQuality(@NotNull Quality quality)
    {
        Settings3.quality = Objects.requireNonNull(quality, stringTable[93]);
        return true;
    }

    /**
     * Both unit checks read the projection of the current quality, so their answers change
     * whenever setQuality does.
     */
    public static boolean isOriginalUnits() {
        return getQuality().getProjection() == Projection.ORIG;
    }

    public static boolean isZUnits() { return getQuality().getAxisProjection() == Projection.Z; }


    /**
     * loadSettings re-reads these with their current values as fallbacks, so a missing key keeps
     * the default, but non-numeric text still makes Integer.parseInt throw.
     */
    public static int normalCountA = 50;
    public static int normalCountB = 12;
    public static int altCountA = 100;
    public static int altCountB = 20;


    public static boolean flagT = false;
    public static boolean flagU = false;
    public static boolean flagV = false;
    public static boolean flagW = true;
    public static boolean flagX = true;
    public static boolean flagY = false;
    public static float offsetZ = 0f;

    @NotNull
    public static LengthUnit units = LengthUnit.METRE;

    /**
     * Two integer ranges defaulting to 0..255; loadSettings parses them with no fallback, so a
     * missing or non-numeric entry throws and aborts the rest of the load.
     */
    public static int rangeMinA = 0;
    public static int rangeMaxA = 255;
    public static int rangeMinB = 0;
    public static int rangeMaxB = 255;

    /**
     * Zooms and scales live here as floats but are persisted as integer steps via zoomToInt and
     * scaleToInt; scaleX and scaleY use the linear scale mapping, scaleZ the clamped piecewise
     * one.
     */
    public static float zoomX = 0f;
    public static float zoomY = 0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    /**
     * With 2.0 per step and the divisor 200 in intToZoom, one step equals 0.01 of zoom.
     */
    public static final float unitsPerStep = 2.0f;
    public static float scaleZ = 1.0f;
    /**
     * Top of the clamped scale mapping: step 100 or above maps to this, and any scale at or above
     * it maps back to step 100.
     */
    public static final float maxScale = 5.0f;

    /**
     * Changed only by loadSettings when a stored mode is present.
     */
    public static LookMode lookAtMode = LookMode.LOOKAT;


    /**
     * Per-instance key/value store shared by storeValues, readFileContents and loadSettings;
     * storeValues fills it before any file is read.
     */
    private Attributes2 mProps = new Attributes2();
    /**
     * Reset to false at the start of each loadSettings call and set true as soon as any of its
     * three candidate files exists.
     */
    private boolean mLoadedSettings = false;
    private boolean mSavedSettings = false;

    /**
     * Snapshot of the four range fields, built during class initialisation from the fields
     * declared above, so it first holds 0, 255, 0, 255; loadSettings refreshes it after parsing
     * and restoreFromArrays copies it back. The reference is final but the elements are rewritten.
     */
    private static final int[] rangeBounds = {
            rangeMinA, rangeMaxA, rangeMinB, rangeMaxB
    };

    /**
     * Snapshot of zoomX, scaleX and scaleZ in that order (initially 0, 1, 1), refreshed and
     * restored the same way as rangeBounds.
     */
    private static final float[] scaleFactors = {
            zoomX, scaleX, scaleZ
    };

    /**
     * Snapshot of zoomY and scaleY (initially 0 and 1), refreshed and restored like the other two
     * arrays.
     */
    private static final float[] zoomFactors = {
            zoomY, scaleY
    };

    /**
     * Factor in the linear scale conversions; at 1 it leaves the step-to-percent mapping
     * unchanged.
     */
    private static final int defaultStep = 1;
    private static final int defaultCount = 3;


    /**
     * Zoom is step * 2 / 200, i.e. step / 100: step 50 gives 0.5, and zoomToInt(0.5) rounds 0.5 *
     * 200 / 2 back to 50.
     */
    public static float intToZoom(int step) { return (float) step * unitsPerStep / 200f; }
    public static int zoomToInt(float zoom) { return Math.round(zoom * 200f / unitsPerStep); }
    /**
     * Linear mapping scale = 1 + step / 100: step 25 gives 1.25 and step -40 gives 0.6; step -100
     * would give 0, which the check below turns into 0.001 so the scale stays positive.
     */
    public static float intToScale(int step) {
        float scale = 1 + ((step / 100f) * defaultStep * 1f);
        // a scale of exactly zero is replaced by a tiny positive one
        if (scale == 0f) {
            return 0.001f;
        }
        return scale;
    }
    /**
     * Inverse of intToScale with rounding: 1.25 gives 25, and the 0.001 floor gives round(-99.9) =
     * -100, so step -100 round-trips.
     */
    public static int scaleToInt(float f) { return Math.round(100 * (f - 1.0f) / (defaultStep * 1f)); }
    /**
     * Piecewise mapping: negative steps cover 0..1 at 0.01 per step (-50 gives 0.5), positive
     * steps cover 1..5 at 0.04 per step (50 gives 3.0), and steps at or beyond 100 or -100 pin to
     * maxScale or 0.
     */
    public static float intToScaleClamped(int step) {
        return (step >= 100) ? maxScale
             : (step <= -100) ? 0f
             : (step == 0) ? 1.0f
             : (step < 0) ? 1.0f + (step / 100f)
             : 1.0f + (4 * (step / 100f));
    }
    /**
     * Inverse of intToScaleClamped, choosing the slope by which side of 1.0 the value is on: 3.0
     * gives round(200 / 4) = 50 and 0.5 gives -50; maxScale or above gives 100, zero or below
     * gives -100.
     */
    public static int scaleToIntClamped(float f) {
        return (f >= maxScale) ? 100
             : (f <= 0f) ? -100
             : (f < 1.0f) ? Math.round(100.0f * (f - 1.0f))
             : Math.round(100.0f * (f - 1.0f) / 4.0f);
    }


    /**
     * Seeding the map here means it is populated before loadSettings reads files into it.
     */
    public Settings3(AppHost emuWorld) {
        storeValues(emuWorld);
    }


    /**
     * Writes each setting under its string-table key, mostly as String.valueOf text that
     * loadSettings can cast and parse; a few entries go in as raw objects (the T, U and V flags,
     * the theme, the Defaults, Limits, Counts, Ranges and Flags values, and four doubles). Zooms
     * and scales are stored as integer steps and quality as its enum name.
     */
    public void storeValues(AppHost emuWorld) {
        mProps.put(stringTable[142], "");
        mProps.put(stringTable[124], String.valueOf(autoSave));
        mProps.put(stringTable[38], String.valueOf(aboutShown));
        mProps.put(stringTable[129], String.valueOf(autoUpdate));
        mProps.put(stringTable[181], String.valueOf(renderSelected));
        mProps.put(stringTable[135], String.valueOf(smoothShading));
        mProps.put(stringTable[5], String.valueOf(showGrid));
        mProps.put(stringTable[130], String.valueOf(showAxes));
        mProps.put(stringTable[158], String.valueOf(showLabels));
        mProps.put(stringTable[102], String.valueOf(showHud));
        mProps.put(stringTable[12], String.valueOf(showStatus));
        mProps.put(stringTable[95], String.valueOf(showScale));
        mProps.put(stringTable[30], String.valueOf(showLegend));
        mProps.put(stringTable[194], String.valueOf(confirmExit));
        mProps.put(stringTable[48], String.valueOf(showTooltips));
        mProps.put(stringTable[195], String.valueOf(showTrail));
        mProps.put(stringTable[34], String.valueOf(useShadows));
        mProps.put(stringTable[0], String.valueOf(useLighting));
        mProps.put(stringTable[3], String.valueOf(useFog));
        mProps.put(stringTable[113], String.valueOf(antialias));
        mProps.put(stringTable[152], String.valueOf(vsync));
        mProps.put(stringTable[157], String.valueOf(fullscreen));
        mProps.put(stringTable[192], String.valueOf(borderless));
        mProps.put(stringTable[196], String.valueOf(debugOverlay));
        mProps.put(stringTable[57], String.valueOf(wireframe));
        mProps.put(stringTable[9], String.valueOf(highQuality));
        mProps.put(stringTable[29], String.valueOf(logEnabled));
        mProps.put(stringTable[21], String.valueOf(cameraLock));
        mProps.put(stringTable[54], String.valueOf(showFps));
        mProps.put(stringTable[164], String.valueOf(useMetric));
        mProps.put(stringTable[114], String.valueOf(useImperial));
        mProps.put(stringTable[20], String.valueOf(showStatusBar));
        mProps.put(stringTable[100], String.valueOf(snapToGrid));
        mProps.put(stringTable[32], String.valueOf(getQuality().name()));
        mProps.put(stringTable[111], String.valueOf(showCrosshair));
        mProps.put(stringTable[16], String.valueOf(showRuler));
        mProps.put(stringTable[35], String.valueOf(showGuides));
        mProps.put(stringTable[188], String.valueOf(Display2.samples));
        mProps.put(stringTable[61], String.valueOf(Tolerance.get(false)));
        mProps.put(stringTable[173], String.valueOf(Tolerance.get(true)));
        mProps.put(stringTable[150], String.valueOf(normalCountA));
        mProps.put(stringTable[197], String.valueOf(normalCountB));
        mProps.put(stringTable[58], String.valueOf(altCountA));
        mProps.put(stringTable[88], String.valueOf(altCountB));
        mProps.put(stringTable[137], String.valueOf(rangeMinA));
        mProps.put(stringTable[45], String.valueOf(rangeMaxA));
        mProps.put(stringTable[119], String.valueOf(zoomToInt(zoomY)));
        mProps.put(stringTable[2], String.valueOf(scaleToInt(scaleY)));
        mProps.put(stringTable[39], String.valueOf(rangeMinB));
        mProps.put(stringTable[180], String.valueOf(rangeMaxB));
        mProps.put(stringTable[176], String.valueOf(zoomToInt(zoomX)));
        mProps.put(stringTable[125], String.valueOf(scaleToInt(scaleX)));
        mProps.put(stringTable[108], String.valueOf(scaleToInt(scaleZ)));

        mProps.put(stringTable[104], flagT);
        mProps.put(stringTable[118], flagU);
        mProps.put(stringTable[26], flagV);
        mProps.put(stringTable[127], Theme.current);
        mProps.put(stringTable[133], String.valueOf(flagX));

        // Read from the host's settings with defaults 0.1, 0.1, 10.0 and 10.0; the same four keys
        // head lines that writeSettingsFile writes.
        mProps.put(stringTable[136], emuWorld.getSettings().getDouble(stringTable[177], 0.1));
        mProps.put(stringTable[147], emuWorld.getSettings().getDouble(stringTable[131], 0.1));
        mProps.put(stringTable[83], emuWorld.getSettings().getDouble(stringTable[97], 10.0));
        mProps.put(stringTable[190], emuWorld.getSettings().getDouble(stringTable[82], 10.0));

        mProps.put(stringTable[46], Defaults.historySize);
        mProps.put(stringTable[17], Limits.tolerance);
        mProps.put(stringTable[140], Limits.maxCount);
        mProps.put(stringTable[149], Limits.minCount);
        mProps.put(stringTable[85], Counts.total);
        mProps.put(stringTable[66], Ranges.defaultRange);
        mProps.put(stringTable[49], Flags.enabled);
        mProps.put(stringTable[139], String.valueOf(flagW));
        mProps.put(stringTable[47], String.valueOf(flagY));
        mProps.put(stringTable[162], String.valueOf(offsetZ));
        mProps.put(stringTable[174], units.name());
    }


    /**
     * Everything from the first file read to the last assignment runs inside one try, so the first
     * exception skips every assignment after it, leaves those fields at their prior values and
     * shows an error dialog; the key dump at the end runs either way.
     */
    public void loadSettings(AppHost emuWorld) {
        File openFile = null;
        int lineNumber = 0;
        String contents = null;

        // First candidate lives in the data directory; its absence is logged as an error but
        // loading continues.
        Path path = AppPaths.getInstance().getDataDir().resolve(stringTable[121]);
        try {
            mLoadedSettings = false;
            openFile = path.toFile();
            if (openFile.exists()) {
                mLoadedSettings = true;
                if (Log.logger != null) { Log.logger.info(stringTable[24] + path); } else { System.out.println(stringTable[56] + path); }
                readFileContents(openFile);
            } else {
                if (Log.logger != null) { Log.logger.error(stringTable[90] + path); } else { System.out.println(stringTable[71] + path); }
            }

            // Second candidate is the configuration file name resolved against the context path
            // from Settings2; a missing file only logs a warning.
            path = Settings2.get().getContext().getPath().resolve(stringTable[19]);
            Log.logger.info(stringTable[63] + path);
            openFile = path.toFile();
            if (openFile.exists()) {
                mLoadedSettings = true;
                if (Log.logger != null) { Log.logger.info(stringTable[67] + path); } else { System.out.println(stringTable[120] + path); }
                readFileContents(openFile);
            } else {
                if (Log.logger != null) { Log.logger.warn(stringTable[6] + path); } else { System.out.println(stringTable[28] + path); }
            }

            // Third candidate is the config-directory file, the same path writeSettingsFile
            // writes, and it is read last.
            path = AppPaths.getInstance().getConfigDir().resolve(stringTable[19]);
            Log.logger.info(stringTable[141] + path);
            openFile = path.toFile();
            if (openFile.exists()) {
                mLoadedSettings = true;
                if (Log.logger != null) { Log.logger.info(stringTable[15] + path); } else { System.out.println(stringTable[112] + path); }
                readFileContents(openFile);
            } else {
                if (Log.logger != null) { Log.logger.warn(stringTable[106] + path); } else { System.out.println(stringTable[50] + path); }
            }

            // A stored quality name is applied with MEDIUM passed as getEnum's default. Without
            // one, two legacy booleans are applied in turn; setQualityHigh runs second and
            // replaces setQualityMedium's result, giving HIGH if its flag parses true and NONE
            // otherwise.
            String qualityKey = CollectionUtils.get(mProps.get(stringTable[75]), String.class, false);
            if (qualityKey != null) {
                setQuality(CollectionUtils.getEnum(Quality.class, qualityKey, Quality.MEDIUM));
            } else {
                Log.logger.warn(stringTable[186]);
                setQualityMedium(Boolean.parseBoolean((String) mProps.get(stringTable[144])));
                setQualityHigh(Boolean.parseBoolean((String) mProps.get(stringTable[33])));
                // A string found under this key is only logged as an error, never applied.
                final Object jsonQuality = mProps.get(stringTable[53]);
                if (jsonQuality instanceof String) {
                    final String title = (String) jsonQuality;
                    Log.logger.error(stringTable[76] + title);
                }
            }

            // Boolean.parseBoolean returns false for a null entry, so an absent key turns its
            // setting off instead of keeping it; a non-String entry throws ClassCastException at
            // the cast. autoSave is assigned twice below, and the later assignment decides.
            autoSave = Boolean.parseBoolean((String) mProps.get(stringTable[191]));
            aboutShown = Boolean.parseBoolean((String) mProps.get(stringTable[11]));
            autoUpdate = Boolean.parseBoolean((String) mProps.get(stringTable[117]));
            renderSelected = Boolean.parseBoolean((String) mProps.get(stringTable[7]));
            confirmExit = Boolean.parseBoolean((String) mProps.get(stringTable[183]));
            autoSave = Boolean.parseBoolean((String) mProps.get(stringTable[124]));
            // Chained assignments keep the local field and the AppHost static equal.
            smoothShading = AppHost.smoothShading = Boolean.parseBoolean((String) mProps.get(stringTable[170]));
            showGrid = AppHost.showGrid = Boolean.parseBoolean((String) mProps.get(stringTable[105]));
            showAxes = AppHost.showAxes = Boolean.parseBoolean((String) mProps.get(stringTable[126]));
            showLabels = AppHost.showLabels = Boolean.parseBoolean((String) mProps.get(stringTable[81]));
            showHud = AppHost.showHud = Boolean.parseBoolean((String) mProps.get(stringTable[165]));
            showStatus = AppHost.showStatus = Boolean.parseBoolean((String) mProps.get(stringTable[178]));
            showScale = AppHost.showScale = Boolean.parseBoolean((String) mProps.get(stringTable[80]));
            // The legend is forced on in both places regardless of stored data.
            AppHost.showLegend = true;
            showLegend = true;
            showTooltips = AppHost.showTooltips = Boolean.parseBoolean((String) mProps.get(stringTable[134]));
            showTrail = AppHost.showTrail = Boolean.parseBoolean((String) mProps.get(stringTable[36]));
            useShadows = AppHost.useShadows = Boolean.parseBoolean((String) mProps.get(stringTable[184]));
            useLighting = AppHost.useLighting = Boolean.parseBoolean((String) mProps.get(stringTable[128]));
            useFog = AppHost.useFog = Boolean.parseBoolean((String) mProps.get(stringTable[84]));
            antialias = AppHost.antialias = Boolean.parseBoolean((String) mProps.get(stringTable[132]));
            vsync = AppHost.vsync = Boolean.parseBoolean((String) mProps.get(stringTable[51]));
            fullscreen = AppHost.fullscreen = Boolean.parseBoolean((String) mProps.get(stringTable[103]));
            borderless = AppHost.borderless = Boolean.parseBoolean((String) mProps.get(stringTable[42]));
            debugOverlay = AppHost.debugOverlay = Boolean.parseBoolean((String) mProps.get(stringTable[115]));
            wireframe = AppHost.wireframe = Boolean.parseBoolean((String) mProps.get(stringTable[68]));
            highQuality = AppHost.highQuality = Boolean.parseBoolean((String) mProps.get(stringTable[10]));
            logEnabled = AppHost.logEnabled = Boolean.parseBoolean((String) mProps.get(stringTable[62]));
            cameraLock = Display2.locked = Boolean.parseBoolean((String) mProps.get(stringTable[40]));
            showFps = Boolean.parseBoolean((String) mProps.get(stringTable[86]));
            useMetric = Boolean.parseBoolean((String) mProps.get(stringTable[65]));
            useImperial = Boolean.parseBoolean((String) mProps.get(stringTable[145]));
            showStatusBar = Boolean.parseBoolean((String) mProps.get(stringTable[87]));
            flagT = Boolean.parseBoolean((String) mProps.get(stringTable[74]));
            // flagU and flagV are re-read only when their guard key is present; otherwise they
            // keep their current values.
            if (mProps.containsKey(stringTable[37])) {
                flagU = Boolean.parseBoolean((String) mProps.get(stringTable[118]));
            }
            if (mProps.containsKey(stringTable[148])) {
                flagV = Boolean.parseBoolean((String) mProps.get(stringTable[26]));
            }
            snapToGrid = Boolean.parseBoolean((String) mProps.get(stringTable[13]));
            // Unlike the cast-and-parse lines, these use getString with a fallback string, so a
            // missing key yields the fallback's boolean.
            showCrosshair = Boolean.parseBoolean(mProps.getString(stringTable[109], stringTable[155]));
            showRuler = Boolean.parseBoolean(mProps.getString(stringTable[64], stringTable[98]));
            showGuides = Boolean.parseBoolean(mProps.getString(stringTable[159], stringTable[98]));
            normalCountA = Integer.parseInt(mProps.getString(stringTable[187], String.valueOf(normalCountA)));
            normalCountB = Integer.parseInt(mProps.getString(stringTable[193], String.valueOf(normalCountB)));
            altCountA = Integer.parseInt(mProps.getString(stringTable[154], String.valueOf(altCountA)));
            altCountB = Integer.parseInt(mProps.getString(stringTable[91], String.valueOf(altCountB)));
            // No fallback here: a missing entry reaches Integer.parseInt as null and throws
            // NumberFormatException, ending the load.
            Display2.samples = Integer.parseInt((String) mProps.get(stringTable[110]));
            Tolerance.set(false, Integer.parseInt((String) mProps.get(stringTable[156])));
            Tolerance.set(true, Integer.parseInt((String) mProps.get(stringTable[31])));
            // LookMode.valueOf throws IllegalArgumentException on an unknown name, which lands in
            // the catch; a known mode is applied only when Debug is enabled and the mode is not
            // NOP, otherwise LOOKAT is used.
            String lookModeString = mProps.getString(stringTable[179], null);
            if (lookModeString != null) {
                LookMode mode = LookMode.valueOf(lookModeString);
                Log.logger.warn(CollectionUtils.format(stringTable[94], lookModeString));
                if (Debug.isEnabled() && mode != LookMode.NOP) {
                    Log.logger.info(stringTable[25]);
                    lookAtMode = mode;
                } else {
                    Log.logger.info(stringTable[43]);
                    lookAtMode = LookMode.LOOKAT;
                }
            }

            Theme.current = mProps.getString(stringTable[18], Theme.current);
            flagX = Boolean.parseBoolean((String) mProps.get(stringTable[146]));

            // Steps are parsed first, then converted: a stored zoom step of 50 gives zoomY 0.5, a
            // scale step of 25 gives scaleY 1.25, and a scaleZ step of 50 gives 3.0 through the
            // clamped mapping.
            rangeMinA = Integer.parseInt((String) mProps.get(stringTable[153]));
            rangeMaxA = Integer.parseInt((String) mProps.get(stringTable[44]));
            int scaleBInt = Integer.parseInt((String) mProps.get(stringTable[89]));
            int scaleCInt = Integer.parseInt((String) mProps.get(stringTable[79]));
            zoomY = intToZoom(scaleBInt);
            scaleY = intToScale(scaleCInt);
            rangeMinB = Integer.parseInt((String) mProps.get(stringTable[182]));
            rangeMaxB = Integer.parseInt((String) mProps.get(stringTable[175]));
            int zoomInt = Integer.parseInt((String) mProps.get(stringTable[14]));
            int scaleAInt = Integer.parseInt((String) mProps.get(stringTable[107]));
            int scaleZInt = Integer.parseInt((String) mProps.get(stringTable[70]));
            zoomX = intToZoom(zoomInt);
            scaleX = intToScale(scaleAInt);
            scaleZ = intToScaleClamped(scaleZInt);
            // Snapshots the freshly loaded values for restoreFromArrays; this runs only if every
            // parse above succeeded.
            rangeBounds[0] = rangeMinA;
            rangeBounds[1] = rangeMaxA;
            rangeBounds[2] = rangeMinB;
            rangeBounds[3] = rangeMaxB;
            scaleFactors[0] = zoomX;
            scaleFactors[1] = scaleX;
            scaleFactors[2] = scaleZ;
            zoomFactors[0] = zoomY;
            zoomFactors[1] = scaleY;
            // These four use getDouble fallbacks of 10.0 and 0.1 and pass false as the second
            // argument.
            emuWorld.setRangeMin(mProps.getDouble(stringTable[60], 10.0), false);
            emuWorld.setRangeMax(mProps.getDouble(stringTable[138], 10.0), false);
            emuWorld.setScaleMin(mProps.getDouble(stringTable[77], 0.1), false);
            emuWorld.setScaleMax(mProps.getDouble(stringTable[172], 0.1), false);
            // Fields owned by other classes are updated in place, each with its current value as
            // fallback.
            Defaults.historySize = mProps.getInt(stringTable[116], Defaults.historySize);
            Limits.tolerance = mProps.getFloat(stringTable[166], Limits.tolerance);
            Limits.maxCount = mProps.getInt(stringTable[59], Limits.maxCount);
            Limits.minCount = mProps.getInt(stringTable[101], Limits.minCount);
            Counts.total = mProps.getInt(stringTable[23], Counts.total);
            Ranges.defaultRange = mProps.getInt(stringTable[143], Ranges.defaultRange);
            Flags.enabled = mProps.getBoolean(stringTable[69], Flags.enabled);
            flagW = mProps.getBoolean(stringTable[52], flagW);
            flagY = Boolean.parseBoolean((String) mProps.get(stringTable[92]));
            offsetZ = FileReader2.parseFloat(mProps.getString(stringTable[123], "")).floatValue();
            // Units fall back to METRE as getEnum's default, and the resulting unit is pushed to
            // PIPE_DIAM at once.
            units = CollectionUtils.getEnum(LengthUnit.class, mProps.getString(stringTable[168], stringTable[78]), LengthUnit.METRE);
            PipeParams.PIPE_DIAM.setUnits(units, false);
            // Read last, so any earlier exception leaves these three unchanged.
            timeoutMs = mProps.getInt(stringTable[4], timeoutMs);
            heightFactor = mProps.getFloat(stringTable[55], heightFactor);
            widthFactor = mProps.getFloat(stringTable[8], widthFactor);
        } catch (Exception e) {
            String text = Messages.get(stringTable[151])
                    + path + "\n" + stringTable[27] + lineNumber + stringTable[169] + contents + "";
            final String title = Messages.get(stringTable[160]);
            JFrame frame = AppHost.getInstance() != null ? AppHost.getInstance().getFrame() : null;
            JOptionPane.showMessageDialog(frame, text, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(stringTable[1] + path + stringTable[163] + lineNumber + stringTable[189] + contents + "");
                Log.logger.error(Log.stackTraceOf(e));
            }
        }


        // Logs every key and value in mProps after the load attempt, with one extra info line when
        // one particular key holds the value of a fixed table entry.
        Log.logger.info(stringTable[22]);
        Log.logger.info(stringTable[167]);
        for (Object key : mProps.keys()) {
            Log.logger.info(String.format(stringTable[122], key, mProps.get(key)));
            if (key.equals(stringTable[99])) {
                if (mProps.get(key).equals(stringTable[98])) {
                    Log.logger.info(stringTable[185]);
                }
            }
        }
    }


    /**
     * Overwrites the config-directory settings file, the last one loadSettings reads, with five
     * key-separator-value lines taken from the host's settings; an IOException is only logged,
     * with no dialog.
     */
    public void writeSettingsFile(final AppHost emuWorld) {
        Path path = AppPaths.getInstance().getConfigDir().resolve(stringTable[19]);
        try (final FileWriter fileWriter = new FileWriter(path.toFile());
             final PrintWriter printWriter = new PrintWriter(fileWriter)) {
            String sep = stringTable[41];
            printWriter.println(stringTable[83]               + sep + emuWorld.getSettings().getDouble(stringTable[171], 10.0));
            printWriter.println(stringTable[190]              + sep + emuWorld.getSettings().getDouble(stringTable[96], 10.0));
            printWriter.println(stringTable[147] + sep + emuWorld.getSettings().getDouble(stringTable[73], 0.1));
            printWriter.println(stringTable[136] + sep + emuWorld.getSettings().getDouble(stringTable[161], 0.1));
            printWriter.println(stringTable[139]         + sep + emuWorld.getSettings().getBoolean(stringTable[139], true));
            printWriter.close();
        } catch (final IOException ex) {
            Log.logger.error(stringTable[72] + Log.stackTraceOf(ex));
         }
    }

    /**
     * Reverts ranges, zooms and scales to the last snapshot; before any complete load that means
     * the class-initialisation values (0, 255, 0, 255 for ranges, 0 for zooms, 1 for scales).
     */
    public static void restoreFromArrays() {
        rangeMinA = rangeBounds[0];
        rangeMaxA = rangeBounds[1];
        rangeMinB = rangeBounds[2];
        rangeMaxB = rangeBounds[3];
        zoomX = scaleFactors[0];
        scaleX = scaleFactors[1];
        scaleZ = scaleFactors[2];
        zoomY = zoomFactors[0];
        scaleY = zoomFactors[1];
    }


    /**
     * Passes the shared mProps to FileReader2.read for this file; loadSettings ignores the
     * returned string.
     */
    private String readFileContents(final File file) {
        return FileReader2.read(file, mProps);
    }


    /**
     * Moves zoomX (when scaleCEvent) or zoomY one step within -100..100, then shifts the paired
     * scale by the same number of steps, also clamped. A scale landing on step 0 (exactly 1.0) is
     * set to delta instead: zoom step 10 and scale step -1 moving up give zoom step 11 and scale
     * step 1, so the scale jumps from 0.99 to 1.01.
     */
    public static void adjustZoom(boolean scalePositive, boolean scaleCEvent) {
        int zoomInt = scaleCEvent ? zoomToInt(zoomX) : zoomToInt(zoomY);
        zoomInt += scalePositive ? (+1) : (-1);
        if (zoomInt < -100) { zoomInt = -100; }
        if (zoomInt > 100) { zoomInt = 100; }
        // Recomputed from the stored zoom, so delta is 0 when clamping cancelled the step and the
        // scale is then left alone.
        int delta = zoomInt - zoomToInt(scaleCEvent ? zoomX : zoomY);

        if (scaleCEvent) { zoomX = intToZoom(zoomInt); } else { zoomY = intToZoom(zoomInt); }

        if (delta != 0) {
            int scaleInt = scaleCEvent ? scaleToInt(scaleX) : scaleToInt(scaleY);
            scaleInt += delta;
            if (scaleInt < -100) { scaleInt = -100; }
            if (scaleInt > 100) { scaleInt = 100; }
            if (scaleInt == 0) { scaleInt = delta; }

            if (scaleCEvent) { scaleX = intToScale(scaleInt); } else { scaleY = intToScale(scaleInt); }
        }
    }


    /**
     * Moves scaleZ three steps along the clamped mapping, pinned to -100..100: from 1.0 (step 0)
     * upward gives step 3, i.e. 1 + 4 * 0.03 = 1.12, and downward gives step -3, i.e. 0.97.
     */
    public static void adjustScale(boolean scaleEvent) {
        int scaleInt = scaleToIntClamped(scaleZ);
        scaleInt += scaleEvent ? (+3) : (-3);
        if (scaleInt > 100) { scaleInt = 100; }
        if (scaleInt < -100) { scaleInt = -100; }
        scaleZ = intToScaleClamped(scaleInt);
    }

    /**
     * loadSettings reads these last, using the current values as fallbacks for missing keys.
     */
    public static int timeoutMs = 500;
    public static float heightFactor = 1.6f;
    public static float widthFactor = 25f;


    // Decodes the string table: two runs of length-prefixed chunks, each chunk XOR-ed with a key and a 7-step salt.
    static {
        // Size 198 covers every index this class uses, the highest being 197.
        String[] table = new String[198];
        int counter = 0;
        String string = "";
        int totalLength = string.length();
        int chunkSize = 26;
        int startIndex = -1;
        int mask = 104;
        boolean secondRun = false;

        while (true) {
            // When the current run has no source text, every slot from counter onward is filled so
            // no entry is left null.
            if (string.isEmpty()) {
                Arrays.fill(table, counter, table.length, "");
                break;
            }
            // startIndex starts at -1 and is pre-incremented, so the first chunk begins at 0 with
            // the run's fixed initial length; each later chunk's length is the character at
            // startIndex, which this increment steps past.
            ++startIndex;

            char[] array = string.substring(startIndex, startIndex + chunkSize).toCharArray();
            int n3 = 0;
            do {
                int salt;
                // The salt depends only on the character's position modulo 7 and restarts with
                // each chunk.
                switch (n3 % 7) {
                    case 0:
                        salt = 79;
                        break;
                    case 1:
                        salt = 120;
                        break;
                    case 2:
                        salt = 9;
                        break;
                    case 3:
                        salt = 115;
                        break;
                    case 4:
                        salt = 5;
                        break;
                    case 5:
                        salt = 121;
                        break;
                    default:
                        salt = 38;
                        break;
                }
                array[n3] = (char) (array[n3] ^ (mask ^ salt));
                n3++;
            } while (n3 < array.length);

            // Entries are stored in decoding order, so a key's index is its chunk's position
            // across both runs.
            table[counter++] = new String(array).intern();

            startIndex += chunkSize;
            if (startIndex < totalLength) {
                chunkSize = string.charAt(startIndex);
                continue;
            }
            // When the first run ends, the second is set up with its own source, initial length 19
            // and mask 123; the end of the second run stops decoding.
            if (secondRun) {
                break;
            }
            string = "";
            totalLength = string.length();
            chunkSize = 19;
            mask = 123;
            startIndex = -1;
            secondRun = true;
        }

        // configFileName is entry 19, the file name that loadSettings and writeSettingsFile
        // resolve in the config locations.
        stringTable = table;
        configFileName = table[19];
    }

    public static final boolean legacyMode = false;
    private static final String[] stringTable;
    public static boolean flagAt;

    public static final String configFileName;


}
