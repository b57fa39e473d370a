/*
 * Builds a document-modal dialog that previews an import in the table owned by the shared
 * SecurityCheck controller. It lets the user choose whether to merge into the source project,
 * whether to use a custom project name (new or existing), and whether ignored entries count. Every
 * option change goes through importSelected, which asks the controller to refresh its rows,
 * update, and recount changes for the status line. The refreshing flag keeps nested reloads from
 * re-entering, and the initialized flag keeps reloads off until the constructor has built every
 * widget. The import button runs the controller's import asynchronously, and every show or hide is
 * reported to the owner through the overridden setVisible.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Registered as a ChangeListener2, so an outside change notice reloads the preview exactly as an
 * option change does.
 */
public class ImportDialog extends JDialog implements ChangeListener2 {

	private static final long serialVersionUID = 2627537664082565699L;
	
	/**
	 * Supplies the parent frame and the import action, and is told each time the dialog is shown
	 * or hidden.
	 */
	public AppContext3 owner = null;
	/**
	 * Set while importSelected or refreshPath runs, so that a listener firing during a reload (for
	 * example the name field's document listener) does not start a second, nested refresh.
	 */
	boolean refreshing = false;
	/**
	 * Holds the table shown in this dialog, so any row or column change made here is seen by every
	 * other user of the same controller.
	 */
	public SecurityCheck controller;
	/**
	 * Gives the project id used when merging and the path of the file to import.
	 */
	private AppContext source;
	/**
	 * Changes only when refreshPath finds that the source's import file exists; otherwise it keeps
	 * its earlier value.
	 */
	private Path selectedPath = null;
	/**
	 * Stays false until the constructor reaches its end. Until then importSelected does nothing,
	 * so early calls cannot reach fields such as importButton while they are still null.
	 */
	private boolean initialized = false;
	private JPanel filePanel;
	private JPanel optionsPanel;
	private JPanel detailsPanel;
	private JTextField pathField;
	private JLabel fileLabel;
	private JCheckBox ignoredCheckBox;
	private JCheckBox mergeCheckBox;
	private JCheckBox customNameCheckBox;
	private JLabel statusLabel;
	private JTextField customNameField;
	private JRadioButton newRadio;
	private JRadioButton existingRadio;
	private JButton importButton;
	private JToggleButton toggleDetailsButton;
	
	/**
	 * Bound to the toggle button; the height change is taken from the panels' current sizes, so
	 * showing the panels again grows the dialog by the same amount it shrank only if those sizes
	 * stay unchanged in between.
	 */
	private void toggleDetails() {
		// Hide or show the file, options and details panels and resize the dialog
		if (toggleDetailsButton.isSelected()) {
			filePanel.setVisible(false);
			optionsPanel.setVisible(false);
			detailsPanel.setVisible(false);
			this.setSize(this.getWidth(), this.getHeight() - (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		} else {
			filePanel.setVisible(true);
			optionsPanel.setVisible(true);
			detailsPanel.setVisible(true);
			this.setSize(this.getWidth(), this.getHeight() + (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		}
	
	}
	/**
	 * Create the dialog.
	 */
	public ImportDialog(AppContext3 owner, AppContext source) {
		// DOCUMENT_MODAL blocks input to the owner's frame and its other windows while this dialog
		// is showing.
		super(owner.getFrame(), Dialog.ModalityType.DOCUMENT_MODAL);
		setTitle(Messages2.get(STRINGS[2]));
		
		this.owner = owner;
		this.controller = SecurityCheck.getInstance();
		
		this.addWindowListener(new CloseListener(this));
		
		this.addComponentListener(new ResizeListener(this));
	
		// Any exception while the widgets are built is only logged at debug level. If it happens
		// before the end of the block, initialized stays false and importSelected remains inert.
		try {	
			addWindowFocusListener(new WindowFocusHandler3(this));
			addWindowListener(new WindowStateHandler(this));
			
			this.source = source;
			
			// Configure close behavior keyboard action
			KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape anywhere in the focused dialog goes through close, so the owner is notified
			// just as when the dialog is closed by hand.
			this.rootPane.registerKeyboardAction(e -> close(), keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// Setup overall dialog dimensions
			setSize(883, 486);
			
			// Initialize local gui built variables
			JPanel contentPanel = new JPanel();
			// Holds the new and existing radios, so selecting one deselects the other.
			ButtonGroup groupButtons = new ButtonGroup();
			
			// Setup dialog contents panel layout
			getContentPane().setLayout(new MigLayout(STRINGS[6], STRINGS[19], STRINGS[4]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, STRINGS[20]);
			
			contentPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[4], STRINGS[21]));	
			
			filePanel = new JPanel();
			contentPanel.add(filePanel, STRINGS[24]);
			filePanel.setLayout(new MigLayout("", STRINGS[30], STRINGS[45]));
				
			fileLabel = new JLabel("");
			fileLabel.setIcon(IconLoader.load(STRINGS[16], STRINGS[58], 12));
			filePanel.add(fileLabel, STRINGS[17]);
			
			pathField = new JTextField();
			// The path is display-only. A different file is chosen through the owner's import
			// action, run with mode 1.
			pathField.setEnabled(false);
			pathField.setEditable(false);
			filePanel.add(pathField, STRINGS[70]);
			
			JButton btnOpen = new JButton("");
			btnOpen.addActionListener(e -> this.owner.getController().getImportAction().withMode(1).run());
			btnOpen.setIcon(IconLoader.load(STRINGS[14], STRINGS[47], 12));
			filePanel.add(btnOpen, STRINGS[59]);
		
			optionsPanel = new JPanel();
			contentPanel.add(optionsPanel, STRINGS[49]);
			optionsPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[71], STRINGS[54]));
		
			customNameCheckBox = new JCheckBox(Messages2.get(STRINGS[27]));
			optionsPanel.add(customNameCheckBox, STRINGS[26]);
			// The custom-name checkbox enables the name field and both radios together, then
			// reloads, because the name and the chosen radio change the arguments that
			// importSelected passes to refresh.
			customNameCheckBox.addActionListener(e -> { customNameField.setEnabled(customNameCheckBox.isSelected());
			newRadio.setEnabled(customNameCheckBox.isSelected());
			existingRadio.setEnabled(customNameCheckBox.isSelected());
			importSelected();
			});
		
			customNameField = new JTextField();
			customNameField.setHorizontalAlignment(SwingConstants.LEFT);
			customNameField.setEnabled(false);
			// Typing in the name field notifies NameFieldListener with this dialog, so the preview
			// can follow the text as it is edited.
			customNameField.getDocument().addDocumentListener(new NameFieldListener(this));
		
			newRadio = new JRadioButton(Messages2.get(STRINGS[0]));
			newRadio.setSelected(true);
			newRadio.addActionListener(e -> importSelected());
			groupButtons.add(newRadio);
			optionsPanel.add(newRadio, STRINGS[66]);
	
			existingRadio = new JRadioButton(Messages2.get(STRINGS[78]));
			existingRadio.addActionListener(e -> importSelected());
			groupButtons.add(existingRadio);
			optionsPanel.add(existingRadio, STRINGS[57]);
		
			optionsPanel.add(customNameField, STRINGS[76]);
			customNameField.setColumns(10);
		
			mergeCheckBox = new JCheckBox(Messages2.get(STRINGS[28]));
			optionsPanel.add(mergeCheckBox, STRINGS[31]);
			mergeCheckBox.addActionListener(e -> importSelected());
			// Merge and ignored both start checked, so the first reload uses the source's project
			// id and passes true to countChanges.
			mergeCheckBox.setSelected(true);
			mergeCheckBox.setVisible(true);
			mergeCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
			mergeCheckBox.setFont(new Font(STRINGS[65], Font.PLAIN, 11));
		
			ignoredCheckBox = new JCheckBox(Messages2.get(STRINGS[75]));
			optionsPanel.add(ignoredCheckBox, STRINGS[32]);
			ignoredCheckBox.addActionListener(e -> importSelected());
			ignoredCheckBox.setSelected(true);
			
			JPanel tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, STRINGS[60]);
			tablePanel.setLayout(new MigLayout(STRINGS[55], STRINGS[4], STRINGS[35]));
		
			JPanel tableButtonsPanel = new JPanel();
			tableButtonsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			tablePanel.add(tableButtonsPanel, STRINGS[64]);
			tableButtonsPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[12], STRINGS[4]));
			JButton btnNoselect = new JButton("");
			btnNoselect.setIcon(IconLoader.load(STRINGS[14], STRINGS[79], 16));
			btnNoselect.addActionListener(e -> setSelection(false));
			tableButtonsPanel.add(btnNoselect, STRINGS[9]);
			statusLabel = new JLabel(Messages2.get(STRINGS[15]) );
			tableButtonsPanel.add(statusLabel, STRINGS[10]);
		
			detailsPanel = new JPanel();
			detailsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			tablePanel.add(detailsPanel, STRINGS[39]);
			detailsPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[62], STRINGS[22]));
			
			JPanel detailsOptionPanel = new JPanel();
			detailsPanel.add(detailsOptionPanel, STRINGS[33]);
			detailsOptionPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[52], STRINGS[67]));
			
			JCheckBox checkBox = new JCheckBox(Messages2.get(STRINGS[74]));
			checkBox.setEnabled(false);
			detailsOptionPanel.add(checkBox, STRINGS[72]);
		
			JPanel detailsModePanel = new JPanel();
			detailsPanel.add(detailsModePanel, STRINGS[53]);
			detailsModePanel.setLayout(new MigLayout(STRINGS[73], STRINGS[3], STRINGS[46]));
			
			JLabel lblMode = new JLabel(Messages2.get(STRINGS[34]));
			lblMode.setEnabled(false);
			detailsModePanel.add(lblMode, STRINGS[8]);
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			JComboBox comboMode = new JComboBox();
			comboMode.setEnabled(false);
			// The mode combo lists every ImportMode constant but starts disabled, like the other
			// detail controls.
			comboMode.setModel(new DefaultComboBoxModel(ImportMode.values()));
			detailsModePanel.add(comboMode, STRINGS[50]);
	
			JCheckBox detailsCheckBox = new JCheckBox(Messages2.get(STRINGS[61]));
			detailsCheckBox.setEnabled(false);
			detailsPanel.add(detailsCheckBox, STRINGS[41]);
			
			JPanel detailsRightPanel = new JPanel();
			detailsPanel.add(detailsRightPanel, STRINGS[43]);
			detailsRightPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[7], STRINGS[68]));
			
			JPanel detailsRightInnerPanel = new JPanel();
			detailsRightPanel.add(detailsRightInnerPanel, STRINGS[18]);
			detailsRightInnerPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[80], STRINGS[80]));
			
			JCheckBox innerCheckBox = new JCheckBox(Messages2.get(STRINGS[11]));
			innerCheckBox.setEnabled(false);
			detailsRightInnerPanel.add(innerCheckBox, STRINGS[37]);
		
			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, STRINGS[9]);
		
			// The controller owns this table; setting it as the viewport view moves it into this
			// dialog.
			JTable table = this.controller.table;
			scrollPane.setViewportView(table);
			// Hides the bookkeeping columns by model index; the remaining columns (selection,
			// state, file name, name, origin and date) are sized below.
			this.controller.hideColumn(ImportColumn.idColumn.index());
			this.controller.hideColumn(ImportColumn.chargeColumn.index());
			this.controller.hideColumn(ImportColumn.projectNameColumn.index());
			this.controller.hideColumn(ImportColumn.projectIdColumn.index());
			this.controller.hideColumn(ImportColumn.initialStateColumn.index());
			this.controller.hideColumn(ImportColumn.originUserColumn.index());
			this.controller.hideColumn(ImportColumn.originDateColumn.index());
			this.controller.hideColumn(ImportColumn.importedIdColumn.index());
			this.controller.hideColumn(ImportColumn.filteredColumn.index());
			this.controller.hideColumn(ImportColumn.refreshColumn.index());
			this.controller.hideColumn(ImportColumn.ignoredColumn.index());
		
			// Set table column widths
			table.getColumnModel().getColumn(ImportColumn.selectionColumn.index()).setMaxWidth(25);
			table.getColumnModel().getColumn(ImportColumn.stateColumn.index()).setMaxWidth(120);
			table.getColumnModel().getColumn(ImportColumn.fileNameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumn.nameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumn.originColumn.index()).setPreferredWidth(100);
			table.getColumnModel().getColumn(ImportColumn.dateColumn.index()).setPreferredWidth(120);
			
			// With the row sorter, clicking a header reorders the rows, so view row indexes may no
			// longer match model indexes.
			table.setAutoCreateRowSorter(true);
						
			JPanel dialogButtonsPanel = new JPanel();
			tablePanel.add(dialogButtonsPanel, STRINGS[25]);
			dialogButtonsPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[80], STRINGS[4]));
			
			importButton = new JButton(Messages2.get(STRINGS[56]));
			// The import finishes asynchronously. When the future completes, the controller is
			// cleared and every row is selected again, whatever the Boolean result is.
			importButton.addActionListener(e -> this.confirmImport().thenAccept(res -> { this.controller.clear(); setSelection(true); } ));
			importButton.setFont(new Font(STRINGS[5], Font.BOLD, 11));
			importButton.setIcon(IconLoader.load(STRINGS[14], STRINGS[69], 16));
			importButton.setFocusPainted(false);
		
			dialogButtonsPanel.add(importButton, STRINGS[23]);
			
			toggleDetailsButton = new JToggleButton("");
			toggleDetailsButton.setIcon(IconLoader.load(STRINGS[14], STRINGS[36], 16));
			toggleDetailsButton.setSelectedIcon(IconLoader.load(STRINGS[14], STRINGS[51], 16));
			toggleDetailsButton.setFocusPainted(false);
			toggleDetailsButton.addActionListener(e -> toggleDetails());
			dialogButtonsPanel.add(toggleDetailsButton, STRINGS[9]);
			
			// Brings the name field and radios into line with the checkbox's initial unchecked
			// state, because its action listener has not fired yet.
			customNameField.setEnabled(customNameCheckBox.isSelected());
			newRadio.setEnabled(customNameCheckBox.isSelected());
			existingRadio.setEnabled(customNameCheckBox.isSelected());
			// Set before refreshPath and before any later reload, and only after every field that
			// importSelected touches exists.
			initialized = true;
			this.setLocationRelativeTo(owner.getFrame());
			refreshPath();
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
		
	/**
	 * Revalidates the shared table before laying out the dialog, so its size is recomputed against
	 * the dialog's new bounds.
	 */
	@Override
	public void doLayout() {
		controller.table.revalidate();
		super.doLayout();
	}

	/**
	 * Hides the dialog if it is visible. Otherwise it shows it through showRelativeTo, which
	 * reloads the preview first.
	 */
	public void toggleAtFrame(JFrame mainWindow, boolean live) {
		if (isVisible()) {
			this.setVisible(false);
		} else {
			showRelativeTo(mainWindow);
		}
			
	}
	
	public void showRelativeTo(JFrame mainWindow) {
		// Reloads before showing, so the table reflects the current options rather than the state
		// left from the last time the dialog was open.
		importSelected();
		setLocationRelativeTo(mainWindow);
		this.setVisible(true);
		this.toFront();
	}
	
	String getPath() {
		return pathField.getText();
	}

	boolean isIgnoredChecked() {
		return ignoredCheckBox.isSelected();
	}

	boolean isMergeSelected() {
		return mergeCheckBox.isSelected();
	}
	
	/**
	 * Reloads the table with the current import options and updates the status line.
	 */
	void importSelected() { 
		// How refresh is called: with merge checked the project id comes from source, otherwise it
		// is empty. A custom name is used only when the checkbox is on and the text is non-empty.
		// The third argument is false only in the case of a custom name with New selected.
		// Example: checkbox on, name "X", New selected gives refresh(id, "X", false); checkbox on
		// with an empty name gives refresh(id, "", true).
		if (initialized) {
			if (!refreshing) {
				refreshing = true;
				String projectId;
				String projectName;
				
				if (isMergeSelected()) {
					projectId = source.getProjectId();
				} else {
					projectId = "";
				}
				projectName = "";
	
				if (customNameCheckBox.isSelected() && !customNameField.getText().equals("")) {
					projectName = customNameField.getText();
						if (!newRadio.isSelected()) {
							this.controller.refresh(projectId, projectName, true);
						
						} else {
							this.controller.refresh(projectId, projectName, false);
						}
				} else {
					this.controller.refresh(projectId, projectName, true);
				}
				// The controller is updated before updateStatus, so the counts are taken from the
				// freshly refreshed rows.
				controller.update();
				updateStatus();
			}
			refreshing = false;
			boolean ready = true;
			if (!ready) {
				importButton.setEnabled(false);
			} else {
				importButton.setEnabled(true);
			}
		}
	}
	
	void updateStatus() {
		
		// The returned array is indexed by ChangeType.index(), one count per change type.
		int[] changes = controller.countChanges(ignoredCheckBox.isSelected());
		int newCount = 0;
		int delCount = 0;
		int modCount = 0;
		
		newCount = changes[ChangeType.NEW.index()];
		modCount = changes[ChangeType.OUTDATED.index()];
		delCount = changes[ChangeType.DELETED.index()];
		
		// When there are no new, outdated or deleted entries, the status shows the fixed
		// no-changes message and skips building the text.
		if (newCount + modCount + delCount == 0) {
			statusLabel.setText(Messages2.get(STRINGS[48]));
			return;
		}
		
		String newStr = "";
		String modStr = "";
		String delStr = "";
	
		// Each count chooses a plural or a singular message, and a zero count adds nothing. For
		// example, 2 new, 0 outdated and 1 deleted gives "2" plus the plural new text, then "1"
		// plus the singular deleted text.
		if (newCount > 0) {
			if (newCount > 1) {
				newStr = newCount + Messages2.get(STRINGS[42]);
			} else {
				newStr = newCount + Messages2.get(STRINGS[77]);				
			}
		}
		
		if (modCount > 0) {
			if (modCount > 1) {
				modStr = modCount + Messages2.get(STRINGS[63]);				
			} else {
				modStr = modCount + Messages2.get(STRINGS[29]);					
			}
		}	
		
		if (delCount > 0) {
			if (delCount > 1) {
				delStr = delCount + Messages2.get(STRINGS[44]);				
			} else {
				delStr = delCount + Messages2.get(STRINGS[38]);				
			}
		}

		String finStatus = "";
		
		finStatus += newStr;
		finStatus += modStr;
		finStatus += delStr;
		
		// Drops the last two characters of the joined text. At least one count is non-zero here,
		// so the text always holds at least one number and its message.
		finStatus = finStatus.substring(0, finStatus.length() - 2);
		
		statusLabel.setText(finStatus);
	}
	
	/**
	 * Selects or deselects every row through the controller. The no-select button passes false,
	 * and a finished import passes true.
	 */
	private void setSelection(boolean b) {
		this.controller.selectAll(b);
	}
	
	/**
	 * Shows the source's import path if that file exists, else logs a warning.
	 */
	final void refreshPath(){
		// Marks a refresh as running, so a reload requested while the path is read does not run
		// its refresh step.
		refreshing = true;
		File details = source.getImportPath().toFile();
		// If the file is missing, only a warning is logged, and the path field keeps whatever text
		// it had before.
		if (details.exists()) {
			selectedPath = source.getImportPath();
			pathField.setText(selectedPath.toString());
			pathField.setToolTipText(selectedPath.toString());
			Log.logger.info(STRINGS[40] + source.getImportPath());
		} else {
			Log.logger.warn(STRINGS[1] + source.getImportPath());
		}
		refreshing = false;
	}

	/**
	 * Hides the dialog and notifies the owner.
	 */
	public void close() {
		// Hiding goes through the overridden setVisible, which also reports the hide to the owner.
		this.setVisible(false);
		this.owner.onImportHidden();
	}
		
	/**
	 * Clears the controller, hides the dialog and notifies the owner.
	 */
	public void discardAndClose() {
		// Clears the controller before hiding, so the next time the dialog is shown it starts from
		// an empty preview.
		this.controller.clear();
		this.setVisible(false);
		this.owner.onImportHidden();
	}
	
	/**
	 * Starts the import; the future completes with the controller's result.
	 */
	public CompletableFuture<Boolean> confirmImport() {
		Log.logger.error(STRINGS[13]);
		return SecurityCheck.getInstance().runImport();
	}

	@Override
	public void setVisible(boolean value) {
		// Notifies the owner before the window actually changes state, and does so on every call,
		// even when the visibility is already the requested value.
		if (value) {
			owner.onImportShown();
		} else {
			owner.onImportHidden();
		}
		super.setVisible(value);
	}

	@Override
	public void onChange(ChangeNotice notice) {
		// An outside change reloads with the current options first, then refreshes the
		// controller's view so the table repaints with the new rows.
		importSelected();
		controller.refreshView();
	}
	
	/**
	 * Indexed table that supplies the message keys, layout constraints, icon names and log
	 * prefixes used above; it is filled once by the static block below.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table: two blocks of length-prefixed chunks, each with its own key base
		String[] decoded = new String[81];
		int count = 0;
		String data = "";
		int keyBase = 22;
		int chunkLength = 42;
		int pos = 0;
		boolean secondBlock = false;
		while (true) {
			// When the current block's data is empty, the remaining slots are filled with empty
			// strings and the loop stops.
			if (data.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			// Each chunk is XORed per character. The key depends on the character's position
			// modulo 7 within the chunk and is mixed with the current block's keyBase.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 81;
					break;
				case 4:
					key = 118;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 108;
					break;
				}
				// XOR with the same mixed key is its own inverse, so applying it a second time
				// gives back the stored characters.
				chars[k] = (char) (chars[k] ^ (keyBase ^ key));
			}
			// Interning makes equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// After a chunk, the next character of the data gives the length of the following
			// chunk. When the data runs out, loading switches once to the second block with its
			// own keyBase and starting length, and ends after that block.
			if (pos < data.length()) {
				chunkLength = data.charAt(pos);
				pos++;
			} else if (!secondBlock) {
				secondBlock = true;
				data = "";
				keyBase = 47;
				chunkLength = 16;
				pos = 0;
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}
}
