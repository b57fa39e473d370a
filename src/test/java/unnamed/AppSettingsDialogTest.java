/*
 * Tests drive the settings dialog and its bindings panel on the Swing event thread, reaching the
 * dialog's private widgets by reflection. Each test gets a throwaway preferences node and a config
 * file in a temporary folder, set up before it runs and undone after it. Values written through
 * the dialog's apply button are checked by loading a second AppContext from the same config file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Unit;

/**
 * The application settings dialog and its bindings tab.
 */
class AppSettingsDialogTest {

    @TempDir
    Path dir;

    ParentWindow window;
    AppContext config;

    Preferences stored;

    @BeforeEach
    void setUp() {
        // The global preferences node is kept here and replaced by one named with System.nanoTime,
        // so a test neither reads nor writes the user's real settings; tearDown puts the kept node
        // back.
        stored = AppPaths.preferences;
        AppPaths.preferences = Preferences.userRoot().node("unnamed-test-" + System.nanoTime());
        config = new AppContext(dir);
        config.setConfigFile(dir.resolve("config.properties"));
        // The new instance is not kept, so only what its construction does matters here.
        new AppContext3(config);
        window = new ParentWindow();
        window.setConfig(config);
    }

    @AfterEach
    void tearDown() throws Exception {
        // The temporary node is deleted first, then the kept node is restored, so each test starts
        // from an empty node.
        AppPaths.preferences.removeNode();
        AppPaths.preferences = stored;
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field the dialog inherits from a
     * superclass would throw NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void savesTheFoldersToTheConfigurationAndReadsThemBack() throws Exception {
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // dialog built on the event thread back to the test thread.
        SettingsDialog2[] holder = new SettingsDialog2[1];
        SwingUtilities.invokeAndWait(() -> holder[0] = new SettingsDialog2(null, window));
        SettingsDialog2 dialog = holder[0];
        assertEquals(SettingsTab.values().length, ((JTabbedPane) field(dialog, "tabs")).getTabCount());

        Path work = dir.resolve("work");
        Path data = dir.resolve("data");
        Path cache = dir.resolve("cache");
        // Only temp exists beforehand; work, data and cache are created by the apply, which the
        // isDirectory check below relies on.
        Path temp = Files.createDirectories(dir.resolve("temp"));
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JTextField) field(dialog, "workDirField")).setText(work.toString());
                ((JCheckBox) field(dialog, "enableCheck")).setSelected(true);
                ((JTextField) field(dialog, "dataDirField")).setText(data.toString());
                ((JTextField) field(dialog, "cacheDirField")).setText(cache.toString());
                ((JTextField) field(dialog, "subPathField")).setText("survey");
                ((JTextField) field(dialog, "tempDirField")).setText(temp.toString());
                // setText fires no key events, unlike the typing in the next test, so the dialog
                // is marked dirty directly before apply is clicked.
                dialog.markDirty();
                ((JButton) field(dialog, "applyButton")).doClick();
            } catch (Exception e) {
                // The Runnable can't throw checked reflection exceptions, so they are wrapped;
                // invokeAndWait then rethrows the failure as InvocationTargetException and the
                // test fails.
                throw new IllegalStateException(e);
            }
        });
        dialog.dispose();

        assertTrue(Files.isDirectory(work) && Files.isDirectory(data) && Files.isDirectory(cache), "folders made");
        // A fresh context reading the same file shows the values were written to disk, not just
        // held by the first context.
        AppContext again = new AppContext(dir);
        again.setConfigFile(dir.resolve("config.properties"));
        // The work folder comes back as a String, so it is compared with work.toString(), while
        // data, cache and temp come back as Path.
        assertEquals(work.toString(), again.getWorkDir(null));
        assertTrue(again.isWorkDirEnabled());
        assertEquals(data, again.getDataDir(null));
        assertEquals(cache, again.getCacheDir());
        assertEquals("survey", again.getSubPath());
        assertEquals(temp, again.getTempDir());
        assertEquals(temp.toFile(), AppContext3.getDocumentPanel().getDirectory(DocumentPanel.TEMP_DIRECTORY));
    }

    @Test
    void typingInAFolderFieldWorksOverTheMainWindow() throws Exception {
        // MainWindow.show is expected to end in a RuntimeException after its frame is made;
        // catching it lets the test go on with that frame in place.
        AppHost host = AppHost.getCurrent();
        SwingUtilities.invokeAndWait(() -> {
            try {
                MainWindow.show(host);
            } catch (RuntimeException stop) {
                // after making its frame the window stops at its hidden icon name (README)
            }
        });
        ParentWindow main = AppController2.getApplication();
        assertSame(host.getMainFrame(), main.getFrame());
        SettingsDialog2[] holder = new SettingsDialog2[1];
        SwingUtilities.invokeAndWait(() -> {
            holder[0] = new SettingsDialog2(null, main);
            try {
                JTextField work = (JTextField) field(holder[0], "workDirField");
                // Each key listener is called directly with a KEY_RELEASED for 'a', so the apply
                // button's state can be checked straight after, still on the event thread.
                KeyEvent typed = new KeyEvent(work, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_A, 'a');
                for (KeyListener listener : work.getKeyListeners()) {
                    listener.keyReleased(typed);
                }
                assertTrue(((JButton) field(holder[0], "applyButton")).isEnabled());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(Cursor.DEFAULT_CURSOR, main.getFrame().getCursor().getType());
        holder[0].dispose();
        host.getMainFrame().dispose();
    }

    @Test
    void lockedFoldersAreNotChanged() throws Exception {
        // Backslashes are turned into forward slashes because a properties file reads a backslash
        // as an escape; the .locked entry marks the data folder as locked.
        Files.write(dir.resolve("config.properties"), ("dataDir=" + dir.resolve("fixed").toString().replace("\\", "/")
                + "\ndataDir.locked=true\n").getBytes());
        config.reload(null);
        assertTrue(config.isDataDirLocked());
        SettingsDialog2[] holder = new SettingsDialog2[1];
        SwingUtilities.invokeAndWait(() -> holder[0] = new SettingsDialog2(null, window));
        SettingsDialog2 dialog = holder[0];
        assertFalse(((JTextField) field(dialog, "dataDirField")).isEnabled());
        dialog.dispose();
    }

    @Test
    void bindingsTabWritesItsValuesWhenAllAreValid() throws Exception {
        SettingsPanel2[] holder = new SettingsPanel2[1];
        SwingUtilities.invokeAndWait(() -> holder[0] = new SettingsPanel2(window, null));
        SettingsPanel2 panel = holder[0];
        // The count field is found by showing ArcSettings.getCount() as its text; if no field
        // shows it, get() throws NoSuchElementException.
        JTextField countField = TestWindows.findAll(panel, JTextField.class).stream()
                .filter(f -> f.getText().equals(String.valueOf(ArcSettings.getCount()))).findFirst().get();
        Unit count = ArcSettings.getItems().get(0);

        countField.setText("1000");
        // 1000 is out of range, so nothing is saved and the first unit keeps its 8.0.
        assertFalse(panel.validateAndSave(), "out of range");
        assertEquals(8.0, count.getValue());

        countField.setText("12");
        TestWindows.findAll(panel, JSpinner.class).get(0).setValue(7);
        // With every value valid, saveIfValid writes them all: the count, the spinner's 7 as the
        // angle, and the window's scale, limit and fixed flag.
        assertTrue(panel.saveIfValid());
        assertEquals(12.0, count.getValue());
        assertEquals(7.0, ArcSettings.getAngle(), "the smooth panel's angle");
        assertEquals(1.0, window.scale, "the limit panel's scale");
        assertEquals(window.limit, window.getContext().getLimit());
        assertEquals(window.fixed, window.getContext().isFixed());
    }
}
