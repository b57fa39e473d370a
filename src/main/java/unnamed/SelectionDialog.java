/*
 * Shows a selection's items in a modal dialog titled with its name. The constructor copies the
 * items into its own list model once, so later changes to the selection do not show; Close
 * disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal dialog that lists the items of a selection, titled with the selection's name.
 */
public class SelectionDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final DefaultListModel<Object> model = new DefaultListModel<Object>();

	public SelectionDialog(Frame owner, Selection selection) {
		// The true makes the dialog modal, so setVisible(true) blocks its caller until the dialog
		// closes.
		super(owner, selection.getName(), true);
		for (Object item : selection.getContent()) {
			model.addElement(item);
		}
		JButton close = new JButton(Messages.get("Close"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(new JList<Object>(model)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Packing first gives the dialog its size, which centring on the owner needs.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Counts the items copied at construction.
	 */
	public int getItemCount() {
		return model.size();
	}
}
