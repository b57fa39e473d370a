/*
 * Shows a Swing dialog, driven by an inherited file chooser, for picking one or more files and
 * importing them with unit, file-type, mirror, ignore and selection options. The constructor
 * builds the panels, and showRelativeTo runs the chooser; on success it rebuilds the options, and
 * refreshSummary enables them according to each selected file's data source. The import button
 * calls startImport, which builds an ImportDocument per path through buildImportEntry, hands them
 * to an ImportWorker under a progress dialog, then reports a summary and disposes. The last chosen
 * file and filter live in static fields shared by every instance, so the chooser reopens where it
 * left off.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import Geometry2.Transform;
import Geometry2.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as a KeyHandler that the constructor registers with the host and dispose removes again;
 * while registered, consumeKey claims every key event.
 */
public class FileImportDialog extends FileChooserDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;
    private static final boolean verboseLogging = false;
    /**
     * Built in the static initializer once the string table exists; refreshSummary offers it as
     * the leading type entry only when every selected data source needs a user-defined type.
     */
    public static final FileTypeGroup userDefinedGroup;
    /**
     * Set true at class load; it decides whether the mirror box starts enabled and whether OBJ
     * files get a mirror override in applyTypeHandling.
     */
    private static boolean advancedEnabled;
    /**
     * Every label, layout constraint, icon key and log message is looked up here by index, and the
     * static initializer fills it before any instance can exist.
     */
    private static final String[] strings;

    /**
     * Stays null until startImport creates it, which is why buildImportEntry checks it before
     * taking the progress bar.
     */
    @Nullable
    public Environment progressDialog = null;
    /**
     * Replaced on each startImport; its own document list is filled directly and decides whether
     * the worker runs at all.
     */
    ImportWorker importWorker = null;

    private JButton importButton;
    private JButton cancelButton;
    private JTextField pathField;
    private JLabel summaryLabel;
    private JCheckBox ignoreCheckBox;
    private JCheckBox mirrorCheckBox;
    private JCheckBox selectCheckBox;
    /**
     * Only created when the selection is purely report-format files, so refreshSummary guards it
     * against null.
     */
    @Nullable
    private JCheckBox rememberCheckBox;
    private JComboBox<LengthUnit> unitComboBox;
    private JComboBox<FileType> typeComboBox;
    private JCheckBox fixedCheckBox;

    private AppContext session;
    private AppHost host;

    private JPanel unitPanel = null;
    private JPanel optionsPanel = null;

    private static CacheState cachedState;

    /**
     * Bound to Escape on the root pane and routed through the overridden dispose, so the host
     * registrations are undone as well.
     */
    ActionListener escapeListener = event -> this.dispose();
    /**
     * Recomputed by refreshSummary from hasValidFiles; when true, the select box is forced off and
     * disabled.
     */
    private boolean allValid = false;
    /**
     * Origin and axis start as zero vectors and are only replaced by openSettingsDialog when its
     * placement dialog returns a result other than 2.
     */
    private Vector3 origin;
    private Vector3 axis;

    /**
     * Static, so shared by all dialogs: isValidFile stores the chooser's pick here and
     * getInitialFile hands it back on the next opening.
     */
    @Nullable
    protected static File selectedFile;
    /**
     * Shared across instances the same way as selectedFile, written by isValidFilter and read by
     * getDefaultFilter.
     */
    @Nullable
    protected static FileChooser.ExtensionFilter selectedFilter;

    /**
     * Builds a dialog and shows it at once with a cleared path field.
     */
    public static void open(final ParentFrame parent, final AppHost host, final AppContext config) {
        new FileImportDialog(parent, host, config).displayDialog(true, true);
    }

    /**
     * Create the dialog.
     */
    public FileImportDialog(final Window window, final AppHost context, final AppContext config) {
        super(window, context);
        // Value 2 is DISPOSE_ON_CLOSE, so closing the window also runs the overridden dispose and
        // unregisters from the host.
        this.setDefaultCloseOperation(2);
        this.setResizable(true);
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(strings[42])));
        this.setTitle(Localizer.translate(strings[18]));

        this.session = config;
        this.host = context;
        this.origin = new Vector3(0.0, 0.0, 0.0);
        this.axis = new Vector3(0.0, 0.0, 0.0);

        JRootPane rootPane = this.rootPane;
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component holds
        // focus.
        rootPane.registerKeyboardAction(this.escapeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.getContentPane().setLayout(new MigLayout(strings[17], strings[20], strings[14]));

        this.buildUi();

        // Stays registered until dispose removes it; every exit path (Escape, cancel, failed
        // chooser, end of import) goes through dispose.
        this.host.addKeyHandler(this);
    }

    /**
     * The path, unit and button builders each return early once their field exists, so a second
     * call from showRelativeTo only rebuilds the options panel before pack resizes the window.
     */
    public void buildUi() {
        this.buildPathPanel();
        this.buildUnitPanel();
        this.buildOptionsPanel();
        this.buildButtons();
        this.pack();
    }

    /**
     * Collects every ExportFormat that any selected file matches; a file matching two formats adds
     * both, and repeats collapse in the set, so two files of one format give a set of size 1.
     */
    protected Set<ExportFormat> detectFileTypes() {
        Set<ExportFormat> types = new HashSet<>();

        for (File file : this.getSelectedFiles()) {
            for (ExportFormat format : ExportFormat.values()) {
                if (format.matches(file)) {
                    types.add(format);
                }
            }
        }

        return types;
    }

    /**
     * Built once, guarded by summaryLabel; the field it creates is read-only and its text is
     * written by refreshSummary and read back by hasValidFiles and startImport.
     */
    private void buildPathPanel() {
        if (this.summaryLabel == null) {
            JPanel panel = new JPanel();
            panel.setBorder(null);
            Container contentPane = this.getContentPane();
            contentPane.add(panel, strings[34]);
            panel.setLayout(new MigLayout("", strings[11], strings[21]));
            this.summaryLabel = new JLabel();
            panel.add(this.summaryLabel, strings[31]);
            this.pathField = new JTextField();
            this.pathField.addKeyListener(new PathFieldKeyListener(this));
            panel.add(this.pathField, strings[74]);
            this.pathField.setEditable(false);
            JButton button = new JButton();
            // The browse button reruns the chooser with this dialog as parent and firstTime false.
            button.addActionListener(event -> this.showRelativeTo(this, false));
            button.setIcon(IconLoader.load(strings[64], strings[54], 16));
            button.setMaximumSize(new Dimension(30, 30));
            button.setFocusPainted(false);
            panel.add(button, strings[38]);
            panel.revalidate();
        }
    }

    /**
     * Built once; the unit combo defaults to METRE, and the type combo lands in this same panel,
     * so refreshSummary's setEnabledDeep toggles both together.
     */
    private void buildUnitPanel() {
        if (this.unitPanel == null) {
            this.unitPanel = new JPanel();
            Container contentPane = this.getContentPane();
            contentPane.add(this.unitPanel, strings[46]);
            this.unitPanel.setLayout(new MigLayout("", strings[1], strings[51]));
            JLabel unitLabel = new JLabel(Localizer.translate(strings[77]));
            this.unitPanel.add(unitLabel, strings[69]);
            this.unitComboBox = new JComboBox<>();
            this.unitComboBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
            this.unitComboBox.setSelectedItem(LengthUnit.METRE);
            this.unitPanel.add(this.unitComboBox, strings[16]);
            JLabel label = new JLabel(Messages.format(strings[72], new Object[0]));
            this.unitPanel.add(label, strings[3]);
            label.setToolTipText(Messages.format(strings[56], new Object[0]));
            // The type combo field is still null here, and a null argument yields a plain combo
            // with no entries yet.
            this.updateTypeCombo((Boolean) null);
            this.unitPanel.add(this.typeComboBox, strings[73]);
        }
    }

    /**
     * Only Boolean.TRUE puts userDefinedGroup first; false or null leave the extra list empty. A
     * missing combo is created, empty when the argument is null and filled otherwise; an existing
     * one is refilled in place so its position in the panel is kept. The selection then goes to
     * the registry's default type when nothing was prepended, or to userDefinedGroup when it was.
     */
    private void updateTypeCombo(Boolean userDefined) {
        FileType[] types = new FileType[]{userDefinedGroup};
        if (!Boolean.TRUE.equals(userDefined)) {
            types = new FileType[0];
        }

        if (this.typeComboBox == null) {
            this.typeComboBox = userDefined == null ? new JComboBox<>() : createTypeCombo(types);
        } else {
            fillTypeCombo(this.typeComboBox, types);
        }

        this.typeComboBox.setSelectedItem(types.length == 0 ? ActionRegistry.getInstance().getDefaultFileType() : types[0]);
    }

    /**
     * True only when the detected set is exactly the target format; an empty selection gives
     * false, while files matching no format are simply not counted.
     */
    protected boolean isSingleType(ExportFormat target) {
        Set<ExportFormat> detected = this.detectFileTypes();
        return detected.size() == 1 && detected.contains(target);
    }

    /**
     * Seeds a PlacementDialog with the current origin, axis, type and unit, shows it, and copies
     * all four back unless its result is 2.
     */
    private void openSettingsDialog() {
        JFrame parentFrame = AppHost.getInstance().getMainFrame();
        ProjectSettings projectSettings = ActionRegistry.getCurrentProject().getSettings();
        PlacementDialog dialog = new PlacementDialog(parentFrame, null, projectSettings, DialogMode.IMPORT);
        dialog.setOrigin(this.origin);
        dialog.setAxis(this.axis);
        dialog.setFileType((FileType) this.typeComboBox.getSelectedItem());
        dialog.setLengthUnit((LengthUnit) this.unitComboBox.getSelectedItem());
        dialog.setVisible(true);
        if (dialog.getResult() != 2) {
            this.origin = dialog.getOrigin();
            this.axis = dialog.getAxis();
            this.typeComboBox.setSelectedItem(dialog.getFileType());
            this.unitComboBox.setSelectedItem(dialog.getLengthUnit());
        }
    }

    public Vector3 getOrigin() {
        return this.origin;
    }

    public Vector3 getAxis() {
        return this.axis;
    }

    public static JComboBox<FileType> createEmptyTypeCombo() {
        return createTypeCombo(new FileType[0]);
    }

    public static JComboBox<FileType> createTypeCombo(FileType[] types) {
        JComboBox<FileType> combo = new JComboBox<>();
        fillTypeCombo(combo, types);
        return combo;
    }

    /**
     * A null argument returns the registry's file types alone; otherwise the given types come
     * first, so passing userDefinedGroup puts it ahead of every registered type.
     */
    public static FileType[] resolveTypes(FileType[] types) {
        FileType[] allTypes = ActionRegistry.getFileTypes(true);
        return types == null ? allTypes : CollectionUtils.concat(types, allTypes);
    }

    /**
     * Swaps in a fresh renderer and model, which drops the previous selection; updateTypeCombo
     * sets the selection afterwards for that reason.
     */
    public static void fillTypeCombo(JComboBox<FileType> combo, FileType[] types) {
        combo.setRenderer(new TypeRenderer());
        combo.setModel(new DefaultComboBoxModel<>(resolveTypes(types)));
    }

    /**
     * Unlike the other builders, this one clears and repopulates its panel on every call, creating
     * new checkbox instances, so any state set on the old boxes is lost until refreshSummary sets
     * it again.
     */
    private void buildOptionsPanel() {
        if (this.optionsPanel == null) {
            this.optionsPanel = new JPanel();
        } else {
            this.optionsPanel.removeAll();
        }

        Container contentPane = this.getContentPane();
        contentPane.add(this.optionsPanel, strings[71]);
        this.optionsPanel.setLayout(new MigLayout(strings[13], strings[53], ""));
        this.ignoreCheckBox = new JCheckBox(Localizer.translate(strings[22]));
        this.optionsPanel.add(this.ignoreCheckBox);
        // This box is shown checked and can never be changed by the user.
        this.fixedCheckBox = new JCheckBox(Localizer.translate(strings[57]));
        this.fixedCheckBox.setSelected(true);
        this.fixedCheckBox.setEnabled(false);
        this.optionsPanel.add(this.fixedCheckBox);
        this.mirrorCheckBox = new JCheckBox(Localizer.translate(strings[44]));
        this.optionsPanel.add(this.mirrorCheckBox);
        this.mirrorCheckBox.setSelected(true);
        // The mirror box starts checked but is enabled only by advancedEnabled; refreshSummary
        // later overrides its visibility and enabled state per data source.
        this.mirrorCheckBox.setEnabled(advancedEnabled);
        this.selectCheckBox = new JCheckBox(Localizer.translate(strings[26]));
        this.selectCheckBox.setSelected(true);
        this.optionsPanel.add(this.selectCheckBox);
        // The remember box appears only for a pure report-format selection; its listener writes
        // the shared CompileRunner.rememberSelection flag, which refreshSummary copies back into
        // the box.
        if (this.isSingleType(ReportExporter.FORMAT)) {
            this.rememberCheckBox = new JCheckBox(Localizer.translate(strings[12]));
            this.rememberCheckBox.addActionListener(event -> CompileRunner.rememberSelection = this.rememberCheckBox.isSelected());
            this.rememberCheckBox.setToolTipText(Localizer.translate(strings[4]));
            this.optionsPanel.add(this.rememberCheckBox);
        }
    }

    /**
     * Built once, guarded by cancelButton; the import button becomes the root pane's default, so
     * Enter starts the import.
     */
    private void buildButtons() {
        if (this.cancelButton == null) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBorder(null);
            Container contentPane = this.getContentPane();
            contentPane.add(buttonPanel, strings[60]);
            buttonPanel.setLayout(new MigLayout("", strings[8], strings[58]));
            this.cancelButton = new JButton(Localizer.translate(strings[43]));
            this.cancelButton.setIcon(IconLoader.load(strings[0], strings[67], 12));
            buttonPanel.add(this.cancelButton, strings[10]);
            this.cancelButton.addActionListener(event -> this.dispose());
            this.cancelButton.setActionCommand(strings[61]);
            this.importButton = new JButton(Localizer.translate(strings[36]));
            this.importButton.setIcon(IconLoader.load(strings[49], strings[2], 16));
            buttonPanel.add(this.importButton, strings[23]);
            this.importButton.addActionListener(event -> this.startImport());
            this.importButton.setActionCommand(strings[37]);
            this.getRootPane().setDefaultButton(this.importButton);
        }
    }

    /**
     * Takes the first element of the split path text when there is one, and enables import only if
     * that names an existing file.
     */
    final void updateButtonState() {
        String text = this.pathField.getText().trim();
        String[] paths = this.pathField.getText().trim().split("");
        if (paths != null && paths.length > 0) {
            text = paths[0];
        }

        boolean output = new File(text).exists();
        this.importButton.setEnabled(output);
    }

    /**
     * clearPath empties the path field before the chooser runs; showDialog decides whether the
     * chooser opens relative to the parent.
     */
    public void displayDialog(boolean showDialog, boolean clearPath) {
        if (clearPath) {
            this.pathField.setText("");
        }

        if (showDialog) {
            this.showRelativeTo(this.getParent(), true);
        }
    }

    /**
     * Resets the main frame's cursor, falls back to the main frame when no parent is given, and
     * resolves the remembered file against the session before the chooser reads it through
     * getInitialFile. A false result from showDialog disposes the dialog; otherwise the options
     * are rebuilt, refreshed and the dialog is shown centred on the parent.
     */
    private void showRelativeTo(Component parent, boolean firstTime) {
        FileNamer namer = Settings2.getInstance().getFileNamer();
        JFrame frame = this.host.getWindowManager().getFrame();
        frame.setCursor(Cursor.getDefaultCursor());
        if (parent == null) {
            parent = frame;
        }

        selectedFile = resolveFile(selectedFile, this.session, namer);
        if (!this.showDialog()) {
            this.dispose();
        } else {
            this.buildUi();
            this.refreshSummary();
            this.setLocationRelativeTo(parent);
            this.setVisible(true);
        }
    }

    /**
     * Each file whose group resolves to a DataSource overwrites the ignore, unit and mirror flags,
     * so the last such file decides them, while userDefinedType stays true only as long as every
     * data-source file needs it. With files A (needs it) then B (does not), the result is false
     * and stays false. Files without a DataSource leave all flags as they were.
     */
    public void refreshSummary() {
        this.mirrorCheckBox.setEnabled(false);
        this.selectCheckBox.setEnabled(false);
        this.ignoreCheckBox.setEnabled(false);
        StringBuilder infoBuilder = new StringBuilder();
        boolean unitsEnabled = true;
        boolean ignoreEnabled = true;
        boolean selectEnabled = true;
        boolean mirrorEnabled = true;
        boolean userDefinedType = true;

        for (File file : this.getSelectedFiles()) {
            FileHandle handle = new FileHandle(file);
            if (FileGroupType.GROUP.resolve(handle) instanceof DataSource dataSource) {
                ignoreEnabled = dataSource.allowsIgnore();
                if (userDefinedType) {
                    userDefinedType = dataSource.needsUserDefinedType(file);
                }

                unitsEnabled = dataSource.allowsUnitChoice();
                mirrorEnabled = dataSource.allowsMirror();
            }

            // Each path is followed by the separator string, and the joined text becomes the path
            // field that later steps split apart again.
            infoBuilder.append(file.getPath());
            infoBuilder.append(strings[50]);
        }

        this.ignoreCheckBox.setEnabled(ignoreEnabled);
        this.mirrorCheckBox.setVisible(mirrorEnabled);
        this.mirrorCheckBox.setEnabled(mirrorEnabled);
        this.selectCheckBox.setEnabled(selectEnabled);
        this.pathField.setText(infoBuilder.toString());
        this.updateTypeCombo(Boolean.valueOf(userDefinedType));
        int count = this.getSelectedFiles().size();
        // Label and button text take their singular or plural form by count, and the count is
        // formatted into the button text.
        this.summaryLabel.setText(Localizer.translate(count == 1 ? strings[25] : strings[24]));
        this.importButton.setText(String.format(Localizer.translate(count == 1 ? strings[63] : strings[76]), count));
        // hasValidFiles reads the path field, so this must come after the setText above or it
        // would see the previous selection.
        this.allValid = this.hasValidFiles();
        if (this.allValid) {
            this.selectCheckBox.setSelected(false);
            this.selectCheckBox.setEnabled(false);
        } else {
            this.selectCheckBox.setSelected(true);
            this.selectCheckBox.setEnabled(true);
        }

        // Enables or disables the whole unit panel, which includes the type combo.
        Layouts.setEnabledDeep(this.unitPanel, unitsEnabled);
        if (this.rememberCheckBox != null) {
            this.rememberCheckBox.setSelected(CompileRunner.rememberSelection);
        }

        // The import button is enabled here regardless of what hasValidFiles found.
        this.importButton.requestFocus();
        this.importButton.setEnabled(true);
    }

    /**
     * Counts the paths that ReportExporter accepts and FileValidator reports valid; an IOException
     * is logged and that path is skipped, and one valid path is enough for true.
     */
    private boolean hasValidFiles() {
        String text = this.pathField.getText().trim();
        String[] paths = text.split("");
        int valid = 0;

        for (String part : paths) {
            String path = part.trim();
            if (ReportExporter.accepts(new FileHandle(path))) {
                try {
                    if (FileValidator.isValid(path)) {
                        ++valid;
                    }
                } catch (IOException e) {
                    Log.LOGGER.error(strings[55] + path + strings[70] + e.getMessage());
                }
            }
        }

        return valid > 0;
    }

    /**
     * Hides the progress dialog that startImport created and logs completion.
     */
    public void onProgressDone(CompletionEvent event) {
        this.progressDialog.setVisible(false);
        Log.LOGGER.info(strings[9]);
    }

    /**
     * Registers as owner with the host (dispose unregisters) and disables both buttons for the
     * run. Every path becomes an ImportDocument in the worker's list, while documents only gathers
     * RVM entries through applyTypeHandling. The worker runs only when its list is non-empty;
     * afterwards the summary is shown, the buttons re-enabled and the dialog disposed.
     */
    private void startImport() {
        this.host.registerOwner(this);
        Thread.yield();
        this.importButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
        SwingUtilities.invokeLater(() -> this.importButton.setText(strings[52]));
        Thread.yield();
        String[] paths = this.pathField.getText().trim().split("");
        FileNamer namer = ActionRegistry.getCurrentProject();
        FileSetManager fileSets = namer.getFileSets();
        ListItem sourceFiles = fileSets.getFileSet(FileSetKind.ImportedFiles);
        ListItem defaults = fileSets.getDefaultFileSet();
        List<ImportDocument> documents = new ArrayList<>();
        JFrame parentFrame = this.host.getMainFrame();
        this.progressDialog = new Environment(parentFrame,
                Dialog.ModalityType.APPLICATION_MODAL, strings[6], true, true, strings[19]);
        this.progressDialog.setLocationRelativeTo(this.host.getMainFrame());
        int total = paths.length;
        int done = 0;
        this.importWorker = new ImportWorker(null,
                this, this.progressDialog.getProgressBar(), this.progressDialog.getStatusLabel());
        List<ImportDocument> groups = this.importWorker.getDocuments();
        // True when the select box is disabled or unchecked; then the default file set supplies
        // the model source and documents are not added to the imported-files set, otherwise the
        // imported-files set is used.
        boolean detectFilters = !this.selectCheckBox.isEnabled() || !this.selectCheckBox.isSelected();
        ModelSource source = (detectFilters ? defaults : sourceFiles).getModelSource();

        for (String path : paths) {
            path = path.trim();
            ++done;
            ImportDocument document = this.buildImportEntry(namer, documents, detectFilters, source, path);
            groups.add(document);
            Log.LOGGER.info(strings[59], path);
        }

        // Both lists empty means no path produced an entry, which is logged as an error and
        // nothing is run.
        if (documents.isEmpty() && groups.isEmpty()) {
            Log.LOGGER.error(strings[35]);
        } else if (!this.importWorker.getDocuments().isEmpty()) {
            Log.LOGGER.info(strings[29], this.importWorker.getDocuments().size());
            this.progressDialog.setMessage(strings[40] + this.importWorker.getDocuments().size() + strings[15]);
            // By this point done equals total, so three of three paths gives 3 * 100 / 3 = 100
            // percent.
            this.progressDialog.getProgressBar().setProgress((int) ((float) done * 100.0F / (float) total));
            // The worker is started before the progress dialog is made visible.
            this.importWorker.execute();
            this.progressDialog.setVisible(true);
        }

        this.showImportSummary(documents);
        this.importButton.setEnabled(true);
        this.cancelButton.setEnabled(true);
        this.dispose();
    }

    /**
     * Sets a fixed set of import flags, takes mirroring from the mirror box and applies
     * format-specific handling to ExportFormat data sources. The transform comes from the data
     * source, path, selected type, unit factor and namer; unless ReportExporter handles the source
     * or the ignore box is checked, it is combined with CoordinateConverter.CONVERSION.
     */
    public ImportDocument buildImportEntry(FileNamer namer, List<ImportDocument> documents, boolean detectFilters, ModelSource source, String path) {
        String name = new File(path).getName();
        ImportDocument document = new ImportDocument(this.host, new File(path));
        document.setUseDefaultFileSet(detectFilters);
        document.setOverwrite(false);
        document.setFlags(false, false, false);
        document.setInteractive(false);
        document.setCreateGroups(true);
        document.setLoadGeometry(true);
        // The inverse of detectFilters, so a document uses either the default file set or the
        // imported-files set, never both.
        document.setAddToImportedFiles(!detectFilters);
        document.setRecordHistory(true);
        document.setModelSource(source);
        document.setSilent(false);
        document.setProgressBar(this.progressDialog != null ? this.progressDialog.getProgressBar() : null);
        document.setValidate(false);
        document.setMirror(this.mirrorCheckBox.isSelected());
        DataSource dataSource = document.getDataSource();
        Log.LOGGER.info(strings[65], path);
        if (dataSource instanceof ExportFormat) {
            this.applyTypeHandling(documents, name, document, (ExportFormat) dataSource);
        }

        double unitFactor = this.getUnitFactor();
        Transform transform = TransformFactory.create(
                dataSource, document.getFile().toPath(),
                (FileType) this.typeComboBox.getSelectedItem(), unitFactor, namer);
        if (!ReportExporter.handles(dataSource) && !this.ignoreCheckBox.isSelected()) {
            transform = MatrixIO.combine(new Transform[]{transform, CoordinateConverter.CONVERSION});
        }

        document.setTransform(transform);
        return document;
    }

    /**
     * MSZ gets a file-name case check, RVM gets a report visitor and joins the documents list that
     * showImportSummary reports, and OBJ gets a mirror override only when the mirror box is
     * checked and advancedEnabled holds; every other format is left as built.
     */
    private void applyTypeHandling(List<ImportDocument> documents, String name, ImportDocument document, ExportFormat format) {
        switch (format) {
            case MSZ:
                this.checkCaseSensitivity(document);
                return;
            case OBJ:
                break;
            case RVM:
                this.showCandidateDialog(name, document);
                documents.add(document);
                return;
            default:
                return;
        }

        if (!this.mirrorCheckBox.isSelected() || !advancedEnabled) {
            return;
        }

        document.setMirrorOverride(Boolean.TRUE);
    }

    /**
     * Compares the file name with the name the resolver returns, or with its lower-case form when
     * the resolver gives null; for example "Part.msz" with no resolver info compares to "part.msz"
     * and is flagged as a mismatch.
     */
    private void checkCaseSensitivity(ImportDocument document) {
        String baseName = document.getFile().getName();
        FileNameInfo info = FileNameResolver.resolve(document.getFile().toPath());
        String target = info != null ? info.getName() : baseName.toLowerCase();
        boolean matches = target.equals(baseName);
        document.setCaseMismatch(!matches);
    }

    /**
     * Opens nothing now: it installs a visitor that, when the document calls it with a ListItem,
     * counts entries that are both SourceFile and Defaults (held in a one-element array because a
     * lambda can only change a captured array, not a local), logs the count and shows the report
     * text in a dialog centred on the screen.
     */
    private void showCandidateDialog(String name, ImportDocument document) {
        Consumer<ListItem> visitor = item -> {
            int[] count = new int[]{0};
            item.forEachItem(entry -> {
                if ((Object) entry instanceof SourceFile && (Object) entry instanceof Defaults) {
                    ++count[0];
                }

            });
            Log.LOGGER.debug(String.format(strings[75], count[0], name, count));
            String title = String.format(strings[48], strings[30], strings[32]);
            TextDialog dialog = new TextDialog(this, strings[39], title, document.getReport().getText());
            dialog.setVisible(true);
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            dialog.setLocation(screen.width / 2 - dialog.getSize().width / 2, screen.height / 2 - dialog.getSize().height / 2);
        };
        document.setVisitor(visitor);
    }

    /**
     * Does nothing for an empty list; otherwise it sums added, updated and warning counts over all
     * documents and builds a detail block per file. The header names the file when there is
     * exactly one, and a different message type is chosen when any warning was found.
     */
    private void showImportSummary(List<ImportDocument> documents) {
        int total = documents.size();
        if (total > 0) {
            String message = "";
            int addedCount = 0;
            int updatedCount = 0;
            int warningCount = 0;

            for (ImportDocument doc : documents) {
                addedCount += doc.getAddedCount();
                updatedCount += doc.getUpdatedCount();
                message += "\n";
                message = message + Localizer.translate(strings[47]) + doc.getFile().getAbsolutePath() + strings[33];
                message = message + doc.getReport().getText() + strings[45];
                message = message + strings[68];
                List<?> items = doc.getReport().getMessages(MessageKind.WARNING);
                if (!CollectionUtils.isEmpty(items)) {
                    warningCount += items.size();
                }
            }

            Messages fileInfo;
            if (total == 1) {
                String fileName = documents.get(0).getFile().getName();
                fileInfo = new Messages(strings[5], fileName);
            } else {
                fileInfo = new Messages(strings[7]);
            }

            String typeString = warningCount > 0 ? strings[27] : strings[28];
            Messages formattedMessage = new Messages(typeString, total, fileInfo, addedCount, updatedCount, warningCount);
            Messages title = new Messages(strings[66]);
            this.host.showReport(this, title, formattedMessage, message);
        }

    }

    /**
     * Reads the selected unit's factor; the combo always starts with METRE selected.
     */
    private double getUnitFactor() {
        return ((LengthUnit) this.unitComboBox.getSelectedItem()).getFactor();
    }

    /**
     * Undoes the owner and key-handler registrations before the window itself is released.
     */
    @Override
    public void dispose() {
        this.host.unregisterOwner(this);
        this.host.removeKeyHandler(this);
        super.dispose();
    }

    /**
     * Returns true for every event while this dialog is registered.
     */
    @Override
    public boolean consumeKey(KeyEvent event) {
        return true;
    }

    /**
     * Stops at the first matching file; an empty selection gives false.
     */
    protected boolean matchesAnyFile(@NotNull FileMatcher filter) {
        for (File file : this.getSelectedFiles()) {
            if (filter.matches(file)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<FileChooser.ExtensionFilter> getFilters() {
        return FileGroupType.GROUP.getExtensionFilters(false, false);
    }

    /**
     * Lets the chooser return several files, which getSelectedFiles then lists.
     */
    @Override
    public FileDialogOptions getOptions() {
        return FileDialogOptions.OPEN_MULTIPLE;
    }

    @Override
    public File getInitialFile() {
        return selectedFile;
    }

    /**
     * Every file passed in is accepted and stored, so the most recent one checked becomes the next
     * initial file.
     */
    @Override
    public boolean isValidFile(File file) {
        selectedFile = file;
        return true;
    }

    @Override
    public FileChooser.ExtensionFilter getDefaultFilter() {
        return selectedFilter;
    }

    /**
     * Every filter is accepted and remembered as the default for the next opening.
     */
    @Override
    protected boolean isValidFilter(FileChooser.ExtensionFilter filter) {
        selectedFilter = filter;
        return true;
    }

    @Override
    protected Messages getTranslator() {
        return new Messages(strings[62]);
    }

    static {
        // Decodes the string table chunk by chunk.
        String[] decoded = new String[78];
        // Decoded entries are counted here; the key, chunk length and block state below change as
        // decoding moves through the data.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 16;
        int index = -1;
        int key = 6;
        boolean lastBlock = false;
        while (true) {
            // When the current block is empty, the remaining slots are filled and decoding ends,
            // so the table always has its 78 entries.
            if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // Each character is XORed with key ^ mask, where the mask cycles through seven
                // values by position within the chunk.
                switch (position % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            // After a chunk, the next character of the data gives the following chunk's length; at
            // the end of the first block decoding switches to a second block with key 3 and a
            // first chunk length of '#', and it stops after that block.
            if (index < dataLength) {
                chunkLength = data.charAt(index);
            } else if (!lastBlock) {
                lastBlock = true;
                data = "";
                dataLength = data.length();
                chunkLength = '#';
                index = -1;
                key = 3;
            } else {
                break;
            }
        }
        strings = decoded;

        // Must follow the table assignment because the group's label comes from strings[41].
        userDefinedGroup = new FileTypeGroup(null, null, FileKind.USER_DEFINED, strings[41], null);
        // Static dialog state is reset once at class load, so the first dialog opens with no
        // remembered file or filter.
        advancedEnabled = true;
        cachedState = null;
        selectedFile = null;
        selectedFilter = null;
    }

}
