/*
 * A Swing status bar whose three toggle buttons mirror the rotate, translate and scale modes of
 * the ManipulatorOverlay singleton, each paired with a read-only text field that is highlighted in
 * red, green or blue while its mode is on. The refresh method pulls overlay state into the
 * toggles, and the toggles' action listeners push a user's click back into the overlay. Whenever
 * two toggles are selected, the remaining one is disabled, and plane mode clears and disables all
 * three. An icon button opens an ActionDialog, and a combo box lists file types once initialize
 * has been called.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class StatusPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final Color colorRed;
	private static final Color colorGreen;
	private static final Color colorBlue;
	private static final Color colorGray;
	private static final Border outlineBorder;
	private static final Border emptyBorder;
	private static final Font normalFont;
	private static final Font boldFont;
	
	/**
	 * Stays null until the constructor or setContext supplies one; refresh and onToggleChanged do
	 * nothing while it is null, and showDialog reads the frame from it.
	 */
	private AppContext3 context = null;
	private SettingsState handler = AppContext.getSettingsState();
	
	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;
	/**
	 * Package-private and empty until initialize installs a model.
	 */
	JComboBox<FileType> comboBox;
	private JButton iconButton;
	private JPanel buttonPanel;
	private JTextField firstField;
	private JTextField secondField;
	private JTextField thirdField;
	private JPanel fieldPanel;
	/**
	 * Holds the dialog only while showDialog's open call runs, so that refreshModel can refresh a
	 * dialog that is showing.
	 */
	private ActionDialog dialog;
	/**
	 * Static and shared by every panel; several methods read it to choose between branches.
	 */
	private static Settings[] table;
	/**
	 * Indexed lookup of layout constraints, font names, icon names and message keys used by the
	 * constructor and the static initializer.
	 */
	private static final String[] strings;

	/**
	 * The string table must be filled before the fonts below are built, because both font names
	 * come from its entries.
	 */
	static
	{
		// Decodes the string table from two blobs of length-prefixed chunks.
		String[] decoded = new String[35];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		setTable(null);
		int chunkLength = '\f';
		int position = -1;
		int key = 90;
		boolean secondBlob = false;
		while (true)
		{
			if (blob.isEmpty())
			{
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 18;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 120;
						break;
					case 4:
						mask = 105;
						break;
					case 5:
						mask = 59;
						break;
					default:
						mask = 101;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < blobLength)
			{
				// Each chunk's length is read from the character just before the chunk, and every
				// decoded entry is interned.
				chunkLength = blob.charAt(position);
				continue;
			}
			if (secondBlob)
			{
				break;
			}
			blob = "";
			blobLength = ""
					.length();
			chunkLength = '\r';
			position = -1;
			key = 17;
			secondBlob = true;
		}
		strings = decoded;
		colorRed = Color.RED;
		colorGreen = Color.GREEN;
		colorBlue = Color.BLUE;
		colorGray = Color.GRAY;
		// Borders and fonts are static, so every field in every panel shares the same instances.
		outlineBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, colorGray);
		emptyBorder = new EmptyBorder(0, 0, 0, 0);
		normalFont = new Font(strings[26], Font.PLAIN, 11);
		boldFont = new Font(strings[21], Font.BOLD, 11);
	}

	public SettingsState getHandler()
	{
		return handler;
	}

	public void setHandler(SettingsState handler)
	{
		this.handler = handler;
	}
	
	public JToggleButton getFirstToggle()
	{
		return firstToggle;
	}

	public JToggleButton getSecondToggle()
	{
		return secondToggle;
	}

	public JToggleButton getThirdToggle()
	{
		return thirdToggle;
	}

	public void setContext(AppContext3 context)
	{
		this.context = context;
	}

	public JTextField getFirstField()
	{
		return firstField;
	}

	public JTextField getSecondField()
	{
		return secondField;
	}

	public JTextField getThirdField()
	{
		return thirdField;
	}
	
	/**
	 * JToggleButton.setSelected does not fire action events, so this call does not run
	 * onToggleChanged, and neither the overlay nor the field highlight changes.
	 */
	public void toggleFirst()
	{
		if (firstToggle.isEnabled())
		{
			firstToggle.setSelected(!firstToggle.isSelected());
		}
		return;
	}

	public void toggleSecond()
	{
		if (secondToggle.isEnabled())
		{
			secondToggle.setSelected(!secondToggle.isSelected());
		}
		return;
	}
	
	public void toggleThird()
	{
		if (thirdToggle.isEnabled())
		{
			thirdToggle.setSelected(!thirdToggle.isSelected());
		}
		return;
	}
	
	/**
	 * Replaces the label that ButtonFactory gave the toggle.
	 */
	public void setFirstText(String string)
	{
		firstToggle.setText(string);
		return;
	}

	public void setSecondText(String string)
	{
		secondToggle.setText(string);
		return;
	}
	
	public void setThirdText(String string)
	{
		thirdToggle.setText(string);
		return;
	}
	
	/**
	 * Create the panel.
	 */
	public StatusPanel(AppContext3 passedContext)
	{
		// Any exception while building the components is logged and swallowed, which leaves the
		// panel partly built.
		context = passedContext;
		try
		{
			setLayout(new MigLayout(strings[9], strings[16], strings[2]));
			setPreferredSize(new Dimension(465, 48));
			
			fieldPanel = new JPanel();
			fieldPanel.setLayout(new MigLayout(strings[27], strings[10], strings[17]));
				
			String initialFont = strings[3];
			List translations = ButtonFactory.createTextList(strings[33], strings[29]);
			// All three toggles use the same font string, and the second and third share one
			// message key.
			firstToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, translations, initialFont, new Messages(strings[13], ""), 20, true);
			// Each listener passes its own button, so onToggleChanged can tell which toggle the
			// user clicked.
			firstToggle.addActionListener(e -> onToggleChanged(firstToggle));
			fieldPanel.add(firstToggle, strings[32]);
			
			translations = ButtonFactory.createTextList(strings[24], strings[1]);
			secondToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, translations, initialFont, new Messages(strings[19], ""), 20, true);
			secondToggle.addActionListener(e -> onToggleChanged(secondToggle));
			fieldPanel.add(secondToggle, strings[18]);
			
			translations = ButtonFactory.createTextList(strings[8], strings[4]);
			thirdToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, translations, initialFont, new Messages(strings[19], ""), 20, true);
			thirdToggle.addActionListener(e -> onToggleChanged(thirdToggle));
			fieldPanel.add(thirdToggle, strings[30]);
			
			buttonPanel = new JPanel();
			// The button panel is added first, and the field panel is added only at the end, after
			// its fields are in place.
			add(buttonPanel, strings[25]);
			buttonPanel.setLayout(new MigLayout("", strings[12], strings[14]));
			
			String iconFolder = strings[34];
			iconButton = new JButton();
			iconButton.addActionListener(event -> {
				showDialog();
			});
			
			// The three icons come from one folder at size 20: the normal, selected and rollover
			// images.
			iconButton.setIcon(IconLoader.loadIcon(iconFolder, strings[5], 20));
			iconButton.setSelectedIcon(IconLoader.loadIcon(iconFolder, strings[0], 20));
			iconButton.setRolloverIcon(IconLoader.loadIcon(iconFolder, strings[22], 20));
			buttonPanel.add(iconButton, strings[15]);
			
			comboBox = new JComboBox<FileType>();
			comboBox.setEditable(false);
			buttonPanel.add(comboBox, strings[31]);
			comboBox.setRenderer(new TypeRenderer());
			
			String initialText = strings[23];
			firstField = new JTextField(initialText);
			resetFieldStyle(firstField);
			fieldPanel.add(firstField, strings[6]);
			secondField = new JTextField(initialText);
			resetFieldStyle(secondField);
			fieldPanel.add(secondField, strings[28]);
			thirdField = new JTextField(initialText);
			resetFieldStyle(thirdField);
			fieldPanel.add(thirdField, strings[7]);
			
			// The fields are read-only, and their look changes only through resetFieldStyle and
			// setFieldHighlight.
			firstField.setEditable(false);
			secondField.setEditable(false);
			thirdField.setEditable(false);
			
			add(fieldPanel, strings[20]);
		}
		catch (Exception e)
		{
			Log.logger.error(e);
		}
		
	}

	/**
	 * Needs a non-null context with a window, since the parent frame comes from it.
	 */
	private void showDialog()
	{
		ParentFrame mainFrame = context.getWindow().getFrame();
		dialog = new ActionDialog(mainFrame, Messages.getText(strings[11], new Object[0]), true);
		dialog.open();
		dialog = null;
	}

	/**
	 * Gives a field its unhighlighted look: plain font, right alignment, and a one-pixel gray
	 * outline inside an empty outer border.
	 */
	private void resetFieldStyle(JTextField field)
	{
		field.setFont(normalFont);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setMargin(new Insets(20,0,0,30));
		field.setBorder(new CompoundBorder(emptyBorder, outlineBorder));
		return;
		
	}

	/**
	 * If rotate and translate are on and scale is off, the first two toggles stay enabled and the
	 * third is disabled, since its enable test is !(true && true).
	 */
	public void refresh()
	{
		if (null == context)
		{
			return;
		}

		ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
		if (overlay.isPlaneEnabled())
		{
			// In plane mode the toggles are cleared and disabled, but the field highlights are
			// left as they were.
			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);
			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);
			return;
		}

		firstToggle.setSelected(overlay.isRotateEnabled());
		secondToggle.setSelected(overlay.isTranslateEnabled());
		thirdToggle.setSelected(overlay.isScaleEnabled());
		setFieldHighlight(firstField, firstToggle.isSelected(), colorRed);
		setFieldHighlight(secondField, secondToggle.isSelected(), colorGreen);
		setFieldHighlight(thirdField, thirdToggle.isSelected(), colorBlue);
		// Enable states are worked out only after all three selections are set, so each test sees
		// the final overlay state.
		firstToggle.setEnabled(!secondToggle.isSelected() || !thirdToggle.isSelected());
		secondToggle.setEnabled(!firstToggle.isSelected() || !thirdToggle.isSelected());
		thirdToggle.setEnabled(!firstToggle.isSelected() || !secondToggle.isSelected());
		return;
	}

	/**
	 * Pushes a user's click into the overlay. In plane mode it also switches all three overlay
	 * modes off, so the overlay cannot keep a mode that the toggles no longer show.
	 */
	private void onToggleChanged(JToggleButton toggle)
	{
		Settings[] passed3 = unnamed.StatusPanel.getTable();
		if (null == context)
		{
			return;
		}

		ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
		if (overlay.isPlaneEnabled())
		{
			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);
			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);
			overlay.setRotateEnabled(false);
			overlay.setTranslateEnabled(false);
			overlay.setScaleEnabled(false);
			return;
		}

		// Only the other two toggles have their enable state recomputed; the clicked toggle stays
		// enabled so the user can undo the click.
		if (toggle == firstToggle)
		{
			thirdToggle.setEnabled(!firstToggle.isSelected() || !secondToggle.isSelected());
			secondToggle.setEnabled(!firstToggle.isSelected() || !thirdToggle.isSelected());
			overlay.setRotateEnabled(firstToggle.isSelected());
			setFieldHighlight(firstField, firstToggle.isSelected(), colorRed);
			if (null == passed3)
			{
				return;
			}
		}
		if (toggle == secondToggle)
		{
			thirdToggle.setEnabled(!secondToggle.isSelected() || !firstToggle.isSelected());
			firstToggle.setEnabled(!secondToggle.isSelected() || !thirdToggle.isSelected());
			overlay.setTranslateEnabled(secondToggle.isSelected());
			setFieldHighlight(secondField, secondToggle.isSelected(), colorGreen);
			if (null == passed3)
			{
				return;
			}
		}
		if (toggle == thirdToggle)
		{
			firstToggle.setEnabled(!thirdToggle.isSelected() || !secondToggle.isSelected());
			secondToggle.setEnabled(!thirdToggle.isSelected() || !firstToggle.isSelected());
			overlay.setScaleEnabled(thirdToggle.isSelected());
			setFieldHighlight(thirdField, thirdToggle.isSelected(), colorBlue);
		}
		
		return;
	}

	/**
	 * A true state gives a bold font and a two-pixel border in the given color. A false state
	 * restores the plain font and gray outline from resetFieldStyle.
	 */
	private void setFieldHighlight(JTextField field, boolean state, Color color)
	{
		Settings[] passedSettings = unnamed.StatusPanel.getTable();
		if (state)
		{
			field.setFont(boldFont);
			field.setBorder(new CompoundBorder(emptyBorder,
					BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
			if (null == passedSettings)
			{
				return;
			}
		}
		field.setFont(normalFont);
		field.setBorder(new CompoundBorder(emptyBorder, outlineBorder));
		return;
	}

	/**
	 * The listener is added before the model and selection are set, so FileTypeListener sees the
	 * initial selection. JComboBox rejects index 0 on an empty model, so getFileTypes must return
	 * at least one entry.
	 */
	public void initialize(AppHost home)
	{
		comboBox.addActionListener(new FileTypeListener(this));
		FileType[] typeList = ActionRegistry.getFileTypes(true);
		comboBox.setModel(new DefaultComboBoxModel<FileType>(typeList));
		comboBox.setSelectedIndex(0);
		return;
	}

	/**
	 * A new DefaultComboBoxModel built from an array starts with its first item selected, and
	 * selectCurrentItem then moves the selection to the registry's current type.
	 */
	public void refreshModel()
	{
		FileType[] typeList = ActionRegistry.getFileTypes(true);
		comboBox.setModel(new DefaultComboBoxModel<FileType>(typeList));
		
		if (null != dialog)
		{
			dialog.refresh();
		}

		selectCurrentItem();
		return;
	}

	/**
	 * Scans for the first item that the current type matches and stops if that item is already
	 * selected. With items A, B and C, the current type matching B and index 0 selected, the loop
	 * reaches i = 1 and selects it. That selection fires the listener added in initialize.
	 */
	public void selectCurrentItem()
	{
		FileType type = ActionRegistry.getInstance().getCurrentType();
		int index = comboBox.getSelectedIndex();
		Settings[] passedSettings = unnamed.StatusPanel.getTable();
		// with a table set, the first item is checked before the bounds
		boolean flag = null != passedSettings;
		int i = 0;
		while (flag || i < comboBox.getItemCount())
		{
			flag = false;
			if (type.matches(comboBox.getItemAt(i)))
			{
				if (index == i)
				{
					break;
				}
				comboBox.setSelectedIndex(i);
				if (null == passedSettings)
				{
					break;
				}
			}
			i++;
		}
		return;
	}

	/**
	 * Static, so setting it affects the branches taken by every StatusPanel.
	 */
	public static void setTable(Settings[] table)
	{
		StatusPanel.table = table;
	}

	public static Settings[] getTable()
	{
		return table;
	}
}
