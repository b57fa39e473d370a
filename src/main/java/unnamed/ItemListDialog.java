/*
 * Builds a modal dialog that lists the given entries, one row each, in a vertically scrolling
 * pane, with a button that disposes the dialog. The constructor stores the items before layout,
 * because buildItemPane turns each one into a row via pw.lookup. Layout and constraint text comes
 * from the static strings table, and sizes follow the parent window when there is one.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog
{

	private static final long serialVersionUID = 1L;
	/**
	 * Set before layout; its size fixes how many row constraints the item panel gets.
	 */
	private List<String> items;
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\b';
		int pos = -1;
		int key = 95;
		boolean lastBlock = false;
		// Each char is XORed with key ^ mask[i % 7], so the mask repeats every seven chars within
		// a chunk.
		int[] mask = {101, 56, 124, 20, 98, 48, 91};
		while (true) {
			if (data.isEmpty()) {
				// Slots not filled by decoding are padded with "", so later lookups get a string
				// and never null.
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a chunk, pos lands on the char holding the next chunk's length; the pos++ at
			// the top of the loop skips it.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// A second block is decoded with its own key and first length; lastBlock caps decoding
			// at two blocks.
			data = "";
			dataLength = data.length();
			chunkLength = '+';
			pos = -1;
			key = 60;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * Create the dialog.
	 */
	public ItemListDialog(JFrame frame, CheckRunner pw, String... items)
	{
		// Arrays.asList wraps the varargs array as a fixed-size list backed by that array.
		this(frame, pw, Arrays.asList(items));
	}

	/**
	 * Create the dialog.
	 */
	public ItemListDialog(JFrame frame, CheckRunner pw, List<String> items)
	{
		super(frame, Dialog.ModalityType.APPLICATION_MODAL);
		this.items = items;
		layoutDialog(pw);
		if (Settings.instance() == null) {
			Tables.store(new String[1]);
		}
	}

	private void layoutDialog(CheckRunner pw)
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		String[] strings = ItemListDialog.strings;
		setTitle(strings[6]);
		getContentPane().setLayout(
				new MigLayout("", strings[10], strings[7]));
		setResizable(false);

				// With a parent, the maximum size is half the parent's size; without one it is
				// fixed at 512 by 512.
				if (getParent() != null)
				{
					setBounds(getParent().getX(), getParent().getY(),
							356, 356);
					setMaximumSize(
							new Dimension(getParent().getWidth() / 2,
									getParent().getHeight() / 2));
				} else {
				setBounds(100, 100, 356, 356);
				setMaximumSize(
						new Dimension(512, 512));
				}
		final JScrollPane jScrollPane = buildItemPane(pw);

				getContentPane().add(jScrollPane,
						strings[3]);
		{
			JButton button = new JButton(strings[2]);
			button.addActionListener(e -> dispose());
			getContentPane().add(button, strings[0]);
		}
		
		// pack resizes the dialog to its preferred size, so the 356 by 356 bounds set above keep
		// only their position.
		pack();
	}

	private JScrollPane buildItemPane(CheckRunner pw)
	{
		JPanel panelItems = new JPanel();
		StringBuilder sb = new StringBuilder();
		sb.append(ItemListDialog.strings[5]);
		for (int i = 0; i < items.size(); i++) {
			sb.append(ItemListDialog.strings[4]);
		}
		panelItems.setLayout(new MigLayout("", ItemListDialog.strings[9], sb.toString()));
		
		// The row index advances twice per item: for three items, rows are 0, 2 and 4 and the
		// separators are 1, 3 and 5.
		int rowIndex = 0;
		for (final String entry : items) {
			ItemRow row = new ItemRow(pw.lookup(entry));
			String[] strings = ItemListDialog.strings;
			panelItems.add(row, String.format(strings[1], rowIndex++));
			panelItems.add(new JSeparator(), String.format(strings[8], rowIndex++));
		}
		JScrollPane jScrollPane = new JScrollPane(panelItems);
		jScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// The pane's height is capped at half the parent's height, or at 356 when there is no
		// parent.
		if (getParent() != null)
		{
			jScrollPane.setMaximumSize(
					new Dimension(getParent().getWidth(),
							getParent().getHeight() / 2));
		} else {
		jScrollPane.setMaximumSize(new Dimension(356,
				356));
		}
		return jScrollPane;
	}


}
