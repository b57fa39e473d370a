package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener, PropertyChangeListener {
    JOptionPane optionPane;
    private boolean confirmed = false;
    private String confirmLabel;
    private Object[] options;
    private String hint;
    private JTextField inputField;
    private static final String[] labels;

    static {
        // two encoded blobs, each a sequence of length-prefixed chunks
        String[] decoded = new String[5];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int chunkLength = '\u0007';
        int key = 97;
        int pos = -1;
        boolean secondBlob = false;
        while (true) {
            if (blob.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0005';
            key = 50;
            pos = -1;
        }
        labels = decoded;
    }

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getInputText() {
        return inputField.getText();
    }

    public InputDialog(Frame parent, String dialogTitle, String msg) {
        super(parent, true);

        confirmLabel = labels[4];
        options = new Object[]{confirmLabel, labels[0]};
        hint = "";

        setTitle(msg);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        inputField = new JTextField(15);
        inputField.setText(msg);
        mainPanel.add(inputField, labels[2]);

        Icon placeholderIcon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        optionPane = new JOptionPane(mainPanel,
            JOptionPane.WARNING_MESSAGE,
            JOptionPane.DEFAULT_OPTION,
            placeholderIcon,
            options,
            options[0]);

        setContentPane(optionPane);

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));

        addComponentListener(new ComponentVisibilityHandler(this));

        optionPane.addPropertyChangeListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();

        if (isVisible() && (e.getSource() == optionPane)
            && (labels[3].equals(propName) || labels[1].equals(propName))) {

            Object clickedValue = optionPane.getValue();

            if (clickedValue instanceof String && confirmLabel.equals((String) clickedValue)) {
                confirmed = true;
            }
            setVisible(false);
        }
    }
}
