package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import media.ImageFactory;
import media.OutputFormat;
import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanImportDialog extends JDialog implements KeyHandler
{
    private static final long serialVersionUID = 2980663771578329442L;
    private final JPanel      mainPanel        = new LayoutAwarePanel(this);

    private ScanSession       session;

    private int               height           = 450;
    private int               width            = 400;
    private int               previewWidth     = 800;
    private double[]          position         = {0, 0, 0};
    double                    rotationAngle    = Math.PI;

    private JButton           browseButton;

    private JButton           browseFolderButton;
    private JButton           startButton;
    private JButton           cancelButton;
    
    private JComboBox<Path>   sceneCombo;
    private JPanel            inputPanel;
    private JPanel            outputPanel;
    JPanel                    infoPanel;
    private JLabel            outputLabel;
    private JLabel            descLabel;
    
    private JLabel            statusLabel;
    JTextField                pathField;
    private JTextField        cameraField;
    private JTextField        nameField;
    private JTextField[]      coordFields      = new JTextField[3];
    
    private JTextField        outputField;
    private JTextArea         descArea;
    private BaseGraphPanel    preview;
    private BufferedImage     image            = null;
    private File              imageFile        = null;

    protected JButton         importButton;

    private JButton           renderButton;
    
    private JCheckBox         autoCheck;
    private int               state            = 0;
    private JComboBox<String> formatCombo;

    private MouseAdapter      mouseListener;
    private boolean           previewAdded     = false;
    private File              lastDir          = Paths.get(STRINGS[6]).toFile();
    private JButton           settingsButton;
    private Document2        initialScene;
    private Geometry2.Transform matrix;
    ImageOverlay              overlay;
    private int              selectedIndex;
    private final DropTarget  dropTarget       = new FileDropTarget(this);
    private final InputVerifier verifier       = new InputChecker(this);
    private JCheckBox         openResultCheck;
    
    private ScanResult        pendingSession;

    private static final FileNameExtensionFilter imageFilter;
    private static final String[] STRINGS;

    static
    {
        String[] decoded = new String[116];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = '!';
        int index = -1;
        int key = 76;
        boolean lastPart = false;

        // each packed string is a run of length-prefixed, XOR-encoded parts
        while(true)
        {
            if(packed.isEmpty())
            {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do
            {
                int mask;
                switch(pos % 7)
                {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 43;
                    break;
                default:
                    mask = 111;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ (key ^ mask));
                pos++;
            }
            while(pos < chars.length);

            decoded[count++] = new String(chars).intern();

            index += partLength;
            if(index < packedLength)
            {
                partLength = packed.charAt(index);
                continue;
            }

            if(lastPart)
                break;

            packed = "";
            packedLength = "".length();
            partLength = '\u0007';
            index = -1;
            key = 45;
            lastPart = true;
        }

        STRINGS = decoded;
        imageFilter = new FileNameExtensionFilter(STRINGS[30], STRINGS[58], STRINGS[92], STRINGS[45], STRINGS[85],
                STRINGS[68]);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent e)
    {
        if(!isActive())
            return false;
        
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            closeDialog(false);
        }
        
        return true;
    }

    public Geometry2.Matrix getPosition()
    {
        Geometry2.Matrix m = new Geometry2.Matrix(position);
        return m;
    }

    public ScanImportDialog(Frame owner, Geometry2.Transform origin, ScanType type, @Nullable Document2 activeScene, String name)
    {
        super(owner, "", false);
        this.session = ScanSession.create(activeScene != null ? activeScene.getRoot() :
            ActionRegistry.getInstance().getDefaultRoot(), origin, type, name, false);

        this.mainPanel.setPreferredSize(new Dimension(width, height));
        this.mainPanel.setMinimumSize(new Dimension(width, height));
        this.initialScene = activeScene;

        setMinimumSize(new Dimension(width + 10, height));

        updateTitle(type);

        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, STRINGS[65]);
        mainPanel.setLayout(new MigLayout("", STRINGS[50], STRINGS[9]));
        initInputPanel();
        initOutputPanel();
        initCoordFields();

        preview = new BaseGraphPanel(null, "", STRINGS[75], new Color(128, 128, 128));
        preview.setPreferredSize(new Dimension(previewWidth, height));

        initInfoPanel();
        initButtons();
        refreshFields(true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public ScanImportDialog(Frame owner, Geometry2.Transform origin, ScanType type, String name)
    {
        this(owner, origin, type, null, name);
    }

    public ScanImportDialog(Frame owner, Geometry2.Transform origin, ScanResult session)
    {
        this(owner, origin, ScanType.POI, null, session.getName());
        
        this.pendingSession = session;
    }

    @NotNull
    private AppHost getHost() {
        return AppHost.current();
    }

    private void updateTitle(ScanType type)
    {
        String title;
        switch(type)
        {
        case POI:
            title = STRINGS[60];
            break;
        case VIRTUAL:
            title = STRINGS[74];
            break;
        default:
            title = STRINGS[93];
            break;
        }

        setTitle(Localizer.localize(title));
    }

    private void initInputPanel()
    {
        inputPanel = new JPanel();
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(STRINGS[63]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        mainPanel.add(inputPanel, STRINGS[101]);
        inputPanel.setLayout(new MigLayout("", STRINGS[91], STRINGS[111]));

        String inputLabel = session.isReadOnly() ? STRINGS[32] : Localizer.localize(STRINGS[23]);
        
        ScanType imageType = getCameraType();
        if(imageType != ScanType.POI)
        {
            JLabel previewLabel = new JLabel(inputLabel);
            inputPanel.add(previewLabel, STRINGS[5]);
    
            pathField = new JTextField();
            pathField.setToolTipText(Localizer.localize(STRINGS[99]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(verifier);
            pathField.setFont(new Font(STRINGS[112], Font.PLAIN, 11));
            pathField.setColumns(10);
            pathField.setEditable(false);
            inputPanel.add(pathField, STRINGS[82]);
            pathField.getDocument().addDocumentListener(new DocumentWatcher(this));
    
            browseButton = createBrowseButton();
            inputPanel.add(browseButton, STRINGS[28]);
        }
        
        JLabel cameraLabel = new JLabel(Localizer.localize(STRINGS[69]));
        inputPanel.add(cameraLabel, STRINGS[25]);

        cameraField = new JTextField(session.getPath().toString());
        cameraField.setToolTipText(Localizer.localize(STRINGS[10]));
        cameraField.setEditable(false);
        cameraField.setFont(new Font(STRINGS[73], Font.PLAIN, 11));
        cameraField.setColumns(10);
        inputPanel.add(cameraField, STRINGS[98]);

        JLabel nameLabel = new JLabel(Localizer.localize(STRINGS[16]));
        inputPanel.add(nameLabel, STRINGS[95]);
        nameField = new JTextField("");
        inputPanel.add(nameField, STRINGS[49]);
        nameField.setInputVerifier(verifier);
        nameField.setFont(new Font(STRINGS[73], Font.PLAIN, 11));
        nameField.setColumns(10);
        
        if(imageType == ScanType.POI)
        {
            openResultCheck = new JCheckBox(Messages.get(STRINGS[3]));
            inputPanel.add(openResultCheck, STRINGS[48]);
            openResultCheck.setSelected(true);
            return;
        }

        JLabel formatLabel = new JLabel(STRINGS[66]);
        inputPanel.add(formatLabel, STRINGS[11]);
        formatCombo = new JComboBox<>(OutputFormat.getAll());
        formatCombo.setToolTipText(Localizer.localize(STRINGS[105]));
        inputPanel.add(formatCombo, STRINGS[94]);
    }

    private void initOutputPanel()
    {
        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(STRINGS[106]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        mainPanel.add(outputPanel, STRINGS[78]);
        outputPanel.setLayout(new MigLayout("", STRINGS[108], STRINGS[4]));

        outputLabel = new JLabel(Localizer.localize(STRINGS[33]));
        outputPanel.add(outputLabel, STRINGS[86]);

        descArea = new JTextArea();
        outputPanel.add(descArea, STRINGS[35]);

        descLabel = new JLabel(Localizer.localize(STRINGS[80]));
        outputPanel.add(descLabel, STRINGS[21]);
        outputField = new JTextField();

        outputPanel.add(outputField, STRINGS[104]);
        outputField.setColumns(10);

        browseFolderButton = createFolderButton();
        outputPanel.add(browseFolderButton, STRINGS[34]);
    }

    private void initCoordFields()
    {
        DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormatSymbols s = new DecimalFormatSymbols();
        s.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(s);

        for(int i = 0; i < 3; i++)
        {
            coordFields[i] = new JFormattedTextField(df);
        }

        JPanel coordsPanel = new JPanel();
        coordsPanel.setLayout(new MigLayout("", STRINGS[96], STRINGS[56]));

        coordsPanel.add(new JLabel(Localizer.localize(STRINGS[81])), STRINGS[31]);
        coordsPanel.add(coordFields[0], STRINGS[67]);

        coordsPanel.add(new JLabel(Localizer.localize(STRINGS[41])), STRINGS[71]);
        coordsPanel.add(coordFields[1], STRINGS[72]);

        coordsPanel.add(new JLabel(Localizer.localize(STRINGS[42])), STRINGS[11]);
        coordsPanel.add(coordFields[2], STRINGS[97]);

        coordsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(STRINGS[18]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));

        importButton = new JButton(Localizer.localize(STRINGS[0]));
        coordsPanel.add(importButton, STRINGS[24]);
        importButton.addActionListener(e -> {
            chooseFiles();
        });
        coordsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(STRINGS[102]),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(coordsPanel, STRINGS[19]);
    }

    private void chooseFiles()
    {
        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(STRINGS[17], new String[] {STRINGS[64]}));

        ChooserResult result = ChooserFactory.open(FileDialogOptions.OPEN_MULTIPLE, null, filters);
        if(result == null || !result.isApproved())
            return;

        final Path file = result.getFile().toPath();
        if(PathUtil.isEmpty(file))
            return;

        Geometry2.Transform old = loadTransform(file);
        if(old == null) // unreadable: loadTransform has reported it, the matrix stays
            return;

        Geometry2.Transform local = FileNamer.resolve(null, ActionRegistry.getDefaults(), true);
        Geometry2.Transform invr = MatrixIO.invert(local);
        matrix = MatrixIO.combine(local, old, invr);
        refreshFields(false);
        refreshState();
    }

    public static Geometry2.Transform loadTransform(Path file)
    {
        Geometry2.Transform m = new Geometry2.Transform();
        try(BufferedReader reader = new BufferedReader(new FileReader(file.toFile())))
        {
            String s;
            int nRow = 0;

            while(nRow < 4 && (s = reader.readLine()) != null)
            {
                String[] split = s.split("");
                if(split.length < 4)
                {
                    Log.logger.error(STRINGS[110] + split.length);
                    return null;
                }

                for(int i = 0; i < 4; i++)
                {
                    try
                    {
                        m.setElement(nRow, i, FileReader2.parseOr(split[i], Double.NaN).doubleValue());
                    }
                    catch(Exception ex)
                    {
                        Log.logger.error(Log.format(ex));
                        return null;
                    }
                }

                nRow++;
            }
        }
        catch(Exception e)
        {
            Log.logger.error(Log.format(e));
            return null;
        }

        return m;
    }

    private void initInfoPanel()
    {
        boolean readOnly = session.isReadOnly();
        infoPanel = new JPanel();
        infoPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(STRINGS[2]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        mainPanel.add(infoPanel, STRINGS[36]);
        infoPanel.setLayout(new MigLayout("", STRINGS[61], STRINGS[107]));

        String scale = readOnly ? "" : Localizer.localize(STRINGS[1]);
        JLabel valLabel = new JLabel(scale);
        valLabel.setEnabled(!readOnly);
        infoPanel.add(valLabel, STRINGS[20]);

        statusLabel = new JLabel("");
        statusLabel.setEnabled(!readOnly);
        infoPanel.add(statusLabel, STRINGS[79]);

        setValueLabel(Geometry.toViewAngle(rotationAngle));

        JLabel angleLabel = new JLabel(Localizer.localize(STRINGS[54]));
        infoPanel.add(angleLabel, STRINGS[46]);

        autoCheck = new JCheckBox(Localizer.localize(STRINGS[83]), true);
        autoCheck.setToolTipText(Localizer.localize(STRINGS[115]));
        autoCheck.setEnabled(readOnly);
        autoCheck.addActionListener(e -> refreshState());
        autoCheck.setSelected(true);
        infoPanel.add(autoCheck, STRINGS[47]);

        settingsButton = new JButton(Localizer.localize(STRINGS[109]));
        settingsButton.addActionListener(e -> {
            if(PatchDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), DemoMode.VIRTUAL, false))
            {
                refreshState();
            }
        });

        importButton.setEnabled(readOnly);
        settingsButton.setEnabled(readOnly);

        infoPanel.add(settingsButton, STRINGS[62]);
        autoCheck.addActionListener(e -> refreshState());

        setSceneModel(new SceneModel(this, session.getScenePaths()));
        sceneCombo.addActionListener(e -> selectedIndex = ((JComboBox<?>)e.getSource()).getSelectedIndex());

        infoPanel.add(sceneCombo, STRINGS[87]);
    }

    protected void setSceneModel(SceneModel model)
    {
        sceneCombo = new JComboBox<>();
        sceneCombo.setModel(model);
        sceneCombo.setInputVerifier(verifier);

        if(model.getSize() == 0)
            return;

        if(initialScene == null)
        {
            sceneCombo.setSelectedIndex(0);
        }
        else
            selectScene(initialScene);
    }

    private void initButtons()
    {
        boolean readOnly = session.isReadOnly();

        JPanel buttonPanel = new JPanel();
        mainPanel.add(buttonPanel, STRINGS[43]);

        startButton = new JButton();
        startButton.setIcon(IconLoader.load(STRINGS[88], STRINGS[38], 12));
        updateStartButton();

        startButton.addActionListener(a -> {

            if(readOnly && state < 2)
            {
                startRender(getSelectedFormat(), 2);
            }
            else
            {
                closeDialog(true);
            }
        });

        buttonPanel.add(startButton, STRINGS[31]);

        cancelButton = new JButton(Messages.get(STRINGS[12]));
        cancelButton.setIcon(IconLoader.load(STRINGS[13], STRINGS[44], 12));
        cancelButton.addActionListener(a -> closeDialog(false));

        buttonPanel.add(cancelButton, STRINGS[71]);

        renderButton = new JButton(Messages.get(STRINGS[113]));
        renderButton.setToolTipText(Messages.get(STRINGS[100]));
        renderButton.setIcon(IconLoader.load(STRINGS[13], STRINGS[77], 16));

        renderButton.setEnabled(readOnly);
        renderButton.addActionListener(a -> {
            startRender(OutputFormat._2K, 1);
        });

        buttonPanel.add(renderButton);
    }

    private void refreshState()
    {
        if(state >= 2)
        {
            state = 1;
        }

        updateStartButton();
    }

    private void updateStartButton()
    {
        if(!session.isReadOnly() || state == 2)
        {
            startButton.setText(Localizer.localize(STRINGS[7]));
        }
        else if(state < 2)
        {
            startButton.setText(STRINGS[29]);
        }

        session.setAutoMode(autoCheck.isSelected());
    }

    private void setLocked(int state)
    {
        setDefaultCloseOperation(state == 0 ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
        startButton.setEnabled(state == 0);
        if(settingsButton != null)
        {
            settingsButton.setEnabled(state == 0);
        }

        if(formatCombo != null)
        {
            formatCombo.setEnabled(state == 0);
        }

        autoCheck.setEnabled(state == 0);
        renderButton.setEnabled(state == 0);
        cancelButton.setText(Messages.get(state == 0 ? STRINGS[51] : STRINGS[55]));
    }

    private OutputFormat getSelectedFormat()
    {
        return OutputFormat.values()[formatCombo.getSelectedIndex()];
    }

    private void startRender(OutputFormat format, int newState)
    {
        session.setFormat(format);
        session.setTransform(matrix);

        renderAsync().thenRunAsync(() -> {
            if(session.getData() == null)
                return;

            if(session.getData().isOk())
            {
                state = newState;
            }

            updateStartButton();
        }, SwingUtilities::invokeLater); // the state and the buttons change on the event thread
    }

    private CompletableFuture<Void> renderAsync()
    {
        setLocked(1);

        return session.render().thenRunAsync(this::onRenderFinished, SwingUtilities::invokeLater);
    }

    private void onRenderFinished()
    {
        setLocked(0);
        refreshFields(false);
    }

    public Geometry2.Matrix getScene(boolean local)
    {
        Geometry2.Matrix m = new Geometry2.Matrix();
        MatrixIO.copy(m, matrix);
        if(local)
        {
            m = FileNamer.resolve(m, (FileNamer)null, (FileType)null);
        }

        return m;
    }

    private void refreshFields(boolean full)
    {
        boolean readOnly = session.isReadOnly();
        boolean fixedPosition = getCameraType() == ScanType.POI;
        String name = session.getName();

        if(full)
        {
            applyName(false, name);

            String fileName = name + ScanData.EXTENSION.getSuffix();
            Path p = session.getDirectory().resolve(fileName);

            nameField.setText(name);

            if(formatCombo != null)
            {
                if(readOnly)
                {
                    formatCombo.setSelectedItem(session.getFormat().getName());
                    formatCombo.addActionListener(a -> refreshState());
                }
                else
                {
                    formatCombo.setSelectedIndex(0);
                    formatCombo.setEnabled(false);
                }
            }

            if(pathField != null)
            {
                pathField.setText(readOnly ? p.toString() : "");
            }
        }

        if(browseButton != null)
            browseButton.setEnabled(!readOnly);

        ScanData d = session.getData();
        if(d != null)
        {
            if(full)
            {
                matrix = d.getTransform();
            }

            Geometry2.Matrix world = new Geometry2.Matrix();
            d.getTransform().transform(world);
            Geometry2.Matrix local = FileNamer.resolve(world, (FileNamer)null, (FileType)null);
            position[0] = (float)local.x;
            position[1] = (float)local.y;
            position[2] = (float)local.z;

            if(d.getPreview() != null)
            {
                setImage(d.getPreview().toImage(), null, false);
            }

            trySelectScene(world);
        }

        for(int i = 0; i < 3; i++)
        {
            coordFields[i].setText(Double.toString(position[i]));
            coordFields[i].setInputVerifier(verifier);
            coordFields[i].setEnabled(!readOnly && !fixedPosition);
        }

        validateInput();
        pack();
    }

    public boolean trySelectScene(Geometry2.Matrix w)
    {
        Document2 found = SceneLocator.findScene(w);
        if(initialScene != null || found == null)
            return false;

        sceneCombo.setSelectedItem(found.getDisplayName(false));
        return true;
    }

    final void resizeToFit()
    {
        LayoutManager layout = mainPanel.getLayout();
        Dimension mini = layout.minimumLayoutSize(mainPanel);
        mini.width = getSize().width;
        mini.height += 35;

        SwingUtilities.invokeLater(() -> setSize(mini));
    }

    final void validateInput()
    {
        boolean valid = true;
        for(int i = 0; i < 3; i++)
        {
            String num = coordFields[i].getText();
            if(num.isEmpty())
            {
                valid = false;
                break;
            }

            Number n = FileReader2.parseNumber(num);
            position[i] = n.doubleValue();
        }

        String name = nameField.getText();
        Path path = Paths.get(pathField != null ? pathField.getText() : STRINGS[40]);

        session.setName(name);

        boolean isVirtual = getCameraType() == ScanType.VIRTUAL || getCameraType() == ScanType.POI;

        if(name.isEmpty() || (!isVirtual && statusLabel.getText().isEmpty()) || path.toString().isEmpty() ||
                PathUtil.isEmpty((Path)sceneCombo.getSelectedItem()))
        {
            valid = false;
        }

        startButton.setEnabled(valid);
    }

    private JButton createBrowseButton()
    {
        JButton button = new JButton(STRINGS[70]);
        button.setToolTipText(Localizer.localize(STRINGS[26]));
        button.addActionListener((a) -> {
            showFileDialog(a, Localizer.localize(STRINGS[52]), lastDir, STRINGS[15]);
        });

        return button;
    }

    private JButton createFolderButton()
    {
        JButton button = new JButton(STRINGS[59]);
        button.setToolTipText(Localizer.localize(STRINGS[53]));

        button.addActionListener((a) -> {
            showFileDialog(a, Localizer.localize(STRINGS[22]), lastDir, STRINGS[114]);
        });

        return button;
    }

    private boolean showFileDialog(ActionEvent a, String title, File lastDirectory, String type)
    {
        DialogFileChooser fc = new DialogFileChooser(lastDirectory);

        fc.setDialogTitle(title);
        fc.setMultiSelectionEnabled(true);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if(type.equals(STRINGS[37]))
        {
            fc.addChoosableFileFilter(imageFilter);
        }

        fc.setAcceptAllFileFilterUsed(true);

        if(fc.showDialog(this, Localizer.localize(STRINGS[84])) == JFileChooser.APPROVE_OPTION)
        {
            File selectedFile = fc.getSelectedFile();

            if(type.equals(STRINGS[37]))
            {
                if(!loadImageFile(selectedFile.toPath()))
                {
                    return false;
                }
            }
            else if(type.equals(STRINGS[57]))
            {
                String ret = selectedFile.getAbsolutePath();
                outputField.setText(ret);
            }

            lastDir = selectedFile;
        }

        return true;
    }

    @Override
    public void setVisible(boolean b)
    {
        AppHost host = getHost();

        if(b)
        {
            host.register(this);
        }
        else
        {
            host.unregister(this);
        }

        super.setVisible(b);
    }

    final boolean loadImageFile(Path path)
    {
        if(PathUtil.isEmpty(path))
            return false;

        BufferedImage temp = null;
        boolean isUhd = false;

        temp = ImageFactory.loader.load(path).toImage();
        isUhd = temp.getWidth() >= AppSettings.getThreshold();

        if(isUhd)
        {
            if(getHost().isUhdSupported())
            {
                session.setType(ScanType.UHD);
            }
            else
            {
                JOptionPane.showMessageDialog(this, STRINGS[27], STRINGS[14], JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        else
        {
            session.setType(ScanType.PANO);
        }

        return setImage(temp, path, true);
    }

    ScanType getCameraType()
    {
        return session.getType();
    }

    private boolean setImage(final @Nullable BufferedImage image, final @Nullable Path path, boolean raycasting)
    {
        if(image == null)
            return false;

        if(path != null)
            imageFile = path.toFile();

        this.image = image;

        if(!ScanSession.isValidImage(image))
        {
            JOptionPane.showMessageDialog(this, STRINGS[8], STRINGS[76], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if(!previewAdded)
        {
            preview.setSize(previewWidth, getHeight());
            setMinimumSize(new Dimension(previewWidth + width, height));

            getContentPane().add(preview, STRINGS[39]);
            previewAdded = true;
        }

        preview.setImage(ImageTools.toPreview(image));

        if(raycasting)
        {
            if(overlay != null)
            {
                preview.clear();
            }

            overlay = new ImageOverlay(image);
            overlay.setPosition(new Geometry2.PixelPoint(image.getWidth() / 2, image.getHeight() / 2));
            preview.addLayer(0, overlay, true);

            if(mouseListener != null)
            {
                preview.removeMouseListener(mouseListener);
            }

            mouseListener = new ImageMouseListener(this, image);
        }
        else
        {
            mouseListener = null;
            overlay = null;
            preview.clear();
        }

        preview.addMouseListener(mouseListener);
        if(!session.isReadOnly())
        {
            String name = FilenameUtils.getBaseName(path.getFileName().toString());
            nameField.setText(name);

            int projectionIndex = Projection.fromHeight(this.image.getHeight()).ordinal();
            formatCombo.setSelectedIndex(projectionIndex - 1);
            pathField.setText(path.toString());
        }

        validateInput();
        setLocationRelativeTo(getParent());

        revalidate();
        pack();
        return true;
    }

    private void setValueLabel(double value)
    {
        if(getCameraType() == ScanType.VIRTUAL || getCameraType() == ScanType.POI)
            return;

        DecimalFormat f = new DecimalFormat();
        f.setMaximumFractionDigits(2);
        f.setMinimumFractionDigits(2);
        f.setDecimalSeparatorAlwaysShown(true);

        String ret = f.format(value);

        if(statusLabel != null)
        {
            statusLabel.setText(ret + STRINGS[89]);
        }
    }

    private CompletableFuture<Void> closeDialog(boolean result)
    {
        boolean renderStarted = session.getStatus() != 0;

        if(result)
        {
            ProgressListener listener = ProgressFactory.create(STRINGS[103]);
            Document2 rootChild = getSelectedScene();

            CompletableFuture<Void> res = session.publish(image, imageFile, rootChild, result, listener);
            setLocked(2);
            applyTransform();
            
            if(res == null)
            {
                finishRender(listener);
                return res;
            }
            
            res.thenRunAsync(() -> finishRender(listener));
            return res;
        }

        if(renderStarted)
        {
            setLocked(0);
            return CompletableFuture.completedFuture(null);
        }

        if(preview != null)
        {
            if(mouseListener != null)
                preview.removeMouseListener(mouseListener);
        }

        this.dispose();
        return CompletableFuture.completedFuture(null);
    }

    private void applyTransform()
    {
        session.setDescription(descArea.getText()).setOutput(outputField.getText());

        if(session.isReadOnly())
            return;

        Geometry2.Transform rot = MatrixIO.identity();
        rot.rotZ(Geometry.toRotation(rotationAngle));
        Geometry2.Transform im = CoordinateConverter.convert(rot);
        Geometry2.Matrix translation = getPosition();
        Geometry2.Matrix trans = FileNamer.resolve(translation, (FileType)null, (FileNamer)null);

        im.setTranslation(new Geometry2.Vector3(trans));

        session.setTransform(im);
    }

    protected void selectScene(Document2 scene)
    {
        selectedIndex = session.getScenes().indexOf(scene);
        sceneCombo.setSelectedIndex(selectedIndex);
    }

    protected Document2 getSelectedScene()
    {
        List<Document2> scenes = session.getScenes();

        if(selectedIndex >= scenes.size() || selectedIndex == -1)
            return null;

        return scenes.get(selectedIndex);
    }

    private void finishRender(@NotNull ProgressListener listener)
    {
        boolean created = session.getResult() == PublishResult.SUCCESS;
        setLocked(0);
        listener.setDone(false);

        if(!created)
            return;

        if(preview != null)
        {
            if(mouseListener != null)
                preview.removeMouseListener(mouseListener);
        }

        dispose();
        openResult(pendingSession, openResultCheck != null && openResultCheck.isSelected());
    }

    private static boolean openResult(ScanResult session, boolean save)
    {
        if(session == null)
            return true;

        AppHost host = AppHost.current();
        if(save && host != null)
        {
            host.saveResult(session);
        }
        else
        {
            session.close(false, true);
        }

        return true;
    }

    private boolean applyName(boolean individual, String name)
    {
        if(session.applyName(individual, name))
            return true;

        JOptionPane.showMessageDialog(null, STRINGS[90]);
        return false;
    }
}
