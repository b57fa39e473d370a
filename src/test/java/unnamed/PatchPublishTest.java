/*
 * Drives the patch settings dialog and the publish dialog through a background DialogPilot that
 * answers each window as it opens, so the blocking show calls return with no one at the screen.
 * Before each test, setUp swaps in a fresh Preferences node, builds a workspace context over the
 * temporary folder and clears the current project, so stored settings and project state do not
 * pass from one test to the next. The patch tests fill the dialog through pilot.patch and then
 * read the saved PatchConfig back from AppPaths. The publish test builds the project before it
 * opens PublishDialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The patch settings dialog and publishing a project.
 */
class PatchPublishTest {

    /**
     * Root of the workspace and the project files; JUnit creates it fresh for each test and
     * deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Started in setUp and stopped in tearDown by clearing its running flag; tests set its
     * callbacks and canned answers (patch, chooseFolder, optionAnswer) and read its log.
     */
    DialogPilot pilot;

    /**
     * The Preferences root that was in use before the test, put back in tearDown.
     */
    Preferences stored;

    @BeforeEach
    void setUp() {
        stored = AppPaths.preferences;
        // The nanoTime suffix gives each run a node of its own, so settings written by the dialogs
        // never land in the real preferences.
        AppPaths.preferences = Preferences.userRoot().node("unnamed-test-" + System.nanoTime());
        // The new context is not kept: the test relies only on what constructing it sets up over
        // the temporary folder.
        new AppContext3(new AppContext(dir));
        // Tests that need a current project set one themselves.
        ProjectManager.getInstance().setCurrentProject(null);
        pilot = new DialogPilot();
        pilot.start();
    }

    @AfterEach
    void tearDown() throws Exception {
        pilot.running = false;
        // The test node is removed before the saved root is restored, so none of its settings
        // outlive the test.
        AppPaths.preferences.removeNode();
        AppPaths.preferences = stored;
    }

    @Test
    void patchDialogSavesTheTypedSettingsOfItsMode() {
        Set<PatchDialog> seen = new HashSet<>();
        // The callback can see the same dialog twice: the first time it types the values and
        // presses apply; a second visit means the dialog stayed open.
        pilot.patch = dialog -> {
            if (!seen.add(dialog)) {
                dialog.dispose(); // still open after its OK: the patch was not applied
                return;
            }
            List<JTextField> fields = TestWindows.findAll(dialog.getContentPane(), JTextField.class);
            fields.get(0).setText("42");
            fields.get(1).setText("0.25");
            // The slider whose maximum is 128 is pushed to its top, which the saved size must then
            // show.
            TestWindows.findAll(dialog.getContentPane(), JSlider.class).stream().filter(s -> s.getMaximum() == 128).findFirst().get().setValue(128);
            // The fourth button is taken as apply; invokeLater queues the click so it runs only
            // after this callback has returned.
            JButton apply = TestWindows.findAll(dialog.getContentPane(), JButton.class).get(3);
            SwingUtilities.invokeLater(apply::doClick);
        };

        assertTrue(PatchDialog.showPatchDialog(null, DemoMode.DEMO_PATCH, true));

        // A new PatchConfig is read from the mode's stored settings, so the checks cover what was
        // persisted and not just the dialog's fields.
        PatchConfig saved = new PatchConfig(AppPaths.getInstance().getSettings(DemoMode.DEMO_PATCH));
        assertEquals(42f, saved.getValue());
        assertEquals(0.25f, saved.getSecondValue());
        assertEquals(128, saved.getSize(), "the largest size");
        // the other modes keep their defaults
        assertEquals(new PatchConfig(DemoMode.VIRTUAL).getValue(),
                new PatchConfig(AppPaths.getInstance().getSettings(DemoMode.VIRTUAL)).getValue());
    }

    @Test
    void patchDialogRefusesModesWithoutPatches() {
        // Both modes get false without any window opening, which the pilot's empty log confirms.
        assertFalse(PatchDialog.showPatchDialog(null, DemoMode.AUGMENT, false));
        assertFalse(PatchDialog.showPatchDialog(null, DemoMode.DISABLED, false));
        assertTrue(pilot.log.isEmpty(), "no dialog opened");
    }

    @Test
    void patchValuesOutOfRangeAreRefused() {
        // parseBounded must reject a value above its upper bound (101 > 100) and text that is not
        // a number; any exception type passes.
        assertThrows(Exception.class, () -> FileReader2.parseBounded("101", 0, 100));
        assertThrows(Exception.class, () -> FileReader2.parseBounded("abc", 0, 1));
    }

    @Test
    void publishCopiesTheBuildIntoTheChosenFolder() throws Exception {
        // The project file need not exist; the two outputs are real files whose contents are
        // compared after publishing.
        Project project = new Project(dir.resolve("hall.properties"));
        project.setName("Hall");
        project.getOutputs().add(Files.write(dir.resolve("a.txt"), "alpha".getBytes()));
        project.getOutputs().add(Files.write(dir.resolve("b.txt"), "beta".getBytes()));
        ProjectManager manager = ProjectManager.getInstance();
        manager.setCurrentProject(project);
        // The selection's default directory is the temporary folder.
        ClassInfo selection = new ClassInfo();
        selection.setDefaultDirectory(dir);
        Settings2.getInstance().setSelection(selection);
        Path target = Files.createDirectories(dir.resolve("site"));
        // The pilot answers the folder chooser with target and the later yes/no question with NO.
        pilot.chooseFolder = target.toFile();
        pilot.optionAnswer = JOptionPane.NO_OPTION; // don't open the folder

        // The build has to succeed first; markBuilt and the COMPILED stage then give the state in
        // which the publish button is expected to be enabled.
        assertEquals(PublishResult.SUCCESS, manager.build(null).join());
        project.markBuilt();
        project.setStage(PublishStage.COMPILED);

        PublishDialog dialog = new PublishDialog(null, project);
        List<JButton> buttons = new ArrayList<>();
        // Only buttons placed directly on the content pane are counted, so buttons in nested
        // panels don't shift the index; the third of them is publish.
        for (JButton button : TestWindows.findAll(dialog.getContentPane(), JButton.class)) {
            if (button.getParent() == dialog.getContentPane()) buttons.add(button);
        }
        JButton publish = buttons.get(2);
        assertTrue(publish.isEnabled());
        // showAndWait blocks this thread. A helper thread waits half a second and clicks publish,
        // then polls up to 100 times at 100 ms (about 10 s) until the pilot logs the option pane,
        // and then hides the dialog so that showAndWait returns.
        new Thread(() -> {
            try {
                Thread.sleep(500);
                SwingUtilities.invokeLater(publish::doClick);
                // copied, and the question whether to open the folder answered
                for (int i = 0; i < 100 && !pilot.log.contains("option pane"); i++) Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        dialog.showAndWait();
        dialog.dispose();

        // The publish folder is the chosen folder plus the project's name, "Hall".
        Path published = target.resolve("Hall");
        assertEquals(published, project.getPublishPath());
        assertEquals(published, manager.getPublishDirectory());
        assertEquals("alpha", new String(Files.readAllBytes(published.resolve("a.txt"))));
        assertEquals("beta", new String(Files.readAllBytes(published.resolve("b.txt"))));
    }

    @Test
    void filePanelInfoActionOpensThePatchSettingsOfTheProjectsMode() {
        // A project with no file; its demo mode decides which patch settings the info action
        // opens.
        Project project = new Project(null);
        project.setDemoMode(DemoMode.DEMO_HQ_FLATTEN);
        ProjectManager.getInstance().setCurrentProject(project);
        Set<PatchDialog> seen = new HashSet<>();
        pilot.patch = dialog -> {
            if (!seen.add(dialog)) {
                dialog.dispose(); // still open after its OK: the patch was not applied
                return;
            }
            // both value fields start empty (their format is a hidden string): both are typed
            List<JTextField> fields = TestWindows.findAll(dialog.getContentPane(), JTextField.class);
            fields.get(0).setText("7");
            fields.get(1).setText("0.5");
            JButton apply = TestWindows.findAll(dialog.getContentPane(), JButton.class).get(3);
            SwingUtilities.invokeLater(apply::doClick);
        };
        FilePanel panel = new FilePanel("", "", "", "");
        ShowInfoAction action = null;
        // The action is found by its type rather than by its position on the toolbar; if several
        // match, the last one wins.
        for (java.awt.Component c : panel.toolBar.getComponents()) {
            if (c instanceof JButton && ((JButton) c).getAction() instanceof ShowInfoAction) action = (ShowInfoAction) ((JButton) c).getAction();
        }
        assertNotNull(action, "on the file panel's toolbar");

        // The call returns only after the pilot has handled the dialog, so the results can be
        // checked right after it.
        action.actionPerformed(null);

        // A single entry means exactly one patch dialog was opened, and it closed after its apply.
        assertEquals(1, seen.size());
        assertEquals(7f, new PatchConfig(AppPaths.getInstance().getSettings(DemoMode.DEMO_HQ_FLATTEN)).getValue());
        // For the flatten mode the stored mode is expected to be 2.
        assertEquals(2, new PatchConfig(AppPaths.getInstance().getSettings(DemoMode.DEMO_HQ_FLATTEN)).getMode(), "flattened");
    }
}
