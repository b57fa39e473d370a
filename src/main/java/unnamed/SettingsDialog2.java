/*
 * Builds a modal settings dialog with five tabs, backed by an AppContext taken from the parent
 * window. The constructor builds the tabs and the button bar, then loadSettings and refreshFields
 * copy configuration values into the fields. refreshState then checks the directory fields and
 * enables the confirm button only when something changed and every required check passed. Edits
 * set the shared dirty flag through markDirty, the ChangeListener2 callback, check boxes and
 * chooser buttons, while the updating flag stops the dialog's own writes from counting as edits.
 * Closing goes through requestClose or the confirm button into closeDialog, which saves through
 * saveSettings and the registered validators. Visible text comes from a static table built in the
 * class initializer.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog2 extends JDialog implements ChangeListener2, KeyHandler {

    private static final long serialVersionUID = 1L;
    /**
     * Bound to the Escape key in the constructor. It goes through requestClose rather than closing
     * directly, so pending edits still get the save prompt.
     */
    ActionListener escapeAction = (event) -> {
        requestClose();
    };
    @NotNull
    private ParentWindow context;
    /**
     * Configuration taken from parent.getConfig() in the constructor. refreshFields and
     * loadSettings read it into the fields, saveSettings writes the fields back, and closeDialog
     * saves and reloads it.
     */
    private AppContext config;
    /**
     * Stays false until the constructor has built and filled every tab. Until then refreshState
     * returns at once and the language box listener ignores events, so the first loading pass
     * neither validates half-built components nor counts as a user edit.
     */
    private boolean ready = false;
    @Deprecated
    boolean updating = false;
    /**
     * The three flags below are set to true when the matching chooser button picks a directory.
     * From then on, refreshState treats a failed path check on that field as blocking, so an
     * invalid chosen directory keeps the confirm button disabled.
     */
    boolean cacheDirRequired = false;
    boolean tempDirRequired = false;
    boolean dataDirRequired = false;
    /**
     * The button returned by createButtonBar, whose action is closeDialog(true). markDirty enables
     * it directly, and refreshState recomputes it from dirty and the validation result.
     */
    private JButton applyButton;
    /**
     * True while edits are pending. requestClose asks whether to save only when it is set.
     * loadSettings and closeDialog clear it, and so does the constructor after its own loading
     * pass.
     */
    boolean dirty = false;
    
    /**
     * Static so that the static selectMatch can reach it. Each call to createInterfaceTab replaces
     * it, so it refers to the theme list of the most recently built dialog. Before any dialog
     * exists it is null, and selectMatch only logs the resulting exception.
     */
    protected static JList<?> pageList;
    /**
     * Index of the theme last applied from pageList. The selection listener compares new
     * selections against it so that the same theme is not applied twice, and applyLookAndFeel
     * passes it to LookAndFeelSwitcher.
     */
    protected int selectedPage = 0;
    protected ListSelectionListener pageSelectionListener = null;

    @NotNull
    private final JTabbedPane tabs;

    private JTextField nameField;
    private JTextField titleField;
    private JTextField rootDirField;
    private JTextField workDirField;
    private JCheckBox enableCheck;
    private JButton resetButton;
    private JButton browseButton;
    private JTextField dataDirField;
    private JLabel statusLabel;
    private JPanel generalPanel;
    private LanguageBox languageBox;
    /**
     * Language in effect when settings were loaded. It is filled from AppContext only while empty
     * and refreshed after a successful save. closeDialog compares currentPath with it to decide
     * whether to store a new language.
     */
    private String originalLanguage = "";
    /**
     * Holds the language code picked in the language box, and loadSettings resets it to
     * originalLanguage. Only closeDialog stores it, and only when it differs from
     * originalLanguage.
     */
    public String currentPath = "";
    private JCheckBox ignoreCheck;
    private JLabel subPathLabel;
    private JTextField subPathField;
    private JCheckBox sharedCheck;
    private JCheckBox bindCheck;
    /**
     * Static, so the selected tab carries over from one dialog instance to the next.
     * updateTabIcons and selectTab write it, and the constructor reopens the dialog on it.
     */
    private static int savedTabIndex = 0;
    private JCheckBox autoCheck;
    private JLabel headerLabel;

    private JTextField cacheDirField;
    private JLabel cacheIconLabel;
    private JLabel cacheLabel;
    private JTextField tempDirField;
    private JLabel tempIconLabel;
    private JLabel tempLabel;
    @NotNull
    private final JPanel contentPanel;
    private JPanel interfacePanel;
    private PathChooserPanel pathChooser;
    /**
     * Theme name captured when the dialog is built and replaced by applyLookAndFeel. closeDialog
     * writes it into the configuration whenever it is non-null.
     */
    private String themeName = LookAndFeelSwitcher.currentTheme;
    private DocumentPanel documentPanel;
    private JTextField projectFileField;
    private JLabel modeLabel;
    private JRadioButton firstModeRadio;
    private JRadioButton secondModeRadio;
    private JRadioButton thirdModeRadio;

    public void setContext(ParentWindow parent) {
        this.context = parent;
    }

    public ParentWindow getContext() {
        return this.context;
    }

    /**
     * Selects the first entry of the shared theme list whose text begins with the given prefix,
     * searching forward from index 0 as JList.getNextMatch does. When nothing matches, the
     * selection is cleared. In production mode a found match stays selected and the method
     * returns. Any exception, including a list that has not been built, is logged and not
     * rethrown.
     */
    public static void selectMatch(String text) {
        boolean isProduction = FeatureFlags.isProduction();
        try {
            int selectedIndex = pageList.getNextMatch(text, 0, Position.Bias.Forward);
            try {
                if (selectedIndex != -1) {
                    pageList.setSelectedIndex(selectedIndex);
                    if (isProduction) {
                        return;
                    }
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            pageList.clearSelection();
        } catch (Exception exception) {
            Log.logger.error(exception);
        }
    }

    /**
     * Recomputes which controls are enabled and whether the current values may be saved. valid
     * starts at 1, and any failed required check sets it to 0. At the end the confirm button is
     * enabled only if dirty is true and valid is still 1. For example, with cacheDirRequired true
     * and validatePath returning null for the cache field, valid becomes 0 and the button stays
     * disabled even though edits are pending.
     */
    public void refreshState() {
        boolean isTestMode = FeatureFlags.isTestMode();
        int valid = 1;
        if (this.ready) {
            // Cursor type 3 is Cursor.WAIT_CURSOR. It is set on the dialog and on the main frame
            // for the duration of the checks, and type 0, DEFAULT_CURSOR, restores both at the
            // end.
            setCursor(Cursor.getPredefinedCursor(3));
            this.context.getFrame().setCursor(Cursor.getPredefinedCursor(3));
            Log.trace(strings[17]);
            // When updating is already set, the checks are skipped, but the confirm button is
            // still recomputed below with valid left at 1. So a call made from refreshLanguage
            // only mirrors the dirty flag.
            if (!this.updating) {
                this.updating = true;
                boolean launchInfoFound = false;
                if (this.titleField.getText().trim() != "") {
                    // A LaunchInfo from Settings2 fills the status label with its title and detail
                    // and sets launchInfoFound. Without one, the status label and the title field
                    // turn red and get an error tooltip.
                    LaunchInfo launchInfo = Settings2.getInstance().get(LaunchInfo.class);
                    JLabel jLabel = new JLabel();
                    JLabel jLabel2 = new JLabel();
                    if (launchInfo != null) {
                        jLabel.setIcon(IconLoader.load(strings[15], strings[30], 14));
                        jLabel.setToolTipText(Localizer.translate(strings[58]));
                        this.statusLabel.setText(launchInfo.getTitle() + strings[155] + launchInfo.getDetail());
                        this.statusLabel.setToolTipText(null);
                        this.titleField.setToolTipText(null);
                        launchInfoFound = true;
                        jLabel2.setVisible(true);
                        jLabel2.setToolTipText(DetailToolTip.buildHtml(launchInfo));
                    }
                    if (launchInfo == null || isTestMode) {
                        jLabel.setIcon(IconLoader.load(strings[15], strings[161], 14));
                        jLabel.setToolTipText(Localizer.translate(strings[64]));
                        this.statusLabel.setForeground(Color.RED);
                        this.statusLabel.setToolTipText(Localizer.translate(strings[29]));
                        this.titleField.setForeground(Color.RED);
                        this.titleField.setToolTipText(Localizer.translate(strings[29]));
                        jLabel2.setVisible(false);
                    }
                }
                // The work and data directory checks run only when the name field is not blank and
                // a LaunchInfo was found. Otherwise those fields keep their current enabled state
                // and cannot lower valid.
                boolean hasName = !this.nameField.getText().trim().equals("");
                JLabel jLabel3 = new JLabel();
                JLabel jLabel4 = new JLabel();
                if (hasName && launchInfoFound) {
                    boolean keepEnabled = false;
                    // A checked enable box turns on the work directory controls and validates the
                    // path. When validation fails (null), valid drops to 0 but the controls stay
                    // enabled so the path can be corrected. An unchecked box leaves keepEnabled
                    // false, which disables them.
                    if (this.enableCheck.isSelected()) {
                        this.resetButton.setEnabled(true);
                        this.workDirField.setEnabled(true);
                        this.browseButton.setEnabled(true);
                        jLabel3.setVisible(true);
                        Boolean workDirValid = PathChooserPanel.validatePath(this.workDirField, jLabel3, "", "", false, false);
                        if (workDirValid != null) {
                            keepEnabled = true;
                        } else {
                            valid = 0;
                            keepEnabled = !isTestMode;
                        }
                    }
                    if (!keepEnabled) {
                        jLabel3.setVisible(false);
                        this.resetButton.setEnabled(false);
                        this.workDirField.setEnabled(false);
                        this.browseButton.setEnabled(false);
                    }
                    jLabel4.setVisible(true);
                    Boolean dataDirValid = PathChooserPanel.validatePath(this.dataDirField, jLabel4, "", "", false, false);
                    // The data directory only blocks saving after its chooser has set
                    // dataDirRequired. Before that, a failed check just updates its indicator
                    // label.
                    if (this.dataDirRequired && dataDirValid == null) {
                        valid = 0;
                    }
                }
                // The cache and temp directory checks run whatever the name and LaunchInfo state
                // is. The temp check differs from the others only in passing true as the fifth
                // argument to validatePath.
                Boolean cacheDirValid = PathChooserPanel.validatePath(this.cacheDirField, this.cacheIconLabel, "", "", false, false);
                if (this.cacheDirRequired && cacheDirValid == null) {
                    valid = 0;
                }
                Boolean tempDirValid = PathChooserPanel.validatePath(this.tempDirField, this.tempIconLabel, "", "", true, false);
                if (this.tempDirRequired && tempDirValid == null) {
                    valid = 0;
                }
                this.updating = false;
            }
            // The button is disabled first and re-enabled only when both conditions hold. This
            // undoes an earlier markDirty that enabled it without knowing the validation result.
            this.applyButton.setEnabled(false);
            if (this.dirty && valid != 0) {
                this.applyButton.setEnabled(true);
            }
            setCursor(Cursor.getPredefinedCursor(0));
            this.context.getFrame().setCursor(Cursor.getPredefinedCursor(0));
        }
    }

    /**
     * Saves the selected tab index, then reloads each tab's 24-pixel icon from a subfolder chosen
     * by whether that tab is the selected one. SettingsTab.forIndex maps a tab index to its
     * constant, and a null result leaves that tab's icon unchanged.
     */
    public void updateTabIcons() {
        boolean isProduction = FeatureFlags.isProduction();
        savedTabIndex = this.tabs.getSelectedIndex();
        int i = 0;
        // outside production mode the first tab is handled before the bounds check
        boolean checkBounds = isProduction;
        while (!checkBounds || i < this.tabs.getTabCount()) {
            String iconSubfolder;
            if (i != savedTabIndex) {
                iconSubfolder = strings[171];
                if (!isProduction) {
                    iconSubfolder = strings[114];
                }
            } else {
                iconSubfolder = strings[114];
            }
            SettingsTab settingsTab = SettingsTab.forIndex(i);
            if (settingsTab != null) {
                this.tabs.setIconAt(i, IconLoader.load(strings[15] + iconSubfolder, settingsTab.getIconName(), 24));
            }
            i++;
            checkBounds = true;
        }
        this.tabs.repaint();
    }

    /**
     * Only indexes from 0 to tabCount minus 1 are used. Anything else, such as 5 with five tabs or
     * -1, changes nothing. A valid index also becomes the static savedTabIndex. The method returns
     * this so calls can be chained.
     */
    @NotNull
    public SettingsDialog2 selectTab(int index) {
        if (index > -1) {
            if (index < this.tabs.getTabCount()) {
                savedTabIndex = index;
                this.tabs.setSelectedIndex(savedTabIndex);
            }
        }
        return this;
    }

    /**
     * Application modality blocks input to the application's other windows while the dialog is
     * shown. contentPanel and tabs are final and assigned before the try block, so they exist even
     * if a later step throws and the error is only logged.
     */
    public SettingsDialog2(Window window, @NotNull ParentWindow parent) {
        super(window, Dialog.ModalityType.APPLICATION_MODAL);
        addWindowListener(new SettingsWindowListener(this));
        Converter.register(new ConverterListener(this));
        getContentPane().setLayout(new MigLayout("", strings[69], strings[73]));
        this.contentPanel = createContentPanel();
        this.tabs = new JTabbedPane(1);
        try {
            // Key code 27 is KeyEvent.VK_ESCAPE with no modifiers. Condition 2 is
            // WHEN_IN_FOCUSED_WINDOW, so Escape triggers escapeAction from any component inside
            // the dialog.
            KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);
            getRootPane().registerKeyboardAction(this.escapeAction, keyStroke, 2);
            this.context = Objects.requireNonNull(parent, strings[133]);
            // config must be set before the tabs are built, because createGeneralTab and
            // createSharingTab read its lock flags to enable their chooser buttons.
            this.config = parent.getConfig();
            setSize(650, 720);
            setResizable(true);
            Log.logger.debug(strings[70]);
            this.contentPanel.add(this.tabs);
            this.tabs.setFocusable(false);
            this.tabs.addChangeListener(new TabChangeListener(this));
            // The button bar is built before the tabs and before loadSettings, because
            // loadSettings calls setEnabled on applyButton and markDirty enables it. The same font
            // name is then passed to the tab builders that take one.
            this.applyButton = createButtonBar(strings[159]);
            this.tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), createGeneralTab(strings[159]), null);
            // The sharing tab copies dataDirField's border for its own fields, so it has to be
            // built after the general tab.
            this.tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), createSharingTab(strings[159]), null);
            this.tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), createBindingsTab(), null);
            this.tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), createInterfaceTab(strings[159]), null);
            this.tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), createSystemTab(), null);
            // These three calls run while ready is still false, which makes their refreshState
            // calls no-ops. Only afterwards is ready set and dirty cleared, so the loading pass
            // neither validates nor counts as an edit.
            loadSettings();
            refreshFields();
            refreshLanguage();
            this.ready = true;
            this.dirty = false;
            // Reopens the dialog on the tab that was selected in the previous instance.
            selectTab(savedTabIndex);
            setLocationRelativeTo(window);
        } catch (Exception exception) {
            Log.logger.error(Localizer.translate(strings[119])
                    + exception.getMessage());
            Log.logger.error(Log.stackTraceOf(exception));
        }
    }

    /**
     * The panel gets a BorderLayout so the single tab pane fills it, and is added to the content
     * pane under a MigLayout constraint from the string table.
     */
    private JPanel createContentPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add(jPanel, strings[131]);
        return jPanel;
    }

    /**
     * The panel receives markDirty as its change callback, and its saveIfValid is registered so
     * that runValidators consults it before anything is saved. validators is already initialized
     * here, because instance field initializers run before the constructor body whatever their
     * position in the class.
     */
    private SettingsPanel2 createBindingsTab() {
        SettingsPanel2 bindingsPanel = new SettingsPanel2(getContext(), this::markDirty);
        this.validators.add(bindingsPanel::saveIfValid);
        return bindingsPanel;
    }

    /**
     * Calls the validators in registration order and stops at the first one that returns anything
     * other than TRUE, including null, or that throws. A throwing validator is logged. Either case
     * returns false. With validators returning true and then null, the second call ends the loop
     * with false. An empty list returns true.
     */
    public boolean runValidators() {
        boolean isTestMode = FeatureFlags.isTestMode();
        Iterator<Callable<Boolean>> it = this.validators.iterator();
        // in test mode the first validator is taken before hasNext is checked
        boolean checkNext = !isTestMode;
        while (true) {
            if (checkNext && !it.hasNext()) {
                return true;
            }
            Callable<Boolean> next = it.next();
            try {
                if (!Boolean.TRUE.equals(next.call())) {
                    return false;
                }
            } catch (Exception exc) {
                Log.logger.error(Log.stackTraceOf(exc));
                return false;
            }
            checkNext = true;
        }
    }

    @NotNull
    private List<Callable<Boolean>> validators = new ArrayList<>();

    /**
     * Builds the general tab: a read-only root directory, the work directory with its enable box
     * and browse button, the data directory with its chooser and reset button, a status row, the
     * path chooser, the name field and the share and bind check boxes. The parameter is a font
     * family name used for most labels and fields.
     */
    private JPanel createGeneralTab(String fontName) {
        JPanel tabPanel = new JPanel();
        this.generalPanel = new JPanel();
        this.generalPanel.setPreferredSize(new Dimension(483 + 20, 70 + 20));
        JLabel jLabel = new JLabel(Localizer.translate(strings[81]));
        jLabel.setOpaque(true);
        // The int overload of deriveFont sets the style, and 3 is Font.BOLD combined with
        // Font.ITALIC. Here it styles the label drawn into the labeled border.
        jLabel.setFont(jLabel.getFont().deriveFont(3));
        tabPanel.setLayout(new MigLayout("", strings[113], strings[170]));
        this.generalPanel.setBorder(new LabeledBorder(jLabel, this.generalPanel, BorderFactory.createEtchedBorder()));
        tabPanel.add(this.generalPanel, strings[169]);
        this.generalPanel.setLayout(new MigLayout("", strings[128], strings[21]));
        JLabel jLabel2 = new JLabel(Localizer.translate(strings[55]));
        jLabel2.setToolTipText(Localizer.translate(strings[144]));
        this.generalPanel.add(jLabel2, strings[8]);
        // Font style 2 is Font.ITALIC at 11 points. Style 0, used below, is PLAIN, and style 1 is
        // BOLD.
        jLabel2.setFont(new Font(fontName, 2, 11));
        this.rootDirField = new JTextField();
        this.generalPanel.add(this.rootDirField, strings[174]);
        // Display only: the field is disabled and not editable. refreshFields fills it from the
        // configuration's root directory.
        this.rootDirField.setEnabled(false);
        this.rootDirField.setEditable(false);
        this.rootDirField.setToolTipText(Localizer.translate(strings[84]));
        this.rootDirField.setFont(new Font(fontName, 0, 11));
        this.rootDirField.setColumns(10);
        // The compound border keeps the field's own border and adds 5 pixels of padding on the
        // left inside it.
        this.rootDirField.setBorder(BorderFactory.createCompoundBorder(this.rootDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        this.enableCheck = new JCheckBox(Localizer.translate(strings[9]));
        this.enableCheck.setEnabled(false);
        this.generalPanel.add(this.enableCheck, strings[40]);
        // A click on the box marks the dialog dirty and reruns refreshState, which enables or
        // disables the work directory controls to match. Calls to setSelected in loadSettings do
        // not fire action events, so only user clicks get here.
        this.enableCheck.addActionListener(actionEvent -> {
            if (!this.updating) {
                this.dirty = true;
                refreshState();
            }
        });
        this.enableCheck.setToolTipText(strings[31] + Localizer.translate(strings[56]) + strings[79]);
        this.enableCheck.setFont(new Font(fontName, 0, 11));
        this.workDirField = new JTextField();
        this.workDirField.setToolTipText(Localizer.translate(strings[92]));
        this.workDirField.addKeyListener(new WorkDirKeyListener(this));
        this.generalPanel.add(this.workDirField, strings[134]);
        this.workDirField.setEnabled(false);
        this.workDirField.setFont(new Font(fontName, 0, 11));
        this.workDirField.setColumns(10);
        this.workDirField.setBorder(BorderFactory.createCompoundBorder(this.workDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        this.browseButton = new JButton("");
        this.browseButton.setIcon(IconLoader.load(strings[120], strings[104], 24));
        this.generalPanel.add(this.browseButton, strings[101]);
        // Opens a chooser at the current field value resolved to an absolute path. Only a result
        // of 0 with a non-null selection changes anything. An existing selection is used as is,
        // and a non-existing one is replaced by its parent, so choosing /a/b/new that does not
        // exist stores /a/b. The field is marked dirty but refreshState is not called here.
        this.browseButton.addActionListener(actionEvent -> {
            File file = new File(this.workDirField.getText());
            FileChooser fileChooser = new FileChooser();
            fileChooser.setFileSelectionMode(2);
            fileChooser.setCurrentDirectory(file.getAbsoluteFile());
            fileChooser.setSelectedFile(file.getAbsoluteFile());
            fileChooser.setDialogTitle(Localizer.translate(strings[1]));
            fileChooser.setApproveButtonText(Localizer.translate(strings[132]));
            File chosenDir = null;
            int result = fileChooser.showOpenDialog(this);
            // Takes focus back to the settings dialog once the chooser has closed.
            requestFocus();
            switch (result) {
                case 0:
                    if (fileChooser.getSelectedFile() != null) {
                        if (fileChooser.getSelectedFile().exists()) {
                            chosenDir = fileChooser.getSelectedFile();
                        } else {
                            chosenDir = new File(fileChooser.getSelectedFile().getParent());
                        }
                        this.dirty = true;
                        this.workDirField.setText(chosenDir.getAbsolutePath());
                        this.workDirField.setToolTipText(this.workDirField.getText());
                        break;
                    }
                    break;
            }
            fileChooser.removeAll();
            fileChooser = null;
        });
        this.browseButton.setEnabled(false);
        this.dataDirField = new JTextField();
        this.dataDirField.addKeyListener(new DataDirKeyListener(this));
        JLabel jLabel3 = new JLabel(Localizer.translate(strings[10]));
        this.generalPanel.add(jLabel3, strings[99]);
        jLabel3.setToolTipText(null);
        jLabel3.setFont(new Font(fontName, 2, 11));
        this.generalPanel.add(this.dataDirField, strings[124]);
        this.dataDirField.setToolTipText(Localizer.translate(strings[74]));
        this.dataDirField.setFont(new Font(fontName, 0, 11));
        this.dataDirField.setColumns(10);
        this.dataDirField.setBorder(BorderFactory.createCompoundBorder(this.dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        JLabel jLabel4 = new JLabel("");
        jLabel4.setIcon(IconLoader.load(strings[15], strings[88], 14));
        jLabel4.setHorizontalAlignment(0);
        jLabel4.setFont(new Font(fontName, 0, 11));
        this.generalPanel.add(jLabel4, strings[19]);
        JLabel jLabel5 = new JLabel("");
        jLabel5.setIcon(IconLoader.load(strings[15], strings[30], 14));
        jLabel5.setHorizontalAlignment(0);
        jLabel5.setFont(new Font(fontName, 0, 11));
        this.generalPanel.add(jLabel5, strings[5]);
        JLabel jLabel6 = new JLabel("");
        jLabel6.setIcon(IconLoader.load(strings[15], strings[30], 14));
        jLabel6.setHorizontalAlignment(0);
        jLabel6.setFont(new Font(fontName, 0, 11));
        this.generalPanel.add(jLabel6, strings[115]);
        JButton jButton = new JButton();
        jButton.setIcon(IconLoader.load(strings[15], strings[163], 24));
        jButton.setMaximumSize(new Dimension(30, 30));
        // The data directory chooser is enabled only when the configuration does not lock that
        // directory. Its listener works like the browse button but also sets dataDirRequired,
        // which makes a failed data directory check block saving.
        jButton.setEnabled(!this.config.isDataDirLocked());
        this.generalPanel.add(jButton, strings[136]);
        this.resetButton = new JButton(Localizer.translate(strings[38]));
        this.generalPanel.add(this.resetButton, strings[103]);
        // Starts disabled. refreshState enables and disables it together with the work directory
        // field and the browse button.
        this.resetButton.setEnabled(false);
        jButton.addActionListener(actionEvent -> {
            File file = new File(this.dataDirField.getText());
            FileChooser fileChooser = new FileChooser();
            fileChooser.setFileSelectionMode(2);
            fileChooser.setCurrentDirectory(file.getAbsoluteFile());
            fileChooser.setSelectedFile(file.getAbsoluteFile());
            fileChooser.setDialogTitle(Localizer.translate(strings[164]));
            fileChooser.setApproveButtonText(Localizer.translate(strings[49]));
            File chosenDir = null;
            int result = fileChooser.showOpenDialog(this);
            requestFocus();
            switch (result) {
                case 0:
                    if (fileChooser.getSelectedFile() != null) {
                        if (fileChooser.getSelectedFile().exists()) {
                            chosenDir = fileChooser.getSelectedFile();
                        } else {
                            chosenDir = new File(fileChooser.getSelectedFile().getParent());
                        }
                        this.dirty = true;
                        this.dataDirRequired = true;
                        this.dataDirField.setText(chosenDir.getAbsolutePath());
                        this.dataDirField.setToolTipText(this.dataDirField.getText());
                        break;
                    }
                    break;
            }
            fileChooser.removeAll();
            fileChooser = null;
        });
        JPanel jPanel = new JPanel();
        jPanel.setBorder(new EtchedBorder(1, null, null));
        tabPanel.add(jPanel, strings[50]);
        jPanel.setLayout(new MigLayout("", strings[109], strings[125]));
        JLabel jLabel7 = new JLabel("");
        jPanel.add(jLabel7, strings[41]);
        jLabel7.setIcon(IconLoader.load(strings[15], strings[11], 24));
        jLabel7.setHorizontalAlignment(0);
        jLabel7.setFont(new Font(fontName, 0, 11));
        this.statusLabel = new JLabel(strings[22]);
        jPanel.add(this.statusLabel, strings[117]);
        this.statusLabel.setFont(new Font(fontName, 1, 11));
        JLabel jLabel8 = new JLabel("");
        jPanel.add(jLabel8, strings[60]);
        jLabel8.setIcon(IconLoader.load(strings[15], strings[30], 14));
        jLabel8.setHorizontalAlignment(0);
        jLabel8.setFont(new Font(fontName, 0, 11));
        this.titleField = new JTextField("");
        jPanel.add(this.titleField, strings[85]);
        this.titleField.setEnabled(false);
        this.titleField.setEditable(false);
        this.titleField.setFont(new Font(fontName, 0, 11));
        this.titleField.setColumns(10);
        this.titleField.setBorder(BorderFactory.createCompoundBorder(this.titleField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        FileNamer fileNamer = Settings2.getInstance().getFileNamer();
        String message = Messages.format(strings[32]);
        // The path chooser starts from the configuration's base path and the file namer's default
        // path, and loadSettings later sets its path from ActionRegistry.getCurrent().
        this.pathChooser = new PathChooserPanel(this, this.config.getBasePath(), fileNamer.getDefaultPath(), message, "", strings[158], true, true, false);
        jPanel.add(this.pathChooser, strings[33]);
        Layouts.configure(this.pathChooser, false);
        JPanel jPanel2 = new JPanel();
        jPanel2.setBorder(new EtchedBorder(1, null, null));
        tabPanel.add(jPanel2, strings[97]);
        jPanel2.setLayout(new MigLayout("", strings[166], strings[72]));
        this.headerLabel = new JLabel("");
        jPanel2.add(this.headerLabel, strings[137]);
        this.headerLabel.setFont(new Font(fontName, 0, 11));
        JLabel jLabel9 = new JLabel(Localizer.translate(strings[108]));
        jPanel2.add(jLabel9, strings[89]);
        jLabel9.setFont(new Font(fontName, 0, 11));
        this.nameField = new JTextField();
        jPanel2.add(this.nameField, strings[46]);
        // Not editable here. refreshFields fills it from the configuration name, and refreshState
        // uses its blank or non-blank text to decide whether the work and data directory checks
        // run.
        this.nameField.setEditable(false);
        this.nameField.setToolTipText(Localizer.translate(strings[23]));
        this.nameField.setFont(new Font(fontName, 1, 14));
        this.nameField.setColumns(10);
        JTextField jTextField = new JTextField();
        jPanel2.add(jTextField, strings[4]);
        jTextField.setEditable(false);
        jTextField.setEnabled(false);
        jTextField.setColumns(10);
        JPanel jPanel3 = new JPanel();
        jPanel3.setBorder(new TitledBorder(UIManager.getBorder(strings[68]), Localizer.translate(strings[3]), 4, 2, null));
        jPanel3.setLayout(new MigLayout(strings[93], strings[65], strings[151]));
        this.sharedCheck = new JCheckBox(Localizer.translate(strings[172]));
        this.sharedCheck.setEnabled(false);
        // Both boxes only mark the dialog dirty when clicked. saveSettings passes their states to
        // the host, and loadSettings resets both to unselected on every load.
        this.sharedCheck.addActionListener(actionEvent -> {
            markDirty();
        });
        jPanel3.add(this.sharedCheck, strings[94]);
        this.bindCheck = new JCheckBox(Localizer.translate(strings[61]));
        this.bindCheck.setEnabled(false);
        this.bindCheck.addActionListener(actionEvent -> {
            markDirty();
        });
        this.bindCheck.setSelected(false);
        jPanel3.add(this.bindCheck, strings[36]);
        tabPanel.add(jPanel3, strings[153]);
        return tabPanel;
    }

    /**
     * Builds the sharing tab: the cache directory with its chooser, the ignore option and sub
     * path, the temp directory with its chooser, and a read-only project file row when a project
     * is open.
     */
    private Component createSharingTab(String fontName) {
        JPanel tabPanel = new JPanel();
        tabPanel.setLayout(new MigLayout("", strings[76], strings[25]));
        JPanel jPanel = new JPanel();
        jPanel.setPreferredSize(new Dimension(503, 90));
        jPanel.setBounds(3, 339, 581, 119);
        JLabel jLabel = new JLabel(Localizer.translate(strings[150]));
        jLabel.setOpaque(true);
        jLabel.setFont(jLabel.getFont().deriveFont(3));
        jPanel.setBorder(new LabeledBorder(jLabel, jPanel, BorderFactory.createEtchedBorder()));
        tabPanel.add(jPanel, strings[131]);
        jPanel.setLayout(new MigLayout(strings[91], strings[111], strings[116]));
        this.cacheLabel = new JLabel(Localizer.translate(strings[75]));
        this.cacheLabel.setToolTipText(null);
        this.cacheLabel.setFont(new Font(fontName, 2, 11));
        jPanel.add(this.cacheLabel, strings[52]);
        this.cacheIconLabel = new JLabel("");
        this.cacheIconLabel.setIcon(IconLoader.load(strings[15], strings[30], 14));
        this.cacheIconLabel.setHorizontalAlignment(0);
        this.cacheIconLabel.setFont(new Font(fontName, 0, 11));
        jPanel.add(this.cacheIconLabel, strings[54]);
        this.cacheDirField = new JTextField();
        this.cacheDirField.addKeyListener(new CacheDirKeyListener(this));
        this.cacheDirField.setFont(new Font(fontName, 0, 11));
        this.cacheDirField.setColumns(10);
        // Copies dataDirField's border, so dataDirField must already exist. That is why the
        // constructor builds the general tab first. The temp directory field below does the same.
        this.cacheDirField.setBorder(BorderFactory.createCompoundBorder(this.dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        jPanel.add(this.cacheDirField, strings[107]);
        JButton jButton = new JButton("");
        jPanel.add(jButton, strings[26]);
        jButton.setMaximumSize(new Dimension(30, 30));
        jButton.setIcon(IconLoader.load(strings[15], strings[163], 24));
        jButton.setEnabled(!this.config.isCacheDirLocked());
        // Closes the host's popups before opening the chooser. On acceptance it stores the
        // directory, or the parent of a non-existing selection, sets cacheDirRequired and calls
        // refreshState right away, so the confirm button reflects the new path's validity.
        jButton.addActionListener(actionEvent -> {
            this.context.getHost().closePopups();
            File file = new File(this.cacheDirField.getText());
            FileChooser fileChooser = new FileChooser();
            fileChooser.setFileSelectionMode(2);
            fileChooser.setCurrentDirectory(file.getAbsoluteFile());
            fileChooser.setSelectedFile(file.getAbsoluteFile());
            fileChooser.setDialogTitle(Localizer.translate(strings[63]));
            fileChooser.setApproveButtonText(Localizer.translate(strings[82]));
            File chosenDir = null;
            int result = fileChooser.showOpenDialog(this);
            requestFocus();
            switch (result) {
                case 0:
                    if (fileChooser.getSelectedFile() != null) {
                        if (fileChooser.getSelectedFile().exists()) {
                            chosenDir = fileChooser.getSelectedFile();
                        } else {
                            chosenDir = new File(fileChooser.getSelectedFile().getParent());
                        }
                        this.cacheDirField.setText(chosenDir.getAbsolutePath());
                        this.dirty = true;
                        this.cacheDirRequired = true;
                        refreshState();
                        break;
                    }
                    break;
            }
            fileChooser.removeAll();
            fileChooser = null;
        });
        JPanel jPanel2 = new JPanel();
        tabPanel.add(jPanel2, strings[140]);
        jPanel2.setLayout(new MigLayout(strings[91], strings[71], strings[27]));
        this.ignoreCheck = new JCheckBox(Localizer.translate(strings[154]));
        this.ignoreCheck.setEnabled(false);
        jPanel2.add(this.ignoreCheck, strings[178]);
        this.subPathLabel = new JLabel(Localizer.translate(strings[53]));
        jPanel2.add(this.subPathLabel, strings[16]);
        this.subPathField = new JTextField();
        this.subPathField.addKeyListener(new SubPathKeyListener(this));
        jPanel2.add(this.subPathField, strings[135]);
        this.subPathField.setColumns(10);
        JPanel jPanel3 = new JPanel();
        jPanel3.setPreferredSize(new Dimension(503, 90));
        jPanel3.setBounds(3, 339, 581, 119);
        JLabel jLabel2 = new JLabel(Localizer.translate(strings[57]));
        jLabel2.setOpaque(true);
        jLabel2.setFont(jLabel2.getFont().deriveFont(3));
        jPanel3.setBorder(new LabeledBorder(jLabel2, jPanel3, BorderFactory.createEtchedBorder()));
        tabPanel.add(jPanel3, strings[50]);
        jPanel3.setLayout(new MigLayout(strings[91], strings[149], strings[112]));
        this.tempLabel = new JLabel(Localizer.translate(strings[14]));
        this.tempLabel.setToolTipText(null);
        this.tempLabel.setFont(new Font(fontName, 2, 11));
        jPanel3.add(this.tempLabel, strings[42]);
        this.tempIconLabel = new JLabel("");
        this.tempIconLabel.setIcon(IconLoader.load(strings[15], strings[30], 14));
        this.tempIconLabel.setHorizontalAlignment(0);
        this.tempIconLabel.setFont(new Font(fontName, 0, 11));
        jPanel3.add(this.tempIconLabel, strings[86]);
        this.tempDirField = new JTextField();
        this.tempDirField.addKeyListener(new TempDirKeyListener(this));
        this.tempDirField.setFont(new Font(fontName, 0, 11));
        this.tempDirField.setColumns(10);
        this.tempDirField.setBorder(BorderFactory.createCompoundBorder(this.dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        jPanel3.add(this.tempDirField, strings[107]);
        JButton jButton2 = new JButton("");
        jPanel3.add(jButton2, strings[122]);
        jButton2.setMaximumSize(new Dimension(30, 30));
        jButton2.setIcon(IconLoader.load(strings[15], strings[163], 24));
        jButton2.setEnabled(!this.config.isTempDirLocked());
        AppContext3.getInstance();
        // The project file row is added only when the document panel has a project at the moment
        // the tab is built. Its text is a read-only snapshot of that project's location and is not
        // refreshed afterwards.
        if (AppContext3.getDocumentPanel().getProject() != null) {
            jPanel3.add(new JLabel(Localizer.translate(strings[177])), strings[48]);
            this.projectFileField = new JTextField();
            this.projectFileField.setEditable(false);
            this.projectFileField.setText(AppContext3.getDocumentPanel().getProject().getLocation().toString());
            jPanel3.add(this.projectFileField, strings[80]);
            this.projectFileField.setColumns(10);
        }
        jButton2.addActionListener(actionEvent -> {
            this.context.getHost().closePopups();
            File file = new File(this.tempDirField.getText());
            // Same flow as the cache chooser, with temp directory fields. Here the chooser is also
            // constructed with the start directory, and an accepted choice sets tempDirRequired.
            FileChooser fileChooser = new FileChooser(file.getAbsoluteFile());
            fileChooser.setFileSelectionMode(2);
            fileChooser.setCurrentDirectory(file.getAbsoluteFile());
            fileChooser.setSelectedFile(file.getAbsoluteFile());
            fileChooser.setDialogTitle(Localizer.translate(strings[148]));
            fileChooser.setApproveButtonText(Localizer.translate(strings[13]));
            File chosenDir = null;
            int result = fileChooser.showOpenDialog(this);
            requestFocus();
            switch (result) {
                case 0:
                    if (fileChooser.getSelectedFile() != null) {
                        if (fileChooser.getSelectedFile().exists()) {
                            chosenDir = fileChooser.getSelectedFile();
                        } else {
                            chosenDir = new File(fileChooser.getSelectedFile().getParent());
                        }
                        this.tempDirField.setText(chosenDir.getAbsolutePath());
                        this.dirty = true;
                        this.tempDirRequired = true;
                        refreshState();
                        break;
                    }
                    break;
            }
            fileChooser.removeAll();
            fileChooser = null;
        });
        return tabPanel;
    }

    private Component createInterfaceTab(String fontName) {
        JPanel tabPanel = new JPanel();
        // Ignores events whose value is still adjusting. A new index that differs from
        // selectedPage marks the dialog dirty, is stored, and the theme is applied through
        // invokeLater so the switch runs after the list has finished its own selection event.
        // Picking the same index again changes nothing. A cleared selection, index -1, is turned
        // back into the last applied theme.
        this.pageSelectionListener = (listSelectionEvent) -> {
            boolean isProduction = FeatureFlags.isProduction();
            if (listSelectionEvent.getValueIsAdjusting()) {
                return;
            }
            if (!this.updating) {
                this.dirty = true;
            }
            int selectedIndex = pageList.getSelectedIndex();
            if (selectedIndex != -1) {
                if (this.selectedPage == selectedIndex) {
                    return;
                }
                markDirty();
                this.selectedPage = selectedIndex;
                SwingUtilities.invokeLater(() -> {
                    this.applyLookAndFeel();
                });
                if (isProduction) {
                    return;
                }
            }
            pageList.setSelectedIndex(this.selectedPage);
        };
        tabPanel.setLayout(new MigLayout("", strings[168], strings[179]));
        this.interfacePanel = new JPanel();
        tabPanel.add(this.interfacePanel, strings[131]);
        boolean isTestMode = FeatureFlags.isTestMode();
        this.interfacePanel.setLayout(new MigLayout("", strings[156], strings[157]));
        JLabel jLabel = new JLabel(Localizer.translate(strings[7]));
        this.interfacePanel.add(jLabel, strings[102]);
        this.languageBox = new LanguageBox();
        this.interfacePanel.add(this.languageBox, strings[98]);
        // Acts only once the dialog is ready. It switches the locale of Localizer and Converter at
        // once, shows an information message (type 1), marks the dialog dirty and reselects the
        // box from the new locale. The code is only stored in the configuration by closeDialog.
        this.languageBox.addActionListener(actionEvent -> {
            if (this.ready) {
                String language = this.languageBox.getSelectedLanguage();
                this.currentPath = language;
                Locale locale = new Locale(language);
                Localizer.setLocale(locale);
                Converter.setLocale(locale);
                JOptionPane.showMessageDialog(this, Localizer.translate(strings[78]), Localizer.translate(strings[147]), 1);
                markDirty();
                refreshLanguage();
            }
        });
        JLabel jLabel2 = new JLabel(Localizer.translate(strings[83]));
        this.interfacePanel.add(jLabel2, strings[152]);
        // The list shows LookAndFeelSwitcher's theme labels in single-selection mode (0). Index 0
        // is selected before the listener is attached, so that first selection fires no event and
        // matches selectedPage's initial 0.
        pageList = new JList<>(LookAndFeelSwitcher.themeLabels);
        this.interfacePanel.add(pageList, strings[141]);
        pageList.setFont(new Font(fontName, 0, 12));
        pageList.setBorder(new EtchedBorder(1, null, null));
        pageList.setSelectedIndex(0);
        pageList.setSelectionMode(0);
        pageList.addListSelectionListener(this.pageSelectionListener);
        // Shown selected and disabled, so it cannot be changed from the dialog.
        this.autoCheck = new JCheckBox(Localizer.translate(strings[87]));
        this.autoCheck.setEnabled(false);
        this.interfacePanel.add(this.autoCheck, strings[34]);
        this.autoCheck.setSelected(true);
        JCheckBox jCheckBox = new JCheckBox(Localizer.translate(strings[106]));
        this.interfacePanel.add(jCheckBox, strings[139]);
        // Turns tooltips on or off immediately through the shared ToolTipManager, which affects
        // the whole application and not only this dialog. The initial setSelected(true) fires no
        // action event.
        jCheckBox.addActionListener(actionEvent -> {
            markDirty();
            ToolTipManager.sharedInstance().setEnabled(jCheckBox.isSelected());
        });
        jCheckBox.setSelected(true);
        this.modeLabel = new JLabel(Localizer.translate(strings[47]));
        this.interfacePanel.add(this.modeLabel, strings[145]);
        // The button group keeps the three modes exclusive. The initial choice follows
        // context.getMode(): 16 selects the first button and 48 the third, and any other value
        // falls through to the second. setSelected fires no action events, so onModeChanged does
        // not run during construction.
        ButtonGroup buttonGroup = new ButtonGroup();
        this.firstModeRadio = new JRadioButton(Localizer.translate(strings[142]));
        this.interfacePanel.add(this.firstModeRadio, strings[37]);
        this.secondModeRadio = new JRadioButton(Localizer.translate(strings[45]));
        this.interfacePanel.add(this.secondModeRadio, strings[59]);
        this.thirdModeRadio = new JRadioButton(Localizer.translate(strings[165]));
        this.interfacePanel.add(this.thirdModeRadio, strings[67]);
        buttonGroup.add(this.firstModeRadio);
        buttonGroup.add(this.secondModeRadio);
        buttonGroup.add(this.thirdModeRadio);
        this.firstModeRadio.addActionListener(this::onModeChanged);
        this.secondModeRadio.addActionListener(this::onModeChanged);
        this.thirdModeRadio.addActionListener(this::onModeChanged);
        if (this.context.getMode() == 16) {
            this.firstModeRadio.setSelected(true);
            if (!isTestMode) {
                return tabPanel;
            }
        }
        if (this.context.getMode() == 48) {
            this.thirdModeRadio.setSelected(true);
            if (!isTestMode) {
                return tabPanel;
            }
        }
        this.secondModeRadio.setSelected(true);
        return tabPanel;
    }

    /**
     * Builds the bottom panel with two buttons. The returned one calls closeDialog(true) and
     * becomes the root pane's default button, so Enter triggers saving. The other goes through
     * requestClose. The panel is added to the content pane next to the tab area.
     */
    private JButton createButtonBar(String fontName) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        buttonPanel.setBounds(0, 625 - 112, 590 - 1, 38 - 1);
        JButton jButton = new JButton(Localizer.translate(strings[28]));
        jButton.setIcon(IconLoader.load(strings[15], strings[30], 24));
        jButton.setFont(new Font(fontName, 1, 11));
        jButton.addActionListener(actionEvent -> {
            closeDialog(true);
        });
        JButton jButton2 = new JButton(Localizer.translate(strings[110]));
        jButton2.addActionListener(actionEvent -> {
            requestClose();
        });
        buttonPanel.setLayout(new MigLayout("", strings[6], strings[129]));
        jButton2.setIcon(IconLoader.load(strings[15], strings[90], 24));
        jButton2.setActionCommand(strings[162]);
        buttonPanel.add(jButton2, strings[131]);
        jButton.setActionCommand(strings[100]);
        buttonPanel.add(jButton, strings[175]);
        getRootPane().setDefaultButton(jButton);
        getContentPane().add(buttonPanel, strings[50]);
        return jButton;
    }

    /**
     * Builds a display-only system tab. Its inputs are disabled or empty and are held only in
     * local variables, so loadSettings and saveSettings never read or write them.
     */
    private JPanel createSystemTab() {
        JPanel tabPanel = new JPanel();
        // Justification 4 is TitledBorder.LEADING and position 2 is TitledBorder.TOP. The same
        // values are used for the border in the general tab.
        tabPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[160]), Localizer.translate(strings[118]), 4, 2, null));
        tabPanel.setLayout(new LayoutBuilder().setColumns(strings[167]).setRows(strings[121]).build());
        JRadioButton jRadioButton = new JRadioButton(Localizer.translate(strings[66]));
        jRadioButton.setSelected(true);
        tabPanel.add(jRadioButton, strings[130]);
        JRadioButton jRadioButton2 = new JRadioButton(Localizer.translate(strings[43]));
        jRadioButton2.setEnabled(false);
        tabPanel.add(jRadioButton2, strings[62]);
        tabPanel.add(new JLabel(Localizer.translate(strings[95])), strings[173]);
        tabPanel.add(new JLabel(strings[18]), strings[20]);
        JTextField jTextField = new JTextField();
        jTextField.setEnabled(false);
        jTextField.setText("");
        // Alignment 4 is SwingConstants.RIGHT, which right-aligns the disabled field's text.
        jTextField.setHorizontalAlignment(4);
        jTextField.setColumns(10);
        tabPanel.add(jTextField, strings[2]);
        tabPanel.add(new JLabel(strings[77]), strings[51]);
        JTextField jTextField2 = new JTextField();
        jTextField2.setEnabled(false);
        jTextField2.setText("");
        jTextField2.setHorizontalAlignment(4);
        jTextField2.setColumns(10);
        tabPanel.add(jTextField2, strings[44]);
        tabPanel.add(new JLabel(strings[123]), strings[12]);
        JTextField jTextField3 = new JTextField();
        jTextField3.setEnabled(false);
        jTextField3.setText("");
        jTextField3.setHorizontalAlignment(4);
        jTextField3.setColumns(10);
        tabPanel.add(jTextField3, strings[138]);
        JCheckBox jCheckBox = new JCheckBox(Localizer.translate(strings[105]));
        jCheckBox.setEnabled(false);
        tabPanel.add(jCheckBox, strings[0]);
        tabPanel.add(new SpacerPanel(), strings[96]);
        return tabPanel;
    }

    /**
     * Maps the selected button to a mode value: the third gives 48, the first gives 16 and the
     * second gives 32. If the context already has that value, the method returns without doing
     * anything. Otherwise the mode is stored through AppContext at once, not at save time. The
     * theme, menus and panels are then refreshed, the main frame's component tree is updated and
     * the dialog is marked dirty.
     */
    public void onModeChanged(ActionEvent actionEvent) {
        boolean isProduction = FeatureFlags.isProduction();
        // outside production mode a changed mode still falls through to the next checks
        boolean modeSet = false;
        if (this.thirdModeRadio.isSelected()) {
            if (this.context.getMode() == 48) {
                return;
            }
            this.context.setMode(48);
            modeSet = isProduction;
        }
        if (!modeSet && this.firstModeRadio.isSelected()) {
            if (this.context.getMode() == 16) {
                return;
            }
            this.context.setMode(16);
            modeSet = isProduction;
        }
        if (!modeSet) {
            if (this.context.getMode() == 32) {
                return;
            }
            this.context.setMode(32);
        }
        AppContext.storeMode(this.context.getMode());
        this.context.refreshTheme();
        this.context.refreshMenus();
        String theme = LookAndFeelSwitcher.getPreferredTheme();
        // Both theme names go through LookAndFeelSwitcher's validation before the panels and the
        // frame are redrawn, the same order applyLookAndFeel uses.
        LookAndFeelSwitcher.validateThemeName(LookAndFeelSwitcher.themeNames[8]);
        LookAndFeelSwitcher.validateThemeName(theme);
        this.context.refreshPanels();
        SwingUtilities.updateComponentTreeUI(this.context.getFrame());
        markDirty();
    }

    @Override
    public void dispose() {
        this.context.getHost().removeDialog(this);
        super.dispose();
    }

    /**
     * Showing registers the dialog with the host before super.setVisible(true). For this
     * application-modal dialog that call blocks until the dialog is hidden, so the registration is
     * in place the whole time it is shown. Hiding unregisters it.
     */
    @Override
    public void setVisible(boolean b) {
        boolean isTestMode = FeatureFlags.isTestMode();
        if (b) {
            this.context.getHost().addDialog(this);
            if (isTestMode) {
                this.context.getHost().removeDialog(this);
            }
        } else {
            this.context.getHost().removeDialog(this);
        }
        super.setVisible(b);
    }

    /**
     * Ignored while updating is set. Otherwise it sets dirty and enables the confirm button
     * without running validation, and a later refreshState may disable the button again. The null
     * check covers calls made before the button bar exists.
     */
    public void markDirty() {
        if (!this.updating) {
            this.dirty = true;
            if (this.applyButton != null) {
                this.applyButton.setEnabled(true);
            }
        }
    }

    /**
     * Discards pending edits and reloads fields from the configuration. updating stays set
     * throughout so the writes do not count as edits. dirty and the cache and data required flags
     * are cleared and the confirm button is disabled. Exceptions are logged, and refreshFields
     * always runs afterwards, which clears updating and calls refreshState.
     */
    public void loadSettings() {
        this.updating = true;
        try {
            FileNamer fileNamer = Settings2.getInstance().getFileNamer();
            try {
                this.dirty = false;
                this.cacheDirRequired = false;
                this.dataDirRequired = false;
                this.applyButton.setEnabled(false);
                // Captured only once per dialog instance. Later loads keep the earlier value until
                // a successful save refreshes it.
                if (this.originalLanguage.isEmpty()) {
                    this.originalLanguage = AppContext.getLanguage();
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            this.currentPath = this.originalLanguage;
            this.workDirField.setText(this.config.getWorkDir(fileNamer));
            this.workDirField.setToolTipText(this.workDirField.getText());
            this.enableCheck.setSelected(this.config.isWorkDirEnabled());
            this.dataDirField.setText(this.config.getDataDir(fileNamer).toString());
            this.dataDirField.setToolTipText(this.dataDirField.getText());
            ClassInfo classInfo = ActionRegistry.getCurrent();
            this.pathChooser.setPath(classInfo.getPath().toString());
            String subPath = this.config.getSubPath();
            if (subPath.equals("")) {
                subPath = this.config.getName();
            }
            this.subPathField.setText(subPath);
            this.sharedCheck.setSelected(false);
            this.bindCheck.setSelected(false);
        } catch (Exception exception) {
            Log.logger.error(Log.stackTraceOf(exception));
        }
        refreshFields();
    }

    /**
     * Returns its argument unchanged, so each throw wrapException(e) rethrows the original
     * exception.
     */
    private static Exception wrapException(Exception cause) {
        return cause;
    }

    /**
     * Writes the field values into the configuration and returns true only when every validator
     * passes and no error text was collected. The setters run before the error check, so a false
     * return still leaves earlier values set on config. Because the method then returns false,
     * closeDialog never reaches config.save.
     */
    private boolean saveSettings() {
        try {
            boolean isTestMode = FeatureFlags.isTestMode();
            try {
                if (!runValidators()) {
                    return false;
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            String errorPrefix = Messages.format(strings[146]);
            String errors = "";
            File workDir = new File(this.workDirField.getText());
            // A missing work directory is created. Only an exception from that step adds the path
            // to the error text.
            if (!workDir.exists()) {
                try {
                    workDir.mkdirs();
                } catch (Exception exception) {
                    errors = errors + "\n" + errorPrefix + workDir.getAbsolutePath();
                    Log.logger.error(errors);
                }
            }
            File dataDir = new File(this.dataDirField.getText());
            if (!dataDir.exists()) {
                try {
                    dataDir.mkdirs();
                } catch (Exception exception) {
                    errors = errors + "\n" + errorPrefix + dataDir.getAbsolutePath();
                    Log.logger.error(errors);
                }
            }
            if (!dataDir.exists()) {
                try {
                    dataDir.mkdirs();
                } catch (Exception exception) {
                    errors = errors + "\n" + errorPrefix + dataDir.getAbsolutePath();
                    Log.logger.error(errors);
                }
            }
            try {
                this.config.setWorkDir(this.workDirField.getText());
                this.config.setWorkDirEnabled(String.valueOf(this.enableCheck.isSelected()));
                // A locked data directory keeps its configured value, whatever the field shows.
                if (!this.config.isDataDirLocked()) {
                    this.config.setDataDir(this.dataDirField.getText());
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            // The cache directory is written only when the field differs from the configured value
            // ignoring case, so a change in letter case alone is not stored. A missing directory
            // is created first.
            if (!this.cacheDirField.getText().equalsIgnoreCase(this.config.getCacheDir().toString())) {
                File cacheDir = new File(this.cacheDirField.getText());
                if (!cacheDir.exists()) {
                    try {
                        cacheDir.mkdirs();
                        this.config.setCacheDir(this.cacheDirField.getText());
                    } catch (Exception exception) {
                        errors = errors + "\n" + errorPrefix + "\n" + cacheDir.getAbsolutePath();
                        try {
                            Log.logger.error(errors);
                        } catch (Exception e) {
                            throw wrapException(e);
                        }
                        if (isTestMode) {
                            try {
                                this.config.setCacheDir(this.cacheDirField.getText());
                            } catch (Exception e) {
                                throw wrapException(e);
                            }
                        }
                    }
                } else {
                    try {
                        this.config.setCacheDir(this.cacheDirField.getText());
                    } catch (Exception e) {
                        throw wrapException(e);
                    }
                }
            }
            try {
                this.config.setIgnoreOption(String.valueOf(this.ignoreCheck.isSelected()));
                if (!this.config.isSubPathLocked()) {
                    this.config.setSubPath(this.subPathField.getText());
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            // A changed temp directory that does not exist adds an error and is not stored outside
            // test mode. For example, entering /x when /x is absent makes errors non-empty, so the
            // error dialog appears and false is returned.
            if (!this.tempDirField.getText().equalsIgnoreCase(this.config.getTempDir().toString())) {
                File tempDir = new File(this.tempDirField.getText());
                boolean missing = !tempDir.exists();
                if (missing) {
                    errors = errors + "\n" + Messages.format(strings[176]) + "\n" + tempDir.getAbsolutePath();
                    try {
                        Log.logger.error(errors);
                    } catch (Exception e) {
                        throw wrapException(e);
                    }
                }
                if (!missing || isTestMode) {
                    try {
                        this.config.setTempDir(this.tempDirField.getText());
                    } catch (Exception e) {
                        throw wrapException(e);
                    }
                }
            }
            AppHost host = getContext().getHost();
            try {
                host.setSharedOption(this.sharedCheck.isSelected());
                host.setBindOption(this.bindCheck.isSelected());
                // Refreshed here so closeDialog compares the chosen language with the language
                // AppContext currently holds.
                this.originalLanguage = AppContext.getLanguage();
                if (errors.isEmpty()) {
                    return true;
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            // Type 0 is JOptionPane.ERROR_MESSAGE. It lists each collected path, one after
            // another.
            JOptionPane.showMessageDialog(this, errors, strings[143], 0);
            return false;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow unchanged, so callers see the
            // original exception without it being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * With persist true, a failed save sets DO_NOTHING_ON_CLOSE (0) and returns, leaving the
     * dialog open for correction. A successful save stores the language when it changed, the
     * theme, the layout and view values through AppPaths, and the temp directory on the document
     * panel, then saves and reloads the configuration. With persist false, the context is reloaded
     * and loadSettings discards the field edits. Both finishing paths clear dirty and dispose the
     * dialog.
     */
    private void closeDialog(boolean persist) {
        boolean isProduction = FeatureFlags.isProduction();
        if (persist) {
            if (!saveSettings()) {
                setDefaultCloseOperation(0);
                return;
            }
            if (!this.currentPath.equals(this.originalLanguage)) {
                AppContext.setLanguage(this.currentPath);
            }
            if (this.themeName != null) {
                this.config.setTheme(this.themeName);
            }
            AppPaths.storeOption(ArcSettings.getOption());
            AppPaths.storeCount((int) ArcSettings.getCount());
            AppPaths.storeFlag(ZeroSettings.getFlag());
            AppPaths.storeSize(this.context.leftSize);
            AppPaths.storeRatio(this.context.splitRatio);
            AppPaths.storeOption(this.context.viewOption);
            AppPaths.storeFlag(this.context.showFlag);
            AppPaths.storeSize(this.context.rightSize);
            FileNamer fileNamer = Settings2.getInstance().getFileNamer();
            // The temp directory is read back from the configuration that saveSettings just
            // updated, so the document panel gets the saved value and not the raw field text.
            File tempDir = this.config.getTempDir().toFile();
            AppContext3 appContext = AppContext3.getInstance();
            this.documentPanel = null;
            if (appContext != null) {
                this.documentPanel = AppContext3.getDocumentPanel();
            }
            if (this.documentPanel != null) {
                this.documentPanel.setDirectory(DocumentPanel.TEMP_DIRECTORY, tempDir);
            }
            this.config.save();
            this.config.reload(fileNamer);
            if (!isProduction) {
                this.context.reload();
                loadSettings();
            }
        } else {
            this.context.reload();
            loadSettings();
        }
        this.dirty = false;
        dispose();
    }

    /**
     * Without pending edits, choice starts as 1, which is NO, so the dialog closes without saving
     * and without a prompt. With edits, a yes/no/cancel prompt (option type 1) decides: YES (0)
     * saves and closes, and NO (1) discards and closes. CANCEL (2) sets DO_NOTHING_ON_CLOSE, and
     * in production mode the method then returns. Closing the prompt returns -1, which takes the
     * default branch and keeps the dialog open.
     */
    final void requestClose() {
        boolean isProduction = FeatureFlags.isProduction();
        int choice = 1;
        if (this.dirty) {
            choice = JOptionPane.showConfirmDialog(this, Localizer.translate(strings[35]), Localizer.translate(strings[127]), 1);
        }
        switch (choice) {
            case 0:
                break;
            case 1:
                closeDialog(false);
                return;
            case 2:
                setDefaultCloseOperation(0);
                if (!isProduction) {
                    break;
                }
                return;
            default:
                return;
        }
        closeDialog(true);
        if (isProduction) {
            return;
        }
        closeDialog(false);
    }

    /**
     * Applies the theme at selectedPage and records its preferred name in themeName for
     * closeDialog. It then refreshes the context and updates the component tree of the main frame
     * and of each displayable window. pack() resizes the dialog to its preferred size under the
     * new look, replacing the size set in the constructor. Exceptions are logged at debug level
     * only.
     */
    public void applyLookAndFeel() {
        boolean isProduction = FeatureFlags.isProduction();
        try {
            LookAndFeelSwitcher.validateThemeName(LookAndFeelSwitcher.themeNames[8]);
            LookAndFeelSwitcher.applyLookAndFeelByIndex(this.selectedPage);
            this.themeName = LookAndFeelSwitcher.getPreferredTheme();
            this.context.refreshTheme();
            this.context.refreshMenus();
            this.context.refreshPanels();
            SwingUtilities.updateComponentTreeUI(this.context.getFrame());
            Window[] windows = Window.getWindows();
            int i = 0;
            // outside production mode the first window is handled before the bounds check
            boolean checkBounds = isProduction;
            while (!checkBounds || i < windows.length) {
                Window window = windows[i];
                if (window.isDisplayable()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
                i++;
                checkBounds = true;
            }
            pack();
            markDirty();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTraceOf(e));
        }
    }

    /**
     * Scrolls the list so that the lead selection cell is visible. JList returns null bounds for
     * an invalid index such as -1, and then nothing is scrolled.
     */
    public void scrollToLead(JList<?> list) {
        int leadSelectionIndex = list.getLeadSelectionIndex();
        Rectangle cellBounds = list.getCellBounds(leadSelectionIndex, leadSelectionIndex);
        if (cellBounds != null) {
            list.scrollRectToVisible(cellBounds);
        }
    }

    /**
     * Callback for ChangeListener2 events. Unlike markDirty, it sets dirty even while updating is
     * set, then reruns the checks.
     */
    @Override
    public void onEvent(ChangeEvent2 event) {
        this.dirty = true;
        refreshState();
    }

    /**
     * Sets the localized title and header and copies configuration values into the fields. Each
     * field whose directory or sub path the configuration locks is disabled. It ends by clearing
     * updating and calling refreshState, which does nothing until the constructor has set ready.
     */
    private void refreshFields() {
        setTitle(Localizer.translate(strings[24]));
        this.headerLabel.setText(Localizer.translate(strings[126]));
        FileNamer fileNamer = Settings2.getInstance().getFileNamer();
        this.nameField.setText(this.config.getName());
        this.rootDirField.setText(this.config.getRootDir(fileNamer, false).toString());
        this.workDirField.setText(this.config.getWorkDir(fileNamer));
        this.enableCheck.setSelected(this.config.isWorkDirEnabled());
        this.dataDirField.setText(this.config.getDataDir(fileNamer).toString());
        this.dataDirField.setEnabled(!this.config.isDataDirLocked());
        this.cacheDirField.setText(this.config.getCacheDir().toString());
        this.cacheDirField.setEnabled(!this.config.isCacheDirLocked());
        this.cacheDirField.setToolTipText(this.cacheDirField.getText());
        this.ignoreCheck.setSelected(this.config.isIgnoreEnabled());
        this.subPathField.setText(this.config.getSubPath());
        this.subPathField.setEnabled(!this.config.isSubPathLocked());
        this.tempDirField.setText(this.config.getTempDir().toString());
        this.tempDirField.setEnabled(!this.config.isTempDirLocked());
        this.tempDirField.setToolTipText(this.tempDirField.getText());
        this.updating = false;
        refreshState();
    }

    /**
     * Selects the current locale's language in the box, and an empty language code falls back to
     * an entry of the string table. updating is held around the call so refreshState only
     * recomputes the confirm button from dirty.
     */
    private void refreshLanguage() {
        this.updating = true;
        String language = Localizer.getLocale().getLanguage();
        String languageToSelect = language;
        if (language.equals("")) {
            languageToSelect = strings[39];
        }
        this.languageBox.selectLanguage(languageToSelect);
        refreshState();
        this.updating = false;
    }

    /**
     * Shows the dialog through the overridden setVisible, so it is registered with the host while
     * visible.
     */
    public void display() {
        setVisible(true);
        toFront();
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        return true;
    }

    /**
     * The compiler infers T as an unchecked type at the call site, so any throwable, checked ones
     * included, is rethrown as is without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }

    /**
     * Filled once by the static initializer and indexed by fixed positions throughout the class
     * for labels, layout constraints, icon names and messages.
     */
    private static final String[] strings;

    // Decodes the packed string table: two packed parts, each split into chunks whose
    // characters are xored with the part key and a seven-step mask.
    static {
        // The table always has 180 slots, and index counts the slots filled so far. When a part is
        // empty, the slots from index onward are padded, so no lookup ever returns null.
        String[] arr = new String[180];
        int index = 0;
        String str = "";
        int length = str.length();
        // The first chunk has the fixed length 12 ('\f'). After each chunk, the next character
        // gives the length of the following chunk, and the offset++ at the top of the loop steps
        // past that length character.
        char chunkLength = '\f';
        int offset = -1;
        int key = 13;
        boolean secondPart = false;
        while (true) {
            if (str.isEmpty()) {
                Arrays.fill(arr, index, arr.length, "");
                break;
            }
            offset++;
            char[] chars = str.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int masked;
                switch (pos % 7) {
                    case 0:
                        masked = 48;
                        break;
                    case 1:
                        masked = 17;
                        break;
                    case 2:
                        masked = 126;
                        break;
                    case 3:
                        masked = 26;
                        break;
                    case 4:
                        masked = 109;
                        break;
                    case 5:
                        masked = 10;
                        break;
                    default:
                        masked = 124;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ masked));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal entries share one String instance.
            arr[index++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < length) {
                chunkLength = str.charAt(offset);
                continue;
            }
            // When the first part runs out, decoding restarts on the second part with chunk length
            // 20 and key 3. Running out of the second part ends the loop.
            if (secondPart) {
                break;
            }
            str = "";
            length = str.length();
            chunkLength = '\u0014';
            offset = -1;
            key = 3;
            secondPart = true;
        }
        strings = arr;
        // Resets the shared list reference and the remembered tab, so each starts unset when the
        // class is loaded.
        pageList = null;
        savedTabIndex = 0;
    }
}
