/*
 * A modal settings dialog that copies an AppSettings object into a grid of check boxes, spinners,
 * a text field and a radio group, then copies the controls back into that object when OK is
 * pressed. Every label, tooltip and layout constraint is looked up in the static TEXTS table,
 * which the static initializer fills once through unpack before any dialog exists. The constructor
 * builds all controls and only then calls loadSettings, because that method touches nearly every
 * control field. The master check box and the parent check box react while the dialog is open, but
 * most values reach settings only through applySettings. Escape, Cancel and OK all just hide the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the same AppSettings instance the controls edit, so a caller that opens the modal
	 * dialog and reads this after setVisible(true) returns sees whatever OK or the master box left
	 * in it.
	 */
	public AppSettings getSettings() {
		return settings;
	}

	/**
	 * Initialized before the constructor body runs, so it is ready when the constructor registers
	 * it for the Escape key; it hides without applying, like Cancel.
	 */
	ActionListener escapeAction = e -> hideDialog();

	private final JPanel contentPanel = new JPanel();

	/**
	 * Created fresh in the constructor and never replaced, so every listener and both copy methods
	 * work on one shared object.
	 */
	private AppSettings settings;

	private JCheckBox highlightCheckBox;
	private JCheckBox defaultCheckBox;
	private JCheckBox secondaryOptionBox;
	private JPanel optionsPanel;
	private JPanel cacheSizePanel;
	private JSpinner cacheSizeSpinner;
	private JCheckBox pendingBox;
	private JCheckBox plainOptionBox;
	private JCheckBox preselectedOptionBox;
	private JCheckBox tooltipOptionBox;
	private JCheckBox pairedOptionBox;
	private JSpinner pageSizeSpinner;
	private JCheckBox lockedOptionBox;
	private JSpinner lockedSizeSpinner;
	private JCheckBox cacheOptionBox;
	private JCheckBox masterCheckBox;
	private JCheckBox parentOptionBox;
	private JCheckBox extraOptionBox;
	private JCheckBox accentOptionBox;
	private JCheckBox additionalOptionBox;
	private JCheckBox textEnabledBox;
	private JTextField nameField;
	private JLabel titleLabel;
	private JCheckBox dependentBox;
	private JCheckBox independentOptionBox;
	private JPanel radioPanel;
	private JRadioButton radioNegative;
	private JRadioButton radioZero;
	private JLabel radioLabel;
	private JRadioButton radioPositive;
	private JRadioButton radioFlipped;
	/**
	 * Putting the four angle buttons in one group keeps at most one selected, which lets
	 * applySettings test them in any order.
	 */
	private final ButtonGroup angleGroup = new ButtonGroup();
	private JCheckBox sortBox;
	private JSpinner thresholdSpinner;
	private JCheckBox disabledBox;
	private JSpinner disabledSizeSpinner;
	private JLabel thresholdLabel;
	private JSpinner qualitySpinner;
	private JCheckBox notedOptionBox;
	private JLabel sizeLabel;
	private JSpinner sizeSpinner;
	private JCheckBox optionalFeatureBox;
	private JCheckBox lockedPairedBox;
	private JSpinner countSpinner;

	/**
	 * Each entry is interned, and it is filled once per class load; indices used below run from 0
	 * to 137, matching the 138 slots allocated.
	 */
	private static final String[] TEXTS;

	// XOR values applied by character position when unpacking the text tables
	private static final int[] XOR_MASKS = { 10, 55, 102, 36, 124, 21, 23 };

	static {
		// The second unpack call starts at the slot the first returns, so the two data strings
		// fill one continuous run of the table.
		String[] texts = new String[138];
		int count = unpack("", 43, 83, texts, 0);
		unpack("", 150, 75, texts, count);
		TEXTS = texts;
	}

	/**
	 * Decodes consecutive length-prefixed chunks of the given data into the text
	 * table, starting at the given slot, and returns the next free slot.
	 */
	private static int unpack(String data, int firstLength, int key, String[] texts, int count) {
		// The data is a first chunk of firstLength characters, then repeated pairs of one length
		// character and that many chunk characters; for a firstLength of 43 the first chunk is
		// characters 0 to 42, character 43 gives the next length, and that chunk begins at
		// position 44.
		int position = 0;
		int length = firstLength;
		while (true) {
			// When there is no data, the remaining slots from count on become empty strings and
			// the full table length is returned, so no entry stays null.
			if (data.isEmpty()) {
				Arrays.fill(texts, count, texts.length, "");
				return texts.length;
			}
			// Each length must be at least 1, since the do-while touches chars[0] even for an
			// empty chunk, and must not run past the end of data, or substring throws.
			char[] chars = data.substring(position, position + length).toCharArray();
			int index = 0;
			do {
				// The mask cycles every seven characters within a chunk and restarts at index 0
				// for each new chunk; the compound assignment narrows the int result back to char.
				chars[index] ^= key ^ XOR_MASKS[index % 7];
				index++;
			} while (index < chars.length);
			texts[count++] = new String(chars).intern();
			position += length;
			// Reaching the end of data exactly after a chunk is the normal stop; the count
			// returned is the next unused slot.
			if (position >= data.length()) {
				return count;
			}
			// A length is a single char, so one chunk can hold at most 65535 characters.
			length = data.charAt(position);
			position++;
		}
	}

	/**
	 * Create the dialog.
	 */
	public SettingsDialog(Window parent) {
		// Application modality makes setVisible(true) block the caller until one of the hide paths
		// runs.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		settings = new AppSettings();
		addComponentListener(new VisibilityAdapter(this));

		// Register escape key for closing dialog
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever control has focus.
		getRootPane().registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// BorderLayout accepts only its own region names as a string constraint, so this entry
		// must hold one of them or add throws.
		getContentPane().add(contentPanel, TEXTS[120]);
		contentPanel.setLayout(new MigLayout(TEXTS[63], TEXTS[90], TEXTS[124]));

		optionsPanel = new JPanel();
		optionsPanel.setBorder(
				new TitledBorder(UIManager.getBorder(TEXTS[42]),
						TEXTS[131], TitledBorder.LEADING, TitledBorder.TOP,
						null, new Color(0, 0, 0)));
		contentPanel.add(optionsPanel, TEXTS[101]);
		optionsPanel.setLayout(new MigLayout("", TEXTS[132], TEXTS[75]));

		masterCheckBox = new JCheckBox(TEXTS[61]);
		masterCheckBox.setToolTipText(TEXTS[80]);
		// Unlike most controls, this listener writes into settings at once, so its changes survive
		// even if the user then cancels. Turning master mode on disables ten boxes and clears
		// their settings fields; unless the early return is taken, all fourteen listed fields are
		// then re-read from their boxes, and applySettings clears the ten again on OK.
		masterCheckBox.addActionListener(e -> {
			int[] flags = FlagState.flags();
			settings.masterMode = masterCheckBox.isSelected();
			highlightCheckBox.setEnabled(!settings.masterMode);
			defaultCheckBox.setEnabled(!settings.masterMode);
			secondaryOptionBox.setEnabled(!settings.masterMode);
			plainOptionBox.setEnabled(!settings.masterMode);
			preselectedOptionBox.setEnabled(!settings.masterMode);
			tooltipOptionBox.setEnabled(!settings.masterMode);
			pairedOptionBox.setEnabled(!settings.masterMode);
			parentOptionBox.setEnabled(!settings.masterMode);
			additionalOptionBox.setEnabled(!settings.masterMode);
			textEnabledBox.setEnabled(!settings.masterMode);
			if (settings.masterMode) {
				settings.highlight = false;
				settings.defaultOption = false;
				settings.textEnabled = false;
				settings.secondaryOption = false;
				settings.plainOption = false;
				settings.preselectedOption = false;
				settings.extraOption = false;
				settings.tooltipOption = false;
				settings.parentOption = false;
				settings.additionalOption = false;
				if (flags == null) {
					return;
				}
			}
			settings.highlight = highlightCheckBox.isSelected();
			settings.defaultOption = defaultCheckBox.isSelected();
			settings.textEnabled = textEnabledBox.isSelected();
			settings.secondaryOption = secondaryOptionBox.isSelected();
			settings.additionalOption = additionalOptionBox.isSelected();
			settings.plainOption = plainOptionBox.isSelected();
			settings.preselectedOption = preselectedOptionBox.isSelected();
			settings.extraOption = extraOptionBox.isSelected();
			settings.tooltipOption = tooltipOptionBox.isSelected();
			settings.parentOption = parentOptionBox.isSelected();
			settings.accentOption = accentOptionBox.isSelected();
			settings.independentOption = independentOptionBox.isSelected();
			settings.notedOption = notedOptionBox.isSelected();
			settings.optionalFeature = optionalFeatureBox.isSelected();
		});
		optionsPanel.add(masterCheckBox, TEXTS[72]);

		independentOptionBox = new JCheckBox(TEXTS[121]);
		independentOptionBox.setToolTipText(TEXTS[118]);
		optionsPanel.add(independentOptionBox, TEXTS[37]);

		plainOptionBox = new JCheckBox(TEXTS[31]);
		optionsPanel.add(plainOptionBox, TEXTS[70]);

		highlightCheckBox = new JCheckBox(TEXTS[113]);
		highlightCheckBox.setForeground(new Color(25, 25, 112));
		highlightCheckBox.setToolTipText(TEXTS[33]);
		optionsPanel.add(highlightCheckBox, TEXTS[98]);

		defaultCheckBox = new JCheckBox(TEXTS[95]);
		optionsPanel.add(defaultCheckBox, TEXTS[38]);
		// The initial selections set here and below are overwritten by loadSettings at the end of
		// the constructor for every control it loads.
		defaultCheckBox.setSelected(true);

		notedOptionBox = new JCheckBox(TEXTS[50]);

		String tip = TEXTS[43];
		tip += TEXTS[5];
		tip += TEXTS[8];
		tip += TEXTS[99];

		// The tooltip is the four-part text wrapped between fixed pieces by buildNote.
		notedOptionBox.setToolTipText(buildNote(tip));
		notedOptionBox.setSelected(false);
		optionsPanel.add(notedOptionBox, TEXTS[28]);

		optionalFeatureBox = new JCheckBox(TEXTS[110]);
		optionalFeatureBox.setToolTipText(TEXTS[88]);
		optionalFeatureBox.setSelected(false);
		optionsPanel.add(optionalFeatureBox, TEXTS[22]);

		radioPanel = new JPanel();
		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(radioPanel, TEXTS[56]);
		radioPanel.setLayout(new MigLayout("", TEXTS[91], TEXTS[66]));

		textEnabledBox = new JCheckBox(TEXTS[82]);
		radioPanel.add(textEnabledBox, TEXTS[20]);
		textEnabledBox.setSelected(true);

		nameField = new JTextField();
		radioPanel.add(nameField, TEXTS[13]);
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setText(TEXTS[69]);
		nameField.setColumns(10);

		radioLabel = new JLabel(TEXTS[100]);
		radioPanel.add(radioLabel, TEXTS[17]);

		radioNegative = new JRadioButton(TEXTS[67]);
		angleGroup.add(radioNegative);
		radioPanel.add(radioNegative, TEXTS[68]);

		radioZero = new JRadioButton(TEXTS[123]);
		angleGroup.add(radioZero);
		radioZero.setSelected(true);
		radioPanel.add(radioZero, TEXTS[18]);

		radioPositive = new JRadioButton(TEXTS[114]);
		angleGroup.add(radioPositive);
		radioPanel.add(radioPositive, TEXTS[128]);

		radioFlipped = new JRadioButton(TEXTS[137]);
		angleGroup.add(radioFlipped);
		radioPanel.add(radioFlipped, TEXTS[96]);

		secondaryOptionBox = new JCheckBox(TEXTS[83]);
		secondaryOptionBox.setSelected(true);
		optionsPanel.add(secondaryOptionBox, TEXTS[29]);

		additionalOptionBox = new JCheckBox(TEXTS[103]);
		additionalOptionBox.setForeground(Color.BLACK);
		optionsPanel.add(additionalOptionBox, TEXTS[93]);

		preselectedOptionBox = new JCheckBox(TEXTS[97]);
		preselectedOptionBox.setToolTipText(TEXTS[21]);
		preselectedOptionBox.setSelected(true);
		optionsPanel.add(preselectedOptionBox, TEXTS[48]);

		extraOptionBox = new JCheckBox(TEXTS[19]);
		extraOptionBox.setForeground(Color.BLACK);
		extraOptionBox.setToolTipText(TEXTS[4]);
		optionsPanel.add(extraOptionBox, TEXTS[122]);

		tooltipOptionBox = new JCheckBox(TEXTS[89]);
		tooltipOptionBox.setToolTipText(TEXTS[85]);
		optionsPanel.add(tooltipOptionBox, TEXTS[54]);

		disabledBox = new JCheckBox(TEXTS[34]);
		disabledBox.setEnabled(false);
		disabledBox.setToolTipText(TEXTS[133]);
		optionsPanel.add(disabledBox, TEXTS[6]);

		lockedPairedBox = new JCheckBox(TEXTS[116]);
		lockedPairedBox.setToolTipText(TEXTS[74]);
		lockedPairedBox.setEnabled(false);
		optionsPanel.add(lockedPairedBox, TEXTS[127]);

		pairedOptionBox = new JCheckBox(TEXTS[23]);
		pairedOptionBox.setToolTipText(TEXTS[74]);
		optionsPanel.add(pairedOptionBox, TEXTS[53]);

		pageSizeSpinner = new JSpinner();
		// Values step by 512 between 512 and 4096; at 4096 the up arrow has no next value, so the
		// spinner stays put.
		pageSizeSpinner.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		pageSizeSpinner.setToolTipText(TEXTS[76]);
		optionsPanel.add(pageSizeSpinner, TEXTS[51]);

		parentOptionBox = new JCheckBox(TEXTS[49]);
		parentOptionBox.setForeground(new Color(25, 25, 112));
		// Only a user click fires this, because setSelected raises no action event; so
		// dependentBox stays disabled after construction and loadSettings even when
		// parentOptionBox starts selected.
		parentOptionBox.addActionListener(e -> dependentBox.setEnabled(parentOptionBox.isSelected()));
		parentOptionBox.setToolTipText(TEXTS[47]);
		parentOptionBox.setSelected(true);
		optionsPanel.add(parentOptionBox, TEXTS[24]);

		dependentBox = new JCheckBox(TEXTS[35]);
		dependentBox.setEnabled(false);
		dependentBox.setSelected(false);
		optionsPanel.add(dependentBox, TEXTS[84]);

		accentOptionBox = new JCheckBox(TEXTS[81]);
		accentOptionBox.setForeground(new Color(25, 25, 112));
		optionsPanel.add(accentOptionBox, TEXTS[92]);

		titleLabel = new JLabel(TEXTS[36]);
		titleLabel.setForeground(new Color(25, 25, 112));
		optionsPanel.add(titleLabel, TEXTS[129]);

		sortBox = new JCheckBox(TEXTS[59]);
		sortBox.setToolTipText(
				TEXTS[107]);
		optionsPanel.add(sortBox, TEXTS[111]);

		thresholdSpinner = new JSpinner();
		thresholdSpinner
				.setModel(new SpinnerNumberModel(Integer.valueOf(74), Integer.valueOf(0), null, Integer.valueOf(1)));
		thresholdSpinner.setToolTipText(TEXTS[55]);
		optionsPanel.add(thresholdSpinner, TEXTS[117]);

		disabledSizeSpinner = new JSpinner();
		disabledSizeSpinner.setEnabled(false);
		disabledSizeSpinner.setModel(
				new SpinnerNumberModel(Integer.valueOf(8192), Integer.valueOf(2048), null, Integer.valueOf(1024)));
		disabledSizeSpinner.setToolTipText(TEXTS[55]);
		optionsPanel.add(disabledSizeSpinner, TEXTS[119]);

		thresholdLabel = new JLabel(TEXTS[60]);
		optionsPanel.add(thresholdLabel, TEXTS[102]);

		qualitySpinner = new JSpinner();
		// The quality is kept within 0 to 255 in steps of 1.
		qualitySpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		qualitySpinner.setToolTipText(TEXTS[55]);
		optionsPanel.add(qualitySpinner, TEXTS[52]);

		countSpinner = new JSpinner();
		countSpinner.setToolTipText(TEXTS[55]);
		optionsPanel.add(countSpinner, TEXTS[10]);

		cacheSizePanel = new JPanel();
		cacheSizePanel.setBorder(new TitledBorder(UIManager.getBorder(TEXTS[44]),
				TEXTS[7], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(cacheSizePanel, TEXTS[65]);
		cacheSizePanel.setLayout(new MigLayout("", TEXTS[46], TEXTS[130]));

		cacheOptionBox = new JCheckBox(TEXTS[30]);
		cacheOptionBox.setSelected(true);
		cacheSizePanel.add(cacheOptionBox, TEXTS[78]);

		pendingBox = new JCheckBox(TEXTS[14]);
		pendingBox.setSelected(true);
		cacheSizePanel.add(pendingBox, TEXTS[104]);

		cacheSizeSpinner = new JSpinner();
		cacheSizeSpinner.setToolTipText(TEXTS[41]);
		// The cache size moves in steps of 1024 from 1024 to 20480, starting at 4096.
		cacheSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		cacheSizePanel.add(cacheSizeSpinner, TEXTS[45]);

		lockedOptionBox = new JCheckBox(TEXTS[11]);
		lockedOptionBox.setEnabled(false);
		lockedOptionBox.setSelected(true);
		cacheSizePanel.add(lockedOptionBox, TEXTS[25]);

		lockedSizeSpinner = new JSpinner();
		lockedSizeSpinner.setEnabled(false);
		// This spinner and lockedOptionBox above it are created disabled and are never enabled in
		// this class.
		lockedSizeSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		lockedSizeSpinner.setToolTipText(TEXTS[55]);
		cacheSizePanel.add(lockedSizeSpinner, TEXTS[106]);

		int[] flags = FlagState.flags();

		sizeLabel = new JLabel(TEXTS[1]);
		cacheSizePanel.add(sizeLabel, TEXTS[86]);

		sizeSpinner = new JSpinner();
		// The size moves between 4096 and 16384 in steps of 512; applySettings reads it back as an
		// int.
		sizeSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		sizeSpinner.setToolTipText(TEXTS[64]);
		cacheSizePanel.add(sizeSpinner, TEXTS[108]);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, TEXTS[77]);
		JButton okButton = new JButton(TEXTS[15]);
		okButton.addActionListener(e -> applySettings());
		okButton.setActionCommand(TEXTS[125]);
		buttonPane.add(okButton);
		// As the default button, OK is also pressed by Enter, so Enter applies the settings while
		// Escape discards them.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(TEXTS[73]);
		cancelButton.addActionListener(e -> hideDialog());
		cancelButton.setActionCommand(TEXTS[105]);
		buttonPane.add(cancelButton);
		// Must stay after every control is created, since loadSettings dereferences most of the
		// control fields.
		loadSettings();
		if (flags != null) {
			FlagHandler.handle(new String[4]);
		}
	}

	/**
	 * Copies values from settings into the controls. The angle radio buttons, threshold and paired
	 * and dependent boxes are not set here, so they keep the states the constructor gave them.
	 */
	final void loadSettings() {
		highlightCheckBox.setSelected(settings.highlight);
		defaultCheckBox.setSelected(settings.defaultOption);
		textEnabledBox.setSelected(settings.textEnabled);
		// A null nameText shows as an empty field, because JTextField.setText treats null as
		// empty.
		nameField.setText(settings.nameText);
		secondaryOptionBox.setSelected(settings.secondaryOption);
		additionalOptionBox.setSelected(settings.additionalOption);
		plainOptionBox.setSelected(settings.plainOption);
		preselectedOptionBox.setSelected(settings.preselectedOption);
		extraOptionBox.setSelected(settings.extraOption);
		tooltipOptionBox.setSelected(settings.tooltipOption);
		// The int is boxed to Integer, matching the Integer values the spinner models were built
		// with.
		pageSizeSpinner.setValue(settings.pageSize);
		sizeSpinner.setValue(settings.size);
		notedOptionBox.setSelected(settings.notedOption);
		optionalFeatureBox.setSelected(settings.optionalFeature);
		parentOptionBox.setSelected(settings.parentOption);
		sortBox.setSelected(settings.sort);
		qualitySpinner.setValue(settings.quality);
		cacheOptionBox.setSelected(settings.cacheOption);
		pendingBox.setSelected(settings.pending);
		cacheSizeSpinner.setValue(settings.cacheSize);
		independentOptionBox.setSelected(settings.independentOption);
	}

	/**
	 * Copies the controls into settings and hides the dialog; Cancel and Escape skip this, so only
	 * OK commits most fields.
	 */
	private void applySettings() {
		settings.highlight = highlightCheckBox.isSelected();
		settings.defaultOption = defaultCheckBox.isSelected();
		settings.textEnabled = textEnabledBox.isSelected();
		settings.nameText = nameField.getText();
		settings.secondaryOption = secondaryOptionBox.isSelected();
		settings.additionalOption = additionalOptionBox.isSelected();
		settings.plainOption = plainOptionBox.isSelected();
		settings.preselectedOption = preselectedOptionBox.isSelected();
		settings.extraOption = extraOptionBox.isSelected();
		settings.tooltipOption = tooltipOptionBox.isSelected();
		settings.notedOption = notedOptionBox.isSelected();
		settings.optionalFeature = optionalFeatureBox.isSelected();
		settings.pairedOption = pairedOptionBox.isSelected();
		// The cast unboxes the spinner's Integer value; it holds because every spinner read here
		// was built with an int or Integer model.
		settings.pageSize = (int) pageSizeSpinner.getValue();
		settings.size = (int) sizeSpinner.getValue();
		settings.parentOption = parentOptionBox.isSelected();
		settings.dependentOption = dependentBox.isSelected();
		settings.sort = sortBox.isSelected();
		settings.threshold = (int) thresholdSpinner.getValue();
		settings.quality = (int) qualitySpinner.getValue();
		settings.accentOption = accentOptionBox.isSelected();
		settings.cacheOption = cacheOptionBox.isSelected();
		settings.pending = pendingBox.isSelected();
		settings.cacheSize = (int) cacheSizeSpinner.getValue();
		settings.independentOption = independentOptionBox.isSelected();
		if (settings.masterMode) // the options master mode clears stay cleared, whatever their disabled boxes show
			settings.highlight = settings.defaultOption = settings.textEnabled = settings.secondaryOption = settings.plainOption =
					settings.preselectedOption = settings.tooltipOption = settings.parentOption = settings.additionalOption = false;
		// Starts from zero so the middle button, or no selection, yields an angle of 0; for
		// example radioNegative gives -π/2, about -1.5708 radians.
		settings.angle = 0;
		if (radioNegative.isSelected())
			settings.angle = -Math.PI / 2;
		if (radioPositive.isSelected())
			settings.angle = Math.PI / 2;
		if (radioFlipped.isSelected())
			settings.angle = Math.PI;
		// Hiding releases the modal block in the caller, which can then read the updated settings.
		setVisible(false);
	}

	/**
	 * Shared by Escape and Cancel; it leaves settings as they are, so any edits in the controls
	 * are lost the next time loadSettings runs.
	 */
	private void hideDialog() {
		setVisible(false);
	}
	
	/**
	 * Places the given text after twenty-two fixed table entries and before three more, all
	 * concatenated in this fixed order; because the pieces come from TEXTS, this runs only after
	 * the static initializer.
	 */
	private static String buildNote(String tip) {
		String result = "";
		result += TEXTS[27];
		result += TEXTS[26];
		result += TEXTS[79];
		result += TEXTS[62];
		result += TEXTS[135];
		result += TEXTS[126];
		result += TEXTS[16];
		result += TEXTS[9];
		result += TEXTS[58];
		result += TEXTS[136];
		result += TEXTS[71];
		result += TEXTS[0];
		result += TEXTS[3];
		result += TEXTS[12];
		result += TEXTS[40];
		result += TEXTS[57];
		result += TEXTS[39];
		result += TEXTS[134];
		result += TEXTS[115];
		result += TEXTS[112];
		result += TEXTS[109];
		result += TEXTS[2];
		result += tip;
		result += TEXTS[32];
		result += TEXTS[94];
		result += TEXTS[87];
		return result;
	}
}
