/*
 * Lays out a panel of fixed preferred size with three toggle buttons in an inner MigLayout panel,
 * taking layout constraints and labels from a static table that is built when the class loads. The
 * static block also sets three public text constants and the shared button label from that table.
 * Exceptions thrown while the layout is built are logged and not rethrown. onObservableChanged
 * passes observer updates on to refresh.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToolPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel innerPanel;
	/**
	 * These constants are assigned in the static block, only after the table exists, because they
	 * read entries from it.
	 */
	public static final String titleText;
	public static final String hoverText;
	public static final String listText;
	public static final int modeOne = 1;
	public static final int modeTwo = 2;
	/**
	 * One label is shared by all three toggle buttons.
	 */
	private static String buttonLabel;
	private JToggleButton firstButton;
	private JToggleButton secondButton;
	private JToggleButton thirdButton;

	public ToolPanel(AppHost host, Container dialog)
	{
		setBorder(null);
		// An exception is logged and the constructor still returns, so the panel may be only
		// partly built.
		try
		{
			innerPanel = new JPanel();
			setLayout(new MigLayout(strings[1], strings[9], strings[12]));
			// The preferred size is fixed at 99 by 168 pixels, whatever the buttons would ask for.
			setPreferredSize(new Dimension(99, 168));
			innerPanel.setLayout(new MigLayout(strings[0], strings[10],
					strings[6]));
			add(innerPanel, strings[13]);
			// All three buttons get the same label, and separate table entries supply the
			// constraints that place each one.
			firstButton = new JToggleButton(buttonLabel);
			innerPanel.add(firstButton, strings[4]);
			secondButton = new JToggleButton(buttonLabel);
			innerPanel.add(secondButton, strings[7]);
			thirdButton = new JToggleButton(buttonLabel);
			innerPanel.add(thirdButton, strings[3]);
		} catch (Exception ex)
		{
			Log.logger.error(ex);
		}
	}

	public void onObservableChanged(Observable o, Object arg)
	{
		refresh();
	}

	public void refresh()
	{
	}

	private static final String[] strings;

	// The string table is stored as chunks, each followed by the length of
	// the next one, in two blocks with different keys.
	static
	{
		// The two blocks fill these fourteen slots in order; when a block's data is empty, the
		// remaining slots from count onward get empty strings.
		String[] table = new String[14];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 5;
		int pos = -1;
		while (true)
		{
			if (data.isEmpty())
			{
				Arrays.fill(table, count, table.length, "");
				break;
			}
			pos++;
			table[count++] = decode(data.substring(pos, pos + chunkLength), 28);
			pos += chunkLength;
			if (pos >= length)
			{
				break;
			}
			// The character after each chunk, taken as a number, gives the next chunk's length.
			chunkLength = data.charAt(pos);
		}
		data = "";
		length = data.length();
		chunkLength = 6;
		pos = -1;
		while (true)
		{
			if (data.isEmpty())
			{
				Arrays.fill(table, count, table.length, "");
				break;
			}
			pos++;
			table[count++] = decode(data.substring(pos, pos + chunkLength), 54);
			pos += chunkLength;
			if (pos >= length)
			{
				break;
			}
			chunkLength = data.charAt(pos);
		}
		strings = table;
		// These assignments must come after strings is set, since each one reads a table entry.
		hoverText = strings[8];
		listText = strings[5];
		titleText = strings[2];
		buttonLabel = strings[11];
	}

	/**
	 * Each character is XORed with the key XORed with a mask that repeats every seven positions,
	 * and the result is interned.
	 */
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
			case 0:
				mask = 104;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 71;
				break;
			case 5:
				mask = 52;
				break;
			default:
				mask = 98;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
