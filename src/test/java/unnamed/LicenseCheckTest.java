/*
 * Tests point user.home at a temporary folder before each test and restore it afterwards, so the
 * licence directory and files the code creates land there. A repeating Swing timer, started by
 * answer, walks the open windows: it disposes dialogs that hold an option pane and hands each
 * other new dialog once to a callback the test supplies, recording both kinds in seen. The tests
 * run the start-up check in-process and in a separate JVM, drive the licence dialog's buttons, a
 * drop onto its load button and the activate and deactivate workers, and build a project licence
 * guard. Each of these paths is expected to end unlicensed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence check at the start (LicenseManager2.checkLicense), the licence dialog's jobs and the project licence
 * (LicenseGuard). The licence library's stand-in refuses every licence, so each job ends in the refusal.
 */
class LicenseCheckTest {

	@TempDir
	Path home;

	/**
	 * Value of user.home before the test, put back in restore.
	 */
	private String savedHome;
	/**
	 * Windows the closer has already handled, so that none is answered twice; saw searches this
	 * list by type.
	 */
	private final List<Window> seen = new ArrayList<>();
	/**
	 * Created only when a test calls answer; restore stops it if it was created.
	 */
	private Timer closer;

	@BeforeEach
	void useTemporaryHome() {
		savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void restore() {
		// The timer is stopped before user.home is restored; it is still null in tests that never
		// call answer.
		if (closer != null) {
			closer.stop();
		}
		System.setProperty("user.home", savedHome);
	}

	/** Answers the dialogs that open: each new window is handed to the answer once; message boxes are closed. */
	private void answer(Consumer<Window> answer) {
		closer = new Timer(150, e -> {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing() || seen.contains(w)) {
					continue;
				}
				// A dialog with a JOptionPane anywhere in its tree counts as a message box and is
				// closed without calling the answer.
				if (w instanceof JDialog && find((JDialog) w, JOptionPane.class) != null) {
					seen.add(w);
					w.dispose();
				} else if (w instanceof JDialog) {
					seen.add(w);
					answer.accept(w);
				}
			}
		});
		closer.start();
	}

	/**
	 * Depth-first search that returns the first component of the type, or null when there is none.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * True if any window the closer recorded, closed message boxes included, is of the type.
	 */
	private boolean saw(Class<?> type) {
		return seen.stream().anyMatch(type::isInstance);
	}

	@Test
	void startWithoutLicenceIsRefused() throws Exception {
		// With the .unnamed folder already present the context does not report a first run; the
		// first-run test leaves the folder out and gets true.
		Files.createDirectories(home.resolve(".unnamed"));
		AppContext context = new AppContext();
		assertFalse(context.isFirstRun());
		assertFalse(context.getLicenseManager().getLicenseManager().checkLicense(context, false));
		assertTrue(Files.isDirectory(context.getLicenseDirectory()));
	}

	@Test
	void programStartEndsInTheRefusal() throws Exception {
		Files.createDirectories(home.resolve(".unnamed"));
		// Uses surefire's test class path when it is set and otherwise the JVM's own, so the child
		// process can load AppHost and its dependencies.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Runs the program's start-up in its own JVM because its exit code is the result checked;
		// output goes to this process's console.
		Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-cp", classPath, AppHost.class.getName()).inheritIO().start();
		assertTrue(start.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(1, start.exitValue());
	}

	@Test
	void firstRunShowsTheLicenceDialogAndIsRefused() {
		AppContext context = new AppContext();
		assertTrue(context.isFirstRun());
		// The first-run check shows LicenseDialog, and the callback dismisses it so that the check
		// can return.
		answer(w -> ((LicenseDialog) w).dismiss());
		assertFalse(context.getLicenseManager().getLicenseManager().checkLicense(context, context.isFirstRun()));
		assertTrue(saw(LicenseDialog.class));
	}

	@Test
	void licenceFileWithAnEditionIsStillRefused() throws Exception {
		Files.createDirectories(home.resolve(".unnamed"));
		AppContext context = new AppContext();
		Path dir = Files.createDirectories(context.getLicenseDirectory());
		// A licence file that holds only an edition name: the edition is read as STANDARD, yet no
		// licence object results and the check fails.
		Files.write(dir.resolve(context.getLicenseFileName()), "STANDARD".getBytes(StandardCharsets.UTF_8));
		LicenseManager2 manager = context.getLicenseManager().getLicenseManager();
		assertFalse(manager.checkLicense(context, false));
		assertEquals(Distribution.STANDARD, manager.getLicenseType());
		assertNull(manager.getLicense());
	}

	@Test
	void licenceDialogJobsEndInTheRefusal() throws Exception {
		AppContext context = new AppContext();
		CheckRunner runner = context.getLicenseManager();
		File dropped = Files.write(home.resolve("dropped"), "licence text".getBytes(StandardCharsets.UTF_8)).toFile();
		// Answers the dialogs that the licence dialog's buttons open: the connect dialog gets a
		// product key and OK, a feedback dialog is closed, and any other dialog with a default
		// button has that button clicked.
		answer(w -> {
			if (w instanceof ConnectDialog) {
				((ConnectDialog) w).keyField.setText("ABCD-1234");
				((ConnectDialog) w).okButton.doClick();
			} else if (w instanceof FeedbackDialog) {
				w.dispose();
			} else if (w instanceof JDialog && ((JDialog) w).getRootPane().getDefaultButton() != null) {
				((JDialog) w).getRootPane().getDefaultButton().doClick();
			}
		});
		// All the dialog steps run in one event-thread task, and the closer timer answers each
		// dialog they open.
		SwingUtilities.invokeAndWait(() -> {
			LicenseDialog dialog = new LicenseDialog(null, context);
			// continue: first the edition (ModeSelectDialog), then the product key (ConnectDialog)
			dialog.continueButton.doClick();
			// The edition dialog is answered with its default button, which leaves EDFSTANDARD as
			// the chosen distribution.
			assertEquals(Distribution.EDFSTANDARD, runner.getDistribution());
			dialog.continueButton.doClick();
			// After the key is entered a licence is held but not accepted.
			assertTrue(runner.hasLicense());
			assertFalse(runner.isLicensed());
			// a licence file dropped onto the load button
			JButton load = null;
			for (JButton b : allButtons(dialog)) {
				// The load button is the one with a ButtonBinder transfer handler; if there are
				// several, the last one found is used.
				if (b.getTransferHandler() instanceof ButtonBinder) {
					load = b;
				}
			}
			assertNotNull(load);
			// Simulates a drop with a file-list Transferable: the dropped file becomes the
			// manager's licence file, but the licence is still not accepted.
			assertTrue(load.getTransferHandler().importData(new TransferHandler.TransferSupport(load, files(dropped))));
			assertEquals(dropped, runner.getLicenseManager().getLicenseFile());
			assertFalse(runner.isLicensed());
			// a missing file then: the error is about it, and the earlier file and licence are gone
			File missing = home.resolve("missing").toFile();
			// Dropping a file that does not exist clears the earlier file and licence, and the
			// error message names the missing path.
			assertTrue(load.getTransferHandler().importData(new TransferHandler.TransferSupport(load, files(missing))));
			assertNull(runner.getLicenseManager().getLicenseFile());
			assertFalse(runner.hasLicense());
			assertTrue(runner.getErrorMessage().contains(missing.getPath()));
			// while the licence is refused the dialog offers no registration
			assertFalse(dialog.registerButton.isEnabled());
			dialog.dismiss();
		});
		assertTrue(saw(ModeSelectDialog.class));
		assertTrue(saw(ConnectDialog.class));
		// activate: the worker runs and the licence stays unactivated
		ActivateWorker[] worker = new ActivateWorker[1];
		SwingUtilities.invokeAndWait(() -> {
			LicenseDialog dialog = new LicenseDialog(null, context);
			// The worker is built and started on the event thread, and get below waits for its
			// false result outside that thread.
			worker[0] = new ActivateWorker(dialog);
			worker[0].execute();
		});
		assertFalse(worker[0].get());
		// Passes unless the dialog reports activation and the runner is licensed at the same time.
		assertFalse(LicenseDialog.isActivated() && runner.isLicensed());
		// deactivate: the licence files go and the licence is dropped
		File backup = runner.getLicenseFile(true);
		Files.write(backup.toPath(), "STANDARD".getBytes(StandardCharsets.UTF_8));
		DeactivateWorker[] deactivate = new DeactivateWorker[1];
		SwingUtilities.invokeAndWait(() -> {
			deactivate[0] = new DeactivateWorker(new LicenseDialog(null, context));
			deactivate[0].execute();
		});
		deactivate[0].get();
		assertFalse(backup.exists());
		assertFalse(runner.hasLicense());
	}

	@Test
	void projectLicenceIsRefused() throws Exception {
		Path project = Files.createDirectories(home.resolve("project"));
		Files.write(project.resolve("licence"), "project licence text".getBytes(StandardCharsets.UTF_8));
		answer(w -> w.dispose());
		// Launch info that names the temporary project folder holding a licence file; the guard
		// built from it stays uninitialized and has no licence data.
		LaunchInfo launch = new LaunchInfo("project", "type", project.toString(), null, null, 0, null, null);
		LicenseGuard guard = new LicenseGuard(null, AppPaths.getInstance(), launch);
		assertFalse(guard.isInitialized());
		assertNull(guard.getLicenseData());
	}

	/**
	 * Collects every JButton in the tree, depth first; unlike find, it keeps all matches.
	 */
	private static List<JButton> allButtons(Container container) {
		List<JButton> buttons = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (c instanceof JButton) {
				buttons.add((JButton) c);
			}
			if (c instanceof Container) {
				buttons.addAll(allButtons((Container) c));
			}
		}
		return buttons;
	}

	/**
	 * Offers only the Java file-list flavour and returns a one-element list holding the file,
	 * whichever flavour is asked for.
	 */
	private static Transferable files(File file) {
		return new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) {
				return List.of(file);
			}
		};
	}
}
