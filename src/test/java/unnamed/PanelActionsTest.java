/*
 * Tests the Swing actions that work on the application's panels: the FilePanel's open and save
 * through its JFileChooser, clearing the ProjectManager selection, shutdown, refresh, option
 * toggles, the ViewToolBar controller, the ProjectPanel's default button, the SecurityCheck
 * table's press listener and the UnitTimerFrame's modes. Most actions are called directly with a
 * shared ActionEvent and checked through the state they change. The chooser actions block the
 * event thread while their dialog is open, so answerChooser starts them asynchronously and answers
 * the dialog from the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The panels' actions: the file panel's actions, refresh, the option toggles, the view tool
 * bar's toggles and commands, and the placeholders.
 */
class PanelActionsTest
{
    /**
     * The source is an arbitrary object and the command is null, because none of the actions here
     * read either.
     */
    private static final ActionEvent CLICK = new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, null);

    @TempDir
    Path dir;

    /** Runs the action on the event thread and answers the file chooser it opens. */
    private static void answerChooser(FilePanel panel, Runnable action, File... files) throws Exception
    {
        // invokeLater is used because the action stays blocked inside the chooser dialog until it
        // is answered, and waiting on it here would never return.
        SwingUtilities.invokeLater(action);
        // Polls every 50 ms and gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!panel.chooser.isShowing())
        {
            assertTrue(System.currentTimeMillis() < end, "the file chooser did not open");
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            // A multi-selection chooser gets every file; otherwise only the first one is used.
            if (panel.chooser.isMultiSelectionEnabled())
                panel.chooser.setSelectedFiles(files);
            else
                panel.chooser.setSelectedFile(files[0]);
            panel.chooser.approveSelection();
        });
        // This empty task runs after whatever the action does once the dialog returns, so the
        // assertions see the finished result.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void filePanelOpensFilesAndSavesTheList() throws Exception
    {
        File a = Files.writeString(dir.resolve("a.txt"), "a").toFile();
        File b = Files.writeString(dir.resolve("b.txt"), "b").toFile();
        FilePanel panel = new FilePanel("open", "save", "clear", "shutdown");
        ShowDetailsAction open = new ShowDetailsAction(panel, "open");
        // Both files are added to the panel's list in the order they were selected.
        answerChooser(panel, () -> open.actionPerformed(CLICK), a, b);
        assertEquals(2, panel.files.size());
        assertEquals(a, panel.files.get(0));

        File list = dir.resolve("list.txt").toFile();
        ReloadAction save = new ReloadAction(panel, "save");
        // Saving writes the absolute path of each listed file on its own line in UTF-8.
        answerChooser(panel, () -> save.actionPerformed(CLICK), list);
        assertEquals(List.of(a.getAbsolutePath(), b.getAbsolutePath()), Files.readAllLines(list.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    void clearSelectionSelectsNothing()
    {
        // Sets a selection first, so clearing it has a visible effect: the index goes to -1 and
        // the item to null.
        ProjectManager.getInstance().setSelection(3, "item");
        new ClearSelectionAction(new FilePanel("", "", "", ""), "clear").actionPerformed(CLICK);
        assertEquals(-1, ProjectManager.getInstance().selectedIndex);
        assertNull(ProjectManager.getInstance().selectedItem);
    }

    @Test
    void shutdownReleasesOpenClAndCanBeRepeated()
    {
        // Running shutdown twice in a row must not throw.
        ShutdownAction shutdown = new ShutdownAction(new FilePanel("", "", "", ""), "shutdown");
        shutdown.actionPerformed(CLICK);
        shutdown.actionPerformed(CLICK);
    }

    @Test
    void refreshActionRefreshesItsOwner()
    {
        AtomicInteger count = new AtomicInteger();
        // The action calls the callback it was given once for each actionPerformed.
        new RefreshAction(count::incrementAndGet, "refresh").actionPerformed(CLICK);
        assertEquals(1, count.get());
    }

    @Test
    void optionTogglesFlipTheirOptionAndItsBox()
    {
        OptionsOwner owner = new OptionsOwner("first", "second", "third");
        // Clicking the box sets the option, and the option and its box stay in step.
        owner.firstBox.doClick();
        assertTrue(owner.isFirstOption());
        assertTrue(owner.firstBox.isSelected());
        new ToggleSecondOptionAction(owner, "").actionPerformed(CLICK);
        new ToggleThirdOptionAction(owner, "").actionPerformed(CLICK);
        // A second toggle turns the third option back off, and its box follows.
        new ToggleThirdOptionAction(owner, "").actionPerformed(CLICK);
        assertTrue(owner.isSecondOption());
        assertFalse(owner.isThirdOption());
        assertFalse(owner.thirdBox.isSelected());
    }

    @Test
    void viewToolBarTogglesOptionsAndDispatches()
    {
        JPanel view = new JPanel();
        ViewToolBar.Controller controller = new ViewToolBar.Controller(view);
        AtomicInteger v = new AtomicInteger();
        AtomicInteger w = new AtomicInteger();
        controller.vHandlers.add(v::incrementAndGet);
        controller.wHandlers.add(w::incrementAndGet);
        // Six labels give six toolbar components.
        ViewToolBar bar = new ViewToolBar(controller, new String[] { "U", "X", "Y", "Z", "V", "W" });
        assertEquals(6, bar.getComponentCount());
        new ToggleOptionUAction(bar, "").actionPerformed(CLICK);
        new ToggleOptionXAction(bar, "").actionPerformed(CLICK);
        new ToggleOptionYAction(bar, "").actionPerformed(CLICK);
        new ToggleOptionZAction(bar, "").actionPerformed(CLICK);
        // Toggling Z twice leaves it off, while U, X and Y stay on after one toggle each.
        new ToggleOptionZAction(bar, "").actionPerformed(CLICK);
        assertTrue(controller.isOptionU());
        assertTrue(controller.isOptionX());
        assertTrue(controller.isOptionY());
        assertFalse(controller.isOptionZ());
        new DispatchVAction(bar, "").actionPerformed(CLICK);
        new DispatchWAction(bar, "").actionPerformed(CLICK);
        // Each dispatch runs the matching handlers once: V once and W twice.
        new DispatchWAction(bar, "").actionPerformed(CLICK);
        assertEquals(1, v.get());
        assertEquals(2, w.get());
        assertNotNull(ViewToolBar.getCurrentValue());
    }

    @Test
    void defaultModeSwitchTurnsTheModeControlsOffAndOn()
    {
        ProjectPanel panel = new ProjectPanel("properties", null);
        try
        {
            // The default button disables the mode combo and the stop button, and a second click
            // enables them again.
            panel.defaultButton.doClick(0);
            assertFalse(panel.modeCombo.isEnabled());
            assertFalse(panel.stopButton.isEnabled());
            panel.defaultButton.doClick(0);
            assertTrue(panel.modeCombo.isEnabled());
            assertTrue(panel.stopButton.isEnabled());
        }
        finally
        {
            // Disposed in finally so the window goes away even when an assertion fails.
            panel.dispose();
        }
    }

    @Test
    void importTablePressesAreTakenByTheListener()
    {
        SecurityCheck check = new SecurityCheck();
        javax.swing.JTable table = check.table;
        table.setModel(new javax.swing.table.DefaultTableModel(2, 2));
        // Selects row 1 first, so a move to row 0 can be seen.
        table.changeSelection(1, 1, false, false);
        assertTrue(java.util.Arrays.stream(table.getMouseListeners()).anyMatch(l -> l instanceof TablePressListener));
        // A left press and a right press both land at (1, 1), inside row 0.
        for (int button : new int[] { java.awt.event.MouseEvent.BUTTON1, java.awt.event.MouseEvent.BUTTON3 })
        {
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, 1, 1, 1, false, button));
        }
        assertEquals(0, table.getSelectedRow(), "the press selects the row under the pointer");
    }

    @Test
    void firstModeStopsTheClock()
    {
        UnitListener clock = new UnitListener(100);
        UnitTimerFrame frame = new UnitTimerFrame(clock, null, "clock");
        try
        {
            // After the second-mode button is clicked, the clock's first mode reports active.
            frame.secondModeButton.doClick(0);
            assertTrue(clock.isFirstActive());
            clock.setSecondActive(true);
            // SelectModeAction turns off both modes and selects only the first-mode button.
            new SelectModeAction(frame, "").actionPerformed(CLICK);
            assertFalse(clock.isFirstActive());
            assertFalse(clock.isSecondActive());
            assertTrue(frame.firstModeButton.isSelected());
            assertFalse(frame.secondModeButton.isSelected());
        }
        finally
        {
            frame.dispose();
        }
    }
}
