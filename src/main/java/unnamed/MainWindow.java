package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Handles main window
 */
public class MainWindow implements KeyHandler, Supplier<JFrame> {
    private static File lastFolder;

    public AppContext3 getProject() {
		return project;
	}

	static boolean alwaysOnTop;

    static Dimension windowSize;

    private static final String[] strings;

    private AppContext3 project = null;

    boolean navigationOn = false;

    private static final String[] defaultColumns;

    static {
        // Decodes the string table
        String[] decoded = new String[112];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        setTestMode(true);
        int partLength = '\f';
        int position = -1;
        int key = 119;
        boolean lastSource = false;
        while (true) {
            if (source.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            position++;
            char[] chars = source.substring(position, position + partLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < sourceLength) {
                partLength = source.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            // the second block of strings uses its own key
            source = "";
            sourceLength = "".length();
            partLength = '\u0007';
            position = -1;
            key = 35;
            lastSource = true;
        }
        strings = decoded;

        lastFolder = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        defaultColumns = new String[] { strings[6] };
    }

    public static void show(final AppHost appHost) {
        if (instance == null) {
            instance = new MainWindow(appHost);
        }

        instance.display();
    }

    JRadioButton modeRadio = null;

    private static MainWindow instance = null;

    JFrame frame;

    private LocatorFactory controller;

    private JToolBar toolBar;

    private boolean optionEnabled;

    private static boolean testMode;

    private MainWindow(final AppHost appHost) {
        ClassInfo ctx = ActionRegistry.currentContext();
        ProjectSettings globalSettings = ctx.getProjectSettings();
        ctx.getSettings();
        ctx.getColumn();
        JFrame mainWnd = appHost.getMainFrame();
        frame = new WindowFrame(this);
        appHost.setMainFrame(frame);
        AppController2.getApplication().setFrame((WindowFrame) frame);

        project = (AppContext3) appHost;
        frame.addWindowFocusListener(new MainWindowFocusListener(this));

        controller = new LocatorFactory(project, ctx);
        
        // set application icon
        {
            URL url = ResourceLocator.getPrefixedUrl(strings[77]);

            List<Image> icons = new ArrayList<Image>();
    		icons.add(ImageUtils.loadScaled(url,  10));
    		icons.add(ImageUtils.loadScaled(url,  12));
    		icons.add(ImageUtils.loadScaled(url,  14));
    		icons.add(ImageUtils.loadScaled(url,  16));
    		icons.add(ImageUtils.loadScaled(url,  18));
    		icons.add(ImageUtils.loadScaled(url,  20));

            frame.setIconImages(icons);
        }

        // Populate tree
        final String strProjectTree = Messages.format(strings[64], new Object[0]);
        final String strProjectFolder = strings[66];

        // Load templates
        Templates templates = globalSettings.getTemplates();
        templates.setActive(true);
        ActionSet templateGroups = templates.getActions();

        String[] listColIds = ViewConfig.getColumnIds();
        boolean useGroupedMode = ViewConfig.isGroupedMode();
        int defaultExpandedDepth = ViewConfig.getExpandedDepth();
        ViewConfig.isHorizontalCollapse();

        Attributes2 indentBlockHandlers = ConfigParser.parseIndentBlocks(listColIds);
        Attributes2 indentBlockHandlers2 = ConfigParser.parseTrailingBlocks(listColIds);

        ArrayList domainItems = ViewConfig.getDomainItems();

        Attributes2 vals = ViewConfig.getValues();

        ActionTreeModel model = new ActionTreeModel(templateGroups, listColIds);
        model.addTreeModelListener(new TreeModelChangeListener());

        TypeAheadTreeTable tree = new TypeAheadTreeTable(templates, model, ViewConfig.resolver, useGroupedMode,
                defaultExpandedDepth, indentBlockHandlers, indentBlockHandlers2, domainItems, vals);

        ActionRegistry.getInstance().register(tree);
        Settings2.get().attach(tree);

        tree.buildColumnItems(project.getColumnItems());
        tree.setAutoCreateRowSorter(true);
        tree.setHorizontalScrollEnabled(true);
        tree.expandAll();

        // Load preferences
        String[] supplyingChain = defaultColumns;
        String rawList = ViewConfig.getColumnList();
        if (rawList != null) {
            supplyingChain = rawList.split("");
        }

        // Construct views
        SearchPanel searchPanelFactory = new SearchPanel(project, supplyingChain);
        searchPanelFactory.setTable(tree);

        // Create main panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(searchPanelFactory, strings[5]);
        mainPanel.add(new JScrollPane(tree), strings[24]);

        // Store the parts in attributes
        Attributes2 mainPanelAttribute = new Attributes2();
        mainPanelAttribute.put(strings[79], templates);
        mainPanelAttribute.put(strings[110], tree);
        mainPanelAttribute.put(strings[97], mainPanel);
        mainPanelAttribute.put((Object) strings[43], (Object) strProjectTree);
        mainPanelAttribute.put((Object) strings[8], (Object) strProjectFolder);
        ViewConfig.attributes = mainPanelAttribute;

        templates.setSelection((TemplateNode) null);

        JToolBar bar = toolBar = createToolBar();
        if (controller.getResultView() == null) {
            Component[] comps = bar.getComponents();
            for (Component c : comps) {
                if (c.getName() == strings[41]) {
                    c.setEnabled(false);
                }
            }
        }

        frame.getContentPane().add(strings[5], bar);
        frame.getContentPane().add(strings[92], mainPanel);

        String title = Messages.format(strings[60], new Object[0]);
        frame.setTitle(title);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        frame.pack();
        frame.setSize(windowSize);
        frame.setLocationRelativeTo(mainWnd);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    /**
     * Rebuilds the toolbar.
     */
    final void refreshToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }
        toolBar = createToolBar();
        frame.getContentPane().add(strings[99], toolBar);
    }

    public void display() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
        toolbar.setFloatable(false);

        final String iconExtension = strings[67];
        final String iconOverride = null;

        int size = AppPaths.getToolbarIconSize();
        if (size <= 0) {
            size = 32;
        }

        {
            String modeCaption = strings[104];
            String modeIcon = strings[102];
            String modeIconLarge = strings[13];
            String modeIconPressed = strings[1];

            Messages d = new Messages(strings[106]);
            ModeToggleAction evt = new ModeToggleAction(this, "");
            modeRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, modeCaption, modeIcon, modeIconLarge,
                    modeIconPressed, iconExtension, iconOverride, evt, d, size);
        }

        modeRadio.setSelected(MainWindow.alwaysOnTop);
        toolbar.add(modeRadio);
        toolbar.add(createSeparator());

        {
            String folderCaption = strings[17];
            String folderIcon = strings[20];
            String folderIconLarge = strings[68];
            String folderIconPressed = strings[62];

            Messages folderHint = new Messages(strings[32]);
            JButton button = ButtonFactory.createButton(null, folderCaption, folderIcon, folderIconLarge,
                    folderIconPressed, iconExtension, iconOverride, ButtonFactory.toAction(this::chooseFolder),
                    folderHint, size);
            toolbar.add(button);
            
            if (Debug.isEnabled()) {
                Messages importHint = new Messages(strings[14]);
                button = ButtonFactory.createButton(null, folderCaption, folderIcon, folderIconLarge,
                        folderIconPressed, iconExtension, iconOverride, ButtonFactory.toAction(this::importFiles),
                        importHint, size);
                toolbar.add(button);
            }
            
            toolbar.add(createSeparator());
        }

        {
            String reportCaption = strings[95];
            String reportIcon = strings[87];
            String reportIconLarge = strings[90];
            String reportIconPressed = strings[89];

            Messages reportHint = new Messages(strings[85]);
            JButton button = ButtonFactory.createButton(null, reportCaption, reportIcon, reportIconLarge,
                    reportIconPressed, iconExtension, iconOverride,
                    ButtonFactory.toAction(() -> new ReportDialog(this.frame, controller).show()), reportHint, size);
            button.setName(strings[56]);

            // the report needs results to show
            if (controller.getResultView() == null) {
                button.setEnabled(false);
            }

            toolbar.add(button);
        }

        {
            optionEnabled = false;

            final JCheckBox box = new JCheckBox(strings[98]);
            box.addActionListener(e -> {
                optionEnabled = box.isSelected();
            });

            toolbar.add(box);
            toolbar.add(Box.createHorizontalGlue());
        }

        {
            double value = DisplaySettings.getBrightness();
            SpinnerNumberModel model;
            model = new SpinnerNumberModel(value, 1, 10, 1);
            model.addChangeListener(e -> applyBrightness(model.getValue().toString()));

            toolbar.add(new JLabel(strings[51]));
            final JSpinner spinner = new JSpinner(model);
            spinner.setMaximumSize(new Dimension(150, 25));
            toolbar.add(spinner);
        }

        {
            double value = DisplaySettings.getQuality();
            SpinnerNumberModel model;
            model = new SpinnerNumberModel(value, 1, 20, 1);
            model.addChangeListener(e -> applyQuality(model.getValue().toString()));

            toolbar.add(new JLabel(strings[63]));
            final JSpinner spinner = new JSpinner(model);
            spinner.setMaximumSize(new Dimension(150, 25));
            toolbar.add(spinner);
        }

        {
            final String refreshCaption = strings[58];
            final String refreshIcon = strings[26];
            final String refreshIconLarge = strings[26];
            final String refreshIconPressed = strings[26];

            toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, refreshCaption, refreshIcon,
                    refreshIconLarge, refreshIconPressed, iconExtension, iconOverride, null,
                    new Messages(strings[21]), size));
        }

        return toolbar;
    }

    private void applyQuality(final String string) {
        try {
            double threshold = Double.parseDouble(string);
            DisplaySettings.setQuality(threshold);
        }
        catch (NumberFormatException n) {
            Log.logger.error(strings[34] + string + strings[33]);
        }
    }

    private void applyBrightness(final String string) {
        try {
            double threshold = Double.parseDouble(string);
            DisplaySettings.setBrightness(threshold);
        }
        catch (NumberFormatException n) {
            Log.logger.error(strings[86] + string + strings[50]);
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean handleNavigationKey(final KeyEvent e) {
        if (!navigationOn) {
            return false;
        }

        switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_END:

            return true;
        }

        return false;
    }

    @Override
    public boolean isInactive() {
        return !navigationOn;
    }

    @Override
    public JFrame get() {
        return frame;
    }

    private void importFiles() {
        FileChooser fc = new FileChooser(lastFolder);
        fc.setDialogTitle(strings[19]);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        fc.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter;
        filter = new FileNameExtensionFilter(strings[54], strings[2], strings[49]);

        fc.addChoosableFileFilter(filter);

        if (fc.showDialog(frame, strings[80]) == JFileChooser.APPROVE_OPTION) {
            ClassInfo ctx = ActionRegistry.currentContext();

            File file = fc.getSelectedFile();
            if (file == null || !file.isFile()) {
                return;
            }

            if (!file.exists()) {
                return;
            }

            List<ImportEntry> data = ImportEntry.readAll(file.toPath());
            if (CollectionUtils.isEmpty(data)) {
                Log.logger.error(CollectionUtils.format(strings[10], new Object[] { file }));
                return;
            }

            // Statistical info
            int invalidCount = 0;
            List<String> manifestList = new ArrayList<String>();

            // Import them all
            Map mapTagUpdate = new HashMap<>();
            ModelSource job = createJob(ctx);
            for (ImportEntry e : data) {
                if (e == null) {
                    invalidCount++;
                    continue;
                }

                if (!controller.importEntry(e, ctx, mapTagUpdate)) {
                    manifestList.add(e.getName());
                }
            }

            for (TagKind element : TagKind.values()) {
                List resolveList = (List) mapTagUpdate.get(element);
                controller.applyTags(element, job, resolveList);
            }

            if (invalidCount > 0) {
                Log.logger.warn(new StringBuilder().append(invalidCount).append(strings[105]).toString());
            }
            int badCount = manifestList.size();
            if (badCount > 0) {
                Log.logger.warn(badCount + strings[39]);
                String sample = manifestList.stream().limit(5).collect(Collectors.joining(strings[96]));
                if (badCount > 5) {
                    Log.logger.warn(CollectionUtils.format(strings[36], new Object[] { sample, (badCount - 5) }));
                }
                else {
                    Log.logger.warn(strings[91] + sample + "");
                }
            }
            Log.logger.info(strings[30] + file.toString());

            ChangeBook source = job.getChangeBook();
            source.fire(ChangeEvent2.STRUCTURE_MODIFIED, job, false, null);
        }
    }

    private void chooseFolder() {
        FileChooser fc = new FileChooser(lastFolder);
        fc.setDialogTitle(strings[11]);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        fc.setAcceptAllFileFilterUsed(false);
        if (fc.showDialog(frame, strings[81]) == JFileChooser.APPROVE_OPTION) {
            File folder = fc.getSelectedFile();
            if (folder == null || !folder.isDirectory()) {
                return;
            }

            ClassInfo ctx = ActionRegistry.currentContext();
            ctx.getSettings();
            ctx.getColumn();

            lastFolder = folder;
            ModelSource job = createJob(ctx);

            // Initialize an advisor
            Host owner = (Host) project.getOwner();
            ProgressAdvisor advisor = new ProgressAdvisor(owner);
            advisor.setTitle(Messages.format(strings[4], new Object[0]));
            Consumer<Float> percent = n -> {
                advisor.setProgress(n);
                advisor.setMessage(Messages.format(strings[28], new Object[0]));
            };

            if (controller != null) {
                owner.showProgress(advisor);
                advisor.start();

                CompletableFuture.runAsync(() -> {
                    controller.scanFolder(folder, job, optionEnabled, percent);
                }).thenApplyAsync(n -> {
                    ReportDialog table = new ReportDialog(frame, controller);
                    table.show();
                    controller.getResultView().update(controller.getSources(), controller.getTargets(),
                            controller.getMatches());

                    // the report button becomes usable once results exist
                    Component[] comps = toolBar.getComponents();
                    for (Component co : comps) {
                        if (strings[56].equals(co.getName())) {
                            if (!co.isEnabled()) {
                                co.setEnabled(true);
                            }
                        }
                    }

                    advisor.setMessage(Messages.format(strings[16], new Object[0]));
                    owner.hideProgress(advisor);
                    return true;
                }, SwingUtilities::invokeLater) // the dialog, the result view and the button on the event thread
                .exceptionallyAsync(e -> { // a failed scan is logged and its progress ends
                    Log.logger.error(Log.format(e));
                    owner.hideProgress(advisor);
                    return false;
                }, SwingUtilities::invokeLater);
            }
        }
    }

    private ModelSource createJob(final ClassInfo ctx) {
        FileSetKind kind = FileSetKind.TagElements;

        Attributes2 attr = Environment2.attributesFor(kind);

        return ctx.getProjectSettings().createModel(kind.getId(), kind.getLabel(), 0L, attr).build();
    }

    public String buildSummary() {
        final String bullet = strings[23];
        final String lineEnd = strings[111];
        final String paragraphEnd = lineEnd + strings[3];

        String summary = strings[65] + strings[22] + strings[83] + strings[70] + strings[93] + strings[78]
                + strings[25] + strings[88];
        summary += strings[35] + bullet + strings[0];
        summary += strings[15] + strings[71] + strings[57] + paragraphEnd + strings[45];

        final String lowerLimit = String.format(strings[46], Double.valueOf(ViewConfig.getLowerLimit()));
        final String upperLimit = String.format(strings[52], Double.valueOf(ViewConfig.getUpperLimit()));

        summary += strings[42] + lookupDescription(strings[37]) + strings[9] + lineEnd;
        summary += strings[31];
        summary += strings[29] + upperLimit + strings[103];
        summary += paragraphEnd;
        summary += strings[108] + lookupDescription(strings[82]) + strings[76] + lineEnd;
        summary += strings[75] + lowerLimit + strings[74] + upperLimit + strings[94];
        summary += strings[84] + paragraphEnd;
        summary += strings[108] + lookupDescription(strings[101]) + strings[76] + lineEnd;
        summary += strings[40] + lowerLimit + strings[7];
        summary += paragraphEnd + strings[55] + strings[38] + strings[59] + strings[47] + strings[69]
                + paragraphEnd + strings[27];
        summary += strings[108] + lookupDescription(strings[61]) + strings[76] + lineEnd;
        summary += strings[44] + paragraphEnd;
        summary += strings[108] + lookupDescription(strings[100]) + strings[76] + lineEnd;
        summary += strings[12] + paragraphEnd + strings[38] + strings[38] + strings[59] + strings[47]
                + strings[109] + strings[38] + strings[73] + paragraphEnd + strings[72] + strings[53];

        if (isProduction()) {
            LaunchArguments.process(new String[5]);
        }

        return summary;
    }
    
    private String lookupDescription(String id) {
        String key = (String) ViewConfig.resolver.resolve(id);
        String desc = IconLoader.load("", key, 32).getDescription();
        if (desc != null) {
            desc = desc.replace(strings[107], strings[18]);
        }
        else {
            Log.logger.error(strings[48] + id);
            desc = "";
        }
        
        return desc;
    }
    
    public static void setTestMode(boolean testMode) {
        MainWindow.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }
    
    public static boolean isProduction() {
        return !isTestMode();
    }
}
