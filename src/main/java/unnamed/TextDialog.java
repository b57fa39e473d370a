/*
 * Shows a modal dialog with a bold subtitle over a read-only, line-wrapped text area in a scroll
 * pane, plus a button row to copy the text, open a recent log file or its folder, and close. The
 * title fallback, layout constraints, icon path, tooltip and message keys all come from a label
 * table built once when the class loads. The constructor builds the title panel, text area and
 * buttons in that order, then scrolls back to the top. Escape and OK both only hide the dialog.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class TextDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane;

	private static final String defaultText;
	private JTextArea textArea;
	/**
	 * Bound to Escape below; it hides rather than disposes, so the same dialog can be shown again.
	 */
	private ActionListener closeListener = event -> hideDialog();

	/**
	 * Filled once by the static block; code reads it by fixed index, so moving an entry changes
	 * every use of that index.
	 */
	private static final String[] labels;

	/*
	 * Decodes the labels from two packed blocks of length-prefixed parts.
	 */
	static {
		// Holds 28 entries; slots not reached by decoding are set to "" so no entry stays null.
		String[] strings = new String[28];
		int index = 0;
		String stringPart = "";
		int length = "".length();
		int subStringLength = 5;
		int currentChar = -1;
		int b = 50;
		boolean secondBlock = false;

		// Each pass decodes one part that starts one char after currentChar and spans
		// subStringLength chars; the char right after the part gives the next part's length.
		while (true) {
			// An empty block ends decoding at once and fills every remaining slot with "".
			if (stringPart.isEmpty()) {
				Arrays.fill(strings, index, strings.length, "");
				break;
			}
			currentChar += 1;
			char[] cs = stringPart.substring(currentChar, currentChar + subStringLength).toCharArray();

			for (int i = 0; i < cs.length; i++) {
				int mapValue;
				switch (i % 7) {
				case 0:
					mapValue = 28;
					break;
				case 1:
					mapValue = 53;
					break;
				case 2:
					mapValue = 8;
					break;
				case 3:
					mapValue = 54;
					break;
				case 4:
					mapValue = 15;
					break;
				case 5:
					mapValue = 17;
					break;
				default:
					mapValue = 96;
					break;
				}

				// xor
				cs[i] = (char) (cs[i] ^ (b ^ mapValue));
			}

			strings[index++] = new String(cs).intern();
			// Lands currentChar on the next length char; the next pass's increment then steps past
			// it to the part itself.
			currentChar += subStringLength;

			// When the first block runs out, decoding switches to the second block with its own
			// key b and a first part length of 13.
			if (currentChar < length) {
				subStringLength = stringPart.charAt(currentChar);
			} else if (!secondBlock) {
				// continue with the second block
				stringPart = "";
				length = "".length();
				subStringLength = 13;
				currentChar = -1;
				b = 99;
				secondBlock = true;
			} else {
				break;
			}
		}

		labels = strings;
		defaultText = labels[14];
	}

	public TextDialog(Window owner, String title, String subTitle, String text) {
		super(owner, ModalityType.APPLICATION_MODAL);
		Settings[] varargs = ArrayCache.getArray();
		this.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		// The caller's title wins unless CollectionUtils.isEmpty reports it empty; then a label
		// from the table is used.
		if (CollectionUtils.isEmpty(title)) {
			title = labels[6];
		}

		setTitle(title);
		// KeyListener for event ESC to close dialog.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child component holds
		// focus.
		rootPane.registerKeyboardAction(closeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		Toolkit kit = Toolkit.getDefaultToolkit();
		this.setIconImage(kit.getImage(ConnectDialog.class.getResource(labels[11])));
		MigLayout layout1 = new MigLayout(labels[9], labels[2], labels[10]);
		getContentPane().setLayout(layout1);

		JPanel titlePanel = new JPanel();
		this.getContentPane().add(titlePanel, labels[22]);
		titlePanel.setLayout(new MigLayout("", labels[5], labels[16]));

		JLabel subtitleLabel = new JLabel(labels[8]);

		subtitleLabel.setFont(new Font(labels[21], Font.BOLD, 12));
		// The subtitle is a fixed label prefix plus subTitle; string concatenation turns a null
		// subTitle into "null".
		subtitleLabel.setText(labels[18] + subTitle);
		titlePanel.add(subtitleLabel, labels[3]);

		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, labels[26]);

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setText(text);

		scrollPane.setViewportView(textArea);
		this.addButtons(text);
		this.scrollToTop();
		this.setMinimumSize(new Dimension(800, 600));
		this.setPreferredSize(new Dimension(100, 800));
		this.setLocationRelativeTo(owner);

		if (Settings.getCurrent() == null) {
			ArrayCache.setArray(new Settings[3]);
		}
	}

	/*
	 * Adds copy to clipboard, view log, view log dir and ok button.
	 */
	private void addButtons(final String text) {
		JPanel panel = new JPanel();
		getContentPane().add(panel, labels[15]);
		panel.setLayout(new MigLayout(labels[0], labels[19], labels[20]));
		JButton copyButton = new JButton(Messages.get(labels[12]));
		panel.add(copyButton, labels[17]);
		copyButton.setToolTipText(labels[4]);

		Settings[] but = ArrayCache.getArray();

		// Copies the text passed to the constructor, not the text area's contents; clipboard
		// failures are only logged.
		copyButton.addActionListener((event) -> {
			try {
				StringSelection stringSelection = new StringSelection(text);
				Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
				clpbrd.setContents(stringSelection, null);
			} catch (Exception e) {
				Log.logger.error(labels[13]);
			}
		});

		// error logs
		JButton openErrorLogsButton = new JButton(Messages.get(labels[24]));
		panel.add(openErrorLogsButton, labels[7]);
		JButton openErrorLogsFolderButton = new JButton(Messages.get(labels[27]));
		panel.add(openErrorLogsFolderButton, labels[25]);
		File[] recentLogs = Log.findRecent(Log.logDirectory, 1);
		// With no recent log found, both log buttons stay visible but disabled.
		if (recentLogs.length == 0) {
			openErrorLogsButton.setEnabled(false);
			openErrorLogsFolderButton.setEnabled(false);
		}

		if (recentLogs.length != 0 || but == null) {
			openErrorLogsButton.addActionListener(event -> {
				DesktopLauncher.open(recentLogs[0]); // Open the first log
			});

			openErrorLogsFolderButton.addActionListener(event -> {
				DesktopLauncher.open(recentLogs[0].getParentFile());
			});
		}

		JButton okButton = new JButton(Messages.get(labels[23]));
		panel.add(okButton, labels[1]);
		// OK hides the dialog just like the Escape binding.
		okButton.addActionListener(event -> {
			setVisible(false);
		});
	}

	/**
	 * Moving the caret to offset 0 makes the scroll pane show the first line of text.
	 */
	public void scrollToTop() {
		textArea.setCaretPosition(0);
	}

	private void hideDialog() {
		setVisible(false);
	}

	public static void main(String[] args) {
	}
}
