/*
 * A modal dialog that shows one radio button per choice inside a JOptionPane with two option
 * buttons. Changes to the pane's value close the dialog, and a press of the button equal to
 * okValue sets confirmed. Callers show the dialog, which blocks, then check isConfirmed before
 * reading getSelectedIndex. While visible, the dialog is registered with the AppHost key
 * dispatcher, and acceptsKey then claims keys. Labels and property names come from the static
 * string table.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class RadioChoiceDialog extends JDialog 
					implements ActionListener, PropertyChangeListener, KeyHandler {

	/**
	 * Compared with the option pane's value in propertyChange; assigned in the static block once
	 * the table is filled.
	 */
	private static final String okValue;

	private static final String closeValue;

	JOptionPane optionPane;

	/**
	 * Only ever set to true, so a dialog shown again keeps an earlier confirmation.
	 */
	private boolean confirmed = false;
	
	/**
	 * The two option-button labels; the first one is the pane's initial value.
	 */
	private Object[] options = {strings[4], strings[5]};

	private ButtonGroup radioGroup = new ButtonGroup();

	@SuppressWarnings("unused")
	private JRadioButtonMenuItem[] menuItems = null;

	
	
	public JOptionPane getOptionPane() {
		return optionPane;
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * returns the selected button index, or -1 if none is selected
	 */
	public int getSelectedIndex() {
		int offset = 0;
		boolean flag = Environment.isFlagSet();
		Enumeration<AbstractButton> e = radioGroup.getElements();
		// without the flag the first button is read before the check
		boolean skipCheck = !flag;
		while (skipCheck || e.hasMoreElements()) {
			skipCheck = false;
			AbstractButton b = e.nextElement();
			if (b.isSelected()) return offset;
			offset++;
		}
		return -1;
	}
	
	// * @param title the title of the dialog
	// * @param tag the title for the titled border
	public RadioChoiceDialog(Window parent, Component source, String title, String tag, String[] choices, int selected_index) {
		super(parent, ModalityType.APPLICATION_MODAL);
		// APPLICATION_EXCLUDE keeps this dialog from being blocked by other application-modal
		// dialogs.
		this.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		boolean flag = Environment.isFlagSet();
		setResizable(false);
		setTitle(title);

		// source can be null
		Dimension d = new Dimension(0, 0);
		if (source != null) d = source.getSize();
		if (d != null) setLocationRelativeTo(source);
		// Replaces the location set just above with half the source's size as screen coordinates.
		// A 400x200 source gives a 300x300 window at (200, 100), and a null source gives (0, 0). A
		// non-null parent moves the dialog again at the end of the constructor.
		setBounds(d.width / 2,
				d.height / 2,
				300,
				300);

		// One column, with one grid row added per choice.
		JPanel mainPanel = new JPanel(new GridLayout(0, 1));
		mainPanel.setBorder(BorderFactory.createTitledBorder(tag));
			
		// without the flag the first choice is added before the bounds check
		boolean skipCheck = !flag;
		// Adds one button per choice and preselects the one at selected_index; an index outside
		// the range leaves none selected. Once the choices are used up, the branch below builds
		// the pane and returns from the constructor.
		for (int i = 0; ; ) 
		{
			if (!skipCheck && i >= choices.length) {
				// A blank 1x1 ARGB image is given as the icon, so the pane shows no warning icon
				// despite WARNING_MESSAGE.
				BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
				// Create the JOptionPane.
				optionPane = new JOptionPane(
						new JScrollPane(mainPanel), 
						JOptionPane.WARNING_MESSAGE, 
						JOptionPane.DEFAULT_OPTION,
						new ImageIcon(img), 
						options, 
						options[0]);
					setContentPane(optionPane);
					  
					setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					addWindowListener(new WindowCloseListener(this));
					addComponentListener(new ComponentVisibilityListener(this));
					// Lets propertyChange close the dialog when a button of the pane is pressed.
					optionPane.addPropertyChangeListener(this);

					if (parent != null) setLocationRelativeTo(parent);
					return;
			}
			skipCheck = false;

			AbstractButton button = new JRadioButton(choices[i]);
			mainPanel.add(button);
			radioGroup.add(button);
			if (i == selected_index) {
				button.setSelected(true);
			}
			i++;
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Acts only while visible, only for events from its own pane, and only for the two
		// property names in the table. A value that is not a String, or that differs from okValue,
		// leaves confirmed unchanged, but the dialog still closes.
		String prop = evt.getPropertyName();
		if (isVisible()
				&& (evt.getSource() == optionPane)
				&& (strings[2].equals(prop)
						|| strings[3].equals(prop))) {
			
			Object value = optionPane.getValue();
			if (value instanceof String) {
				String button = (String) value;
				if (okValue.equals(button)) {
					confirmed = true;
				}
			}
			if (AppHost.getKeyDispatcher() != null) AppHost.getKeyDispatcher().unregister(this);
			setVisible(false);
		}
	}


	@Override
	public boolean acceptsKey(KeyEvent keyEvent) {
	  // Claims every key while shown; registration with the dispatcher happens in setVisible.
	  if (isVisible()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Registers on show and unregisters on hide before calling super, because a modal show
		// blocks inside super.setVisible.
		if (visible && AppHost.getKeyDispatcher() != null) AppHost.getKeyDispatcher().register(this);
		else if (AppHost.getKeyDispatcher() != null) AppHost.getKeyDispatcher().unregister(this);
		super.setVisible(visible);
	}
	

	/**
	 * Demo: four choices with no parent or source and the first one preselected. The index is
	 * printed only after confirmation.
	 */
	public static void main(String argv[]) {
		// test
		String title = strings[7];
		String tag = strings[0];
		String[] choices = new String[] 
				{strings[8], 
				strings[9], 
				strings[10], 
				strings[6]
		}; 
		RadioChoiceDialog rc = new RadioChoiceDialog(null, null, title, tag, choices, 0);
		rc.setVisible(true);
		if (!rc.isConfirmed()) return;
		int i = rc.getSelectedIndex();
		System.out.println(strings[1]+i);
		
	}
	
	// decodes the class's string table
	
	private static final String[] strings;
	static { 
		// Same chunked XOR scheme: 13 slots, key 44 with chunk length 9, then key 72 with length
		// 7. okValue and closeValue are read from slots 12 and 11, so they must be assigned after
		// strings.
		String[] table = new String[13];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 9;
		int pos = -1;
		int key = 44;
		boolean secondPart = false;
		while (true) {
			if (data.isEmpty()) { Arrays.fill(table, count, table.length, ""); break; }
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 9;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 42;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = data.length();
			chunkLength = 7;
			pos = -1;
			key = 72;
			secondPart = true;
		}
		strings = table;
		okValue = strings[12];
		closeValue = strings[11];
	}
}
