/*
 * A modal dialog in which the user picks a connection mode from a combo box and then sees either a
 * key-entry panel or a panel of server query fields, depending on that mode. The constructor
 * builds the window frame, then the panels, then calls updateVisibility, which shows only the
 * panel that matches the current mode. Confirm and cancel record an OK or CANCEL result and hide
 * the dialog, and confirm also copies the typed key in key-entry mode. Because the dialog is
 * application-modal, callers read getResult and getEnteredKey after setVisible(true) returns.
 * Every label, layout constraint and resource name comes from stringTable, which the static block
 * fills.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ConnectDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String logTag;
    private JComboBox<ConnectMode> modeBox;
    /**
     * Stays null until updateVisibility or the combo listener first assigns it from the combo
     * box's selected item.
     */
    private ConnectMode mode = null;
    /**
     * Stays CANCEL_OPTION unless confirm runs, so a dialog dismissed in any other way reports
     * cancel.
     */
    private int result = JOptionPane.CANCEL_OPTION;
    /**
     * Written only by confirm in ENTER_KEY mode, so in any other mode it keeps its earlier value.
     */
    private String enteredKey = "";
    JTextField keyField;
    JButton okButton;
    private JTextField hostField;
    private JTextField portField;

    public int getResult() {
        return result;
    }

    public String getEnteredKey() {
        return enteredKey;
    }

    /**
     * The call order matters: buildContent creates okButton and the panels that updateVisibility
     * dereferences, so updateVisibility must come last or it will hit null fields.
     */
    public ConnectDialog(Window owner) {
        // Application modality makes setVisible(true) block the caller until confirm or cancel
        // hides the dialog.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        setUp(owner);
        buildContent();
        updateVisibility();
    }

    private void setUp(Window owner) {
        this.setResizable(false);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape pressed anywhere in the focused window runs cancelListener. That field is already
        // set here because instance field initializers run before the constructor body.
        this.rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        BufferedImage icon = IconLoader.loadImage(stringTable[18]);
        // When the image fails to load, the window keeps its default icon.
        if (icon != null) {
            this.setIconImage(icon);
        }
        this.addWindowListener(new WindowCloseListener2(this));
        this.setTitle(Messages.format(stringTable[53]));
        this.setSize(509, 339);
        this.getContentPane().setLayout(new MigLayout("", stringTable[20], stringTable[54]));
        this.headerPanel = new HeaderPanel();
        this.getContentPane().add(this.headerPanel, stringTable[6]);
        this.setLocationRelativeTo(owner);
        // pack resizes the window to the layout's preferred size, replacing the size set above,
        // and updateVisibility packs again once the visible panel is chosen.
        this.pack();
    }

    private void buildContent() {
        this.formPanel = new JPanel();
        this.formPanel.setBorder(new EtchedBorder(1, null, null));
        this.getContentPane().add(this.formPanel, stringTable[28]);
        this.formPanel.setLayout(new MigLayout("", stringTable[56], stringTable[21]));
        this.buildModePanel();
        this.buildButtonPanel();
        this.getContentPane().add(this.buttonPanel, stringTable[35]);
        // Pressing Enter activates okButton, but only while that button is enabled.
        this.getRootPane().setDefaultButton(this.okButton);
    }

    private void buildModePanel() {
        this.modePanel = new JPanel();
        // Besides the mode selector, this method also builds the key and query panels and adds
        // them to formPanel, so formPanel must already exist before it is called.
        this.formPanel.add(this.modePanel, stringTable[44]);
        this.modePanel.setLayout(new MigLayout(stringTable[51], stringTable[34], stringTable[37]));
        JLabel modeLabel = new JLabel(Messages.format(stringTable[8]));
        this.modePanel.add(modeLabel, stringTable[38]);
        this.modeBox = new JComboBox<>();
        // Each selection change stores the chosen mode and re-runs updateVisibility to swap the
        // visible panel.
        this.modeBox.addActionListener(evt -> {
            ConnectDialog.this.mode = (ConnectMode) modeBox.getSelectedItem();
            ConnectDialog.this.updateVisibility();
        });
        // The model lists every ConnectMode constant in declaration order.
        this.modeBox.setModel(new DefaultComboBoxModel<>(ConnectMode.values()));
        this.modePanel.add(this.modeBox, stringTable[48]);
        this.buildKeyPanel();
        this.formPanel.add(this.keyPanel, stringTable[0]);
        this.buildQueryPanel();
        this.formPanel.add(this.queryPanel, stringTable[9]);
    }

    private void buildKeyPanel() {
        this.keyPanel = new JPanel();
        this.keyPanel.setLayout(new MigLayout("", stringTable[17], stringTable[5]));
        JLabel keyLabel = new JLabel(Messages.format(stringTable[33]));
        this.keyPanel.add(keyLabel, stringTable[32]);
        this.keyField = new JTextField();
        this.keyField.addFocusListener(new FieldFocusListener(this));
        this.keyField.getDocument().addDocumentListener(new FieldTextListener(this));
        this.keyField.setHorizontalAlignment(JTextField.CENTER);
        // The key field starts with a preset text from the table, centred in a fixed 11-point
        // plain font.
        this.keyField.setText(stringTable[27]);
        this.keyField.setFont(new Font(stringTable[3], Font.PLAIN, 11));
        this.keyPanel.add(this.keyField, stringTable[58]);
        this.keyField.setColumns(10);
    }

    private void buildQueryPanel() {
        this.queryPanel = new JPanel();
        this.queryPanel.setLayout(new MigLayout("", stringTable[25], stringTable[22]));
        JLabel hostLabel = new JLabel(Messages.format(stringTable[50]));
        this.queryPanel.add(hostLabel, stringTable[7]);
        this.hostField = new JTextField();
        this.queryPanel.add(this.hostField, stringTable[26]);
        this.hostField.setColumns(10);
        JLabel portLabel = new JLabel(stringTable[55]);
        this.queryPanel.add(portLabel, stringTable[57]);
        this.portField = new JTextField();
        this.portField.setHorizontalAlignment(JTextField.CENTER);
        this.portField.setText(stringTable[39]);
        this.portField.setColumns(10);
        this.queryPanel.add(this.portField, stringTable[15]);
        JLabel protocolLabel = new JLabel(Messages.format(stringTable[12]));
        this.queryPanel.add(protocolLabel, stringTable[4]);
        JLabel cryptLabel = new JLabel(Messages.format(stringTable[45]));
        this.queryPanel.add(cryptLabel, stringTable[2]);
        // The crypt and compression boxes get no model entries, so they open empty.
        JComboBox cryptBox = new JComboBox();
        this.queryPanel.add(cryptBox, stringTable[42]);
        JLabel compressionLabel = new JLabel(Messages.format(stringTable[36]));
        this.queryPanel.add(compressionLabel, stringTable[1]);
        JComboBox compressionBox = new JComboBox();
        this.queryPanel.add(compressionBox, stringTable[46]);
    }

    private void buildButtonPanel() {
        this.buttonPanel = new JPanel();
        this.buttonPanel.setBorder(null);
        this.buttonPanel.setLayout(new MigLayout(stringTable[49], stringTable[24], stringTable[13]));
        JPanel rPanel = new JPanel();
        this.buttonPanel.add(rPanel, stringTable[41]);
        rPanel.setLayout(new MigLayout(stringTable[49], stringTable[29], stringTable[30]));
        // The Cancel and OK buttons load their 16-pixel icons from one shared path under different
        // names.
        String iconPath = stringTable[47];
        JButton cancelButton = new JButton(Messages.format(stringTable[14]));
        cancelButton.setActionCommand(stringTable[43]);
        cancelButton.setIcon(IconLoader.loadIcon(iconPath, stringTable[16], 16));
        cancelButton.addActionListener(evt -> ConnectDialog.this.cancel());
        rPanel.add(cancelButton, stringTable[11]);
        this.okButton = new JButton(Messages.format(stringTable[19]));
        this.okButton.setFont(new Font(stringTable[31], Font.BOLD, 11));
        this.okButton.setActionCommand(stringTable[23]);
        this.okButton.setIcon(IconLoader.loadIcon(iconPath, stringTable[10], 16));
        this.okButton.addActionListener(evt -> ConnectDialog.this.confirm());
        rPanel.add(this.okButton, stringTable[40]);
    }

    private void updateVisibility() {
        // updateVisibility hides both panels first, then shows only the one that matches the mode.
        // For example, ENTER_KEY shows keyPanel and leaves queryPanel hidden, while a mode that is
        // neither ENTER_KEY nor QUERY_SERVER leaves both hidden.
        this.keyPanel.setVisible(false);
        // The returned value is discarded.
        FlagUtil.getFlags();
        this.queryPanel.setVisible(false);
        this.modePanel.setVisible(true);
        // On the first call from the constructor no mode is set yet, so the current combo
        // selection is taken.
        if (this.mode == null) {
            this.mode = (ConnectMode) this.modeBox.getSelectedItem();
        }
        // OK is disabled on every call, including each mode change.
        this.okButton.setEnabled(false);
        this.keyPanel.setVisible(this.mode == ConnectMode.ENTER_KEY);
        this.queryPanel.setVisible(this.mode == ConnectMode.QUERY_SERVER);
        // In QUERY_SERVER mode every child of queryPanel is disabled, so its fields are shown but
        // cannot be edited.
        if (this.mode == ConnectMode.QUERY_SERVER) {
            for (Component component : this.queryPanel.getComponents()) {
                component.setEnabled(false);
            }
        }
        // Packing again lets the window shrink or grow to fit whichever panel is now visible.
        this.pack();
    }

    private void confirm() {
        // The result is stored before hiding, so the modal caller sees OK once setVisible returns.
        this.result = JOptionPane.OK_OPTION;
        this.setVisible(false);
        if (this.mode == ConnectMode.ENTER_KEY) {
            this.enteredKey = this.keyField.getText();
        }
    }

    /**
     * The Cancel button, the Escape key and cancelListener all route here.
     */
    final void cancel() {
        this.result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }

    /**
     * The Escape binding in setUp uses this lambda.
     */
    ActionListener cancelListener = evt -> ConnectDialog.this.cancel();
    private HeaderPanel headerPanel;
    private JPanel buttonPanel;
    private JPanel formPanel;
    private JPanel keyPanel;
    private JPanel queryPanel;
    private JPanel modePanel;
    /**
     * Filled once by the static initializer below. Indexes 0 to 58 are read above.
     */
    private static final String[] stringTable;

    // Decodes the packed string table: two packed strings, each split into
    // length-prefixed chunks and XOR-masked with its own key.
    static {
        String[] table = new String[59];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk length is given directly; each later length is read from the character
        // stored just before its chunk.
        int chunkLength = 28;
        // The position starts at -1 because the loop increments it before each substring, which
        // steps past the length character.
        int position = -1;
        int key = 2;
        boolean secondPart = false;
        while (true) {
            // When the packed text has no characters, the unfilled slots are padded and decoding
            // stops, so substring is never called out of range.
            if (packed.isEmpty()) { Arrays.fill(table, count, table.length, ""); break; }
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position modulo 7 and is XORed with the
                // part's key, so position 8 uses the same mask as position 1.
                switch (index % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            table[count++] = new String(chars).intern();
            position += chunkLength;
            // If text remains, the character at the current position gives the next chunk's
            // length, and the increment at the top of the loop then skips it.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the second packed text the loop ends. Otherwise decoding switches to that
            // text, with a first chunk length of 24 and key 38.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 24;
            position = -1;
            key = 38;
            secondPart = true;
        }
        stringTable = table;
        // logTag is assigned after stringTable because it reads entry 52 of the finished table.
        logTag = stringTable[52];
    }
}
