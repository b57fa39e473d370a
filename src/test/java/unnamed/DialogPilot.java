/*
 * Runs as a daemon thread that scans the open windows on the event dispatch thread about every 150
 * ms and answers the modal dialogs it finds, so a test blocked in a dialog call can continue.
 * Tests set the volatile answer fields before or while it runs, read log afterwards, and stop it
 * by setting running to false.
 */
package unnamed;

import java.awt.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.*;

/** Test helper: answers the option panes, folder choosers and patch dialogs that a dialog under test opens modally (YES/OK, or optionAnswer). */
class DialogPilot extends Thread {
	volatile boolean running = true;
	final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
	volatile File chooseFolder;
	volatile Consumer<PatchDialog> patch = d -> {};
	volatile int optionAnswer = JOptionPane.YES_OPTION;

	DialogPilot() { setDaemon(true); }

	@Override public void run() {
		while (running) {
			try {
				// A modal dialog keeps pumping events, so this step still runs on the event
				// dispatch thread while the test's own call there is blocked.
				SwingUtilities.invokeAndWait(this::step);
				Thread.sleep(150);
			} catch (Exception e) { log.add("error " + e); }
		}
	}

	private void step() {
		for (Window w : Window.getWindows()) {
			if (!w.isShowing() || !(w instanceof JDialog)) continue;
			JDialog d = (JDialog) w;
			if (d instanceof PatchDialog) {
				log.add("patch dialog");
				patch.accept((PatchDialog) d);
				continue;
			}
			List<JOptionPane> panes = TestWindows.findAll(d.getContentPane(), JOptionPane.class);
			if (!panes.isEmpty()) {
				log.add("option pane");
				JOptionPane pane = panes.get(0);
				Object[] options = pane.getOptions();
				// With the standard buttons getOptions() is null, so the int answer code is set;
				// with custom options the first one is chosen.
				pane.setValue(options == null ? Integer.valueOf(optionAnswer) : options[0]);
				d.dispose();
				continue;
			}
			List<JFileChooser> choosers = TestWindows.findAll(d.getContentPane(), JFileChooser.class);
			if (!choosers.isEmpty() && chooseFolder != null) {
				log.add("file chooser");
				JFileChooser chooser = choosers.get(0);
				chooser.setSelectedFile(chooseFolder);
				// Approval is queued as a later event, so it runs after this step has returned.
				SwingUtilities.invokeLater(chooser::approveSelection);
			}
		}
	}
}
