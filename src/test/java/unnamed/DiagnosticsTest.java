/*
 * Checks two diagnostic pieces: DiagnosticReporter.writeSystemReport writes a report file, and the
 * first test reads back its path and contents; TextDialog shows a long text in a read-only area
 * with a copy button and log buttons. The find helper walks the Swing component tree recursively
 * and matches exact classes, so the second test reaches the dialog's widgets without holding
 * references to them. That test opens a real window and disposes it in finally, so it is released
 * even when an assertion fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The diagnostic system report.
 */
class DiagnosticsTest {

    /**
     * JUnit creates a fresh folder for each test, and it serves as every path of the AppConfig
     * below, so the report lands inside it.
     */
    @TempDir
    Path dir;

    @Test
    void writesTheSystemReportUntilTheHiddenPropertyName() throws Exception {
        Project2 project = new Project2("survey", 3, true, "main.js");
        AppConfig config = new AppConfig(dir, dir, dir.resolve("settings.ini"));
        ActivationConfig activation = new ActivationConfig("key", "active", "link", false, "", "", "", "", "org", "");

        Path report = DiagnosticReporter.writeSystemReport(project, config, activation, Level.INFO);

        // the log file's name is hidden, so the report goes to the project's log path itself
        assertEquals(dir.resolve("survey"), report);
        assertTrue(Files.isRegularFile(report));
        String text = new String(Files.readAllBytes(report), StandardCharsets.UTF_8);
        // The expected memory text comes from the same SystemStats.format call, so the test
        // compares two outputs of one formatter instead of a fixed size.
        assertTrue(text.contains(SystemStats.format(SystemStats.totalMemory())), text);
        // System.getProperty(STRINGS[11]) refuses the hidden (empty) name; the report ends there
        assertTrue(text.contains("key can't be empty"), text);
        // Any occurrence of the project name would show that writing continued past the failed
        // property lookup.
        assertFalse(text.contains("survey"), "the project part is not reached");
    }

    /**
     * Matching uses getClass() == type, so subclasses of the wanted class are skipped. Every
     * container is searched, including ones that match, and results come in depth-first component
     * order, which the button indexes below depend on.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (child.getClass() == type) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    @Test
    void textDialogShowsTheTextReadOnlyAndCopiesIt() throws Exception {
        // The 5000 extra characters make the text longer than the visible area, so the check that
        // the caret is at 0 shows the view was put at the top.
        String text = "line one\nline two\n" + "x".repeat(5000);
        TextDialog dialog = new TextDialog(null, "Report", "import", text);
        try {
            JTextArea area = find(dialog.getContentPane(), JTextArea.class).get(0);
            assertEquals(text, area.getText());
            assertFalse(area.isEditable());
            assertEquals(0, area.getCaretPosition(), "scrolled to the top");

            List<JButton> buttons = find(dialog.getContentPane(), JButton.class);
            assertEquals(4, buttons.size(), "copy, latest log, log folder, OK");
            // The expectation comes from the same recent-log lookup, so the test holds whether or
            // not any log files exist on the machine.
            boolean logs = Log.findRecent(Log.logDirectory, 1).length > 0;
            assertEquals(logs, buttons.get(1).isEnabled());
            assertEquals(logs, buttons.get(2).isEnabled());

            buttons.get(0).doClick();
            // Reading the system clipboard needs a non-headless AWT environment; in headless mode
            // getSystemClipboard throws HeadlessException.
            assertEquals(text, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        } finally {
            dialog.dispose();
        }
    }
}
