package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class LocationDialog extends JDialog implements ChangeListener2 {
    private static final String IMAGES_ICONS;
    private static final String FONT_NAME;
    private static final long serialVersionUID = 1L;
    private final AppContext settings;
    private final Project2 projectStore;
    private LaunchInfo project = null;
    private String name = "";
    private String locationLabelText = "";
    private String selectedPath;
    public boolean confirmed = false;
    private UUID sessionId = null;
    private boolean suppressEvents = false;
    private final JPanel contentPanel = new JPanel();
    private JButton confirmButton;
    private JButton cancelButton;
    private JComboBox<Page2> pathCombo;
    private JTextField nameField;
    private JTextField projectPathField;
    private JTextField locationField;
    private JRadioButton defaultOption;
    private JRadioButton customOption;
    private JLabel pathLabel;
    private JLabel statusIcon;
    private JLabel nameStatusIcon;
    private JLabel defaultIcon;
    private JLabel customIcon;
    private JLabel infoIcon;
    private JLabel versionLabel;
    private JLabel nameLabel;
    private JButton browseButton;
    private LanguageBox languageSelector;
    private String localeCode = "";
    public String language = "";
    ActionListener escapeListener;
    private final ButtonGroup radioGroup;
    private JPanel defaultPanel;
    private JPanel customPanel;
    private JPanel pathPanel;
    private JLabel titleLabel;
    private JButton openButton;
    private JButton openFileButton;
    private boolean canEdit;
    private boolean expertMode;
    private static final String[] STRINGS;

    static {
        // Decodes the string table: two blocks of length-prefixed chunks, each block with its own key
        String[] strings = new String[120];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0006';
        int key = 66;
        boolean lastBlock = false;
        int index = -1;
        while (true) {
            if (data.isEmpty()) {
                Arrays.fill(strings, count, strings.length, "");
                break;
            }
            index++;
            strings[count++] = decode(data.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '#';
            key = 5;
            index = -1;
        }
        STRINGS = strings;
        IMAGES_ICONS = strings[94];
        FONT_NAME = strings[26];
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public LaunchInfo getProject() {
        return project;
    }

    public String getEnteredName() {
        return name;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public LocationDialog(AppContext settings, Project2 projectStore) {
        this(settings, projectStore, null);
    }

    public LocationDialog(AppContext settings, Project2 projectStore, LaunchInfo project) {
        super(null, ModalityType.TOOLKIT_MODAL);
        escapeListener = event -> setVisible(false);
        radioGroup = new ButtonGroup();
        this.settings = settings;
        this.projectStore = projectStore;
        expertMode = AppHost.read(AppHost::isExpertModeEnabled, false);
        // Allow viewing info but not editing when project is provided
        canEdit = project == null;
        if (project != null) {
            this.project = project;
            canEdit = false;
        }
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setResizable(false);
        setIconImage(Toolkit.getDefaultToolkit()
                .getImage(ResourceLocator.getPrefixedUrl(expertMode ? STRINGS[115] : STRINGS[25])));
        if (canEdit) {
            List<Page2> pages = projectStore.listPages();
            FileNamer namer = Settings2.getInstance().getFileNamer();
            if (namer != null) {
                locationLabelText = namer.getPrefix() + STRINGS[72] + namer.getSuffix();
            } else if (!CollectionUtils.isEmpty(pages)) {
                Page2 page = pages.get(0);
                locationLabelText = page.getTitle() + STRINGS[72] + page.getSubtitle();
            } else {
                locationLabelText = Messages2.translate(STRINGS[55]);
            }
        } else {
            locationLabelText = this.project.getName() + STRINGS[72] + this.project.getVersion();
        }
        // Set dialog properties
        sessionId = UUID.randomUUID();
        setModalityType(ModalityType.APPLICATION_MODAL);
        setTitle(expertMode
                ? Messages2.translate(STRINGS[40])
                : Messages2.translate(STRINGS[42])
        );
        setBounds(100, 100, 747, 439);
        // Center dialog
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        int x = (screenSize.width - getWidth()) / 2;
        int y = (screenSize.height - getHeight()) / 2;
        setLocation(x, y);
        // Dialog layout
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, STRINGS[39]);
        contentPanel.setLayout(new MigLayout("" /* NON-NLS */,
                STRINGS[10], STRINGS[63]));
        buildHeader();
        buildToolbar(); // path chooser
        buildOptionsPanel();
        buildButtons();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        suppressEvents = true;
        updatePanelVisibility();
        updateTexts();
        languageSelector.setSelectedLanguage(localeCode);
        setVisible(true);
    }

    private void buildHeader() {
        JPanel labelsPanel = new JPanel();
        contentPanel.add(labelsPanel, STRINGS[73]);
        labelsPanel.setLayout(
                new MigLayout(Messages2.translate(STRINGS[44]), // Define labelsPanel layout
                        STRINGS[22], STRINGS[79]));
        // logoLabel
        JLabel logoLabel = new JLabel("");
        logoLabel.setHorizontalAlignment(0);
        logoLabel.setIcon(ResourceLocator.getIcon(true));
        labelsPanel.add(logoLabel, STRINGS[74]);
        // ~logoLabel
        // titleLabel
        titleLabel = new JLabel("");
        titleLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        labelsPanel.add(titleLabel, STRINGS[62]);
        // ~titleLabel
        versionLabel = new JLabel("");
        versionLabel.setText(STRINGS[61] + VersionInfo.getSummary() + " " + VersionInfo.getBuildTime() + " ");
        versionLabel.setToolTipText(
                Messages2.translate(STRINGS[76])
                        + settings.getInfoText());
        versionLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labelsPanel.add(versionLabel, STRINGS[91]);
    }

    private void buildToolbar() {
        // Setup pathPanel
        pathPanel = new JPanel();
        contentPanel.add(pathPanel, STRINGS[87]);
        pathPanel.setLayout(new MigLayout("" /* NON-NLS */, STRINGS[35], STRINGS[90]));
        // Set info icon
        this.infoIcon = new JLabel("" /* NON-NLS */);
        pathPanel.add(infoIcon, STRINGS[85]);

        this.infoIcon.addMouseListener(new OwnerMouseListener(this));
        infoIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[65], 16));
        // Set path label
        this.pathLabel = new JLabel(STRINGS[46]
                + locationLabelText);
        pathPanel.add(pathLabel, STRINGS[102]);
        pathLabel.setAlignmentX(4.0F);
        pathLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        pathLabel.setFont(new Font(STRINGS[100], Font.BOLD, 12));
        // Set status icon
        this.statusIcon = new JLabel("" /* NON-NLS */);

        pathPanel.add(statusIcon, STRINGS[31]);
        statusIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
        buildPathCombo();
        {
            // Set open button
            openButton = new JButton("" /* NON-NLS */,
                    IconLoader.load(IMAGES_ICONS, STRINGS[32], 16)
            );
            openButton.addActionListener(event -> chooseFolder());
            pathPanel.add(openButton, STRINGS[96]);
            openButton.setEnabled(canEdit);
            // Set openFile button
            if (expertMode) {
                openFileButton = new JButton("" /* NON-NLS */,
                        IconLoader.load(IMAGES_ICONS, STRINGS[75], 16)
                );
                openFileButton.addActionListener(event -> {
                    if (!chooseFile()) {
                        showError();
                    }
                });
                openFileButton.setEnabled(canEdit);

                if (Feature.MSCREATOR.isEnabled()) {
                    pathPanel.add(openFileButton, STRINGS[97]);
                }
            }
        }
    }

    private void showError() {
        String text = Messages2.translate(STRINGS[70]);
        Log.logger.error(text);
        JOptionPane.showMessageDialog(this, text, STRINGS[103], JOptionPane.ERROR_MESSAGE);
    }

    private void buildOptionsPanel() {
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        contentPanel.add(optionsPanel, STRINGS[48]);
        optionsPanel.setLayout(
                new MigLayout("" /* NON-NLS */, STRINGS[58],
                        STRINGS[117]));
        {
            buildNameField(optionsPanel);
            buildLanguagePanel(optionsPanel);
        }
        defaultPanel = new JPanel();
        optionsPanel.add(defaultPanel, STRINGS[50]);
        defaultPanel.setLayout(
                new MigLayout(STRINGS[9], STRINGS[49], STRINGS[33]));
        {
            defaultOption = new JRadioButton(Messages2.translate(STRINGS[56]));
            defaultPanel.add(defaultOption, STRINGS[116]);
            radioGroup.add(defaultOption);
            defaultOption.addActionListener(event -> {
                projectPathField.setEnabled(defaultOption.isSelected());
                updateOptionState(true);
            });
            defaultOption.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
            defaultOption.setVerticalAlignment(SwingConstants.TOP);
            defaultOption.setText(Messages2.translate(STRINGS[88]));
            // ~defaultOption
            defaultIcon = new JLabel("" /* NON-NLS */);
            defaultPanel.add(defaultIcon, STRINGS[109]);
            defaultIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
            // ~defaultIcon
            // projectPathField
            projectPathField = new JTextField("" /* NON-NLS */);
            styleField(projectPathField, STRINGS[95]);
            defaultPanel.add(projectPathField, STRINGS[13]);
            // ~projectPathField
        }
        customPanel = new JPanel();
        optionsPanel.add(customPanel, STRINGS[4]);
        customPanel.setLayout(
                new MigLayout(STRINGS[99], STRINGS[18], STRINGS[19]));
        {
            customOption = new JRadioButton(Messages2.translate(STRINGS[66]));
            customPanel.add(customOption, STRINGS[106]);
            customOption.addActionListener(event -> {
                locationField.setEnabled(customOption.isSelected());
                updateOptionState(true);
            });
            customOption.setSelected(true);
            radioGroup.add(customOption);
            customOption.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
            customOption.setVerticalAlignment(SwingConstants.TOP);
            customIcon = new JLabel("" /* NON-NLS */);
            customIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
            customPanel.add(customIcon, STRINGS[109]);
            // locationField
            locationField = new JTextField("" /* NON-NLS */);
            styleField(locationField, STRINGS[54]);
            customPanel.add(locationField, STRINGS[36]);
            // ~locationField
            // browseButton
            browseButton = new JButton("" /* NON-NLS */);
            browseButton.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[27], 16));
            customPanel.add(browseButton, STRINGS[6]);
            browseButton.setToolTipText(Messages2.translate(STRINGS[107]));
            browseButton.addActionListener(event -> browse());
            // ~browseButton
        }
        // ~customPanel
        nameStatusIcon = new JLabel("" /* NON-NLS */);
        nameStatusIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
        optionsPanel.add(nameStatusIcon, STRINGS[98]);
    }

    private void browse() {
        String existingLocation = locationField.getText();
        File file = new File(existingLocation);
        FileChooser chooser = new FileChooser(file);
        chooser.setDialogTitle(Messages2.translate(STRINGS[57]));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        int result = chooser.showOpenDialog(this);
        File selectedDirectory = null;
        if (result == JFileChooser.APPROVE_OPTION) {
            selectedDirectory = chooser.getSelectedFile();
        }
        if (selectedDirectory == null) {
            return;
        }
        selectedPath = selectedDirectory.getAbsolutePath();
        refreshPaths();
        updateOptionState(true);
    }

    private void buildNameField(JPanel panel) {
        // nameField
        this.nameField = new JTextField("" /* NON-NLS */);
        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.setToolTipText(Messages2.translate(STRINGS[92]));
        nameField.addKeyListener(new OwnerKeyListener(this));
        // nameLabel
        nameLabel = new JLabel(Messages2.translate(STRINGS[80]));
        nameLabel.setFont(new Font(FONT_NAME, Font.BOLD, 12));
        panel.add(nameLabel, STRINGS[20]);
        if (!projectStore.getCode().equals("")) {
            nameField.setText(projectStore.getCode());
            nameField.setEditable(false);
        } else {
            nameField.setText(settings.getLastLocation());
            nameField.setEditable(true);
        }
        // ~nameField
        nameField.setFont(new Font(FONT_NAME, Font.BOLD, 14));
        nameField.setColumns(10);
        panel.add(nameField, STRINGS[59]);
    }

    private void buildLanguagePanel(JPanel panel) {
        // languageSelector
        this.languageSelector = new LanguageBox();
        languageSelector.setVisible(true);
        languageSelector.addActionListener(event -> {
            if (suppressEvents) {
                language = languageSelector.getSelectedLanguage();
                Locale locale = new Locale(language);
                Messages2.setLocale(locale);
                Converter.setLocale(locale);
                setLocale(locale); // updateTexts reads the chosen language back from the dialog's locale
                updateTexts();
            }
        });
        panel.add(languageSelector, STRINGS[112]);
    }

    private void styleField(JTextField field, String info) {
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(null);
        field.setOpaque(false);
        field.setFont(new Font(FONT_NAME, Font.PLAIN, 11));
        field.setColumns(10);
        field.setToolTipText(Messages2.translate(info));
    }

    private void buildButtons() {
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        getContentPane().add(buttonsPanel, STRINGS[41]);
        // Set cancel button
        cancelButton = new JButton(Messages2.translate(STRINGS[3]), IconLoader.load(IMAGES_ICONS, STRINGS[29], 12));
        cancelButton.addActionListener(event -> {
            name = "";
            project = null;
            confirmed = false;
            setVisible(false);
            dispose();
        });
        cancelButton.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
        cancelButton.setActionCommand(STRINGS[0]);
        buttonsPanel.add(cancelButton);
        // Set confirm button
        String buttonText = expertMode
                ? Messages2.translate(STRINGS[7])
                : Messages2.translate(STRINGS[78]);
        confirmButton = new JButton(buttonText, IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
        confirmButton.addActionListener(event -> confirm());
        confirmButton.setFont(new Font(FONT_NAME, Font.BOLD, 14));
        confirmButton.setEnabled(false);
        confirmButton.setActionCommand(STRINGS[15]);
        buttonsPanel.add(confirmButton);
        getRootPane().setDefaultButton(confirmButton);
    }

    private void buildPathCombo() {
        // Create pathCombo
        pathCombo = new JComboBox<>();
        pathCombo.setEditable(canEdit);
        pathCombo.setEnabled(canEdit);
        pathPanel.add(pathCombo, STRINGS[1]);
        // Retrieve projectStore and populate pathCombo
        loadPaths();
    }

    private void loadPaths() {
        Vector<Page2> entries = new Vector<>();
        if (canEdit) {
            pathCombo.setRenderer(new BasicComboBoxRenderer());
            pathCombo.setEditor(new PathComboEditor());
            pathCombo.addActionListener(event -> refreshControls());
            // Bind bindings to UI components
            new ButtonBinder(pathPanel, this::setPathFromText);
            new ButtonBinder(pathCombo, this::setPathFromText);
            // Get and insert projectStore into pathCombo
            List<Page2> pages = projectStore.listPages();
            if (pages != null) {
                for (Page2 page : pages) {
                    entries.add(page);
                }
            }
        } else {
            // Display selected projectStore
            Page2 page = projectStore.getOrCreatePage(settings, project);
            if (page != null) {
                entries.add(page);
            }
        }
        // Create model and attach to pathCombo
        DefaultComboBoxModel<Page2> model = new DefaultComboBoxModel<>(entries);
        pathCombo.setModel(model);
        // Select first item
        if (!entries.isEmpty()) {
            pathCombo.setSelectedIndex(0);
        }
    }

    private void setPathFromText(String text) {
        if (CollectionUtils.isBlank(text)) {
            return;
        }
        setProject(Paths.get(text));
    }

    private void setProject(Path path) {
        project = LaunchInfo.load(path, false);
        boolean appendNew = projectStore.findPage(settings.getProjectLocation(), project) == null;
        Page2 page = projectStore.getOrCreatePage(settings, project);
        page.setRootPath(project.getRootPath());
        if (!appendNew) {
            selectedPath = page.getFolder();
            defaultOption.setSelected(page.isDefault());
            customOption.setSelected(!page.isDefault());
        }
        // Suppress combo action listener
        suppressEvents = false;
        try {
            pathCombo.removeItem(page);
            pathCombo.insertItemAt(page, 0);
        } finally {
            suppressEvents = true;
        }
        pathCombo.setSelectedIndex(0);
    }

    private boolean chooseFile() {
        Path selectedPath = getSelectedPath();
        File file = ChooserFactory.select(FileDialogOptions.OPEN_ONE, selectedPath.toFile(), new Messages(STRINGS[93]));
        if (file == null) {
            return false;
        }
        if (ClassInfo.find(file.toPath(), LaunchInfo.class, LaunchInfo.DEFAULT_KEY) == null) {
            return false;
        }
        setProjectFromFile(Paths2.resolveFile(file, false));
        return true;
    }

    private void setProjectFromFile(File file) {
        if (file == null) {
            return;
        }
        project = LaunchInfo.load(file.toPath(), true);
        Path parent = file.toPath().getParent();
        pathCombo.getEditor().setItem(parent.toString());
        setProject(parent);
        project.refresh();
        refreshPaths();
    }

    private boolean chooseFolder() {
        Path selectedPath = getSelectedPath();
        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(Messages2.translate(STRINGS[23]), STRINGS[38]));
        ChooserResult choice = ChooserFactory.selectWithFilters(
                FileDialogOptions.OPEN_ONE,
                selectedPath.toFile(),
                "", filters, null, new Messages(STRINGS[8])
        );
        if (!choice.isApproved()) {
            return false;
        }
        File file = choice.getFile();
        if (file.isDirectory()) {
            file = Paths2.resolveFile(file, false);
        }
        setProjectFromFile(file);
        return true;
    }

    private boolean isValidDirectory(Path candidate) {
        if (!CollectionUtils.isEmptyPath(candidate)) {
            File file = candidate.toFile();
            if (file.isDirectory()) {
                File resolved = Paths2.resolveFile(file, false);
                if (resolved != null && resolved.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean openPath() {
        Path candidate = getSelectedPath();
        if (isValidDirectory(candidate)) {
            setProject(candidate);
            project.refresh();
            refreshPaths();
            return true;
        }
        return false;
    }

    @NotNull
    private Path getSelectedPath() {
        Page2 projectPage = getSelectedEntry();
        Path result = Paths.get(pathCombo.getEditor().getItem().toString());
        if (!CollectionUtils.isEmptyPath(result)) {
            return result;
        }
        if (projectPage != null) {
            return projectPage.getPath();
        }
        return PathDefaults.EMPTY_PATH;
    }

    private Page2 getSelectedEntry() {
        Page2 projectPage = null;
        Object selection = pathCombo.getSelectedItem();
        if (selection instanceof Page2) {
            projectPage = (Page2) selection;
        }
        return projectPage;
    }

    private void setStatus(boolean success) {
        Color displayColor;
        String iconName;
        if (success) {
            iconName = Messages2.translate(STRINGS[16]);
            displayColor = Color.BLACK;
            statusIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
            // Update location label text
            String text = project.getName() + STRINGS[60] + project.getVersion();
            locationLabelText = text;
            infoIcon.setVisible(true);
            infoIcon.setToolTipText(DetailToolTip.buildHtml(project));
        } else {
            iconName = Messages2.translate(STRINGS[81]);
            displayColor = Color.RED;
            statusIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[105], 12));
            locationLabelText = Messages2.translate(STRINGS[17]);
            infoIcon.setVisible(false);
        }
        statusIcon.setToolTipText(iconName);
        // Update labels
        pathLabel.setForeground(displayColor);
        pathLabel.setText(locationLabelText);
        pathLabel.setToolTipText(iconName);
        // Update comboPath
        pathCombo.setForeground(displayColor);
        pathCombo.setToolTipText(iconName);
    }

    private void updatePanelVisibility() {
        if (!suppressEvents) {
            return;
        }
        nameField.setEditable(settings.isNameEditable());
        boolean defaultPath = settings.isDefaultPath(project);
        defaultOption.setSelected(defaultPath);
        if (defaultPath) {
            customPanel.setVisible(!settings.isPanelHidden());
        } else {
            defaultPanel.setVisible(!settings.isPanelHidden());
        }
    }

    private void refreshControls() {
        if (suppressEvents) {
            projectPathField.setEnabled(defaultOption.isSelected());
            locationField.setEnabled(customOption.isSelected());
            browseButton.setEnabled(customOption.isSelected());
            boolean writable = openPath();
            setStatus(writable);
            refreshPaths();
            boolean validName = validateName();
            boolean validFolder = updateOptionState(writable && validName);
            // Enable confirm button if paths and project are valid
            confirmButton.setEnabled(writable && validName && validFolder);
        }
    }

    final void validateInputs() {
        boolean name = validateName();
        boolean valid = name && isValidDirectory(getSelectedPath());
        updateOptionState(valid);
    }

    private boolean updateOptionState(boolean pathsWritable) {
        boolean folderButtonEnabled;
        if (suppressEvents) {
            projectPathField.setEnabled(defaultOption.isSelected());
            locationField.setEnabled(customOption.isSelected());
            browseButton.setEnabled(customOption.isSelected());
            if (pathsWritable) {
                defaultOption.setEnabled(true);
                customOption.setEnabled(true);
                boolean defaultSelected = defaultOption.isSelected();
                // Set default path visibility
                defaultIcon.setVisible(defaultSelected);
                // Set customIcon and folder location icons
                customIcon.setVisible(!defaultSelected);
                // Disable the controls of the unselected option
                updateCustomState(!defaultSelected);
                if (defaultSelected) {
                    folderButtonEnabled =
                            updateStatusIcon(defaultSelected, defaultIcon);
                } else {
                    folderButtonEnabled = updateStatusIcon(defaultSelected, customIcon);
                }
                confirmButton.setEnabled(folderButtonEnabled);
            } else {
                folderButtonEnabled = false;
                defaultOption.setEnabled(false);
                projectPathField.setEnabled(false);
                defaultIcon.setVisible(false);
                customOption.setEnabled(false);
                locationField.setEnabled(false);
                browseButton.setEnabled(false);
                customIcon.setVisible(false);
                confirmButton.setEnabled(folderButtonEnabled);
            }
        } else {
            folderButtonEnabled = false;
        }
        return folderButtonEnabled;
    }

    private void updateCustomState(boolean customState) {
        if (customState) {
            projectPathField.setEnabled(false);
            defaultIcon.setVisible(false);
        } else {
            locationField.setEnabled(false);
            browseButton.setEnabled(false);
            customIcon.setVisible(false);
        }
    }

    private boolean updateStatusIcon(boolean defaultSelected, JLabel location) {
        boolean status = false;
        File selectedFile = defaultSelected
                ? getProjectPath().toFile()
                : getDefaultPath().toFile();
        if (selectedFile != null) {
            confirmButton.setText(expertMode
                    ? Messages2.translate(STRINGS[104])
                    : Messages2.translate(STRINGS[67]));
            if (selectedFile.exists()) {
                location.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
                location.setToolTipText(Messages2.translate(STRINGS[84]));
                confirmButton.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[86], 12));
                status = selectedFile.canWrite();
            } else {
                location.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[111], 12));
                location.setToolTipText(Messages2.translate(STRINGS[37]));
                confirmButton.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[111], 12));
                status = true;
            }
        }
        if (!status) {
            location.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[105], 12));
            location.setToolTipText(Messages2.translate(STRINGS[52]));
        }
        return status;
    }

    private boolean validateName() {
        String nameText = nameField.getText();
        if (nameText.trim().equals("")) {
            nameStatusIcon.setIcon(IconLoader.load(STRINGS[12], STRINGS[47], 12));
            nameStatusIcon.setToolTipText(Messages2.translate(STRINGS[118]));
            return false;
        }
        name = AppPaths.normalize(nameText);
        settings.setLocation(name);
        nameField.setText(name);
        if (project != null && Project2.exists(settings.getDefaultDirectory(), settings.getProjectFileName(),
                project)) {
            nameStatusIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[2], 12));
            String tipPrefix = Messages2.translate(STRINGS[14]);
            String tipSuffix = Messages2.translate(STRINGS[5]);
            nameStatusIcon.setToolTipText(tipPrefix + name + tipSuffix);
        } else {
            nameStatusIcon.setIcon(IconLoader.load(IMAGES_ICONS, STRINGS[11], 12));
            String tipPrefix = Messages2.translate(STRINGS[110]);
            String tipSuffix = Messages2.translate(STRINGS[45]);
            nameStatusIcon.setToolTipText(tipPrefix + name + tipSuffix);
        }
        refreshPaths();
        return true;
    }

    private void refreshPaths() {
        locationField.setText(getDefaultPath().toString());
        projectPathField.setText(getProjectPath().toString());
    }

    private Path getProjectPath() {
        Path result;
        if (project == null) {
            result = PathDefaults.EMPTY_PATH;
        } else {
            result = settings.resolveLocation(project, false, project.getRootPath().toString());
        }
        return result;
    }

    private Path getDefaultPath() {
        String path = getSelectedLocation();
        return settings.resolveLocation(project, false, path);
    }

    private String getSelectedLocation() {
        String path;
        if (!CollectionUtils.isBlank(selectedPath)) {
            path = selectedPath;
        } else {
            path = settings.getDefaultLocation();
        }
        return path;
    }

    private void updateTexts() {
        localeCode = getLocale().getLanguage();
        if (localeCode.equals("")) {
            localeCode = STRINGS[82];
        }
        language = localeCode;
        String title = expertMode
                ? Messages2.translate(STRINGS[68])
                : Messages2.translate(STRINGS[43]);
        setTitle(title);
        String textTemplate = Messages2.translate(STRINGS[30]);
        CheckRunner runner = settings.getCheckRunner();
        if (runner != null) {
            Distribution distribution = runner.getDistribution();
            textTemplate = String.format(
                    textTemplate, Messages.format(distribution.getDisplayName()) + " ");
        } else {
            textTemplate = String.format(textTemplate, Messages.format(STRINGS[83]) + " ");
        }
        titleLabel.setText(textTemplate);
        versionLabel.setToolTipText(Messages2.translate(STRINGS[21]) + settings.getInfoText());
        openButton.setToolTipText(Messages2.translate(STRINGS[71]));
        if (openFileButton != null) {
            openFileButton.setToolTipText(Messages2.translate(STRINGS[77]));
        }
        nameField.setToolTipText(Messages2.translate(STRINGS[64]));
        nameLabel.setText(Messages2.translate(STRINGS[51]));
        projectPathField.setToolTipText(Messages2.translate(STRINGS[114]));
        browseButton.setToolTipText(Messages2.translate(STRINGS[119]));
        locationField.setToolTipText(Messages2.translate(STRINGS[108]));
        cancelButton.setText(Messages2.translate(STRINGS[101]));
        confirmButton.setText(Messages2.translate(STRINGS[34]));
        defaultOption.setText(Messages2.translate(STRINGS[53]));
        customOption.setText(Messages2.translate(STRINGS[28]));
        refreshControls();
    }

    private void confirm() {
        try {
            if (!language.equals("" /* NON-NLS */)) {
                AppContext.setLanguage(language);
            }
            settings.reset();
            name = nameField.getText().trim();
            projectStore.setCode(name);
            Path path = defaultOption.isSelected()
                    ? getProjectPath()
                    : getDefaultPath();
            File file = path.toFile();
            if (!file.exists()) {
                file.mkdirs();
            } else if (file.list().length > 0) {
                if (settings.shouldConfirmOverwrite()) {
                    String text = Messages2.translate(STRINGS[69]) + "\n" + path + "\n"
                            + Messages2.translate(STRINGS[24]);
                    System.out.println(text);
                    int choice = JOptionPane.showConfirmDialog(
                            this, text,
                            Messages2.translate(STRINGS[89]),
                            JOptionPane.OK_CANCEL_OPTION
                    );
                    if (choice != JOptionPane.OK_OPTION) {
                        path = PathDefaults.EMPTY_PATH;
                    }
                }
            }
            // Save selection
            if (!CollectionUtils.isEmptyPath(path)) {
                projectStore.setCode(name);
                Page2 page = projectStore.getOrCreatePage(settings, project);
                page.setPath(path);
                page.setDefault(defaultOption.isSelected());
                if (defaultOption.isSelected()) {
                    settings.recordMessage(STRINGS[113]);
                } else {
                    String location = getSelectedLocation();
                    settings.recordMessage(location);
                    page.setFolder(location);
                }
                confirmed = true;
                setVisible(false);
                dispose();
            }
        } catch (HeadlessException ex) {
            setVisible(false);
            Log.logger.debug(Log.stackTrace(ex));
            System.exit(-1);
        }
    }

    @Override
    public void onEvent(ChangeEvent2 evt) {
    }
}
