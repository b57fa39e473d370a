package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listens to the coordinate type combo of the status bar: the type picked there becomes the
 * registry's current type ({@link ActionRegistry#getCurrentType()}).
 */
public class FileTypeListener implements ActionListener {
	private final StatusPanel panel;

	public FileTypeListener(StatusPanel panel) {
		this.panel = panel;
	}

	public StatusPanel getPanel() {
		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Other sources and non-FileType items, such as a null selection, are ignored, so the
		// current type stays as it was.
		if (e.getSource() instanceof JComboBox) {
			Object selected = ((JComboBox<?>) e.getSource()).getSelectedItem();
			if (selected instanceof FileType) {
				ActionRegistry.getInstance().setCurrentType((FileType) selected);
			}
		}
	}
}
