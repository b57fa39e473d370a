/*
 * Shows a modal Swing dialog where the user names, revises and annotates the current item, then
 * saves it to the workspace directory through an export routine. Each public constructor first
 * runs the private one, which reads the save mode and document actions from the document panel and
 * binds Escape. It then sets the record and calls buildLayout, which builds the components and
 * ends with loadFields to fill them. showDialog blocks until the dialog hides and returns result,
 * which save, cancel or discard set. save finds or creates a FileNameInfo record, updates it, runs
 * the pending-validation check, exports and passes the export message to handleResult.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Acts as a KeyHandler whose consumeKeyEvent reports every key event as consumed.
 */
public class SaveFileDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the target directory and the current and latest version strings read by loadFields
	 * and save.
	 */
	private AppContext workspace;

	/**
	 * Bound to Escape in the private constructor, so Escape and the Cancel button both go through
	 * cancel.
	 */
	ActionListener escapeAction = event -> cancel();

	/**
	 * cancel asks for confirmation only while this is true; loadFields resets it to false.
	 */
	private boolean modified = false;

	@NotNull
	private AppContext3 context;
	private JButton saveButton;
	private JTextField pathField;
	private JTextField nameField;
	/**
	 * The list item being saved; only the ListItem constructor sets it.
	 */
	private ListItem fileInfo;
	private JTextField revisionField;
	private JTextField checksumField;
	/**
	 * Returned by showDialog; keeps its initial value unless a successful save, cancel or discard
	 * assigns it.
	 */
	private String result = "";
	private JTextArea notesArea;
	/**
	 * Set by loadFields from the imported file; a non-empty value marks an imported item and turns
	 * on the checks in checkPendingValidation.
	 */
	private String baseName = "";
	private JButton discardButton;
	private JButton confirmButton;
	private final ButtonGroup statusGroup = new ButtonGroup();
	/**
	 * Read from the document panel; buildLayout uses it to decide which status radio buttons are
	 * enabled.
	 */
	private SaveMode mode = SaveMode.DEFAULT;
	private DocumentPanel settings;
	private DocumentActions repository;
	/**
	 * Tracks the selected status radio; it disables discard, adds pending text to the status and,
	 * together with validated, marks the export as under test.
	 */
	private boolean pending;
	/**
	 * Fixed at construction; when true the status radios are hidden, the save button gets another
	 * label and a confirm button replaces discard.
	 */
	private boolean validated = false;

	@Nullable
	private FileNameInfo document;

	private static final String[] strings;

	// Decodes the dialog's text table; each chunk is prefixed by its length
	static {
		// Sized for 104 entries; slots left over after decoding are filled by Arrays.fill, so no
		// entry stays null.
		String[] decoded = new String[104];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Only the first chunk length of a block is set here; each later length is read from the
		// character just before its chunk.
		char chunkLength = '\r';
		int key = 98;
		boolean lastBlock = false;
		int offset = -1;
		while (true) {
			if (encoded.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			// Steps past the length character, or from -1 to 0 at the start of a block.
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles with the character position modulo 7, and each character is
				// XORed with key ^ mask.
				switch (position % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 85;
					break;
				case 4:
					mask = 70;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 89;
					break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			// While text remains, offset now points at the next length character.
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// After the second block the loop ends; after the first it switches to the second
			// block with its own key and first chunk length.
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u001a';
			offset = -1;
			key = 93;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * fileInfo and document must be set before buildLayout, because loadFields and needsValidation
	 * read them.
	 */
	public SaveFileDialog(final Frame parent, final AppContext workspace, final AppContext3 context, final ListItem fileInfo) {
	    this(workspace, context, false);
		this.fileInfo = fileInfo;

		this.document = findRecord(this.fileInfo);

		buildLayout(parent);
	}

	/**
	 * Takes the record directly and leaves fileInfo unset.
	 */
	public SaveFileDialog(final Frame parent, final AppContext workspace, final AppContext3 context, final FileNameInfo filename,
			final boolean validated) {
		this(workspace, context, validated);
		this.document = filename;

		buildLayout(parent);
	}

	/**
	 * Modal over the main frame; a null context already fails in the super call, before
	 * requireNonNull. Escape is registered with WHEN_IN_FOCUSED_WINDOW, so it works from any
	 * focused child component.
	 */
	private SaveFileDialog(final AppContext workspace, final AppContext3 context, final boolean validated) {
		super(context.getMainFrame(), Dialog.ModalityType.APPLICATION_MODAL);
		setIconImage(Toolkit.getDefaultToolkit().getImage(SaveFileDialog.class.getResource(strings[33])));

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.context = Objects.requireNonNull(context);
		this.workspace = workspace;

		this.settings = AppContext3.getDocumentPanel();
		this.mode = settings.getSaveMode();
		this.repository = settings.getActions();
		this.validated = validated;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setTitle(Localizer.translate(strings[94]));

		addWindowListener(new SaveFileDialogWindowListener(this));

		addComponentListener(new SaveFileDialogComponentListener(this));

	}

	/**
	 * Returns null for a null item or a missing attribute; otherwise turns the attribute into a
	 * path string, using toString for non-String values, and looks it up in ImportController.
	 */
	protected static FileNameInfo findRecord(final ListItem fileInfo) {
		if (fileInfo == null) {
			return null;
		}
		FileNameInfo document = null;
		Object documentPath = fileInfo.getAttribute(strings[89]);
		if (documentPath != null) {
			document = ImportController.getInstance()
					.find(Paths.get(documentPath instanceof String ? (String) documentPath : documentPath.toString()));
		}
		return document;
	}

	/**
	 * Exceptions are logged and not rethrown, so a failure can leave a partly built dialog shown.
	 * loadFields runs last because it fills fields created here.
	 */
	public final void buildLayout(final Frame parent) {
		try {
		    
            addWindowFocusListener(new SaveFileDialogFocusListener(this));
            
			setBounds(100, 100, 548, 401);

			getContentPane().setLayout(new MigLayout("", strings[44], strings[73]));

			JPanel panel = new JPanel();
			panel.setFocusTraversalKeysEnabled(false);
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(panel, strings[45]);
			panel.setLayout(new MigLayout("", strings[21], strings[14]));

			JLabel lblNewLabel_4 = new JLabel(Localizer.translate(strings[69]));
			panel.add(lblNewLabel_4, strings[49]);

			JRadioButton rdbtnPending = new JRadioButton(Localizer.translate(strings[92]));

			JRadioButton rdbtnArchiviert = new JRadioButton(Localizer.translate(strings[90]));

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);

			// Keeps pending in step with whichever status radio is selected.
			ActionListener operationListener = event -> {
				if (rdbtnPending.isSelected()) {
					pending = true;
					pathField.setEnabled(false);
				}
				if (rdbtnArchiviert.isSelected()) {
					pending = false;
					pathField.setEnabled(false);
				}
			};

			statusGroup.add(rdbtnPending);

			panel.add(rdbtnPending, strings[31]);

			rdbtnPending.addActionListener(operationListener);

			// Archived is preselected; the mode switch below may override it.
			rdbtnArchiviert.setSelected(true);
			statusGroup.add(rdbtnArchiviert);

			panel.add(rdbtnArchiviert, strings[18]);

			rdbtnArchiviert.addActionListener(operationListener);

			// DEFAULT forces archived and disables pending. MANDATORYVALIDATION forces pending and
			// disables archived. VALIDATION enables both unless the item's category matches
			// needsValidation, in which case it forces pending.
			switch (mode) {
			case DEFAULT:
				if (!rdbtnArchiviert.isSelected()) {
					rdbtnArchiviert.setSelected(true);
				}
				rdbtnArchiviert.setEnabled(true);
				rdbtnPending.setEnabled(false);
				pending = false;
				break;
			case MANDATORYVALIDATION:
				if (!rdbtnPending.isSelected()) {
					rdbtnPending.setSelected(true);
				}
				rdbtnArchiviert.setEnabled(false);
				pending = true;
				break;
			case VALIDATION:
				rdbtnArchiviert.setEnabled(true);
				rdbtnPending.setEnabled(true);
				pending = false;
				if (needsValidation(fileInfo)) {
					rdbtnArchiviert.setEnabled(false);
					rdbtnArchiviert.setSelected(false);
					// doClick, unlike setSelected, fires the action listener, which is what sets
					// pending to true.
					rdbtnPending.doClick();
				}
				break;
			default:
				if (Log.logger != null) {
					Log.logger.error(strings[5]);
				}
				break;
			}

			// Validated mode overrides the mode choice: it clicks pending and then hides both
			// radios.
			if (this.validated) {
				rdbtnPending.doClick();
				rdbtnPending.setVisible(false);
				rdbtnArchiviert.setVisible(false);
				lblNewLabel_4.setText(strings[95]);

			}

			JPanel panel_1 = new JPanel();
			getContentPane().add(panel_1, strings[74]);
			panel_1.setLayout(new MigLayout("", strings[41], strings[71]));

			JLabel label = new JLabel("");
			label.setIcon(IconLoader.load(strings[75], strings[17],
					18));
			panel_1.add(label, strings[63]);

			panel_1.add(pathField, strings[88]);

			JPanel panel_2 = new JPanel();
			getContentPane().add(panel_2, strings[38]);
			panel_2.setLayout(new MigLayout("", strings[97], strings[43]));

			JLabel lblName = new JLabel(Localizer.translate(strings[22]));
			panel_2.add(lblName, strings[25]);

			nameField = new JTextField();
			nameField.setFont(new Font(strings[51], Font.BOLD, 12));

			panel_2.add(nameField, strings[0]);
			nameField.setColumns(10);

			JLabel lblReference = new JLabel(Localizer.translate(strings[78]));
			panel_2.add(lblReference, strings[11]);

			JLabel label_3 = new JLabel(Localizer.translate(strings[29]));
			panel_2.add(label_3, strings[64]);

			checksumField = new JTextField();
			checksumField.setEditable(false);
			checksumField.setHorizontalAlignment(SwingConstants.CENTER);
			checksumField.setFont(new Font(strings[24], Font.BOLD, 11));
			panel_2.add(checksumField, strings[26]);
			checksumField.setColumns(10);

			revisionField = new JTextField();
			revisionField.setHorizontalAlignment(SwingConstants.CENTER);
			revisionField.setFont(new Font(strings[24], Font.BOLD, 11));
			panel_2.add(revisionField, strings[20]);
			revisionField.setColumns(10);

			JPanel panel_3 = new JPanel();
			getContentPane().add(panel_3, strings[85]);

			JPanel panelNotes = new JPanel();
			panelNotes.setBorder(new TitledBorder(null, Localizer.translate(strings[76]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			getContentPane().add(panelNotes, strings[15]);
			panelNotes.setLayout(
					new MigLayout(Localizer.translate(strings[102]), strings[54], strings[54]));

			notesArea = new JTextArea();
			notesArea.setFont(new Font(strings[19], Font.PLAIN, 14));

			// The notes listener is attached only when a record exists, and it keeps the confirm
			// button in step with the notes text.
			if (this.document != null) {
				notesArea.setText("");
				ChangeListener listener = event -> updateConfirmState();
				Layouts.addChangeListener(notesArea, listener);
			}

			panelNotes.add(notesArea, strings[88]);

			JPanel panel_4 = new JPanel();
			getContentPane().add(panel_4, strings[36]);
			panel_4.setLayout(new MigLayout("", strings[70], strings[39]));

			JCheckBox chckbxRemember = new JCheckBox(
					Localizer.translate(strings[66]));
			chckbxRemember.setEnabled(false);
			panel_4.add(chckbxRemember, strings[25]);

			JPanel controlPanel = new JPanel();
			getContentPane().add(controlPanel, strings[34]);
			controlPanel.setLayout(new MigLayout(strings[60], strings[86], strings[54]));

			if (this.validated == false) {
				saveButton = new JButton(Localizer.translate(strings[93]));
				saveButton.setIcon(IconLoader.load(strings[53],
						strings[65], 16));
			} else {
				saveButton = new JButton(Localizer.translate(strings[61]));
				saveButton.setIcon(IconLoader.load(strings[37],
						strings[9], 16));
			}

			saveButton.setActionCommand(strings[27]);
			saveButton.setFont(new Font(strings[24], Font.BOLD, 11));
			saveButton.setEnabled(true);
			// An empty name shows an error and does not save.
			saveButton.addActionListener(event -> {
				if (nameField.getText().isEmpty() == false) {
					save();
				} else {
					JOptionPane.showMessageDialog(this, strings[79], strings[40],
							JOptionPane.ERROR_MESSAGE);
				}
			});

			controlPanel.add(saveButton, strings[7]);

			JButton cancelButton = new JButton(Localizer.translate(strings[32]));
			cancelButton.setIcon(IconLoader.load(strings[53],
					strings[55], 16));
			cancelButton.setActionCommand(strings[98]);
			cancelButton.addActionListener(event -> cancel());
			controlPanel.add(cancelButton, strings[88]);

			// Exactly one of discardButton and confirmButton is created, so later code null-checks
			// them.
			if (this.validated == false) {
				discardButton = new JButton(Localizer.translate(strings[84]));
				discardButton.setIcon(IconLoader.load(strings[53],
						strings[10], 24));
				discardButton.setRolloverIcon(IconLoader.load(strings[53],
						strings[47], 24));
				discardButton.setActionCommand(strings[28]);
				discardButton.addActionListener(event -> discard());

				controlPanel.add(discardButton, strings[58]);
			} else {
				confirmButton = new JButton(Localizer.translate(strings[56]));
				// Disabled while the notes are empty; the change listener re-evaluates this on
				// each edit.
				confirmButton.setEnabled(!"".equals(notesArea.getText()));
				confirmButton.setIcon(IconLoader.load(strings[6],
						strings[80], 24));
				confirmButton.setRolloverIcon(IconLoader.load(strings[6],
						strings[81], 24));
				confirmButton.setActionCommand(strings[77]);
				// Writes the notes to the record, confirms it through the document actions,
				// persists it and hides the dialog. Without a record it only logs.
				confirmButton.addActionListener(event -> {
					if (document != null) {
						document.setNotes(notesArea.getText());
						repository.confirm(document);
						ImportController.getInstance().save(document);
						setVisible(false);
					} else {
						if (Log.logger != null) {
							Log.logger.error(strings[68]);
						}
					}

				});
				controlPanel.add(confirmButton, strings[3]);

			}

			// A pending item cannot be discarded.
			if (discardButton != null && pending) {
				discardButton.setEnabled(false);
			}

			setLocationRelativeTo(parent);

			loadFields();

		} catch (Exception ex) {
			Log.logger.error(strings[4] + ex.getMessage());

			Log.logger.error(Log.stackTrace(ex));
		}
	}

	/**
	 * Does nothing when the dialog was built with a discard button instead of a confirm button.
	 */
	private void updateConfirmState() {
		if (confirmButton != null) {
			confirmButton.setEnabled(!"".equals(notesArea.getText()));
		}
	}

	/**
	 * With a record, name, revision and checksum come from it, and discard shows only for
	 * discardable items. Without one, the name is the item name plus version text. For example,
	 * revision 3 with latest 4 gives name + strings[1] + "3" + strings[91] + "4", and with latest
	 * 3 the latest part is omitted. An imported file then replaces the name with its base name.
	 */
	private void loadFields() {
		try {
			modified = false;
			setTitle(Localizer.translate(strings[99]));
			if (discardButton != null) {
				discardButton.setVisible(false);
			}

			Path directory = workspace.getDirectory();

			String name = null;

			String checksum = null;

			String revision = null;

			if (document != null) {
				revision = document.getRevision();
				name = new File(document.getFilePath()).getName().replace(strings[67], "");
				checksum = document.getChecksum();
				if (discardButton != null && fileInfo.isDiscardable()) {
					discardButton.setVisible(true);
				}
			} else {
				checksum = fileInfo.getName();

				revision = workspace.getVersion();

				String latestVersion = workspace.getLatestVersion();

				String versionText = strings[1] + revision;

				if (revision.equals(latestVersion) == false) {
					versionText += strings[91] + latestVersion + "";
				}
				name = fileInfo.getName() + versionText;

				String importedFile = fileInfo.getValue(PropertyKeys.IMPORTED_FILE);

				if (CollectionUtils.isEmpty(importedFile) == false) {
					baseName = FilenameUtils.getBaseName(importedFile);
					name = baseName;

					// Outside validated mode, the imported item's revision replaces the workspace
					// version.
					if (!validated) {
						revision = fileInfo.getValue(PropertyKeys.REVISION);
					}
					if (discardButton != null) {
						discardButton.setVisible(true);
					}
					setTitle(Localizer.translate(strings[16]));
					saveButton.setText(Localizer.translate(strings[2]));

				}
			}
			checksumField.setText(checksum);
			revisionField.setText(revision);
			nameField.setText(name);
			notesArea.setText("");
			pathField.setText(directory.toString());
			pathField.setToolTipText(directory.toString());
		} catch (Exception ex) {
			Log.logger.error(strings[48] + Log.stackTrace(ex));
		}
		
	}

	/**
	 * The record is looked up by the exporter's file name for the typed name, created if missing
	 * and always updated. If the pending check fails, save returns early with the record changed
	 * only in memory. Otherwise the dialog hides after handleResult, even when the export failed.
	 */
	public void save() {
		Path path = this.workspace.getDirectory();

		String name = nameField.getText();

		Date date = new Date();

		document = ImportController.getInstance().find(path.resolve(ReportExporter.INSTANCE.toFileName(name, true)));
		if (document == null) {
			createRecord(path, name, date);
		}
		updateRecord(date);

		if (!checkPendingValidation()) {
		    return;
		}

		String statusText = buildStatusText();

		String revision = revisionField.getText();
		String subPathAsNewFileName = "";

		boolean under_test = pending || validated;

		String exportResult = ExportTool.export(this, this.fileInfo, this.workspace, this.context, name, path,
				revision, subPathAsNewFileName, notesArea.getText(), document, under_test, statusText);

		handleResult(exportResult);
		setVisible(false);
	}

	/**
	 * Creation, save and modification dates share one instant; status is set to PENDING only in
	 * validated mode.
	 */
	public void createRecord(final Path path, String name, final Date date) {
		document = new FileNameInfo(path.resolve(name + strings[100]));
		if (validated) {
			document.setStatus(DocumentStatus.PENDING);
		}
		document.setName(name);
		document.setCreationDate(date);
		document.setInitialVersion(fileInfo.getVersion());
		document.setSaveDate(date);
		document.setCreatedBy(AppPaths.getInstance().getUserName());
		document.setModifiedBy(AppPaths.getInstance().getUserName());
		document.setLocation(context.getServices().getCurrent().getSettings().getLocation());
		document.setEnvironment(Environment2.current());
	}

	/**
	 * Runs on every save, found or new record, stamping the item's current version, the notes text
	 * and an up-to-date change type.
	 */
	private void updateRecord(final Date date) {
		document.setVersion(fileInfo.getVersion());
		document.setNotes(notesArea.getText());
		document.setModificationDate(date);
		document.setChangeType(ChangeType.UP_TO_DATE);
	}

	/**
	 * Applies only to imported items, those with a non-empty baseName. Without document actions,
	 * the item is discarded and saving goes on. A pending save into a validation-process file set
	 * disables the save button, shows an error and stops.
	 */
	private boolean checkPendingValidation() {
		if (baseName.isEmpty() == false) {
			if (repository == null) {
				fileInfo.discard();
				return true;
			}
			
			if (pending && fileInfo.getFileSet().getKindCode() == FileSetKind.ValidationProcess.getCode()) {
				saveButton.setEnabled(false);
				JOptionPane.showMessageDialog(this, strings[46], strings[42], JOptionPane.ERROR_MESSAGE);
				return false;
				
			}
			
		}
		return true;
	}

	/**
	 * When both flags are set, the validated text replaces the pending text. The validated path
	 * also persists the record before the export.
	 */
	private String buildStatusText() {
		String statusText = "";
		if (pending) {
			statusText = strings[30] + ValidationState.Pending;

		}

		if (validated) {
			statusText = strings[83] + ValidationState.Validated + strings[82] + strings[13] + document.getId();

			ImportController.getInstance().save(document);
		}
		return statusText;
	}

	/**
	 * Success is recognised by the message prefix. It stores the message as the result, adds the
	 * record, and refreshes it only in validated mode. Any other message shows an error and leaves
	 * result unchanged.
	 */
	private void handleResult(final String message) {
		if (message.startsWith(strings[101])) {
			result = message;
			ImportController.getInstance().add(document);

			if (validated == false) {
				return;
			}
			repository.refresh(document);

			return;
		}
		
		JOptionPane.showMessageDialog(this, Localizer.translate(strings[50]), Localizer.translate(strings[35]),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Without changes, the dialog closes at once. Declining the confirmation keeps it open.
	 */
	final void cancel() {

		int dialogResult = JOptionPane.OK_OPTION;

		if (modified) {
			dialogResult = JOptionPane.showConfirmDialog(this, Localizer.translate(strings[23]),
					Localizer.translate(""), JOptionPane.OK_CANCEL_OPTION);
		}
		if (dialogResult == JOptionPane.OK_OPTION) {
			result = strings[59];
			setVisible(false);
		}
	}

	/**
	 * Closes only when the item's discard returns Boolean.TRUE; any other outcome keeps the dialog
	 * open.
	 */
	private void discard() {

		if (JOptionPane.showConfirmDialog(this, Localizer.translate(strings[57]),
				Localizer.translate(strings[12]), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}

		if (fileInfo.discard() == Boolean.TRUE) {
			result = strings[96];
			setVisible(false);
		}
	}

	/**
	 * A null category never needs validation; otherwise the upper-cased category is tested against
	 * six substrings.
	 */
	private static boolean needsValidation(final ListItem fileInfo) {
		if (fileInfo.getCategory() == null) {
			return false;
		}
		String category = fileInfo.getCategory().toUpperCase();
		if (category.contains(strings[87])
				|| fileInfo.getCategory().toUpperCase().contains(strings[8])
				|| fileInfo.getCategory().toUpperCase().contains(strings[72])
				|| fileInfo.getCategory().toUpperCase().contains(strings[103])
				|| fileInfo.getCategory().toUpperCase().contains(strings[62])
				|| fileInfo.getCategory().toUpperCase().contains(strings[52])

		) {
			return true;
		}
		return false;
	}

	/**
	 * Because the dialog is application-modal, setVisible(true) blocks until it is hidden, so
	 * result is read afterwards.
	 */
	public String showDialog() {
		setVisible(true);
		return this.result;
	}

	/**
	 * Registers with AppHost before showing, since the modal super.setVisible(true) blocks, and
	 * unregisters before hiding.
	 */
	@Override
	public void setVisible(final boolean visible) {
		if (visible) {
			AppHost.getInstance().addDialog(this);
		} else {
			AppHost.getInstance().removeDialog(this);
		}
		super.setVisible(visible);
	}

	@Override
	public boolean consumeKeyEvent(final KeyEvent event) {

		return true;
	}
}
