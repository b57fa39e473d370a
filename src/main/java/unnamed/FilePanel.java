package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * A panel that lists files: it opens files into the list (ShowDetailsAction), saves the list
 * to a file (ReloadAction), clears the project selection (ClearSelectionAction), releases
 * OpenCL (ShutdownAction) and opens the patch settings of the current project's demo mode
 * (ShowInfoAction).
 */
class FilePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    final DefaultListModel<File> files = new DefaultListModel<>();
    final JList<File> list = new JList<>(files);
    final JFileChooser chooser = new JFileChooser();
    final JToolBar toolBar = new JToolBar();

    FilePanel(String openText, String saveText, String clearText, String shutdownText)
    {
        super(new BorderLayout());
        toolBar.add(new ShowDetailsAction(this, openText));
        toolBar.add(new ReloadAction(this, saveText));
        toolBar.add(new ClearSelectionAction(this, clearText));
        toolBar.add(new ShutdownAction(this, shutdownText));
        // This action is the only one given an empty text.
        toolBar.add(new ShowInfoAction(this, ""));
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Asks for files and adds them to the list. */
    void openFiles()
    {
        // The chooser is shared with saveFile, which turns multi-selection off, so it is set again
        // before every open.
        chooser.setMultiSelectionEnabled(true);
        // Cancelling leaves the list unchanged.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        for (File file : chooser.getSelectedFiles())
        {
            // File equality compares path names, so one file reached through two different path
            // forms can be listed twice.
            if (!files.contains(file)) files.addElement(file);
        }
    }

    /** Asks for a file and writes the listed files' paths into it, one a line. */
    void saveFile()
    {
        chooser.setMultiSelectionEnabled(false);
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        File target = chooser.getSelectedFile();
        List<String> lines = new ArrayList<>();
        // Absolute paths are written, so the saved list does not depend on the working folder.
        for (int i = 0; i < files.size(); i++) lines.add(files.get(i).getAbsolutePath());
        try
        {
            // Creates or truncates the target file. A failure is only logged and the user is told
            // nothing.
            Files.write(target.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            Log.logger.error(Log.describe(e));
        }
    }
}
