/*
 * Builds a modal feedback dialog that offers two ways to report a result from a CheckRunner. One
 * way copies the runner's issue text to the clipboard and opens the runner's issue page in the
 * browser. The other builds a mail subject and body from the runner, the version info, the console
 * text and the note field, then hands a URI to the desktop. All components go into contentPanel
 * under one MigLayout in the order they are added. The dialog field lets the listeners close or
 * hide the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class FeedbackDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	protected final JPanel contentPanel = new JPanel();

	/**
	 * Set by the constructor and read by buildBody only when the mail button is pressed, so a
	 * later change still reaches the mail.
	 */
	public String note = "";

	/**
	 * Makes the two radio buttons exclusive; the first section's button starts selected.
	 */
	protected final ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Refers to this dialog so the listeners can dispose it or hide it.
	 */
	private JDialog dialog;

    // Builds a URI from the address and the encoded subject and body, and hands it to the desktop
      public static void browseWithQuery(String to,String subject,String body) throws IOException, java.net.URISyntaxException {
        // Fills the recipient and the two encoded values into the format template; the URI
        // constructor throws URISyntaxException if the result is not a valid URI.
        String url = String.format(strings[35], to,
                encodeParam(subject), encodeParam(body));
        Desktop.getDesktop().browse(new URI(url));
    }

    private static final String encodeParam(String value) {
        try {
        	// The charset name comes from the table; if it is unsupported, the checked exception
        	// is rethrown unchecked.
        	return URLEncoder.encode(value, strings[50]).replace("", strings[46]);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
	/**
	 * The layout is built first, then pack sizes the window to its preferred size, and only then
	 * is it centred on the parent, so the centring uses the final size.
	 */
	public FeedbackDialog(JDialog dialogParent, boolean success, String consoleText, String note, CheckRunner runner) {
		super(dialogParent);
		setResizable(false);
		setType(Type.UTILITY);
		setTitle(Messages2.getString(strings[25]));
		dialog = this;
		
		// While shown, blocks input to the application's other windows until it is disposed.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.note = note;
		initLayout(success, consoleText, runner);
		pack();
		setLocationRelativeTo(dialogParent);
	}

	protected void initLayout(boolean success, String consoleText, CheckRunner runner) {
		// pack and setLocationRelativeTo in the constructor later replace both this size and this
		// position.
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());


		{
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[30]);
			// Column and row constraints come from the table; each add call below passes its own
			// cell constraint.
			contentPanel.setLayout(new MigLayout("", strings[38], strings[31]));
			{
				String title = Messages2.getString(strings[1]);
				// The heading text depends only on the success flag.
				if (!success) title = Messages2.getString(strings[49]);
				JLabel infoLabel = new JLabel(title);
				contentPanel.add(infoLabel, strings[40]);
			}
			initContent(success, consoleText, runner);

		}
		initButtons();
	}

	protected void initButtons() {
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[16]);
			JButton okButton = new JButton(Messages2.getString(strings[52]));
			okButton.setActionCommand(strings[23]);
			// Disposes the dialog, like the window close action.
			okButton.addActionListener(e -> dialog.dispose());
			buttonPane.setLayout(new MigLayout("", strings[12], strings[29]));
			okButton.setIcon(IconLoader.load(strings[5], strings[59], 16));
			buttonPane.add(okButton, strings[21]);
			// Pressing Enter triggers OK.
			getRootPane().setDefaultButton(okButton);
		}
	}

	private void initContent(boolean success, String consoleText, CheckRunner runner) {
		{
			JLabel infoLabel2 = new JLabel(Messages2.getString(strings[22]));
			contentPanel.add(infoLabel2, strings[19]);
		}

			// Call order sets the order of adds, which MigLayout uses to place components that
			// have no explicit cell.
			addFirstSection(success, runner);
			addSecondSection(success, consoleText, runner);



	}

	protected void addFirstSection(boolean success, CheckRunner runner) {
		
		
		{
			JRadioButton radioExistingIssue = new JRadioButton(Messages2.getString(strings[8]));
			radioExistingIssue.setSelected(true);
			radioGroup.add(radioExistingIssue);
			contentPanel.add(radioExistingIssue, strings[36]);
		}

		{
			// The URL is fetched once, when the section is built; a null URL would fail here on
			// getHost.
			final URL url = runner.getIssueUrl(success);
			String buttonText = strings[45] + Messages2.getString(strings[54]) + strings[7] + url.getHost() + strings[37];
			JButton openIssueButton = new JButton(buttonText);
			openIssueButton.setVerticalAlignment(SwingConstants.TOP);
			// The issue text is requested on each click, not when the dialog is built.
			openIssueButton.addActionListener(e -> copyAndBrowse(url, runner.getIssueText(success)));
			contentPanel.add(openIssueButton, strings[27]);
		}

		{
			JLabel instructionLabel = new JLabel(Messages2.getString(strings[47]));
			contentPanel.add(instructionLabel, strings[48]);
		}

		{
			JLabel step1Label = new JLabel(Messages2.getString(strings[34]));
			contentPanel.add(step1Label, strings[56]);
		}

		{
			String text = Messages2.getString(strings[33]);
			if (!success) text = Messages2.getString(strings[4]);
			JLabel step2Label = new JLabel(text);
			contentPanel.add(step2Label, strings[17]);
		}

		{
			JLabel step3Label = new JLabel(Messages2.getString(strings[55]));
			contentPanel.add(step3Label, strings[32]);
		}

		{
			String text = Messages2.getString(strings[6]);
			if (!success) text = Messages2.getString(strings[3]);
			JLabel step4Label = new JLabel(text);
			contentPanel.add(step4Label, strings[10]);
		}
	}

	protected void copyAndBrowse(URL url, String text) {
		StringSelection selection = new StringSelection(text);
		// The clipboard is filled before browsing, so the text is there even when no browser can
		// be opened.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		try {
			URI uri = url.toURI();
			Desktop desktop = null;

			// getDesktop throws on platforms without desktop support, so this check must come
			// first.
			if (Desktop.isDesktopSupported()) {
				desktop = Desktop.getDesktop();
			}

			if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
				desktop.browse(uri);
				// The dialog is hidden, not disposed, and only after browse returned without an
				// exception.
				dialog.setVisible(false);
			}
		} catch (Exception ex) {
			Log.logger.error(strings[15] + ex.getMessage());
		}
	}

	protected void addSecondSection(boolean success, String consoleText, CheckRunner runner) {
		{
			JRadioButton radioNewIssue = new JRadioButton(Messages2.getString(strings[58]));
			radioGroup.add(radioNewIssue);
			contentPanel.add(radioNewIssue, strings[43]);
		}

		{
			JLabel preconfiguredLabel = new JLabel(Messages2.getString(strings[26]));
			contentPanel.add(preconfiguredLabel, strings[9]);
		}

		{
			String buttonLabel = Messages2.getString(strings[53]);
			if (!success) buttonLabel = Messages2.getString(strings[11]);
			JButton mailButton = new JButton(buttonLabel);

			// consoleText and success are the values given when the dialog was built.
			mailButton.addActionListener(e -> sendEmail(success, consoleText, runner));
			contentPanel.add(mailButton, strings[51]);
		}

		{
			JLabel instructionLabel = new JLabel(Messages2.getString(strings[57]));
			contentPanel.add(instructionLabel, strings[39]);
		}


	}
	protected void sendEmail(boolean success, String consoleText, CheckRunner runner) {
		// The settings are checked only for null, to choose the subject.
		Settings[] temp = CheckRunner.getSettings();
		try
		  {
		      final String    recipient   = strings[13];
		      String uid = "";
		      String    subject     = "";
		      // With success true and settings present, the strings[24] subject overwrites the
		      // strings[0] one. With success false, strings[24] is used anyway. So strings[0] is
		      // used only on success with null settings.
		      if (success) {
		    	  subject = String.format(Messages2.getString(strings[0]), runner.getName());
		    	  if (temp != null) subject = String.format(Messages2.getString(strings[24]), runner.getName());
		      } else {
		    	  subject = String.format(Messages2.getString(strings[24]), runner.getName());
		      }
		      

		      final String    body        = buildBody(success, consoleText, runner);
		      browseWithQuery(recipient, subject, body);
		      
		  }
		  catch (IOException e)
		  {
		      // Browse failures are logged and no mail is opened.
		      Log.logger.error(strings[14] + e.getMessage());
		  } catch (URISyntaxException e) {
			  Log.logger.error(strings[18] + e.getMessage());
		}

	}

	protected String buildBody(boolean success, String consoleText, CheckRunner runner) {
		Settings[] temp = CheckRunner.getSettings();
		StringBuilder body = new StringBuilder();
		if (success) {
			body.append(String.format(Messages2.getString(strings[2]), runner.getName()));
			// Unlike the subject, this appends: on success with settings present, the body holds
			// both the strings[2] and strings[41] texts, while on failure it holds only
			// strings[41].
			if (temp != null) body.append(String.format(Messages2.getString(strings[41]), runner.getName()));
		} else {
			body.append(String.format(Messages2.getString(strings[41]), runner.getName()));
		}
		

		// The header line is followed by version, description, details, console text and note,
		// each section closed by strings[28].
		body.append(strings[20]);
		body.append(strings[60]);
		body.append(VersionInfo.getSummary());
		body.append("");
		body.append(VersionInfo.getBuildTime());
		body.append(strings[28]);

		body.append(runner.getDescription());
		body.append(strings[28]);
		body.append(runner.getDetails());
		body.append(strings[28]);
		
		body.append(strings[42]);
		body.append(consoleText);
		body.append(strings[28]);
		body.append(strings[44]);
		body.append(note);
		body.append(strings[28]);
		return body.toString();
	}

	/**
	 * Filled once by the static initializer below; all methods index into it.
	 */
	private static final String[] strings;

	// Decodes the string table in two passes, each chunk prefixed by its length
	static {
		// The table holds 61 entries.
		String[] decoded = new String[61];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '%';
		int index = -1;
		int key = 27;
		boolean secondPass = false;
		while (true) {
			// Runs when the current data is empty: the slots from count onward are filled and the
			// loop ends.
			if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
			index++;
			// The pre-increment skips the length character, so the chunk is the next chunkLength
			// characters.
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 56;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 84;
						break;
				}
				// The mask cycles over seven values by position. For example, pos 8 gives 8 % 7 =
				// 1, so mask 37, and with key 27 each such char is XORed with 27 ^ 37 = 62.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interned, so equal entries share one instance.
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				// index now points at the next length character, whose char value is the length of
				// the next chunk.
				chunkLength = data.charAt(index);
				continue;
			}
			// The end of the second data stops the loop; the end of the first switches to the
			// second data with key 93 and a first chunk length of 16.
			if (secondPass) {
				break;
			}
			secondPass = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0010';
			index = -1;
			key = 93;
		}
		strings = decoded;
	}
	}
