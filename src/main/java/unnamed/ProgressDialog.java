/*
 * Shows a borderless, non-resizable dialog with a message label above an indeterminate progress
 * bar, centered on a parent frame. The constructor builds the components through initComponents,
 * which sizes the window with pack, and only then centers it. The title and label text come from a
 * static string table that is filled when the class loads.
 */
package unnamed;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Undecorated dialog showing an indeterminate progress bar of the current operation
 */
public class ProgressDialog extends JDialog {
	private static final long serialVersionUID = 1L;
    /** Label showing the message above the progress bar */
    private JLabel messageLabel;
    /** Progress bar to show the current operation */
    private JProgressBar progressBar;

	/**
	 * Constructor
	 * @param parent parent frame to center the dialog on
	 * @param modal set true to be shown as a modal dialog
	 */
    public ProgressDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Centering must follow initComponents, because the position is computed from the size
        // that pack has just set.
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        progressBar = new JProgressBar();
        messageLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(strings[1]);
        setResizable(false);
        // The dialog has to be made undecorated before pack makes it displayable, or Swing throws
        // an IllegalComponentStateException.
        setUndecorated(true);
        // This call replaces the DISPOSE_ON_CLOSE set above, so the window system cannot close the
        // dialog and the caller must hide or dispose it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        progressBar.setIndeterminate(true);

        messageLabel.setText(strings[0]);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The progress bar is fixed at 352 pixels wide on the trailing side, and the label is
        // indented by a fixed 155-pixel gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(155, 155, 155)
                .addComponent(messageLabel)
                .addContainerGap())
        );
        // From the top there is a 19-pixel gap, the label, an 18-pixel gap and then the
        // 25-pixel-high bar.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(messageLabel)
                .addGap(18, 18, 18)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }
    
    /**
     * Index 0 holds the label text and index 1 the title.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\r';
        int pos = -1;
        while (true) {
            // Any slots not yet decoded are filled with empty strings, so no entry of the table is
            // ever null.
            if (packed.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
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
                        mask = 62;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                // Each char is XORed with 101 combined with a mask chosen by its position; for
                // example, index 8 gives 8 % 7 = 1 and so uses mask 62.
                chars[index] = (char) (chars[index] ^ (101 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The char that follows each part holds the length of the next part, and the loop ends
            // once pos reaches the end of packed.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
