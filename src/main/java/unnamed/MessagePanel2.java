/*
 * Builds a Swing message card: a bevelled panel laid out with MigLayout holds an etched title box,
 * an icon button, a wrapping text area and an action button, and it serves as a MessageView for a
 * LogSink owner. Layout constraints, captions, fonts and icon paths come from a static string
 * table. That table is unpacked once, when the class is initialized, from length-prefixed,
 * XOR-masked segments. Text setters call refresh, which clears the preferred size that doLayout
 * fixes after each layout so the card is measured again, then calls the owner's flush. The owner
 * also supplies the icon button's listener and removes the card in dismiss.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel2 extends JPanel implements MessageView
{
	private static final long serialVersionUID = -6785104035489165107L;
	private LogSink owner;
	/**
	 * -1 marks a card that has not been given an index; getIndex reports any negative value as -1.
	 */
	private int index = -1;
	private JLabel titleLabel;
	private JTextArea messageArea;
	private static final MessageType messageType = MessageType.MESSAGEWITHACTION;
	private JButton actionButton;
	/**
	 * Always refers to this card; updateForState returns it.
	 */
	private MessagePanel2 panel;
	private JButton iconButton;
	private List<String> items = new ArrayList<>();
	private JPanel labelPanel;

	@SuppressWarnings("cast")
	public MessagePanel2(LogSink owner) 
	{
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
			this.owner = owner;
			this.panel = this;
			
			// The item list starts with two entries from the string table before any caller adds
			// items.
			items.add(strings[6]);
			items.add(strings[2]);
			
			this.setLayout(new MigLayout("", strings[0], strings[18]));
			labelPanel = new JPanel();
			labelPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			labelPanel.setOpaque(false);
			this.add(labelPanel, strings[5]);
			labelPanel.setLayout(new MigLayout(strings[4], strings[12], strings[8]));
			
			titleLabel = new JLabel(strings[3]);
			String[] resource = Resources.getStrings();
			titleLabel.setFont(new Font(strings[17], Font.BOLD, 11));
			labelPanel.add(titleLabel, strings[11]);
			
			iconButton = new JButton("");
			this.add(iconButton, strings[13]);
			// The owner builds the icon button's listener for this particular card.
			iconButton.addActionListener(owner.listenerFor(this));
			
			messageArea = new JTextArea();
			messageArea.setMinimumSize(new Dimension(150, (int)panel.getSize().getHeight()));
			messageArea.setWrapStyleWord(true);
			messageArea.setLineWrap(true);
			messageArea.setText(strings[15]);
			messageArea.setOpaque(false);
			
			this.add(messageArea, strings[14]);
			
			actionButton = new JButton("");
			actionButton.addActionListener(e -> {
				
			});
			actionButton.setIcon(new ImageIcon(MessagePanel2.class.getResource(strings[16])));
			actionButton.setSelectedIcon(new ImageIcon(MessagePanel2.class.getResource(strings[7])));
			this.add(actionButton, strings[1]);
			if (Settings.getInstance() == null)
				Resources.load(new String[1]);
	}

	@Override
	public void setIndex(int p_index) 
	{
		this.index = p_index;
	}

	@Override
	public int getIndex() 
	{
		// Negative indexes are normalized, so an index set to -5 is returned as -1.
		if (this.index < 0)
			return -1;
		else
			return this.index;
	}

	@Override
	public MessageType getType()
	{
		return this.messageType;
	}

	@Override
	public void setMessage(String message) 
	{
		this.messageArea.setText(message);
		this.refresh();
	}

	@Override
	public void setTitle(String title) 
	{
		// A 30-character title keeps its first 24 characters and is then upper-cased, so getTitle
		// returns the upper-cased text rather than the argument.
		if (title.length() > 25)
			title = title.substring(0, 24);
		this.titleLabel.setText(title.toUpperCase());
		this.refresh();
	}

	@Override
	public String getTitle() 
	{
		return this.titleLabel.getText();
	}

	/** Registers a listener on the action button. The forwarded ActionEvent carries this panel
	  * as its source instead of the button. To get a reference to the owner, use this.owner.
	  */
	public void addActionListener(ActionListener p_listener) 
	{
		// Each call wraps the listener in a new forwarder, so a listener registered twice runs
		// twice per click.
		actionButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				e.setSource((MessageView)MessagePanel2.this);
				p_listener.actionPerformed(e);
			}
		});
	}

	@Override
	public JPanel updateForState(DisplayMode p_mode) 
	{
		String[] resource = Resources.getStrings();
		// HOVER clears the icon button's text and icon, LIST clears the text and loads a 16-pixel
		// icon, and any other mode leaves the button unchanged.
		switch(p_mode)
		{
		case HOVER:
			this.getIconButton().setText("");
			this.getIconButton().setIcon(null);
			break;
		case LIST:			
			this.getIconButton().setText("");
			this.getIconButton().setIcon(IconLoader.load(strings[9], strings[10], 16));
		default:
			break;
		}
		this.getPreferredSize();
		return this.panel;
	}

	@Override
	public void refresh() {
		// Clearing the preferred size lets Swing compute it again from the new content, and
		// doLayout then fixes the new value until the next refresh.
		this.setPreferredSize(null);
		this.messageArea.revalidate();
		this.messageArea.repaint();
		this.owner.flush();
		this.repaint();
	}

	@Override
	public AbstractButton getIconButton() 
	{
		return this.iconButton;
	}

	public AbstractButton getActionButton() 
	{
		return this.actionButton;
	}

	public void setActionTooltip(String s) 
	{
		this.actionButton.setToolTipText(s);
	}

	public void setActionText(String s) 
	{
		this.actionButton.setText(s);
	}

	public void setActionContent(String s, Icon icon) 
	{
		this.actionButton.setText(s);
		this.actionButton.setIcon(icon);
	}

	@Override
	public List<String> getItems()
	{
		// Returns the live list, so changes that callers make show up in this card's items.
		return this.items;
	}

	@Override
	public void addItem(String s) 
	{
		this.items.add(s);
	}

	@Override
	public void addItems(String[] string) 
	{
		String[] resource = Resources.getStrings();
		for (String s : string)
			this.items.add(s);
	}

	@Override
	public void removeItem(String s) 
	{
		// List.remove drops only the first equal entry, so a duplicated item needs one call per
		// copy; an absent item is ignored.
		this.items.remove(s);
	}

	@Override
	public void removeItems(String[] string) 
	{
		String[] resource = Resources.getStrings();
		for (String s : string)
			this.items.remove(s);
	}

	@Override
	public void setSubtitle(String title, String message) 
	{
				
	}
	
	@Override
	public void doLayout()
	{
		// Stores the size computed by the layout just done as a fixed preferred size, which
		// refresh clears again.
		super.doLayout();
		this.setPreferredSize(this.getPreferredSize());
	}
	
	/**
	 * Static initializers run when the class is initialized, so the table is filled before any
	 * constructor reads it.
	 */
	private static final String[] strings = buildStringTable();

	private static String[] buildStringTable()
	{
		String[] result = new String[19];
		int resultIndex = 0;
		// The second segment continues at the index where the first one stopped, in a table of 19
		// entries.
		resultIndex = readSegment("", 8, 65, result, resultIndex);
		readSegment("", 6, 28, result, resultIndex);
		return result;
	}

	// Reads length-prefixed entries from the packed data; the first entry's length is given.
	private static int readSegment(String data, int firstLength, int key, String[] result, int resultIndex)
	{
		int length = data.length();
		int entryLength = firstLength;
		// Starts at -1 because each pass first steps past a length character; the first entry has
		// none, so it begins at 0.
		int position = -1;
		while (true)
		{
			// Empty data yields no entries: the rest of the table is filled with empty strings and
			// result.length is returned.
			if (data.isEmpty())
			{
				Arrays.fill(result, resultIndex, result.length, "");
				return result.length;
			}
			position++;
			result[resultIndex++] = decodeEntry(data.substring(position, position + entryLength), key);
			position += entryLength;
			// Ends the segment once the position reaches the end of the data and returns the next
			// free table index.
			if (position >= length)
				return resultIndex;
			// The character after an entry holds the next entry's length: with a first length of
			// 8, characters 0 to 7 form the entry, character 8 gives the next length, and the next
			// entry starts at 9.
			entryLength = data.charAt(position);
		}
	}

	private static String decodeEntry(String entry, int key)
	{
		char[] chars = entry.toCharArray();
		int position = 0;
		// The first character is always decoded.
		do
		{
			int mask;
			// The mask cycles with period 7, so position 9 gives 9 % 7 = 2 and mask 109.
			switch (position % 7)
			{
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 62;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 52;
					break;
			}
			// Each character is XORed with the segment key combined with the position mask, so the
			// same character value decodes differently by segment and position.
			chars[position] = (char)(chars[position] ^ (key ^ mask));
			position++;
		}
		while (position < chars.length);
		// Interning makes equal decoded entries share one String instance.
		return new String(chars).intern();
	}
	
	@Override
	public void dismiss() 
	{
		// Asks the owner to remove this card from its views.
		this.owner.removeView(this);
	}

	@Override
	public Attachment getExtra() 
	{
		return null;
	}
}
