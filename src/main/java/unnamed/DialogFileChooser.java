package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The file chooser of the program's dialogs, opening in the given folder.
 */
public class DialogFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    public DialogFileChooser(File directory) {
        // With a null folder, JFileChooser starts in its default folder.
        super(directory);
    }
}
