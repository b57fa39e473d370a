package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class DropDownButtonPanel
		extends JPanel
		implements ActionListener {
	/**
	 * The button of the currently selected item.
	 */
	protected JButton				itemButton;
	
	/**
	 * The button with the down arrow that shows or hides the popup.
	 */
	protected JButton				arrowButton;
	
	/**
	 * The items that can be selected from the popup.
	 */
	protected List<ButtonFactory>	items;
	
	/**
	 * The actions that select the corresponding item.
	 */
	protected List<Action>			actions;
	
	/**
	 * The object used to create the popup.
	 */
	protected ContextMenu2			popupFactory;
	
	/**
	 * The popup, created when the arrow button is first pressed.
	 */
	protected JPopupMenu			popupMenu;
	
	/**
	 * Flag set to true if selecting an item also invokes the item's action.
	 */
	protected boolean				runAction;
	
	/**
	 * The width reserved for the arrow button.
	 */
	public static int				itemWidth;
	
	/**
	 * Sets the factory to use to create the menu popup.
	 * 
	 * @param factory
	 *            the factory used to create the drop down menu
	 */
	public void setPopupFactory(final ContextMenu2 factory) {
		popupFactory = factory;
	}
	
	/**
	 * 
	 * @return the button item.
	 */
	public JButton getItemButton() {
		return itemButton;
	}
	
	/**
	 * 
	 * @return the arrow button.
	 */
	public JButton getArrowButton() {
		return arrowButton;
	}
	
	/**
	 * 
	 * @return the popup menu
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	/**
	 * Hides the popup menu.
	 */
	public void hidePopup() {
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
	}
	
	/**
	 * Creates a drop down button panel that invokes the action of a selected item.
	 * 
	 * @param factories
	 *            the factories used to create the buttons
	 */
	public DropDownButtonPanel(final List<ButtonFactory> factories)
	{
		this(factories, true);
	}
	
	/**
	 * Creates a drop down button panel of the default size.
	 * 
	 * @param factories
	 *            the list of buttons controlled by this drop down button panel
	 * @param runDefault
	 *            set to true to automatically invoke the item's action on
	 *            selection
	 */
	public DropDownButtonPanel(final List<ButtonFactory> factories, final boolean runDefault) {
		this(factories,
				runDefault,
				new Dimension(51, 35));
	}
	
	/**
	 * Creates a drop down button panel of the specified size that invokes the action of
	 * a selected item.
	 * 
	 * @param factories
	 *            list of buttons / elements
	 * @param size
	 *            maximum size of the button
	 */
	public DropDownButtonPanel(final List<ButtonFactory> factories, final Dimension size) {
		this(factories, true, size);
	}
	
	/**
	 * Creates a drop down button panel of the specified size.
	 * 
	 * @param factories
	 *            list of buttons / items that can be selected
	 * @param runDefault
	 *            set to true to automatically invoke the item's action on
	 *            selection
	 * @param size
	 *            maximum size of the button
	 */
	public DropDownButtonPanel(final List<ButtonFactory> factories, final boolean runDefault, final Dimension size) {
		runAction = runDefault;
		items = factories;
		setMaximumSize(size);
		initComponents();
	}
	
	protected void initComponents() {
		buildActions(items);
		buildPopupFactory(items);
		
		setLayout(new LayoutBuilder(
				strings[14],
				strings[7],
				strings[5]
		).build());
		updateItemButton(items.get(0));
		arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
		arrowButton.addActionListener(this);
		final int imageHeight = getMaximumSize().height;
		arrowButton.setMaximumSize(new Dimension(itemWidth, imageHeight));
		
		add(arrowButton, 1);
		setAlignmentY(Component.CENTER_ALIGNMENT);
		
	}
	
	private void buildPopupFactory(final List<ButtonFactory> buttons) {
		final String[] flags = SettingsLoader.getFlags();
		final List contextMenuItems = new ArrayList<>();
		int i = 0;
		// without flags the first item is added before the bound is checked
		boolean checkBound = flags != null;
		while (!checkBound || (i < buttons.size())) {
			contextMenuItems.add(buttons.get(i).createMenuItem(actions.get(i)));
			i++;
			checkBound = true;
		}
		popupFactory = new ContextMenu2(contextMenuItems);
		
	}
	
	private void buildActions(final List<ButtonFactory> items2) {
		final String[] flags = SettingsLoader.getFlags();
		items = items2;
		actions = new ArrayList<>();
		final Iterator<ButtonFactory> iterator = items.iterator();
		// without flags the first item is taken before hasNext is checked
		boolean checkNext = flags != null;
		while (!checkNext || iterator.hasNext()) {
			final ButtonFactory button = iterator.next();
			final Action action = ButtonFactory.createAction(() -> {
				updateItemButton(button);
				if (runAction) {
					button.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
				}
			});
			actions.add(action);
			checkNext = true;
		}
	}
	
	private void updateItemButton(final ButtonFactory item) {
		final String[] flags = SettingsLoader.getFlags();
		if (itemButton != null) {
			remove(itemButton);
		}
		if (item == null) {
			Log.logger.error(strings[10]);
			itemButton = new JButton();
			if (flags == null) {
				itemButton = (JButton) item.createComponent();
				itemButton.setText("");
			}
		}
		else {
			itemButton = (JButton) item.createComponent();
			itemButton.setText("");
		}
		add(itemButton, 0);
		final Dimension size = getMaximumSize();
		size.width -= itemWidth;
		itemButton.setMaximumSize(size);
		itemButton.setMinimumSize(size);
		
		itemButton.setEnabled(true);
		invalidate();
		updateUI();
	}
	
	@Override
	public void actionPerformed(final ActionEvent event) {
		final String[] flags = SettingsLoader.getFlags();
		if (popupMenu == null) {
			//the menu doesnt exist
			popupMenu = popupFactory.createPopup(this, 0, 0);
			final Point location = getLocationOnScreen();
			popupMenu.setLocation((int) location.getX(), (int) location.getY() + getHeight());
			
			popupMenu.setVisible(true);
			if (flags != null) {
				return;
			}
		}
		if (!popupMenu.isVisible()) {
			final Point loc = getLocationOnScreen();
			popupMenu.setLocation((int) loc.getX(), (int) loc.getY() + getHeight());
			popupMenu.setVisible(true);
			
			popupMenu.setEnabled(true);
			if (flags != null) {
				return;
			}
			
		}
		popupMenu.setVisible(false);
		
	}
	
	public static void showDemoFrame() {
		final String title = strings[0];
		final JFrame mainFrame = new JFrame(title);
		mainFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		mainFrame.getContentPane().setLayout(new BorderLayout());
		
		final JPanel editPannel = new JPanel();
		editPannel.setLayout(new BorderLayout());
		final JToolBar toolb = new JToolBar(strings[4]);
		
		final List<ButtonFactory> item = new ArrayList<>();
		final Messages messages = new Messages(strings[3]);
		final String key = strings[13];
		final int imageHeight = 32;
		final ButtonFactory button = new ButtonFactory(messages, Messages.DEFAULT, key, imageHeight,
				ComponentState.ENABLED, true, JButton.class);
		item.add(button);
		
		final ButtonFactory button2 = new ButtonFactory(messages, Messages.DEFAULT, key, imageHeight,
				ComponentState.ENABLED, true, JButton.class);
		item.add(button2);
		
		final DropDownButtonPanel button3 = new DropDownButtonPanel(item, true,
				new Dimension(imageHeight + itemWidth, imageHeight));
		
		final JButton selectButton = new JButton(strings[9]);
		toolb.add(selectButton);
		toolb.add(button3);
		
		final LayoutBuilder layoutBuilder = new LayoutBuilder(strings[2], "",
				strings[6]);
		layoutBuilder.setFlow(true);
		
		toolb.setLayout(layoutBuilder.build());
		editPannel.add(new JLabel(strings[8]), strings[1]);
		
		mainFrame.getContentPane().add(toolb, strings[12]);
		mainFrame.getContentPane().add(editPannel, strings[11]);
		mainFrame.setSize(200, 100);
		mainFrame.show();
	}
	
	public static void main(final String[] args) {
		showDemoFrame();
	}
	
	/**
	 * Position dependent values mixed into the key when decoding the strings.
	 */
	private static final int[]		KEY_TABLE	= {76, 26, 102, 81, 107, 3, 115};
	
	private static final String[]	strings;
	static {
		final String[] decoded = new String[15];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 24;
		int position = -1;
		int key = 112;
		boolean lastBlock = false;
		while (true) {
			if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
			position++;
			decoded[count++] = decode(data.substring(position, position + partLength), key);
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
			}
			else if (lastBlock) {
				break;
			}
			else {
				// continue with the second block, which uses another key
				data = "";
				dataLength = data.length();
				partLength = 23;
				position = -1;
				key = 120;
				lastBlock = true;
			}
		}
		strings = decoded;
		itemWidth = 16;
	}
	
	/**
	 * XORs every character with the key and a value depending on its position.
	 */
	private static String decode(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ KEY_TABLE[index % 7]));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
}
