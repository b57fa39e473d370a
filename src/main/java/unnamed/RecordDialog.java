/*
 * Records audio from a chosen input device to a file through an AudioRecorder, with a small state
 * machine deciding which controls are usable. The constructor builds the device combo, output-path
 * chooser, progress meter and three toggle buttons, whose listeners call startRecording,
 * pauseRecording and stopRecording. Each of those passes a RecordingState to applyState, which
 * sets which widgets are enabled and selected. chooseOutputFile turns the chosen path into a file
 * name that does not yet exist and creates the recorder. The recorder's progress callback moves
 * the dialog through REINITIALIZING back to READY once it reports 100. Labels, layout constraints
 * and icon names all come from the strings table filled by the static initializer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

@SuppressWarnings("serial")
public class RecordDialog extends JDialog {

    private static final String EMPTY_STRING = "";

    /**
     * These three are assigned in the static initializer from fixed slots of strings (32, 28 and
     * 44), so they hold their values only after that block has run; FILE_EXTENSION is compared
     * with the chosen path's extension and FILE_SUFFIX replaces a differing one.
     */
    protected static final String FILE_PREFIX;
    protected static final String FILE_EXTENSION;
    protected static final String FILE_SUFFIX;

    private final JPanel mainPanel = new JPanel();
    private PathChooserPanel outputPath;
    private JComboBox<String> deviceCombo;

    /**
     * Null when no recording is held; chooseOutputFile creates it only while it is null, and
     * finishRecorder clears it only after stop() returns true.
     */
    private AudioRecorder recorder;
    /**
     * Holds all three buttons, so at most one shows as selected; clearSelection is used to undo a
     * press when starting fails and at the start of stopping.
     */
    private final ButtonGroup toggleGroup = new ButtonGroup();
    private AbstractButton cancelButton = new JButton();
    private AbstractButton pauseButton = new JToggleButton();
    private AbstractButton recordButton = new JToggleButton();

    /**
     * Starts as READY, which is what applyState(null) in the constructor renders.
     */
    private RecordingState state = RecordingState.READY;

    /**
     * Keyed by device name, so devices sharing a name collapse into one entry, the last one put
     * winning; the combo lists these keys in the map's iteration order.
     */
    private Map<String, EditorModel> devicesByName = new HashMap<>();

    private ProgressBarHandle progressMeter = new ProgressBarHandle();

    /**
     * Builds the whole widget tree, then applies the current state and shows the dialog, so
     * construction alone makes it visible.
     */
    public RecordDialog(Window parent) {
        super(parent);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setSize(new Dimension(650, 530));
        if (parent != null) setLocationRelativeTo(parent);
        getContentPane().setLayout(new MigLayout("", strings[25], strings[33]));
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, strings[14]);
        mainPanel.setLayout(new MigLayout("", strings[47], strings[24]));
        addWindowFocusListener(new DialogFocusListener(this));
        JPanel audioInputPanel = new JPanel();
        audioInputPanel.setBorder(new TitledBorder(null, strings[6], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(audioInputPanel, strings[21]);
        audioInputPanel.setLayout(new MigLayout("", strings[43], strings[26]));
        JLabel deviceLabel = new JLabel(strings[34]);
        audioInputPanel.add(deviceLabel, strings[12]);
        for (EditorModel device : AppContext3.getInstance().getDevices().toArray(new EditorModel[0])) {
            devicesByName.put(device.getName(), device);
        }
        DefaultComboBoxModel<String> deviceModel = new DefaultComboBoxModel<>(devicesByName.keySet().toArray(new String[0]));
        deviceCombo = new JComboBox<>(deviceModel);
        // Selecting a name only matters to an existing recorder; with no recorder, the selection
        // is read again when chooseOutputFile creates one.
        deviceCombo.addActionListener(e -> {
            switchDevice(devicesByName.get(deviceCombo.getSelectedItem()));
        });
        audioInputPanel.add(deviceCombo, strings[7]);
        Workspace workspace = Settings2.getInstance().getWorkspace();
        // The same workspace-derived path serves as both the chooser's default and its initial
        // value.
        String defaultPath = AppPaths.getInstance().getDirectory(workspace).resolve(strings[15]).toString();
        outputPath = new PathChooserPanel(this, null, null, strings[42], defaultPath, strings[27], false, false, true);
        outputPath.setFileType(strings[13]);
        outputPath.setPath(defaultPath);
        mainPanel.add(outputPath, strings[20]);
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new MigLayout("", strings[5], strings[48]));

        progressMeter.setTitle(strings[36]);
        progressMeter.setActive(false);
        progressMeter.setValue(0);
        progressPanel.add(progressMeter, strings[21]);

        mainPanel.add(progressPanel, strings[30]);
        JPanel recButtonPanel = new JPanel();
        FlowLayout fl_recButtonPanel = (FlowLayout) recButtonPanel.getLayout();
        fl_recButtonPanel.setVgap(0);
        fl_recButtonPanel.setHgap(0);
        mainPanel.add(recButtonPanel, strings[16]);

        JPanel indicatorPanel = new JPanel();
        indicatorPanel.setBorder(new TitledBorder(null, strings[19], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        recButtonPanel.add(indicatorPanel);

        // Each toggle button joins toggleGroup before being added to the panel; the record button
        // gets distinct normal and selected icons, which applyState reuses as its disabled icon.
        toggleGroup.add(recordButton);
        recordButton.setBounds(new Rectangle(2, 2, 2, 2));
        indicatorPanel.add(recordButton);
        recordButton.setPreferredSize(new Dimension(100, 100));
        recordButton.setToolTipText(strings[4]);
        recordButton.setIcon(IconLoader.loadIcon(strings[40], strings[41], 100));
        recordButton.setSelectedIcon(IconLoader.loadIcon(strings[11], strings[22], 100));
        recordButton.addActionListener(e -> startRecording());

        toggleGroup.add(pauseButton);
        pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
        indicatorPanel.add(pauseButton);
        pauseButton.setPreferredSize(new Dimension(100, 100));
        pauseButton.setToolTipText(strings[35]);
        pauseButton.setIcon(IconLoader.loadIcon(strings[11], strings[8], 100));
        pauseButton.setSelectedIcon(IconLoader.loadIcon(strings[11], strings[10], 100));
        pauseButton.addActionListener(e -> pauseRecording());

        toggleGroup.add(cancelButton);
        cancelButton.setBounds(new Rectangle(2, 2, 2, 2));
        indicatorPanel.add(cancelButton);
        cancelButton.setPreferredSize(new Dimension(100, 100));
        cancelButton.setToolTipText(strings[3]);
        // The cancel button is a plain JButton, so a pressed icon gives feedback instead of a
        // selected one.
        cancelButton.setIcon(IconLoader.loadIcon(strings[11], strings[0], 100));
        cancelButton.setPressedIcon(IconLoader.loadIcon(strings[11], strings[1], 100));
        cancelButton.addActionListener(e -> stopRecording());

        JPanel buttonPanel = new JPanel();
        getContentPane().add(buttonPanel, strings[18]);
        buttonPanel.setLayout(new MigLayout("", strings[2], strings[17]));
        JButton close = new JButton(strings[23]);
        close.setActionCommand(strings[9]);
        // Closing goes through cancelRecording, not stopRecording, so no FINALIZING state is
        // entered and the dialog is hidden.
        close.addActionListener(e -> {
            cancelRecording();
        });
        buttonPanel.add(close, strings[31]);

        // Null keeps the current state and only refreshes the widgets to match it.
        applyState(null);
        setVisible(true);
    }

    /**
     * The device is handed over only when a recorder exists and differs from the selection,
     * avoiding a redundant setDevice call.
     */
    private void switchDevice(EditorModel editorModel) {
        if (recorder != null && !recorder.getDevice().equals(editorModel)) {
            recorder.setDevice(editorModel);
        }
    }

    /**
     * A null argument keeps this.state, so callers can refresh widgets without a transition; the
     * pause button is hidden in every state.
     */
    private void applyState(RecordingState state) {
        if (state != null) this.state = state;

        pauseButton.setVisible(false);

        switch (this.state) {
            case RECORDING:
                recordButton.setEnabled(true);
                // The disabled icon copies the selected one so that, if the button is disabled
                // while recording, it still looks active.
                recordButton.setDisabledIcon(recordButton.getSelectedIcon());
                pauseButton.setEnabled(true);
                cancelButton.setEnabled(true);
                recordButton.setSelected(true);
                pauseButton.setSelected(false);
                cancelButton.setSelected(false);
                // The path chooser stays locked from RECORDING until READY re-enables it, so the
                // output file cannot change mid-recording; the device combo is left enabled,
                // allowing switchDevice during recording.
                outputPath.setEnabled(false);
                break;
            // PAUSED leaves the path chooser and the device combo as they were.
            case PAUSED:
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                cancelButton.setEnabled(true);
                recordButton.setSelected(false);
                pauseButton.setSelected(true);
                cancelButton.setSelected(false);
                break;
            case READY:
                deviceCombo.setEnabled(true);
                outputPath.setEnabled(true);
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                cancelButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                cancelButton.setSelected(false);
                break;
            // Disables all three grouped buttons and the combo and shows a busy meter; only the
            // recorder's callback reaching 100 leads onward, through REINITIALIZING to READY.
            case FINALIZING:
                progressMeter.setVisible(true);
                progressMeter.setBusy(true);
                setControlsEnabled(false);
                recordButton.setDisabledIcon(recordButton.getIcon());
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                cancelButton.setSelected(false);
                break;
            case REINITIALIZING:
                // Resets the meter and clears all buttons, then recurses into READY, so after this
                // call returns this.state is READY and revalidate and repaint have run twice.
                progressMeter.setValue(0);
                progressMeter.setActive(false);
                recordButton.setEnabled(false);
                pauseButton.setEnabled(false);
                cancelButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                cancelButton.setSelected(false);
                applyState(RecordingState.READY);
                break;
            default:
                Log.LOGGER.error(strings[46]);
                break;
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * On failure the selection is cleared so the record button does not stay pressed without a
     * recording.
     */
    private void startRecording() {
        if (chooseOutputFile()) {
            applyState(RecordingState.RECORDING);
        } else {
            toggleGroup.clearSelection();
        }
    }

    /**
     * Picks one of three cases: a directory gets a numbered name inside it, an existing file gets
     * a numbered sibling, and a new path has its extension checked; the final boolean is
     * recorder.start's result.
     */
    private boolean chooseOutputFile() {
        Path outputFile = outputPath.getPath();

        String counter = EMPTY_STRING;
        int increment = 0;  // Always want to start with empty string on first pass

        if (outputFile.toFile().isDirectory()) {
            File file;
            do {
                // Candidates are tried as "", "1", "2" and so on: if the unnumbered name and the
                // "1" name both exist, the loop stops at "2" with counter already at "3".
                file = new File(outputFile.toString() + EMPTY_STRING + strings[29] + counter + EMPTY_STRING + strings[38].toLowerCase());
                counter = EMPTY_STRING + (++increment);
            } while (file.exists());
            outputFile = Paths.get(file.toString());
        } else if (outputFile.toFile().exists()) {
            String fullPath = FilenameUtils.getFullPath(outputFile.toString());
            counter = EMPTY_STRING;
            increment = 0;  // Always want to start with empty string on first pass
            File file;
            do {
                // Same numbering, keeping the directory and base name of the existing file and
                // appending strings[37].
                file = new File(fullPath + EMPTY_STRING + FilenameUtils.getBaseName(outputFile.toString()) + counter + strings[37]);
                counter = EMPTY_STRING + (++increment);
            } while (file.exists());
            outputFile = Paths.get(file.toString());
        } else {
            String extension = FilenameUtils.getExtension(outputFile.toString());
            // A matching extension, in any case, keeps the path as is; an empty one is rejected
            // with an error dialog, and any other is swapped for FILE_SUFFIX on the base name.
            if (!extension.equalsIgnoreCase(FILE_EXTENSION)) {
                if (EMPTY_STRING.equals(FilenameUtils.getExtension(outputFile.toString()))) {
                    JOptionPane.showMessageDialog(this, strings[45], strings[39], JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                outputFile = Paths.get(FilenameUtils.getFullPath(outputFile.toString()) + FilenameUtils.getBaseName(outputFile.toString()) + FILE_SUFFIX);
            }
        }

        // Progress is compared against 100, so the recorder is expected to report percentages;
        // reaching 100 resets the dialog to READY via REINITIALIZING.
        Consumer<Float> callback = f -> {
            progressMeter.setProgress(f);
            if (f >= 100f) {
                applyState(RecordingState.REINITIALIZING);
            }
        };

        // With a recorder already present nothing is started and false is returned, so
        // startRecording clears the selection.
        if (recorder == null) {
            recorder = new AudioRecorder(devicesByName.get(deviceCombo.getSelectedItem().toString()), callback);
            return recorder.start(outputFile);
        }

        return false;
    }

    /**
     * The selection is cleared first; FINALIZING is entered only if the recorder stopped
     * successfully.
     */
    private void stopRecording() {
        toggleGroup.clearSelection();

        if ( finishRecorder() ) {
            applyState(RecordingState.FINALIZING);
        }
    }

    /**
     * A failed stop keeps the recorder reference, so a later stop can try again.
     */
    private boolean finishRecorder() {
        if (recorder.stop()) {
            recorder = null;
            return true;
        }
        return false;
    }

    /**
     * Only the widgets change here; the recorder is not called.
     */
    private void pauseRecording() {
        applyState(RecordingState.PAUSED);

        checkPaused();
    }

    private boolean checkPaused() {
        return false;
    }

    /**
     * Sets the state field directly without applyState, so widgets are not refreshed; stop()'s
     * result is ignored and the field is not cleared before the dialog is hidden.
     */
    private void cancelRecording() {
        state = RecordingState.READY;
        if (recorder != null) {
            recorder.stop();
        }

        this.setVisible(false);
    }

    /**
     * Covers the three grouped buttons and the combo, but not the path chooser or the close
     * button.
     */
    private void setControlsEnabled(boolean status) {
        Enumeration<AbstractButton> e = toggleGroup.getElements();
        while (e.hasMoreElements()) {
            e.nextElement().setEnabled(status);
        }

        deviceCombo.setEnabled(status);
    }

    /**
     * A class-wide flag; the static initializer sets it to true while the class is initialized.
     */
    public static void setQuiet(boolean flag) {
        quiet = flag;
    }

    public static boolean isQuiet() {
        return quiet;
    }

    public static boolean isNotQuiet() {
        return !isQuiet();
    }

    /**
     * Defaults to false until the static initializer calls setQuiet(true).
     */
    private static boolean quiet;

    /**
     * Forty-nine slots, read by index throughout for text, layout constraints, icon names and
     * messages.
     */
    private static final String[] strings;  

    // Decodes the class's string table
    static {
        String[] decoded = new String[49];
        int count = 0;
        // blob holds entries each preceded by a char giving its length; chunkLength starts at 12
        // for the first entry, whose length char is not stored.
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\f';
        int offset = -1;
        setQuiet(true);
        outer: while (true) {
            // An empty blob ends the loop at once: slots from count onward are filled with empty
            // strings and the three constants are taken from the table.
            if (blob.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); strings = decoded; FILE_PREFIX = strings[32]; FILE_EXTENSION = strings[28]; FILE_SUFFIX = strings[44]; break; }
            int key = 123;
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 87;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 92;
                            break;
                        case 3:
                            mask = 117;
                            break;
                        case 4:
                            mask = 26;
                            break;
                        case 5:
                            mask = 47;
                            break;
                        default:
                            mask = 6;
                            break;
                    }
                    // Each char is XORed with key ^ mask, the mask cycling through seven values by
                    // index mod 7; XOR applied twice restores a char.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal entries share one instance.
                String value = new String(chars).intern();
                // Stage -1 covers the first segment, where each entry is read with key 123 via
                // continue outer; stage 0 covers the second segment, read with key 108, and
                // finishing it assigns the table and constants.
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // Adding chunkLength moves offset onto the next length char, which the
                        // offset++ before the next substring then skips.
                        if ((offset += chunkLength) < blobLength) {
                            chunkLength = blob.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        FILE_PREFIX = strings[32];
                        FILE_EXTENSION = strings[28];
                        FILE_SUFFIX = strings[44];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < blobLength) {
                            chunkLength = blob.charAt(offset);
                            continue outer;
                        }
                        // When the first segment runs out, blob, length, chunk size and offset are
                        // reset before the second segment is read.
                        blob = "";
                        blobLength = "".length();
                        chunkLength = '\r';
                        offset = -1;
                        break;
                }
                key = 108;
                offset++;
                chunk = blob.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

}
