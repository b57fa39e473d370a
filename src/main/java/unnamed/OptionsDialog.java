/*
 * Shows an application-modal dialog with three option checkboxes and a two-choice radio group,
 * with the first choice selected at start. showDialog blocks until OK or Cancel hides the dialog,
 * then returns the code they left in result: 0 for OK and 2 for Cancel. Afterwards the caller
 * reads the choices through isOptionSelected and isFirstRadioSelected. Buttons hide rather than
 * dispose, so the same instance can be shown again with its selections kept.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JCheckBox chckbxIndicatorLamp;
	private JCheckBox chckbxBeacon;
	private JCheckBox chckbxSpeedWarning;
	private JRadioButton radioShowYes;
	private JRadioButton radioShowNo;
	
	/**
	 * Starts at 2 and changes only in confirm and cancel, so closing from the title bar on a first
	 * showing returns 2. On a later showing it returns whatever the last button left.
	 */
	private int result = 2;
	private final ButtonGroup radioGroup = new ButtonGroup();
	
	/**
	 * Runs the dialog without a parent, and logs any exception raised while building or showing it
	 * instead of propagating it.
	 */
	public static void main(String[] args) {
		try {
			OptionsDialog dialog = new OptionsDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception exception) {
			Log.logger.error(Log.describe(exception));
		}
	}

	/**
	 * Maps a key from the string table to one checkbox. A key matching none of the three returns
	 * false, and a null key throws NullPointerException from equals.
	 */
	public boolean isOptionSelected(String option) {
		if (option.equals(strings[7]))
			return chckbxBeacon.isSelected();
		if (option.equals(strings[17]))
			return chckbxSpeedWarning.isSelected();
		if (option.equals(strings[28]))
			return chckbxIndicatorLamp.isSelected();
		return false;
	}
	
	/**
	 * Selection starts on this button, and the ButtonGroup keeps exactly one of the two selected,
	 * so false means the second choice.
	 */
	public boolean isFirstRadioSelected() {
		return radioShowYes.isSelected();
	}
	
	/**
	 * Create the dialog.
	 */
	public OptionsDialog(Window parent) {
		// Application modality blocks every other window of the application while the dialog is
		// visible, which is what lets showDialog wait for the user.
		super(parent, ModalityType.APPLICATION_MODAL);
		setLocationRelativeTo(parent);
		setTitle(Messages.format(strings[25], new Object[0]));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[18]);
		contentPanel.setLayout(new MigLayout("", strings[22], strings[10]));
		{
			JPanel panelCheckboxes = new JPanel();
			panelCheckboxes.setBorder(new TitledBorder(null, new Messages(strings[26]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			contentPanel.add(panelCheckboxes, strings[12]);
			panelCheckboxes.setLayout(new MigLayout("", strings[8], strings[16]));
			chckbxIndicatorLamp = new JCheckBox(new Messages(strings[23]).toString());
			panelCheckboxes.add(chckbxIndicatorLamp, strings[1]);
			chckbxBeacon = new JCheckBox(new Messages(strings[24]).toString());
			panelCheckboxes.add(chckbxBeacon, strings[4]);
			chckbxSpeedWarning = new JCheckBox(new Messages(strings[5]).toString());
			panelCheckboxes.add(chckbxSpeedWarning, strings[14]);
			
			JPanel panelRadions = new JPanel();
			contentPanel.add(panelRadions, strings[13]);
			panelRadions.setLayout(new MigLayout("", strings[20], strings[21]));
			
			radioShowYes = new JRadioButton(new Messages(strings[2]).toString());
			radioGroup.add(radioShowYes);
			panelRadions.add(radioShowYes, strings[15]);
			radioShowNo = new JRadioButton(new Messages(strings[6]).toString());
			radioGroup.add(radioShowNo);
			panelRadions.add(radioShowNo, strings[11]);
			// Selecting a button only after both are grouped lets the group enforce that a single
			// choice is selected.
			radioShowYes.setSelected(true);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, strings[0]);
			{
				JButton okButton = new JButton(strings[27]);
				okButton.addActionListener((event) -> {
					confirm();
				});
				PreferenceStore.get();
				okButton.setActionCommand(strings[9]);
				buttonPane.add(okButton);
				// As the root pane's default button, OK is triggered by Enter and runs confirm.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(strings[3]);
				cancelButton.addActionListener((event) -> {
					cancel();
				});
				cancelButton.setActionCommand(strings[19]);
				buttonPane.add(cancelButton);
			}
		}
		
		this.pack();
		
		if (ArgumentChecker.getState() == null)
			PreferenceStore.set("");
		
	}
	
	/**
	 * Positions the dialog after the constructor's pack, so the final size is used. The call
	 * returns only after confirm or cancel hides the modal dialog.
	 */
	public int showDialog(Component owner) {
		this.setLocationRelativeTo(owner);
		this.setVisible(true);
		return result;
	}
	
	/**
	 * Hiding instead of disposing keeps the checkbox and radio states readable after showDialog
	 * returns.
	 */
	public void confirm() {
		result = 0;
		this.setVisible(false);
	}
	
	public void cancel() {
		result = 2;
		this.setVisible(false);
	}

	private static final String[] strings;
	// decodes the class's string table, which is stored in two encoded blocks
	static {
		// Entries are decoded in order. The first entry's length is the starting value of xor, and
		// each later one is prefixed by a char holding its length. Every char is XORed with xoff
		// combined with a mask that cycles by position mod 7. The second block restarts with its
		// own length and key, and an empty block fills the remaining slots with the empty string.
		String[] stringArrayF = new String[29];
		int indexF = 0;
		String stringF = "";
		int intermediate = stringF.length();
		
		char xor = 5;
		int prev = -1;
		int xoff = 105;
		boolean secondBlock = false;
		
		while (true) {
			if (stringF.isEmpty()) { Arrays.fill(stringArrayF, indexF, stringArrayF.length, ""); break; }
			prev++;
			String at = stringF.substring(prev, prev + xor);
			char[] atChar = at.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 104;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 96;
					break;
				}
				atChar[j] = ((char)(atChar[j] ^ (xoff ^ mask)));
				j++;
			} while (j < atChar.length);
			stringArrayF[indexF++] = new String(atChar).intern();
			// After an entry is read, prev lands on the next length char, which the prev++ at the
			// loop's head then steps over.
			prev += xor;
			if (prev < intermediate) {
				xor = stringF.charAt(prev);
				continue;
			}
			if (secondBlock)
				break;
			stringF = "";
			intermediate = stringF.length();
			xor = 2;
			prev = -1;
			xoff = 104;
			secondBlock = true;
		}
		strings = stringArrayF;
	}
}
