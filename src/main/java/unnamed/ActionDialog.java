package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The dialog of the status bar's type button: lists the coordinate types and makes the one
 * picked the current type (OK), or leaves it (Cancel).
 */
public class ActionDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final DefaultListModel<FileType> model = new DefaultListModel<FileType>();
	private final JList<FileType> list = new JList<FileType>(model);

	public ActionDialog(ParentFrame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Single selection: OK takes exactly one type or none.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new TypeRenderer());
		JButton ok = new JButton(Messages.get("OK"));
		ok.addActionListener(e -> {
			FileType selected = list.getSelectedValue();
			// With nothing selected, OK closes the dialog and the current type stays as it was.
			if (selected != null) {
				ActionRegistry.getInstance().setCurrentType(selected);
			}
			dispose();
		});
		JButton cancel = new JButton(Messages.get("Cancel"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Filled here so the list is ready when the dialog opens. Call refresh again after new
		// types are registered.
		refresh();
	}

	/** Lists the types again and selects the current one. */
	public void refresh() {
		// Cleared first so that repeated refreshes don't list the types twice.
		model.clear();
		FileType current = ActionRegistry.getInstance().getCurrentType();
		for (FileType type : ActionRegistry.getFileTypes(true)) {
			model.addElement(type);
			// The current type is found by matches, not equals. If several types match, the last
			// one stays selected.
			if (type.matches(current)) {
				list.setSelectedIndex(model.size() - 1);
			}
		}
	}

	/** Shows the dialog over its owner (a modal one returns when it is closed). */
	public void open() {
		// pack comes first, so the dialog is placed using its final size.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
