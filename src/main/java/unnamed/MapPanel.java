package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * FeatureFlags' map tab: the map (background image) of the active document, its file and its
 * size in pixels.
 */
public class MapPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final ParentWindow owner;
	final JLabel fileLabel = new JLabel();
	final JLabel sizeLabel = new JLabel();

	public MapPanel(ParentWindow owner) {
		super(new MigLayout("", "[grow]", ""));
		this.owner = owner;
		add(fileLabel, "wrap");
		add(sizeLabel, "wrap");
		refresh();
	}

	/** Shows the active document's map again. */
	public void refresh() {
		Workspace workspace = owner.getWorkspace();
		Scene scene = workspace != null ? workspace.getScene() : null;
		Canvas canvas = scene != null ? scene.getActiveCanvas() : null;
		Document2 document = canvas != null ? canvas.getDocument() : null;
		// A missing workspace, scene, canvas, document or image clears both labels.
		if (document == null || !document.hasImage()) {
			fileLabel.setText("");
			sizeLabel.setText("");
			return;
		}
		String fileName = document.getImageInfo().getFileName();
		fileLabel.setText(fileName);
		// The image file is found in the document's folder, and its size is read from the file on
		// each refresh.
		Dimension size = ImageWriter.readImageSize(document.getDirectory().resolve(fileName).toFile());
		sizeLabel.setText(size.width + " x " + size.height);
	}
}
