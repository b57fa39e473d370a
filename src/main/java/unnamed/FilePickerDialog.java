package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FilePickerDialog extends JDialog implements PropertyChangeListener, ImportListener2, KeyHandler
{
    private static final long serialVersionUID = 1L;

    private SearchPanel searchPanel = null;
    private final ButtonGroup buttonGroup = new ButtonGroup();
    ActionListener escapeAction = e -> cancel();
    private PathInfo pathInfo = null;
    private JLabel hintLabel;

    private JRadioButton firstRadio;
    private JRadioButton secondRadio;
    private JRadioButton thirdRadio;

    private final AppContext2 context;
    private final DataDecoder decoder;
    private final AppConfig config;

    private boolean dirty = false;
    @NotNull private Path lastPath = FileOps.EMPTY_PATH;
    protected FileOptions options = null;
    private JTextField pathField;
    private JPanel listPanel = null;
    private JLabel nameLabel;
    private JLabel pathLabel;
    @Nullable private PreviewProvider preview;

    private boolean valid = false;

    private static final String[] STRINGS;

    // Decodes the packed string table at class load.
    static
    {
        String[] decoded = new String[68];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int position = -1;
        int key = 90;
        boolean secondPart = false;
        while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            position = -1;
            key = 31;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    public FilePickerDialog(@Nullable Window parent, @NotNull AppContext2 context, @NotNull AppConfig config, @NotNull DataDecoder decoder, @Nullable PreviewProvider preview)
    {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        this.decoder = Objects.requireNonNull(decoder);
        this.context = Objects.requireNonNull(context);
        this.config = Objects.requireNonNull(config);
        this.preview = preview;
        setIconImage(Toolkit.getDefaultToolkit().getImage(FilePickerDialog.class.getResource(STRINGS[39])));
        setTitle(Localizer.get(STRINGS[28]));
        addWindowListener(new WindowCloser(this));
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

        options = context.getOptions();
        try {

            setBounds(100, 100, 700, 600);
            getContentPane().setLayout(new MigLayout(STRINGS[49], STRINGS[63], STRINGS[58]));

            JPanel panel_4 = new JPanel();
            getContentPane().add(panel_4, STRINGS[53]);
            panel_4.setLayout(new MigLayout(STRINGS[30], STRINGS[35], STRINGS[42]));
            {
                pathField = new JTextField();

                pathField.setEditable(false);
                panel_4.add(pathField, STRINGS[4]);

                JButton button = new JButton();
                button.setIcon(IconLoader.load(STRINGS[64], STRINGS[36], 24));
                button.setMaximumSize(new Dimension(30, 30));
                button.addActionListener(a -> DesktopLauncher.open(getPathText()));
                button.setToolTipText(Messages.get(STRINGS[46]));
                panel_4.add(button, STRINGS[60]);
            }
            {
                JPanel panel = new JPanel();
                panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
                getContentPane().add(panel, STRINGS[24]);

                panel.setLayout(new MigLayout("", STRINGS[22], STRINGS[45]));
                JPanel panel_5 = new JPanel();

                panel.add(panel_5, STRINGS[61]);
                panel_5.setLayout(new MigLayout(STRINGS[30], STRINGS[13], STRINGS[31]));

                searchPanel = new SearchPanel(context, context.getModel());
                searchPanel.setTable(context.getTable());
                {
                    panel_5.add(searchPanel, STRINGS[15]);
                }
                {
                    listPanel = new JPanel();
                    panel.add(listPanel, STRINGS[43]);

                    listPanel.setLayout(new MigLayout(STRINGS[30], STRINGS[0], STRINGS[56]));
                    JScrollPane scrollPane = new JScrollPane(context.getTable());
                    context.getTable().setHorizontalScrollEnabled(true);

                    listPanel.add(scrollPane, STRINGS[61]);
                    context.getTable().addMouseListener(new MouseHandler(this));
                }
                {
                    JPanel panel1 = new JPanel();
                    panel1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
                    panel.add(panel1, STRINGS[38]);
                    panel1.setLayout(new MigLayout(STRINGS[30], STRINGS[56], STRINGS[34]));
                    nameLabel = new JLabel(STRINGS[50]);
                    nameLabel.setFont(new Font(STRINGS[47], Font.BOLD, 11));
                    panel1.add(nameLabel, STRINGS[6]);

                    pathLabel = new JLabel(STRINGS[2]);
                    pathLabel.setFont(new Font(STRINGS[8], Font.ITALIC, 10));
                    panel1.add(pathLabel, STRINGS[44]);

                    hintLabel = new JLabel(Messages.get(STRINGS[16]));
                    hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    panel1.add(hintLabel, STRINGS[12]);
                    {
                        JPanel panel_6 = new JPanel();
                        panel1.add(panel_6, STRINGS[1]);
                        panel_6.setLayout(new MigLayout(STRINGS[37], STRINGS[14], STRINGS[11]));

                        var acceptButtonText = hasPreview()? STRINGS[23]: STRINGS[5];
                        JButton acceptButton = new JButton(Messages.get(acceptButtonText));
                        if (hasPreview()) {
                            acceptButton.setIcon(new ImageIcon(FilePickerDialog.class.getResource(STRINGS[65])));
                        }
                        panel_6.add(acceptButton, STRINGS[27]);
                        acceptButton.addActionListener(a -> cancel());
                        acceptButton.setActionCommand(STRINGS[55]);
                        if (hasPreview()) {

                            JButton acceptButton2 = new JButton(Messages.get(STRINGS[62]));
                            acceptButton2.setIcon(new ImageIcon(FilePickerDialog.class.getResource(STRINGS[48])));
                            panel_6.add(acceptButton2, STRINGS[33]);
                            acceptButton2.addActionListener(a -> accept());
                            acceptButton2.setActionCommand(STRINGS[66]);

                            getRootPane().setDefaultButton(acceptButton2);
                        }
                    }
                }
                {

                    JPanel panel_1 = new JPanel();
                    panel.add(panel_1, STRINGS[25]);
                    panel_1.setLayout(new MigLayout(STRINGS[7], STRINGS[67], STRINGS[3]));

                    JLabel lblImportMode = new JLabel(Localizer.get(STRINGS[59]));
                    panel_1.add(lblImportMode, STRINGS[21]);

                    this.firstRadio = new JRadioButton(Localizer.get(STRINGS[20]));
                    firstRadio.addActionListener(e -> updateRowHeight());
                    firstRadio.setSelected(true);
                    buttonGroup.add(firstRadio);
                    panel_1.add(firstRadio, STRINGS[29]);

                    secondRadio = new JRadioButton(Localizer.get(STRINGS[51]));
                    secondRadio.addActionListener(e -> updateRowHeight());
                    buttonGroup.add(secondRadio);
                    panel_1.add(secondRadio, STRINGS[52]);

                    thirdRadio = new JRadioButton(Localizer.get(STRINGS[40]));
                    thirdRadio.addActionListener(e -> updateRowHeight());
                    buttonGroup.add(thirdRadio);
                    panel_1.add(thirdRadio, STRINGS[32]);

                    if (context.getTable() != null) {
                        context.getTable().addPropertyChangeListener(this);
                    }
                }
            }

            open();

        } catch (Exception e) {
            Log.logger.error(STRINGS[19] + e.getMessage());
        }
    }

    final boolean hasPreview()
    {
        return this.preview != null;
    }

    protected final void open()
    {
        try {
            this.dirty = false;
            this.valid = false;
            restoreState();
            applyPath();
            setLocationRelativeTo(getParent());
            AppContext.getDialogRegistry().register(this);
            setVisible(true);
            listPanel.requestFocus();

        } catch (Exception e) {

            Log.logger.error(STRINGS[19] + e.getMessage());
        }
    }

    public boolean isConfirmed()
    {
        return valid;
    }

    public PathInfo getPathInfo()
    {
        return pathInfo;
    }

    @NotNull
    protected Path getPathText()
    {
        return Paths.get(this.pathField.getText());
    }

    private boolean setPathText(@Nullable String pathText)
    {
        if (pathText == null) return false;
        this.pathField.setText(pathText);
        return true;
    }

    public boolean loadPath(Path path)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.context.loadFile(path);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        return true;
    }

    public boolean applyPath()
    {
        Path path = getPathText();

        if (path.equals(this.lastPath)) return true;
        File file = path.toFile();
        if (file.exists()) {

            return loadPath(file.toPath());
        }
        return false;
    }


    private void restoreState()
    {
        try {
            this.dirty = false;
            loadSelection();
            updateRowHeight();

        } catch (Exception e) {

            Log.logger.error(STRINGS[10] + e.getMessage());
        }
    }

    private String selectedMode()
    {

        String mode;
        if (firstRadio.isSelected()) {

            mode = STRINGS[18];

        } else if (thirdRadio.isSelected()) {

            mode = STRINGS[41];

        } else {

            mode = STRINGS[57];
        }

        return mode;
    }

    private void saveMode()
    {
        config.setMode(selectedMode());
    }

    private void updateRowHeight()
    {
        if (firstRadio.isSelected()) {

            context.getTable().setRowHeight(16 + 8);

        } else if (thirdRadio.isSelected()) {

            context.getTable().setRowHeight(26 + 13);

        } else {

            context.getTable().setRowHeight(20 + 10);
        }
    }

    private void loadSelection()
    {
        AppConfig2 settings = AppContext3.getSession().getConfig();
        this.setPathText(config.getLastPath(settings));

        String mode = config.getMode();
        if (mode.equals(STRINGS[17])) {

            firstRadio.setSelected(true);
        } else if (mode.equals(STRINGS[9])) {

            thirdRadio.setSelected(true);
        } else {

            secondRadio.setSelected(true);
        }
    }

    @Override
    public void dispose()
    {
        AppContext.getDialogRegistry().unregister(this);
        super.dispose();
    }


    @Override
    public boolean handleKey(KeyEvent evt)
    {

        return true;
    }

    @Override
    public void onImportEvent(ImportEvent event)
    {
    }

    final void accept()
    {
        this.dirty = false;
        this.valid = true;
        String mode = selectedMode();
        config.setMode(mode);
        AppConfig2 settings = AppContext3.getSession().getConfig();
        config.saveSettings(settings);
        dispose();
        this.searchPanel.reset();
        context.refresh();
        updateInfo();
    }

    final void cancel()
    {
        int status = JOptionPane.OK_OPTION;

        if (this.dirty) {

            String dialogMessage = STRINGS[26];
            status = JOptionPane.showConfirmDialog(this, Localizer.get(dialogMessage)
                    , Localizer.get(STRINGS[54])
                    , JOptionPane.OK_CANCEL_OPTION);
        }
        if (status == JOptionPane.OK_OPTION) {
            context.refresh();
            this.dirty = false;
            this.valid = false;
            saveMode();

            AppConfig2 settings = AppContext3.getSession().getConfig();
            config.saveSettings(settings);
            this.searchPanel.reset();
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dispose();
        } else {
            this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }
    }

    private void updateInfo()
    {
        try {
            AppConfig2 settings = AppContext3.getSession().getConfig();
            Path base = this.config.resolveDirectory(settings);

            if (PathUtil.isEmpty(this.lastPath)) {

                this.lastPath = base;
            }
            this.pathInfo = this.context.getSelectedInfo();
            PathInfo selectedInfo = this.pathInfo;
            boolean present = selectedInfo != null;
            nameLabel.setVisible(present);
            pathLabel.setVisible(present);
            hintLabel.setVisible(present);
            if (present) {
                Path relativePath = selectedInfo.getPath();
                String fullPath = base.resolve(relativePath).toString();
                nameLabel.setText(selectedInfo.getName());
                pathLabel.setText(relativePath.toString());
                pathLabel.setToolTipText(fullPath);
                hintLabel.setText("");
                hintLabel.setIcon(selectedInfo.getIcon());
                hintLabel.setToolTipText(fullPath);
                this.valid = true;

            }
        }
        catch (Exception e)
        {
            Log.logger.debug(Log.stackTrace(e));
            valid = false;
        }
    }

    @Override public void propertyChange(PropertyChangeEvent evt) {

        updateInfo();
    }
}
