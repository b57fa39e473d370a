/*
 * Builds a Swing row that shows one message as a title label and a button above a wrapping text
 * area, and reports edits and dismissal to the LogSink it was given. The constructor lays out a
 * root panel with a button row over the text area, and wires the button to a listener that the
 * sink creates for this view. The title and text setters notify the sink through notifyChanged.
 * buildPanel restyles the button for the display mode before returning the root panel. Labels and
 * layout constraints come from a static table that is filled when the class loads, so it is ready
 * before any instance initialises its fields.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A {@link MessageView} panel showing a message as a row in a displayed list.
 */
public class MessagePanel extends JPanel implements MessageView
{
	private static final long       serialVersionUID = 2703316629242484504L;
	private List<String>            items            =
		new ArrayList<String>(); 
	/**
	 * -1 means no position has been assigned yet; getIndex reports any negative value as -1, so
	 * setIndex(-5) reads back as -1.
	 */
	private int                     index            = -1;
	private static final MessageType kind             =
		MessageType.MESSAGE;
	private JPanel                  root;
	private JTextArea               textArea;
	private JLabel                  titleLabel       =
		new JLabel(strings[4]); 
	private LogSink              controller;
	private JButton                 button;
	private JPanel                  buttonRow;

	public MessagePanel(LogSink controller)
	{
		this.controller = controller;

		// The list starts with one entry from the table before any addItem call.
		items.add(strings[10]); 
		root = new JPanel();
		root.setLayout(new MigLayout(
			"", 
			strings[3], 
			strings[1])); 
		buttonRow = new JPanel();
		root.add(buttonRow, strings[11]); 
		buttonRow.setLayout(new MigLayout(
			"", 
			strings[8], 
			strings[0])); 

		Component horizontalGlue = Box.createHorizontalGlue();
		Box box2 = Box.createHorizontalBox();
		buttonRow.add(box2, strings[7]); 
		box2.setBorder(new EtchedBorder(
			EtchedBorder.LOWERED, null, null));
		box2.add(titleLabel);
		box2.add(horizontalGlue);

		button = new JButton(""); 
		buttonRow.add(button, strings[6]); 
		// The sink builds the listener for this particular view, so button presses are routed back
		// with this panel as their context.
		button.addActionListener(controller.createButtonListener(this));

		textArea = new JTextArea();
		// Wrapping at word boundaries only takes effect because line wrap is also switched on
		// below.
		textArea.setWrapStyleWord(true);
		root.add(textArea, strings[12]); 

		textArea.setLineWrap(true);
		textArea.setText(strings[2]); 
		textArea.setOpaque(false);

		root.validate();
	}

	@Override
	public void setIndex(int i)
	{
		index = i;
	}

	@Override
	public int getIndex()
	{
		if (index < 0)
		{
			return -1;
		}
		else
		{
			return index;
		}
	}

	@Override
	public MessageType getKind()
	{
		return kind;
	}

	@Override
	public void setText2(String text)
	{
		// Caps the text area at the host's shared maximum size before new text can make it grow.
		textArea.setMaximumSize(Host.maxSize);

		textArea.setText(text);
		notifyChanged();
	}

	@Override
	public void setTitle(String text)
	{
		// A title over 40 characters keeps its first 40 and gets a suffix from the table, so a
		// 50-character title becomes 40 characters plus that suffix, while a 40-character title is
		// kept whole.
		if (text.length() > 40)
			text = new StringBuilder(text.substring(0, 40)).append(strings[13]).toString(); 
		titleLabel.setText(text);
		notifyChanged();
	}

	@Override
	public String getText()
	{
		return textArea.getText();
	}

	@Override
	public JPanel buildPanel(DisplayMode mode)
	{
		// HOVER clears the button's text and icon, LIST clears the text and sets a 16-pixel icon
		// named by table entries, and any other mode leaves the button as it was.
		switch (mode)
		{
			// only the list display gets an icon
			case HOVER:
				getButton().setText(""); 
				getButton().setIcon(null);
				break;
			case LIST:
				getButton().setText(""); 
				getButton().setIcon(
					IconLoader.loadIcon(
						strings[5], 
						strings[9], 
						16));
				break;
			default:
				break;
		}
		int top = 1;
		int left = 5;
		int bottom = 0;
		int right = 5;
		// The raised bevel is drawn outside, with inner padding of 1 pixel at the top, 5 on each
		// side and none at the bottom.
		root.setBorder(new CompoundBorder(BorderFactory
			.createBevelBorder(BevelBorder.RAISED),
			BorderFactory.createEmptyBorder(top, left, bottom, right)));
		// An X alignment of 0 lines the panel up on its left edge in layouts that honour
		// alignment, such as BoxLayout.
		root.setAlignmentX(0);
		getPreferredSize();

		return root;
	}

	@Override
	public void notifyChanged()
	{
		controller.viewChanged();
	}

	@Override
	public AbstractButton getButton()
	{
		return button;
	}

	@Override
	public List<String> getItems()
	{
		return items;
	}

	@Override
	public void addItem(String item)
	{
		items.add(item);
	}

	@Override
	public void addItems(String[] list)
	{
		for (String item : list)
		{
			items.add(item);
		}
	}

	@Override
	public void removeItem(String item)
	{
		// List.remove drops only the first equal entry, so a duplicate added earlier stays in the
		// list.
		items.remove(item);
	}

	@Override
	public void removeItems(String[] items)
	{
		for (String item : items)
		{
			// The parameter hides the field, so the field is named through this; each name removes
			// one occurrence.
			this.items.remove(item);
		}
	}

	@Override
	public Attachment getPayload()
	{
		return null;
	}

	@Override
	public void handlePair(String name, String value)
	{
	}

	@Override
	public void dismiss()
	{
		// The sink performs the removal and is passed this view so it knows which one to drop.
		controller.removeView(this);
	}

	private static final String[] strings;

	// The string table is stored as chunks, each followed by the length of
	// the next one, in two blocks with different keys.
	static
	{
		// Both blocks write into the same fourteen slots, with the second continuing from count;
		// when a block's data is empty, the slots from count to the end are filled with empty
		// strings and that block stops.
		String[] table = new String[14];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 2;
		int pos = -1;
		while (true)
		{
			if (data.isEmpty())
			{
				Arrays.fill(table, count, table.length, "");
				break;
			}
			// pos starts at -1 and is stepped past the length character before each read, so every
			// chunk begins just after that character; the first chunk instead uses the fixed
			// starting length.
			pos++;
			table[count++] = decode(data.substring(pos, pos + chunkLength), 113);
			pos += chunkLength;
			if (pos >= length)
			{
				break;
			}
			// The character right after a chunk is taken, by its numeric value, as the length of
			// the next chunk.
			chunkLength = data.charAt(pos);
		}
		data = "";
		length = data.length();
		chunkLength = 19;
		pos = -1;
		while (true)
		{
			if (data.isEmpty())
			{
				Arrays.fill(table, count, table.length, "");
				break;
			}
			pos++;
			table[count++] = decode(data.substring(pos, pos + chunkLength), 12);
			pos += chunkLength;
			if (pos >= length)
			{
				break;
			}
			chunkLength = data.charAt(pos);
		}
		strings = table;
	}

	/**
	 * Each character is XORed with the key XORed with a mask chosen by its position modulo 7, so
	 * position 8 uses the same mask as position 1; interning lets equal results share one
	 * instance.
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
				mask = 115;
				break;
			case 1:
				mask = 43;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 126;
				break;
			case 4:
				mask = 110;
				break;
			case 5:
				mask = 104;
				break;
			default:
				mask = 17;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
