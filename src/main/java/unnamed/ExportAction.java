package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * The Export button of a list's property panel: writes the list's record (its fields as
 * "key=value" lines) to a file the user picks.
 */
public class ExportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final transient Object owner;
	private final transient ListItem list;

	public ExportAction(Object owner, String name, ListItem list) {
		super(name);
		this.owner = owner;
		this.list = list;
	}

	/** Writes the list's record to the file. */
	public void export(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Writes one line per field, in the order entries() gives, with key and value joined by
		// '=' as they are.
		for (Map.Entry<String, String> entry : list.toAttributes().entries()) {
			lines.add(entry.getKey() + "=" + entry.getValue());
		}
		// Files.write creates the file or replaces its contents, in UTF-8.
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		// A source that is not a component gives a dialog with no parent.
		Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
		// Cancelling or closing the chooser writes nothing.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			export(chooser.getSelectedFile());
		} catch (IOException ex) {
			// A failed write is only logged.
			Log.logger.error(Log.format(ex));
		}
	}
}
