package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The path field with validation, as RecordDialog, ImageSaveDialog and SettingsDialog2 name it:
 * FilePathPanel's field (a path, a browse button and a status icon that FilePathPanel.validatePath
 * sets), built from the component it sits in, a base folder for relative paths, a default path
 * for an empty field, a title, a start path and a tooltip, and three switches: the path must
 * exist, the chooser picks folders, the chooser saves (a new file may be named).
 */
public class PathChooserPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Component parent;
	private final Path basePath;
	private final Path defaultPath;
	private final boolean mustExist;
	private final boolean directories;
	private final boolean save;
	private final JTextField pathField = new JTextField();
	private final JButton browseButton = new JButton("...");
	private final JLabel statusLabel = new JLabel();
	private String fileType = "";

	public PathChooserPanel(Component parent, Object basePath, Object defaultPath, String title, String path,
			String tooltip, boolean mustExist, boolean directories, boolean save) {
		super(new BorderLayout(4, 0));
		this.parent = parent;
		// Both paths are built from any object's toString, and null stays null.
		this.basePath = basePath == null ? null : Paths.get(basePath.toString());
		this.defaultPath = defaultPath == null ? null : Paths.get(defaultPath.toString());
		this.mustExist = mustExist;
		this.directories = directories;
		this.save = save;
		// Only a non-empty title gets a border, and browse uses that border's title as the
		// chooser's title.
		if (title != null && !title.isEmpty()) {
			setBorder(new TitledBorder(title));
		}
		pathField.setToolTipText(tooltip);
		pathField.setColumns(30);
		add(statusLabel, BorderLayout.WEST);
		add(pathField, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(e -> browse());
		// Every edit of the field checks the path again.
		pathField.getDocument().addDocumentListener(new DocumentChangeListener(this::validatePath));
		// Set after the listener is added, so a non-empty start path is checked at once.
		setPath(path);
	}

	/** The switch of FilePathPanel's path checks; 0 is their plain path. */
	public static int getFlags() {
		return 0;
	}

	/** FilePathPanel's check of a path field, with its status shown in the label. */
	public static Boolean validatePath(JTextField field, JLabel label, String text, String suffix, boolean mustExist,
			boolean quiet) {
		return FilePathPanel.validatePath(field, label, text, suffix, mustExist);
	}

	/** The extension of the files the chooser offers ("wav", ".png"). */
	public void setFileType(String fileType) {
		// Null is stored as empty, which gives browse no extension filter.
		this.fileType = fileType == null ? "" : fileType;
	}

	public void setPath(String path) {
		pathField.setText(path == null ? "" : path);
	}

	/** The path in the field (a relative one taken from the base folder), or the default path when it is empty. */
	public Path getPath() {
		// Surrounding spaces are ignored. An empty field gives the default path, which may itself
		// be null.
		String text = pathField.getText().trim();
		if (text.isEmpty()) {
			return defaultPath;
		}
		Path path = Paths.get(text);
		// For example, base /data and text out/a.wav give /data/out/a.wav. Without a base folder
		// the path stays relative.
		if (!path.isAbsolute() && basePath != null) {
			path = basePath.resolve(path);
		}
		return path;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The field and the button are separate components, so they follow the panel's state here.
		super.setEnabled(enabled);
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	private void validatePath() {
		validatePath(pathField, statusLabel, "", "", mustExist, false);
	}

	private void browse() {
		Path start = getPath();
		// A folder opens the chooser in itself; a file opens it in its parent with the file's name
		// preset. Paths.get throws InvalidPathException for malformed field text.
		Path folder = start == null ? null : (start.toFile().isDirectory() ? start : start.getParent());
		String name = start == null || start.toFile().isDirectory() ? null : start.getFileName().toString();
		// A leading dot is dropped, so ".png" and "png" both give the filter *.png.
		String extension = fileType.startsWith(".") ? fileType.substring(1) : fileType;
		Path chosen = FileChooser.chooseFile(getBorder() instanceof TitledBorder ? ((TitledBorder) getBorder()).getTitle()
				: null, parent, name, folder, directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY,
				extension.isEmpty() ? null : Arrays.asList(new ExtensionFilter(extension, "*." + extension)), save);
		if (chosen != null) {
			File file = chosen.toFile();
			// The chosen path is shown absolute, even when a base folder is set.
			setPath(file.getAbsolutePath());
		}
	}
}
