package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * Switches the Swing look and feel of the application and refreshes
 * the component trees of all initialized contexts.
 */
public class LookAndFeelSwitcher {

    private static final String defaultKey;

    public static final String[] themeNames;
    public static final String[] themeLabels;
    public static String currentTheme;
    private static String preferredTheme;
    private static final String[] lookupKeys;

    static {
        String[] lookupKey = new String[36];
        int index = 0;
        String data = "";
        int len = data.length();
        char chunkLength = '\u0004';
        int dataShift = -1;
        int key = 57;
        boolean secondPart = false;
        while (true) {
            if (data.isEmpty()) {
                Arrays.fill(lookupKey, index, lookupKey.length, "");
                break;
            }
            dataShift++;
            String keyString = data.substring(dataShift, dataShift + chunkLength);
            char[] ca = keyString.toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                ca[i] = (char) (ca[i] ^ (key ^ mask));
                i++;
            } while (i < ca.length);
            lookupKey[index++] = new String(ca).intern();
            dataShift += chunkLength;
            if (dataShift < len) {
                chunkLength = data.charAt(dataShift);
                continue;
            }
            if (secondPart) {
                break;
            }
            // second block of encoded keys uses a different key
            data = "";
            len = data.length();
            chunkLength = '+';
            dataShift = -1;
            key = 71;
            secondPart = true;
        }
        lookupKeys = lookupKey;
        defaultKey = lookupKeys[28];
        themeNames = new String[] { LookAndFeelTheme.AERO.getName(), LookAndFeelTheme.FAST.getName(), LookAndFeelTheme.MCWIN.getName(), LookAndFeelTheme.ALUMINIUM.getName(), LookAndFeelTheme.GRAPHITE.getName(), LookAndFeelTheme.HIFI.getName(), LookAndFeelTheme.NOIRE.getName(), LookAndFeelTheme.TEXTURE.getName(), LookAndFeelTheme.NIMBUS.getName() };
        themeLabels = new String[] { LookAndFeelTheme.AERO.getClassName(), LookAndFeelTheme.FAST.getClassName(), LookAndFeelTheme.MCWIN.getClassName(), LookAndFeelTheme.ALUMINIUM.getClassName(), LookAndFeelTheme.GRAPHITE.getClassName(), LookAndFeelTheme.HIFI.getClassName(), LookAndFeelTheme.NOIRE.getClassName(), LookAndFeelTheme.TEXTURE.getClassName(), LookAndFeelTheme.NIMBUS.getClassName() };
        currentTheme = LookAndFeelTheme.ALUMINIUM.getName();
        preferredTheme = "";
    }

    private static Properties createProperties() {
        return new Properties();
    }

    public static String getPreferredTheme() {
        return
                "".equals(preferredTheme) ?
                        getCurrentTheme() :
                        preferredTheme;
    }

    private static String getCurrentTheme() {
        return currentTheme;
    }

    public static void validateThemeName(String theme) {
        boolean isDebug = Configuration.isProduction();
        String[] names = themeNames;
        for (int index = 0; index < names.length; index++) {
            if (names[index].equals(theme)) {
                if (applyLookAndFeelByIndex(index)) {
                    if (Log.logger == null) {
                        return;
                    }
                    Log.logger.info(Messages2.localize(lookupKeys[16]) + theme);
                    if (isDebug) {
                        return;
                    }
                }
                if (Log.logger != null) {
                    Log.logger.error(Messages2.localize(lookupKeys[25]) + theme);
                }
                return;
            }
        }
        String[] labels = themeLabels;
        for (int index = 0; index < labels.length; index++) {
            if (labels[index].equals(theme)) {
                if (applyLookAndFeelByIndex(index)) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.localize(lookupKeys[24]) + theme);
                        if (isDebug) {
                            return;
                        }
                    }
                    if (Log.logger != null) {
                        Log.logger.error(Messages2.localize(lookupKeys[29]) + theme);
                    }
                }
                return;
            }
        }
    }

    public static boolean applyLookAndFeelByIndex(int i) {
        return applyLookAndFeel(LookAndFeelTheme.fromIndex(i));
    }

    public static boolean applyLookAndFeel(final LookAndFeelTheme theme) {
        boolean ret = true;
        try {
            Properties props = createProperties();
            props.put(lookupKeys[22], lookupKeys[3]);
            props.put(lookupKeys[21], "");
            props.put(lookupKeys[6], lookupKeys[2]);
            props.put(lookupKeys[18], lookupKeys[5]);
            props.put(lookupKeys[11], lookupKeys[5]);
            props.put(lookupKeys[30], lookupKeys[0]);
            props.put(lookupKeys[4], lookupKeys[7]);
            props.put(lookupKeys[8], lookupKeys[5]);
            props.put(lookupKeys[19], lookupKeys[13]);
            props.put(lookupKeys[9], lookupKeys[15]);
            props.put(lookupKeys[1], lookupKeys[13]);

            switch (theme) {
                case AERO:
                    AeroLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[35]);
                    break;

                case ALUMINIUM:
                    AluminiumLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[26]);
                    break;

                case FAST:
                    FastLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[17]);
                    break;

                case GRAPHITE:
                    GraphiteLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[20]);
                    break;

                case HIFI:
                    HiFiLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[27]);
                    break;

                case MCWIN:
                    McWinLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[10]);
                    break;

                case NOIRE:
                    NoireLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[33]);
                    break;

                case TEXTURE:
                    TextureLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(lookupKeys[34]);
                    break;

                case NIMBUS:
                    UIManager.setLookAndFeel(lookupKeys[23]);
                    break;
                default:
                    ret = false;
            }
            AppPaths.applyTheme(theme.toString());
            currentTheme = themeNames[theme.getIndex()];

            // Note: this will keep all open windows updated.
            AppContext3.forEachContext((Consumer<AppContext3>) context -> {
                if (context.getState().hasState(LifecycleState.INITIALIZED)) {
                    if (context instanceof AppContext3) {
                        final AppContext3 appContext = context;
                        SwingUtilities.updateComponentTreeUI(appContext.getView().getComponent());
                    }
                }
            });

            UIDefaults def = UIManager.getDefaults();
            def.put(lookupKeys[32], lookupKeys[14]);

            UIManager.put(lookupKeys[31], new ColorUIResource(255, 247, 200));
            Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));

            UIManager.put(lookupKeys[12], border);
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception ex) {
            Log.logger.error(ex.getMessage());
            Log.logger.debug(Log.stackTraceToString(ex));
            ret = false;
        }
        return ret;
    }
}
