package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeSelectDialog extends JDialog {
    private static final long serialVersionUID = -1385175209613859822L;
    public Style defaultStyle, headingStyle, errorStyle;
    JRadioButton standardButton, advancedButton;
    private JPanel optionsPanel, modePanel;
    private HeaderPanel statusPanel;
    private JButton okButton;
    public int result = JOptionPane.CANCEL_OPTION; // || JOptionPane.OK_OPTION
    private final ButtonGroup modeGroup = new ButtonGroup();
    public String selectedPath = "";
    private Distribution mode = Distribution.UNDEFINED;
    ActionListener escapeAction = e -> cancel();
    private JTextPane logPane;
    private JScrollPane logScroll;

    public ModeSelectDialog(JDialog parent, Distribution mode) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL); // Make this modal
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ModeSelectDialog.class.getResource(strings[17])));
        this.mode = mode;
        addWindowListener(new CloseListener(this, mode));
        setTitle(strings[25]);// Set Title
        setSize(380, 407); // Use fixed size
        Settings[] settings = CheckRunner.getSettings();
        getContentPane().setLayout(new MigLayout("", strings[13], strings[41]));

        statusPanel = new HeaderPanel(false);
        getContentPane().add(statusPanel, strings[31]);

        modePanel = new JPanel();
        modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(modePanel, strings[8]);
        modePanel.setLayout(new MigLayout("", strings[19], strings[1]));

        standardButton = new JRadioButton(strings[39]);
        standardButton.setFont(new Font(strings[29], Font.PLAIN, 12));
        standardButton.addActionListener(e -> refreshLog());
        modeGroup.add(standardButton);
        standardButton.setSelected(true);
        modePanel.add(standardButton, strings[38]);

        advancedButton = new JRadioButton(strings[12]);
        advancedButton.setFont(new Font(strings[0], Font.PLAIN, 12));
        advancedButton.addActionListener(e -> refreshLog());
        modeGroup.add(advancedButton);
        modePanel.add(advancedButton, strings[20]);

        optionsPanel = new JPanel();
        optionsPanel.setBorder(null);
        getContentPane().add(optionsPanel, strings[40]);
        optionsPanel.setLayout(new MigLayout(strings[23], strings[6], strings[4]));

        JPanel panel = new JPanel();
        optionsPanel.add(panel, strings[18]);
        panel.setLayout(new MigLayout(strings[11], strings[26], strings[32]));

        JButton cancelButton = new JButton(strings[33]);
        cancelButton.setActionCommand(strings[7]);
        cancelButton.setIcon(IconLoader.load(strings[16], strings[2], 16));
        cancelButton.addActionListener(e -> cancel());
        panel.add(cancelButton, strings[21]);

        okButton = new JButton(strings[22]);
        okButton.setFont(new Font(strings[0], Font.BOLD, 11));
        okButton.setActionCommand(strings[35]);
        okButton.setIcon(IconLoader.load(strings[27], strings[28], 16));
        okButton.addActionListener(e -> confirm());
        getRootPane().setDefaultButton(okButton);
        panel.add(okButton, strings[5]);

        logScroll = new JScrollPane();
        getContentPane().add(logScroll, strings[14]);

        logPane = new JTextPane();
        logScroll.setViewportView(logPane);
        logPane.setText(strings[42]);

        pack();
        setLocationRelativeTo(parent);

        defaultStyle = logPane.getStyle(strings[9]);
        headingStyle = logPane.addStyle(strings[34], defaultStyle);
        StyleConstants.setFontFamily(headingStyle, strings[10]);
        errorStyle = logPane.addStyle(strings[15], headingStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);

        if (settings != null) {
            Settings.apply(new String[1]);
        }
    }

    final void refreshLog() {
        Settings[] settings = CheckRunner.getSettings();
        Document doc = logPane.getDocument();
        try {
            doc.remove(0, doc.getLength());
        } catch (BadLocationException ex) {
            Log.logger.debug(Log.describe(ex));
        }
        appendLog(strings[24]);
        appendLog(strings[36]);
        for (Feature f : Feature.values()) {
            if (f.isEnabled()) {
                appendLog(f.getText() + "\n");
            }
        }
        appendLog("\n");
        appendLog(strings[3]);
        appendLog(strings[37]);
        for (Feature f : Feature.values()) {
            if (!f.isEnabled()) {
                appendLog(f.getText() + "\n");
            }
        }
        okButton.setEnabled(true);
    }
    
    public void appendLog(String msg) {
        try {
            Document doc = logPane.getDocument();
            logPane.setCaretPosition(doc.getLength());
            logPane.replaceSelection(msg);
            Rectangle caretPos = logPane.modelToView(doc.getLength());
            if (caretPos != null) {
                logPane.scrollRectToVisible(caretPos);
            }
        } catch (BadLocationException ex) {
            System.out.println(strings[30] + ex);
        }
    }

    private void confirm() {
        result = JOptionPane.OK_OPTION;
        this.setVisible(false);
        selectedPath = "";
        mode = standardButton.isSelected() ? Distribution.EDFSTANDARD : Distribution.EDFAVANCEE;
    }

    final void cancel() {
        result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }
    
    public int getResult() {
        return result;
    }

    
    public Distribution getMode() {
        return mode;
    }
    
    private static final String[] strings;
    static {
        String[] decoded = new String[43];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0006';
        int pos = -1;
        int seed = 63;
        boolean secondBlock = false;
        while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            // each char is XORed with the seed and a cycling 7-entry mask
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // the remaining strings come from a second block with another seed
            packed = "";
            packedLength = packed.length();
            partLength = '&';
            pos = -1;
            seed = 58;
            secondBlock = true;
        }
        strings = decoded;
    }
}
