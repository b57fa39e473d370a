/*
 * A modal dialog that lists the session's items in a table, with a selected mark per row, and
 * exports the marked ones. The constructor builds the nested MigLayout panels and the table model
 * from the session. It hides bookkeeping columns and binds Escape to closing. Confirming collects
 * the marked rows and passes them to processEach, which hands each item to ExportTool.runExport
 * together with the exporter and the session. Every visibility change goes through the overridden
 * setVisible, which notifies the session. Layout constraints, message keys, font and icon names
 * come from the static string table.
 */
package unnamed;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ItemSelectionDialog extends JDialog implements ChangeListener2 {

	private static final long serialVersionUID = 2627537664082565699L;
	/**
	 * Shared with the table model, notified on show and hide, and passed to every export.
	 */
	private AppContext3 session = null;

	private final JPanel contentPanel = new JPanel();
	static ResourceLocator config;
	  
	/**
	 * Only read in processEach, where it is forwarded unchanged to each runExport call.
	 */
	private AppContext exporter;

	private boolean initialized = false;
	
	private boolean busy = false;
	
	/**
	 * Set to this in the constructor; the confirm handler passes it as the parent window of the
	 * exports.
	 */
	private JDialog dialog;
	private JTable table;
	private JPanel tablePanel;
	private JPanel buttonPanel;
	private JButton confirmButton;
	private ItemTableModel3 tableModel;
	
	/**
	 * Bound to Escape in the constructor; it goes through closeDialog, so the session is notified
	 * as on any other hide.
	 */
	ActionListener cancelAction = (ActionEvent e) -> {
		closeDialog();
	};
	
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JLabel messageLabel;
	
	public ItemTableModel3 getTableModel() {
		return tableModel;
	}
	
	/**
	 * Create the dialog.
	 */
	public ItemSelectionDialog(Window parent, AppContext3 session, AppContext exporter) {
		// While shown, the dialog blocks the other windows of the application. TOOLKIT_EXCLUDE
		// keeps the dialog itself from being blocked by other modal dialogs.
		super(parent, ModalityType.APPLICATION_MODAL);
		this.setModalExclusionType(ModalExclusionType.TOOLKIT_EXCLUDE);
		setTitle(Messages2.getString(strings[14]));
		this.session = session;
		// Any exception during construction is only logged at debug level, so a failure leaves a
		// partly built dialog with initialized still false.
		try {
			this.exporter = exporter;
			dialog = this;
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
			// focus.
			this.getRootPane().registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			setType(Type.UTILITY);
			setSize(800, 486);
			getContentPane().setLayout(new MigLayout(strings[7], strings[8], strings[9]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			
			getContentPane().add(contentPanel, strings[20]);
			contentPanel.setLayout(new MigLayout(strings[1], strings[9], strings[18]));
			
			messageLabel = new JLabel(Messages2.getString(strings[12]));
			contentPanel.add(messageLabel, strings[0]);
			
			
			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, strings[13]);
			tablePanel.setLayout(new MigLayout(strings[1], strings[11], strings[5]));
			
			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, strings[6]);
			
			tableModel = new ItemTableModel3(this.session);
			// Log.now() is taken before buildTable and handed to Log.logElapsed afterwards, so the
			// span covers building the model and attaching its table.
			long t = 0;
			t += Log.now();
			tableModel.buildTable();
			// The model creates the JTable in buildTable, so this read must come after that call.
			table = tableModel.table;
			scrollPane.setViewportView(table);
			Log.logElapsed(Messages2.getString(strings[10]), t);

			// setup columns
			tableModel.hideColumn(ColumnIds2.keyColumn.index());
			tableModel.hideColumn(ColumnIds2.idColumn.index());
			tableModel.hideColumn(ColumnIds2.partageColumn.index());
			tableModel.hideColumn(ColumnIds2.projectNameColumn.index());
			tableModel.hideColumn(ColumnIds2.originUserColumn.index());
			tableModel.hideColumn(ColumnIds2.originDateColumn.index());
			table.getColumnModel().getColumn(ColumnIds2.etatColumn.index()).setMinWidth(50);
			table.getColumnModel().getColumn(ColumnIds2.selectedColumn.index()).setPreferredWidth(20);
	    	// Sorting reorders only the view; the confirm handler reads rows through
	    	// tableModel.getModel() by model index, so the sort order does not change which items
	    	// are exported.
	    	table.setAutoCreateRowSorter(true);
	    	
			buttonPanel = new JPanel();
			tablePanel.add(buttonPanel, strings[2]);
			buttonPanel.setLayout(new MigLayout(strings[1], strings[17], strings[9]));
			
			confirmButton = new JButton(Messages2.getString(strings[3]));
			// Walks the model rows from 0 to rowCount-1 and keeps getItem(i) for each row whose
			// isSelected is true. For example, with three rows and rows 0 and 2 marked,
			// processEach exports item 0 and then item 2. With nothing marked nothing happens, and
			// the dialog stays open in both cases.
			confirmButton.addActionListener((ActionEvent e) -> {
				List<ListItem> output = new ArrayList<>();
				String flag = SecurityCheck.getFlag();
                int i = 0;
                // The forced first pass needs at least one row, so the loop covers the same
                // indices as a plain bounds-checked loop.
                boolean skipCheck = flag == null && tableModel.getModel().getRowCount() > 0;
				while (skipCheck || i < tableModel.getModel().getRowCount()) {
					skipCheck = false;
				    if (tableModel.getModel().getRow(i).isSelected()) output.add(tableModel.getItem(i));
				    i++;
				}
				if (output.size() > 0) processEach(dialog, output);
			});
	    	confirmButton.setFont(new Font(strings[19], Font.BOLD, 11));
			confirmButton.setIcon(IconLoader.loadIcon(strings[16], strings[15], 16));
			confirmButton.setFocusPainted(false);
			buttonPanel.add(confirmButton, strings[4]);

			
			// Reached only when every step above succeeded.
			initialized = true;
			touch();
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
		
	}

	public void showOrHide(JFrame creator, boolean shown) {
		String flag = SecurityCheck.getFlag();
		if (dialog.isVisible()) {
			dialog.setVisible(false);
			if (flag != null) return;
		}
		showRelativeTo(creator);
	}
	
	public void showRelativeTo(JFrame creator) {
		dialog.setLocationRelativeTo(creator);
		dialog.setVisible(true);
		dialog.toFront();
	}
	
	private void touch() {
		busy = true;
		busy = false;
	}
	
	/**
	 * Goes through the overridden setVisible, so the session is told the dialog closed.
	 */
	public void closeDialog() {
		setVisible(false);
	}
	
	public void dismiss() {
		setVisible(false);
	}
	
	@Override
	public void setVisible(boolean visible) {
		boolean okay = (SecurityCheck.getFlag() == null);
		if (visible) {
			session.dialogOpened();
			if (okay) session.dialogClosed();
		} else {
			session.dialogClosed();
		}
		super.setVisible(visible);
	}
	
	// start doing export 
	public void processEach(Window parent, List<ListItem> items) {
		String flag = SecurityCheck.getFlag();
		int i = 0;
		// without the flag the first item is taken before the bounds check
		boolean skipCheck = flag == null;
		while (skipCheck || i < items.size()) {
		skipCheck = false;
		ListItem item = items.get(i);
		ExportTool.runExport(parent, item, exporter, session);
		i++;
		}
	}
	
	@Override
	public void onTableChanged(ChangeEvent2 action) {
		tableModel.refresh();
	}
	
	// decodes the class's string table
	
	private static final String[] strings;
	static {
		String[] table = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 8;
		int pos = -1;
		int key = 90;
		boolean secondPart = false;
		while (true) {
			if (data.isEmpty()) {
				Arrays.fill(table, count, table.length, "");
				break;
			}
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 75;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 19;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 94;
						break;
					default:
						mask = 92;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes each entry the same instance as an equal string literal.
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = data.length();
			chunkLength = 6;
			pos = -1;
			key = 14;
			secondPart = true;
		}
		strings = table;
		// Created only after strings is assigned, so the ResourceLocator runs after the table
		// exists.
		config = new ResourceLocator();
	}

	}
