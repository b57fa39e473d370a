/*
 * Builds a modal dialog that shows a short message, an OK button and a toggle that reveals a
 * scrollable detail area, and it can append that detail text to a file. A static block fills the
 * `texts` table once at class load; the constructor reads button labels and layout keys from it.
 * Both message areas keep their text only when `Environment.isDebugMode()` is true at
 * construction. The detail area is shared by the toggle handler, `scrollToTop` and `writeToFile`,
 * so it must exist before any of them runs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MessageDialog extends JDialog {
    /**
     * `compactSize` is the starting minimum size; the toggle switches between `collapsedSize` and
     * `expandedSize`; `maxSize` caps the expanded view; `footerSize` is reapplied as the preferred
     * size on every toggle.
     */
    public static final Dimension compactSize;
    public static final Dimension expandedSize;
    public static final Dimension collapsedSize;
    public static final Dimension maxSize;
    public static final Dimension footerSize;
    private JScrollPane scrollPane;

    private JTextArea detailArea;
    /**
     * Hides the dialog rather than disposing it, so the same instance can be shown again.
     */
    ActionListener escapeAction;
    private static final String[] texts;

    static {
        // two encoded blobs, each a sequence of length-prefixed chunks
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Only the first chunk's length is preset; every later length is read from the blob
        // itself.
        int chunkLength = '\t';
        int key = 33;
        // Starting at -1 lets the `pos++` at the top of the loop land on index 0 for the first
        // chunk.
        int pos = -1;
        boolean secondBlob = false;
        while (true) {
            // Once the current blob is empty, every slot from `count` to the end gets an empty
            // string, so no entry is left null.
            if (blob.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with `key ^ mask`, and the mask cycles every seven chars, so
                // char 7 reuses the mask of char 0.
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // With a length of 9, the chunk covers indices 0..8 and `pos` becomes 9, the length
            // char of the next chunk; the next `pos++` skips past it.
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The first blob's end switches to the second blob with its own key and first length;
            // the second blob's end stops decoding.
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = ',';
            key = 89;
            pos = -1;
        }
        texts = decoded;
        compactSize = new Dimension(350, 100);
        expandedSize = new Dimension(350, 250);
        collapsedSize = new Dimension(350, 100);
        maxSize = new Dimension(800, 600);
        footerSize = new Dimension(350, 80);
    }

    public MessageDialog(String title, String shortMessage, String detailsMessage, Window owner) {
        // Application modality makes `setVisible(true)` block the caller until the dialog is
        // hidden.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        boolean devdebugmode = Environment.isDebugMode();
        escapeAction = e -> {
            this.setVisible(false);
        };

        final boolean verbose = devdebugmode;

        if (owner != null) {
            // 檢測當前axis、對話視窗中心位置
            setLocationRelativeTo(owner);
        }

        // 設定esc可關閉對話視窗
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // `WHEN_IN_FOCUSED_WINDOW` fires Escape no matter which child component has focus.
        rootPane.registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // initual size
        setMinimumSize(compactSize);
        setTitle(title);

        // setup shortMessage
        JTextArea shortMessageArea = new JTextArea();
        shortMessageArea.setEditable(false);
        // The short message survives only in debug mode; a null message or non-debug mode leaves
        // the area empty.
        if (shortMessage != null) {
            shortMessageArea.setText(shortMessage);
            if (!verbose) {
                shortMessageArea.setText("");
            }
        } else {
            shortMessageArea.setText("");
        }

        JButton OKButton = new JButton(texts[8]);
        JButton showDetailButton = new JButton(texts[0]);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(OKButton);
        buttonPanel.add(showDetailButton);

        JPanel firstPanel = new JPanel();
        firstPanel.setLayout(new BorderLayout());
        firstPanel.add(shortMessageArea, texts[7]);
        firstPanel.add(buttonPanel, texts[3]);
        // Layout constraint keys for both panels come from `texts` rather than literals.
        getContentPane().add(firstPanel, texts[4]);

        // setup  scrollbar(ps: for detailsMessage)
        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, texts[1]);

        detailArea = new JTextArea();
        detailArea.setEditable(false);
        if (detailsMessage != null) {
            detailArea.setText(detailsMessage);
            if (!verbose) {
                detailArea.setText("");
            }
        } else {
            detailArea.setText("");
        }
        scrollPane.setViewportView(detailArea);
        // The details start hidden, so the first toggle click takes the show branch.
        scrollPane.setVisible(false);

        // here begin panelButton settings
        OKButton.addActionListener(e -> {
            setVisible(false);
        });


        // Hidden → shown with `expandedSize`; shown → hidden with `collapsedSize`, unless verbose
        // mode, where the second branch runs too and the details stay visible with the expanded
        // label.
        showDetailButton.addActionListener(e -> {
            boolean verboseMode = Environment.isVerbose();
            boolean wasVisible = scrollPane.isVisible();
            if (wasVisible) {
                scrollPane.setVisible(false);
                showDetailButton.setText(texts[9]);
                setMinimumSize(collapsedSize);
            }
            // in verbose mode the details are shown again right after hiding them
            if (!wasVisible || verboseMode) {
                scrollPane.setVisible(true);
                showDetailButton.setText(texts[6]);
                setMinimumSize(expandedSize);
                setMaximumSize(maxSize);
            }
            // Resetting the preferred size before `pack()` makes each toggle recompute the window
            // size from the same base.
            setPreferredSize(footerSize);
            revalidate();
            repaint();
            pack(); // auto tune
        });

        // 預設顯示時滾動到最上方
        scrollToTop();
    }

    /**
     * Caret position 0 is valid even for empty text, and moving the caret scrolls the viewport to
     * the start.
     */
    public void scrollToTop() {
        detailArea.setCaretPosition(0);
    }

    public void writeToFile(String label) {
        boolean verbose = Environment.isVerbose();

        // Reports go beside the data path, in its parent folder.
        Path folder = AppPaths.getInstance().getDataPath()
                .getParent();

        String timestamp = new SimpleDateFormat(texts[5])
                .format(new Date())
                .replace("", "")
                .replace("", "");

        // The name is the label followed by the formatted timestamp and the text report extension.
        String fileName = label + "" + timestamp + ReportExporter.TEXT.getExtension();

        // The `true` flag opens in append mode, so two writes with the same name in the same
        // timestamp add to one file.
        try (PrintWriter writer = new PrintWriter(
            new FileWriter(folder.resolve(fileName).toFile(), true)
        )) {
            writer.println(detailArea.getText());
            writer.flush();
        } catch (IOException e) {
            // Failures are logged, not thrown, so callers never see the `IOException`.
            Log.logger.error(texts[11] + e.getMessage());
            Log.logger.error(Log.stackTraceOf(e));
        }
    }

    /**
     * With a null owner, the constructor skips `setLocationRelativeTo`.
     */
    public static void main(String[] args) {
        String detailsMsg = texts[2];
        MessageDialog md = new MessageDialog(texts[10], texts[12], detailsMsg, null);
        md.setVisible(true);
    }
}
