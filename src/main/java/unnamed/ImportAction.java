package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The import of shared items (ImportDialog's open button): in mode 1 it asks for the import file,
 * makes it the context's import path and loads its items into the import controller (SecurityCheck).
 */
public class ImportAction implements Runnable {
	private final AppContext3 owner;
	private int mode;

	public ImportAction(AppContext3 owner) {
		this.owner = owner;
	}

	/** The action in the mode (1: choose the import file). */
	public ImportAction withMode(int mode) {
		this.mode = mode;
		return this;
	}

	@Override
	public void run() {
		AppContext context = owner.getContext();
		// Only mode 1 asks. Any other mode loads from the import path already set.
		if (mode == 1) {
			JFileChooser chooser = new JFileChooser(context.getImportPath().toFile());
			if (chooser.showOpenDialog(owner.getFrame()) != JFileChooser.APPROVE_OPTION) {
				// Cancelling the chooser loads nothing and keeps the old import path.
				return;
			}
			File file = chooser.getSelectedFile();
			context.setImportPath(file.toPath());
		}
		SecurityCheck.getInstance().load(context.getImportPath());
	}
}
