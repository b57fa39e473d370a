/*
 * Builds a window for one clip that shows the clip's name, a combo box of the other clips in its
 * group and a table of the clip's related items. The constructor takes the group from the clip and
 * calls buildForm to fill the upper panel and the name-to-clip map. It then loads the table rows
 * and wires the confirm, cancel and help buttons. comboBox, itemsByName, items and tableModel are
 * shared between buildForm and the button handlers, so buildForm must run before any handler can
 * fire. All labels and layout constraints are read from STRINGS, which the static initializer
 * fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ItemListFrame extends JFrame implements KeyHandler, MouseListener
{
	private JPanel mainPanel;
	DefaultTableModel tableModel;
	JTable table;
	AppContext4 context = null;
	private Clip currentItem = null;
	ItemGroup group = null;
	
	/**
	 * Every tableModel.addRow in this class is paired with an add here, in the same order, so the
	 * list and the rows added by this class line up.
	 */
	ArrayList<Clip> items = new ArrayList<Clip>();

	// Encoded UI strings, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		// Sized for the highest index the class reads, STRINGS[68].
		String[] decoded = new String[69];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = ' ';
		int position = -1;
		// The key is mixed into every char of the current block; chunkLength gives the size of the
		// next chunk to cut.
		int key = 118;
		boolean lastBlock = false;
		while (true) {
			// Once there is nothing left to read, each slot not yet decoded is set to an empty
			// string, so no STRINGS entry is ever null.
			if (data.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			// Stepping past the length char before cutting the chunk: with chunkLength 3 and
			// position -1, the chunk is chars 0 to 2, char 3 holds the next length and the next
			// chunk starts at 4.
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 76;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 14;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 77;
						break;
					default:
						mask = 39;
						break;
				}
				// The mask cycles every seven chars: for index 9, 9 mod 7 is 2, so the mask is 81,
				// and with key 118 the char is XORed with 118 ^ 81 = 39.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The loop ends once the second block is used up; it reaches this point only after the
			// first block is exhausted.
			if (lastBlock) {
				break;
			}
			// second block of encoded data uses another key and chunk length
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			position = -1;
			key = 33;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
	
	public ArrayList<Clip> getItems() {
		return items;
	}

	/**
	 * Maps the name of each other clip in the group to that clip, so a combo box selection, which
	 * holds only the name, can be turned back into a clip. If two clips share a name, only the
	 * last one put is kept.
	 */
	private HashMap<String, Clip> itemsByName = new HashMap<String, Clip>();
	
	private JTextField nameField;
	private JComboBox comboBox;
	
	public ItemListFrame(String name, AppContext4 context, Clip ritem)
	{
		this.context = context;
		currentItem = ritem;
		// The clip's group must be an ItemGroup or this cast throws ClassCastException. buildForm
		// reads group, so it must be set first.
		group = (ItemGroup)currentItem.getGroup();
		this.setTitle(name);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize( new Dimension(700, 700));
		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", STRINGS[25], STRINGS[19]));
		
		JPanel generalPanelHolder = new JPanel();
		mainPanel.add(generalPanelHolder, STRINGS[39]);
		generalPanelHolder.setLayout(new MigLayout("", STRINGS[4], STRINGS[56]));
		
		this.addWindowFocusListener(new FocusHandler3(this));

		// Called before the table and buttons are built, because it creates comboBox and fills
		// itemsByName, which the confirm handler reads.
		buildForm(generalPanelHolder);
		
		
		

	
		JPanel layerPanelHolder = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		layerPanelHolder.setLayout(new MigLayout("", STRINGS[4], STRINGS[55]));
		layerPanelHolder.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[28], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		layerPanelHolder.add(scrollPane, STRINGS[54]);
		mainPanel.add(layerPanelHolder, STRINGS[32]);

		// Eight headers, one for each value in the row records built below and in the remove
		// handler.
		Object headerColumns [] = new Object []{
			STRINGS[41], STRINGS[58], STRINGS[3], STRINGS[59], STRINGS[16],STRINGS[52], STRINGS[18], STRINGS[38]};
		
	    tableModel = new ItemTableModel(this, null,headerColumns);
	    
	    if(currentItem.getRelatedItems().size()>0)
	    {
	    	Iterator<Item2> clipIterator = currentItem.getRelatedItems().iterator();
	    	while(clipIterator.hasNext())
	    	{
	    		// Every related item must be a Clip, or this cast throws.
	    		Clip clip = (Clip)clipIterator.next();
	    		items.add(clip);
	    		Object record[] = new Object[]{clip.getId(),
	    				clip.getName(),
	    				clip.getContent().getLabel(),
	    				clip.getEffect().getName(),
	    				clip.getOffsetText(),
	    				clip.getDuration(),
	    				clip.getStartText(STRINGS[68]),
	    				clip.getEndText(STRINGS[36])};
	    		tableModel.addRow(record);
	    	}
	    }
	    table = new ItemTable(this, tableModel);

	    

	    scrollPane.setViewportView(table);
	    table.addMouseListener(new TableMouseListener2(this));
	    
	    JPanel actionButtons = new JPanel();
	    mainPanel.add(actionButtons, STRINGS[57]);
	    JButton confirmButton = new JButton(STRINGS[61]);
	    confirmButton.addActionListener(e -> { 
    		// If the selected name maps to no clip, nothing is linked and the window is only
    		// hidden.
    		String selected_item = (String)comboBox.getSelectedItem();
    		Clip linked_item = itemsByName.get(selected_item);
    		if(linked_item!=null)
    		{
    			// The link is made both ways: the current clip gets the chosen clip as its parent
    			// and is appended to that clip's children.
    			currentItem.setParent(linked_item);
    			linked_item.getChildren().add(currentItem);    			
    		}
    		// The window is hidden, not disposed, so it can be shown again with its state intact.
    		this.setVisible(false);
		} );
	    
	    
	    actionButtons.setLayout(new MigLayout("", STRINGS[2], STRINGS[20]));
	    actionButtons.add(confirmButton, STRINGS[26]);
	    	    
	    JButton cancelButton = new JButton(STRINGS[42]);
	    cancelButton.addActionListener( e -> {
	    		this.setVisible(false);
	    		} );
	    actionButtons.add(cancelButton, STRINGS[65]);
	    
	    // The summary is built once, here, so the help text is fixed when the window is created.
	    JButton helpButton = ButtonFactory.createButton(null
	    		, STRINGS[9]
	    		, STRINGS[9]
	    		, STRINGS[9]
	    		, STRINGS[9]
	    		, STRINGS[45]
	    		, null
	    		, new ButtonClickHandler(this
	    				, "")
	    		, new Messages(null
	    				, buildSummary())
	    		, 32
	    		);
	    helpButton.setSelected(false);
	    actionButtons.add(helpButton, STRINGS[21]);

	}
	
	
	/**
	 * Joins fixed STRINGS entries in a set order. screenName is assigned just before the null
	 * check, so the text around it is always added.
	 */
	public String buildSummary() {
		String screenName = null;
		screenName = STRINGS[15];
		String summary = STRINGS[51];
		summary += STRINGS[67];
	
		if(screenName!=null)
			summary += STRINGS[66] + screenName + STRINGS[62];
		
		summary += STRINGS[48];
		summary += STRINGS[47];
		summary += STRINGS[5];
		summary += STRINGS[12];
		summary += STRINGS[24];
		summary += STRINGS[35];
		summary += STRINGS[29];
		summary += STRINGS[30];
		summary += STRINGS[50];
		summary += STRINGS[13];
		summary += STRINGS[63];
		summary += STRINGS[30];
		summary += STRINGS[6];
		summary += STRINGS[60];
		summary += STRINGS[17];
		summary += STRINGS[30];
		summary += STRINGS[10];
		summary += STRINGS[11];
		summary += STRINGS[30];
		summary += STRINGS[43];
		summary += STRINGS[22];
		summary += STRINGS[30];
		summary += STRINGS[46];
		summary += STRINGS[53];
		return summary;
	}

	private void buildForm(JPanel generalPanelHolder)
	{
		String otherItemNames[] = null;
		// The array has one slot fewer than the group size because the loop below skips
		// currentItem. This needs currentItem to be in the group exactly once; an empty group
		// gives a size of -1 and a NegativeArraySizeException.
		otherItemNames = new String[group.getItems().size()-1];

	    JPanel identificationPanel = new JPanel();
		identificationPanel.setLayout(new MigLayout("", STRINGS[4], STRINGS[55]));
		identificationPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[14], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		generalPanelHolder.add(identificationPanel, STRINGS[54]);
		identificationPanel.add(new JLabel(STRINGS[64]), STRINGS[23]);
		nameField = new JTextField();
		nameField.setText(currentItem.getName());
		identificationPanel.add(nameField, STRINGS[31]);
		nameField.setColumns(10);
		
				
    	int i = 0;
    	Iterator<Item2> itemIterator = group.getItems().iterator();
    	while(itemIterator.hasNext())
    	{
    		Clip clip = (Clip)itemIterator.next();
    		
    		// Compared by identity, so only the very same clip object is skipped.
    		if(clip != currentItem)
    		{
    			otherItemNames[i] = clip.getName();
    			itemsByName.put(clip.getName(),clip);
    			i++;
    		}
    	}

		
		JPanel correspondingItemPanel = new JPanel();
		correspondingItemPanel.setLayout(new MigLayout("", STRINGS[4], STRINGS[55]));
		correspondingItemPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[7], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		generalPanelHolder.add(correspondingItemPanel, STRINGS[27]);
		
		JLabel lblNewLabel = new JLabel(STRINGS[1]);
		correspondingItemPanel.add(lblNewLabel, STRINGS[37]);
		
		// If the group holds only the current clip, the array has length zero and the combo box
		// starts empty.
		if(otherItemNames==null||otherItemNames.length==0)
			comboBox = new JComboBox();
		else
			comboBox = new JComboBox(otherItemNames);

		
		comboBox.addActionListener( e -> {
		});
	
		
		correspondingItemPanel.add(comboBox,STRINGS[44]);
		JButton addButton = new JButton(STRINGS[0]);
		addButton.addActionListener( e -> {
		});
		correspondingItemPanel.add(addButton, STRINGS[49]);

		JButton removeButton = new JButton(STRINGS[33]);
	    // Appends the chosen clip to items and adds it as a table row with the same eight columns
	    // as the constructor. It returns early when the name maps to no clip.
	    removeButton.addActionListener( e -> { 
    		String selected_item = (String)comboBox.getSelectedItem();
    		Clip child_item = itemsByName.get(selected_item);
    		if(child_item==null)
    			return;
    		items.add(child_item);
    		Object record[] = new Object[]{child_item.getId(),
    				child_item.getName(),
    				child_item.getContent().getLabel(),
    				child_item.getEffect().getName(),
    				child_item.getOffsetText(),
    				child_item.getDuration(),
    				child_item.getStartText(STRINGS[36]),
    				child_item.getEndText(STRINGS[36])};
    		tableModel.addRow(record);
		} );
	    
	    correspondingItemPanel.add(removeButton, STRINGS[8]);
		
		JSeparator separator = new JSeparator();
		correspondingItemPanel.add(separator, STRINGS[40]);

		JSeparator separator_1 = new JSeparator();
		correspondingItemPanel.add(separator_1, STRINGS[34]);
		
	}
	
	/**
	 * The MouseListener callbacks on the frame do nothing; the table gets its own
	 * TableMouseListener2 in the constructor.
	 */
	public void mouseClicked(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {

		
	}

	public void mouseExited(MouseEvent e) {

		
	}

	public void mousePressed(MouseEvent e) {

		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	/**
	 * Returns false for every key event and does nothing with it.
	 */
	@Override
	public boolean processKey(KeyEvent e) {

		return false;
	}
}
