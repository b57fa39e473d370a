package unnamed;

import javax.swing.JFrame;

/**
 * Shows the {@link FormPanel} in a window of its own.
 */
class FormLauncher implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		// Closing disposes only this window and leaves the rest of the program running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(new FormPanel());
		// pack before setVisible so the window opens at the panel's preferred size.
		frame.pack();
		frame.setVisible(true);
	}
}
