/*
 * Modal Swing dialog for editing a project's list of user items in a sortable table. The
 * constructor copies the project's user items into a ModelTable and wires the add, edit, OK and
 * cancel controls. Selection changes reach updateButtons through SelectionListener, and confirm
 * writes the rows back into the Flags project before hiding. UI text and layout constraints come
 * from the STRINGS table built once in the static initializer. Callers show the dialog, which
 * blocks because it is APPLICATION_MODAL, then read isConfirmed; both confirm and cancel hide it
 * through the overridden setVisible, which reports opening and closing to AppHost.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemEditorDialog extends JDialog implements ChangeListener2 {
	private static final long serialVersionUID = 2627537664082565699L;

	private final JPanel contentPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel headerLabel;
	private JButton addButton;
	private JButton editButton;
	private JLabel countLabel;
	/**
	 * Item under the current table selection, refreshed by updateButtons.
	 */
	private Column selectedItem;
	private Flags project;
	private ModelTable itemTable;
	/**
	 * Bound to the Escape key in the constructor; the cancel button calls cancel directly instead.
	 */
	ActionListener cancelListener; 
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Set true only by confirm; read through isConfirmed after the modal setVisible(true) returns.
	 */
	private boolean confirmed;
	/**
	 * Indexed by position throughout the class and filled once by the static initializer below.
	 */
	private static final String[] STRINGS;

	// unpacks the string table
	static {
		String[] table = new String[35];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int entryLength = 12;
		int key = 54;
		boolean lastPart = false;
		int pos = -1;
		// Each decoded entry is followed by one character giving the next entry's length. When the
		// first packed segment runs out, reading restarts on a second segment with its own
		// starting length and key, and the loop stops after that segment ends.
		while (true) {
			// Slots that decoding does not reach are filled, so no STRINGS lookup returns null.
			if (packed.isEmpty()) {
				Arrays.fill(table, count, table.length, "");
				break;
			}
			pos++;
			table[count++] = decode(packed.substring(pos, pos + entryLength), key);
			pos += entryLength;
			if (pos < packedLength) {
				entryLength = packed.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				lastPart = true;
				packed = "";
				packedLength = packed.length();
				entryLength = 17;
				key = 108;
				pos = -1;
			}
		}
		STRINGS = table;
	}

	/**
	 * XORs each character with the key combined with a mask that repeats every seven positions,
	 * then interns the result so equal entries share one instance.
	 */
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 66;
				break;
			case 3:
				mask = 7;
				break;
			case 4:
				mask = 106;
				break;
			case 5:
				mask = 121;
				break;
			default:
				mask = 77;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {

		// Posts an AppLauncher to the AWT event thread, where Swing components are created.
		EventQueue.invokeLater(new AppLauncher());

	}

	/**
	 * Create and populate the dialog.
	 */
	public ItemEditorDialog(@NotNull Flags project, @Nullable Window win) {
		// APPLICATION_MODAL makes setVisible(true) block the caller until the dialog is hidden.
		super(win, Dialog.ModalityType.APPLICATION_MODAL);
		String flag = ItemColumn.flag();
		cancelListener = (e) -> cancel();
		confirmed = false;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages2.getString(STRINGS[32]));

		// Any exception thrown while building is logged with its message, and the dialog keeps
		// whatever was built up to that point.
		try {
			this.project = project;

			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(STRINGS[22], STRINGS[31], STRINGS[34]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, STRINGS[6]);
			contentPanel.setLayout(new MigLayout(STRINGS[11], STRINGS[26], STRINGS[29]));
			headerLabel = new JLabel(Messages2.getString(STRINGS[4]));
			headerLabel.setFont(new Font(STRINGS[5], Font.BOLD, 12));

			contentPanel.add(headerLabel, STRINGS[23]);
			editButton = new JButton(Messages2.getString(STRINGS[24]));
			editButton.addActionListener((e) -> {
				// The row sorter enabled below lets view and model order differ, so the selected
				// view row is mapped to its model index before its state is looked up. Only
				// ENABLED items are opened for editing. This needs a selection, which is why the
				// button stays disabled until updateButtons enables it.
				int selectedRow = itemTable.getTable().convertRowIndexToModel(itemTable.getTable().getSelectedRow());
				ItemState state = project.getItemState(selectedRow);
				if (state == ItemState.ENABLED) {
					itemTable.getModel().editRow(selectedRow);
				}
				updateCountLabel();
			});
			editButton.setIcon(IconLoader.load(STRINGS[12], STRINGS[0], 24));
			contentPanel.add(editButton, STRINGS[20]);
			addButton = new JButton(" " + Messages2.getString(STRINGS[18]));
			addButton.setIcon(IconLoader.load(STRINGS[8], STRINGS[13], 16));
			addButton.addActionListener((e) -> {
				itemTable.addItem(new Column());
				updateCountLabel();
				JXTable table = itemTable.getTable();
				// The new item is the last model row, but sorting may show it elsewhere, so its
				// view index is computed before it is selected and its name cell is opened for
				// editing.
				int row = table.convertRowIndexToView(table.getRowCount() - 1);
				int col = table.convertColumnIndexToView(ItemColumn.nameColumn.getIndex());
				itemTable.getTable().setRowSelectionInterval(row, row);
				focusCell(table, row, col);
			});

			contentPanel.add(addButton, STRINGS[28]);
			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, STRINGS[1]);
			tablePanel.setLayout(new MigLayout(STRINGS[11], STRINGS[34], STRINGS[2]));
			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, STRINGS[25]);

			itemTable = new ModelTable();
			scrollPane.setViewportView(itemTable.getTable());

			countLabel = new JLabel(STRINGS[17]);
			contentPanel.add(countLabel, STRINGS[10]);

			itemTable.getTable().getSelectionModel().addListSelectionListener(new SelectionListener(this));
			itemTable.hideColumn(ItemColumn.idColumn.getIndex());
			itemTable.hideColumn(ItemColumn.editModeColumn.getIndex());

			TableColumnModel columnModel = itemTable.getTable().getColumnModel();
			columnModel.getColumn(ItemColumn.activeColumn.getIndex()).setPreferredWidth(10);
			columnModel.getColumn(ItemColumn.idColumn.getIndex()).setPreferredWidth(20);
			columnModel.getColumn(ItemColumn.nameColumn.getIndex()).setPreferredWidth(100);
			columnModel.getColumn(ItemColumn.XColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(ItemColumn.YColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(ItemColumn.ZColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(ItemColumn.commentColumn.getIndex()).setPreferredWidth(200);
			itemTable.getTable().setAutoCreateRowSorter(true);
			setLocationRelativeTo(win);
			Iterator<Column> items = project.getUserItems().iterator();
			// When flag is null, the first item is added before the loop, which requires at least
			// one user item; otherwise next() throws and the catch below logs it.
			if (flag == null) {
				itemTable.addItem(items.next());
			}
			while (items.hasNext()) {
				Column item = items.next();
				itemTable.addItem(item);
			}

			itemTable.setMode(project.getMode());
			// Nothing is selected yet, so editing starts disabled until updateButtons runs.
			editButton.setEnabled(false);

			buttonPanel = new JPanel();
			contentPanel.add(buttonPanel, STRINGS[33]);
			buttonPanel.setLayout(new MigLayout(STRINGS[11], STRINGS[30], STRINGS[34]));
			cancelButton = new JButton(Messages2.getString(STRINGS[21]));
			cancelButton.addActionListener((e) -> {
				cancel();
			});
			cancelButton.setIcon(IconLoader.load(STRINGS[8], STRINGS[19], 16));
			buttonPanel.add(cancelButton, STRINGS[9]);

			okButton = new JButton(Messages2.getString(STRINGS[7]));
			okButton.addActionListener((e) -> {
				confirm();
			});
			okButton.setIcon(IconLoader.load(STRINGS[8], STRINGS[14], 16));
			buttonPanel.add(okButton, STRINGS[3]);

		} catch (Exception e) {
			Log.logger.error(STRINGS[27] + e.getMessage());
		}
	}

	private void focusCell(JXTable table, int row, int col) {
		// Scrolls the cell into view, selects it and starts its editor. When that editor is a text
		// field, it is focused and prefilled with a default name ending in the one-based row
		// number, so view row 4 gives 5; selectAll lets typing replace the whole text.
		Rectangle rect = new Rectangle(table.getCellRect(row, col, true));
		table.scrollRectToVisible(rect);
		table.changeSelection(row, col, false, false);
		table.editCellAt(row, col);
		Component comp = table.getEditorComponent();
		if (comp instanceof JTextField) {
			comp.requestFocusInWindow();
			JTextField textField = (JTextField) comp;
			textField.setText(STRINGS[15] + (row + 1));
			textField.selectAll();
		}
	}

	/**
	 * update the buttons from the current selection
	 */
	protected void updateButtons() {
		// Add is enabled whenever the project is editable; edit also needs a selected item that is
		// enabled.
		int selectedRow = itemTable.getTable().getSelectedRow();
		selectedItem = itemTable.getModelView().getItemAt(selectedRow);
		boolean b = selectedItem != null && project.isEditable() && selectedItem.isEnabled();

		addButton.setEnabled(project.isEditable());
		editButton.setEnabled(b);
	}

	/**
	 * handle cancel event
	 */
	public void cancel() {
		// Hides rather than disposes, so the caller can still read isConfirmed afterwards.
		confirmed = false;
		setVisible(false);
	}

	/**
	 * accept all mutable columns and update item in project
	 */
	public void confirm() {
		// get all items as returned by this model
		List<Column> items = itemTable.getItems();
		// Rows are matched to project items by position. Indices below the previous user item
		// count update the existing item in place, but only if it was enabled, and higher indices
		// are appended as copies. For example, with 3 old items and 5 rows, rows 0 to 2 update and
		// rows 3 and 4 are appended.
		int previousUserItemCount = project.getUserItemCount();
		int newUserItemCount = items.size();
		int itemId = 0;
		String flag = ItemColumn.flag();
		int id = 0;
		// When flag is null, FlowFlags is set, the loop runs even for an empty list, and enabled
		// existing items are also appended as copies.
		if (flag == null) {
			FlowFlags.set(new String[1]);
		}
		if (flag == null || id < newUserItemCount) {
			do {
				Column result = items.get(id);
				if (id < previousUserItemCount) {
					// test whether this item was known before
					Column source = project.getUserItem(id);
					if (source.isEnabled()) {
						// was enabled, update it
						source.updateFrom(result);
						if (flag == null) {
							project.addUserItem(result.copy());
						}
					}
				} else {
					// beyond the previous items, add it
					project.addUserItem(result.copy());
				}
				// Counts rows of type USER_DEFINED; the total becomes the project's user-defined
				// count.
				if (result.getType() == ItemType.USER_DEFINED) {
					itemId++;
				}
				id++;
			} while (id < newUserItemCount);
		}
		project.setUserDefinedCount(itemId);
		// Mode, clean state and confirmation are stored only after every row has been written
		// back.
		project.setMode(itemTable.getMode(), true);
		project.setDirty(false);
		confirmed = true;
		setVisible(false);
	}

	@Override
	public void setVisible(boolean b) {
		String flag = ItemColumn.flag();
		// Open and close are reported to AppHost before the Swing call, because a modal
		// setVisible(true) does not return until the dialog is hidden. When flag is null, an open
		// is reported as closed at once.
		if (AppHost.getInstance() != null) {
			if (b) {
				AppHost.getInstance().dialogOpened();
				if (flag == null) {
					AppHost.getInstance().dialogClosed();
				}
			} else {
				AppHost.getInstance().dialogClosed();
			}
		}
		super.setVisible(b);
	}

	@Override
	public void onModelChanged(ChangeEvent2 event) {
		itemTable.refresh();
	}

	private void updateCountLabel() {
		// Uses the table's row count at call time, so it has to be called again after each add or
		// edit.
		countLabel.setText(STRINGS[16] + (itemTable.getTable().getRowCount()));
	}

}
