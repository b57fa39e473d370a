/*
 * Builds a modal dialog that shows one PatchConfig for a given DemoMode and lets the user edit its
 * mode, two colors, two numeric values and several sliders. The constructor lays out every
 * control, then loads stored settings into the config field through applyConfig, so each control
 * starts from that object. Apply copies control values back through applyChanges, saves them with
 * commitConfig, sets result to OK and hides the dialog. The static showPatchDialog opens it, waits
 * on the modal setVisible, and commits again on OK. The state field decides which buttons
 * updateEnabledState enables.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for viewing/editing patch settings.
 */
public class PatchDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * The object every control reads from and writes to; applyConfig replaces it, so getConfig
	 * returns whichever instance was loaded last.
	 */
	private PatchConfig config = null;
	private JColorChooser colorChooser;
	private JButton colorButton;
	private JButton altColorButton;
	/**
	 * Which color the shared chooser listener edits: 0 is the base color and 1 is the alternate
	 * color. Each button sets it just before opening the chooser.
	 */
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Stays CANCEL_OPTION unless the Apply handler completes, so closing the window any other way
	 * reports a cancel.
	 */
	private int result = JOptionPane.CANCEL_OPTION;
	private DemoMode mode = DemoMode.VIRTUAL;
	private JSlider sizeSlider;
	private JRadioButton originalRadio;
	private JRadioButton customRadio;
	private JRadioButton flattenRadio;
	private JRadioButton fullRadio;
	private JTextField valueField;
	private JLabel valueLabel;
	private JTextField secondValueField;
	private JLabel secondValueLabel;
	private DoubleSlider offsetSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider heightSlider;
	private JSlider levelSlider;
	private JTextArea infoArea;
	private JLabel sizeLabel;
	/**
	 * 0 means editing. updateEnabledState enables Apply unless this is 1, and Cancel unless it is
	 * 2.
	 */
	private int state = 0;
	private JButton applyButton;
	private JButton cancelButton;
	private JButton defaultsButton;
	private String applyLabel;
	private String cancelLabel;
	private ProjectManager manager;
	private static final String STRINGS[];
	static { // string decryption table
		// Each chunk of an encoded block is XORed char by char with key ^ mask, where mask cycles
		// through seven values by index % 7. The char that follows a chunk gives the next chunk's
		// length.
		String table[] = new String[84];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\005';
		int key = 23;
		boolean lastBlob = false;
		int pos = -1;
		while (true) {
			if (blob.isEmpty()) { Arrays.fill(table, count, table.length, ""); break; }
			String chunk = blob.substring(++pos, pos + chunkLength);
			char chars[] = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 9;
					break;

				case 1:
					mask = 61;
					break;

				case 2:
					mask = 31;
					break;

				case 3:
					mask = 105;
					break;

				case 4:
					mask = 57;
					break;

				case 5:
					mask = 20;
					break;

				default:
					mask = 92;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			table[count++] = (new String(chars)).intern();
			// pos now points just past the chunk. If it is still inside the block, the char there
			// is the next chunk length, and the ++pos in the substring call skips it.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob)
				break;
			// switch to the second encoded block
			blob = "";
			blobLength = "".length();
			chunkLength = '\013';
			pos = -1;
			key = 121;
			lastBlob = true;
		}
		STRINGS = table;
	}

	public PatchDialog(Window window, DemoMode mode) {
		// The window title joins the mode's own title with a localized suffix. APPLICATION_MODAL
		// blocks input to every other window of the application while the dialog is shown.
		super(window, mode.getTitle() + Messages.get(STRINGS[18]),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.mode = mode;
		manager = ProjectManager.getInstance();
		applyLabel = Messages.get(STRINGS[71]);
		cancelLabel = Messages.get(STRINGS[22]);
		colorChooser = new JColorChooser();
		JPanel previewPanel = new JPanel();
		// An empty panel replaces the chooser's default preview area.
		colorChooser.setPreviewPanel(previewPanel);
		getContentPane().setLayout(new MigLayout("", STRINGS[19], STRINGS[33]));
		// Every control must exist before applyConfig runs, because applyConfig writes straight
		// into them.
		buildInfoArea();
		buildSizeControls();
		buildTextFields();
		buildModeButtons();
		buildColorButtons();
		buildScaleSlider();
		buildHeightSlider();
		buildLevelSlider();
		buildOffsetSlider();
		buildActionButtons();
		pack();
		setLocationRelativeTo(window);

		AppPaths appPaths = AppPaths.getInstance();
		PatchConfig config = new PatchConfig(appPaths.getSettings(this.mode));
		applyConfig(config);
		// Runs after applyConfig, so when describeProjection returns text it replaces the match
		// count that updateSampleCount put in infoArea.
		loadInfoText();
		// Runs last so the enabled states match the radio selection that applyConfig just loaded.
		updateEnabledState();
	}

	private void buildSizeControls() {
		String tallestHint = Messages.get(STRINGS[42]);
		sizeLabel = new JLabel(Messages.get(STRINGS[4]) + "");
		getContentPane().add(sizeLabel, STRINGS[69]);
		sizeLabel.setToolTipText(tallestHint);
		// The size ranges over 1 to 128, and its value is what updateSampleCount passes to
		// findPatches.
		sizeSlider = new JSlider(1, 128);
		sizeSlider.setToolTipText(tallestHint);
		sizeSlider.setValue(0);
		getContentPane().add(sizeSlider, STRINGS[21]);
		SliderBinder.bind(sizeSlider, (x) -> x + STRINGS[72]);
		sizeSlider.addChangeListener(new SizeListener(this));
	}

	private void buildTextFields() {
		String valueHint = Messages.get(STRINGS[61]);
		valueLabel = new JLabel(Messages.get(STRINGS[13]) + STRINGS[24]);
		getContentPane().add(valueLabel, STRINGS[1]);
		valueLabel.setToolTipText(valueHint);
		valueField = new JTextField();
		valueField.setToolTipText(valueHint);
		valueField.setColumns(10);
		getContentPane().add(valueField, STRINGS[65]);
		String secondValueHint = Messages.get(STRINGS[59]);
		secondValueLabel = new JLabel(Messages.get(STRINGS[26]) + STRINGS[23]);
		secondValueLabel.setToolTipText(secondValueHint);
		getContentPane().add(secondValueLabel, STRINGS[48]);
		secondValueField = new JTextField();
		secondValueField.setToolTipText(secondValueHint);
		secondValueField.setColumns(10);
		getContentPane().add(secondValueField, STRINGS[78]);
	}

	private void buildModeButtons() {
		JLabel modeLabel = new JLabel(Messages.get(STRINGS[62]) + "");
		getContentPane().add(modeLabel, STRINGS[56]);
		originalRadio = new JRadioButton(Messages.get(STRINGS[14]));
		originalRadio.setToolTipText(Messages.get(STRINGS[39]));
		modeGroup.add(originalRadio);
		// Every mode radio re-runs updateButtonStates, so the fields that depend on the mode
		// follow each click. The ButtonGroup keeps at most one radio selected.
		originalRadio.addActionListener(
				(actionevent) -> {
					updateButtonStates();
				});
		getContentPane().add(originalRadio, STRINGS[57]);
		customRadio = new JRadioButton(Messages.get(STRINGS[83]));
		customRadio.setToolTipText(Messages.get(STRINGS[45]));
		modeGroup.add(customRadio);
		customRadio.addActionListener((actionevent) -> {
			updateButtonStates();
		});
		getContentPane().add(customRadio, STRINGS[29]);
		flattenRadio = new JRadioButton(Messages.get(STRINGS[35]));
		flattenRadio.setToolTipText(Messages.get(STRINGS[36]));
		modeGroup.add(flattenRadio);
		flattenRadio.addActionListener((actionevent) -> {
			updateButtonStates();
		});
		getContentPane().add(flattenRadio, STRINGS[12]);
		fullRadio = new JRadioButton(Messages.get(STRINGS[73]));
		fullRadio.setToolTipText(Messages.get(STRINGS[25]));
		modeGroup.add(fullRadio);
		fullRadio.addActionListener((actionevent) -> {
			updateButtonStates();
		});
		getContentPane().add(fullRadio, STRINGS[12]);
	}

	private void buildColorButtons() {
		JLabel colorLabel = new JLabel(Messages.get(STRINGS[43]) + "");
		getContentPane().add(colorLabel, STRINGS[75]);
		// Both chooser dialogs share this listener, and colorTarget decides which color it stores.
		// Alpha is raised to at least 1, so an alpha of 0 becomes 1 while an alpha of 200 is kept.
		ActionListener okListener = (event) -> {
			boolean COMPACT = (FeatureFlags.isProduction());
			Color color = colorChooser.getColor();
			if (color != null) {
				int newAlpha = Math.max(1, ImageWriter.alphaOf(color));
				color = new Color(color.getRed(), color.getGreen(),
						color.getBlue(), newAlpha);
				if (colorTarget == 0) {
					config.setBaseColor(color);
					colorButton.setBackground(color);
					if (COMPACT)
						return;
				}
				config.setAltColor(color);
				altColorButton.setBackground(color);
			}
		};
		// With no cancel listener, Cancel in the chooser only closes it and leaves the config
		// unchanged.
		ActionListener cancelListener = null;
		colorButton = new JButton(Messages.get(STRINGS[44]));
		colorButton.setToolTipText(Messages.get(STRINGS[63]));
		colorButton
				.addActionListener((actionevent) -> {
					colorTarget = 0;
					// The chooser instance is reused, so each dialog opens showing the last color
					// picked in either one.
					JColorChooser.createDialog(this, 
							STRINGS[82], true,
							colorChooser, okListener,
							cancelListener)
							.setVisible(true);
				});
		getContentPane().add(colorButton, STRINGS[47]);
		altColorButton = new JButton(Messages.get(STRINGS[30]));
		altColorButton.setToolTipText(Messages.get(STRINGS[32]));
		altColorButton.addActionListener((actionevent) -> {
			colorTarget = 1;
			JColorChooser.createDialog(this, STRINGS[60], true,
					colorChooser, okListener, cancelListener).setVisible(true);
		});
		getContentPane().add(altColorButton, STRINGS[79]);
		Layouts.refresh();
	}

	private void buildScaleSlider() {
		String scaleHint = Messages.get(STRINGS[11]);
		JLabel scaleLabel = new JLabel(Messages.get(STRINGS[31]) + "");
		scaleLabel.setToolTipText(scaleHint);
		getContentPane().add(scaleLabel, STRINGS[20]);
		scaleSlider = new DoubleSlider(0.10000000149011612D, 4.0999999046325684D, 0.10000000149011612D);
		scaleSlider.setToolTipText(scaleHint);
		getContentPane().add(scaleSlider, STRINGS[77]);
		// The label text comes from the slider's value converter, and String.format then turns
		// that double into text.
		SliderBinder.bind(scaleSlider,
				scaleSlider.getValueConverter().andThen(
						x -> String.format(STRINGS[7], x)));
	}

	private void buildHeightSlider() {
		String heightHint = Messages.get(STRINGS[27]);
		JLabel heightLabel = new JLabel(Messages.get(STRINGS[3]) + "");
		heightLabel.setToolTipText(heightHint);
		getContentPane().add(heightLabel, STRINGS[67]);
		heightSlider = new DoubleSlider(0.10000000149011612D, 6.0999999046325684D, 0.10000000149011612D);
		heightSlider.setToolTipText(heightHint);
		getContentPane().add(heightSlider, STRINGS[6]);
		SliderBinder.bind(heightSlider,
				heightSlider.getValueConverter().andThen(
						x -> String.format(STRINGS[0],
								x)));
	}

	private void buildLevelSlider() {
		String levelHint = Messages.get(STRINGS[74]);
		JLabel levelLabel = new JLabel(Messages.get(STRINGS[34]) + "");
		levelLabel.setToolTipText(levelHint);
		getContentPane().add(levelLabel, STRINGS[58]);
		levelSlider = new JSlider(1, 2);
		levelSlider.setToolTipText(levelHint);
		levelSlider.setValue(1);
		getContentPane().add(levelSlider, STRINGS[54]);
		SliderBinder.bind(levelSlider, (x) -> x + "");
	}

	private void buildOffsetSlider() {
		String offsetHint = Messages.get(STRINGS[52]);
		JLabel offsetLabel = new JLabel(Messages.get(STRINGS[50]) + "");
		offsetLabel.setToolTipText(offsetHint);
		getContentPane().add(offsetLabel, STRINGS[8]);
		offsetSlider = new DoubleSlider((0.0D - 1.0D), 1.0D, 0.1D);
		offsetSlider.setToolTipText(offsetHint);
		// The label table keys are integer slider positions, not the double values the slider
		// reports.
		Hashtable<Integer, JLabel> labelsTable = new Hashtable<>();
		labelsTable.put(Integer.valueOf(0), new JLabel(Messages.get(STRINGS[10])));
		labelsTable.put(Integer.valueOf(20),
				new JLabel(Messages.get(STRINGS[81])));
		offsetSlider.setLabelTable(labelsTable);
		offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, STRINGS[41]);
		// The label shows the converted double, formatted the same way as the scale and height
		// sliders.
		SliderBinder.bind(offsetSlider, offsetSlider.getValueConverter()
				.andThen(x -> String.format(STRINGS[68], x)));
	}

	private void buildInfoArea() {
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea, STRINGS[70]);
	}

	private void buildActionButtons() {
		defaultsButton = new JButton(Messages.get(STRINGS[15]));
		defaultsButton.addActionListener((actionevent) -> {
			resetToDefaults();
		});
		getContentPane().add(defaultsButton, STRINGS[17]);
		applyButton = new JButton(applyLabel);
		applyButton.setIcon(IconLoader.load(STRINGS[64], STRINGS[16], 12));
		applyButton.addActionListener((actionevent) -> {
			// COMPACT is always true here, so a successful apply always closes the dialog.
			boolean COMPACT = true;
			// If parsing fails or the user answers No, the dialog stays open and nothing is saved.
			if (!applyChanges())
				return;
			// Saves at the level that manager.getSavePath() reports, then refreshes the workspace
			// view.
			commitConfig(config, manager.getSavePath());
			updateEnabledState();
			if (COMPACT) {
				result = JOptionPane.OK_OPTION;
				setVisible(false);
			}
		});
		getContentPane().add(applyButton, STRINGS[40]);
		cancelButton = new JButton(cancelLabel);
		cancelButton.setIcon(IconLoader
				.load(STRINGS[28], STRINGS[76], 12));
		// The button relabels and disables itself at once, so one click is handled while the
		// dialog closes.
		cancelButton.addActionListener((actionevent) -> {
			cancelButton.setText(Messages.get(STRINGS[55]));
			boolean COMPACT = (FeatureFlags.isProduction());
			cancelButton.setEnabled(false);
			if (mode != DemoMode.DEMO_HQ_FLATTEN || state != 1) {
				setVisible(false);
				if (COMPACT)
					return;
			}
			ProjectManager.getInstance().discardChanges();
		});
		getContentPane().add(cancelButton, STRINGS[9]);
	}

	/**
	 * Shows a warning first when there is no projection. Extra text is added only for the ORIG
	 * projection in DEMO_PATCH mode.
	 */
	private void loadInfoText() {
		Projection projection = manager.getProjection();
		if (projection == null)
			JOptionPane.showMessageDialog(null, Messages.get(STRINGS[66]),
					"", JOptionPane.WARNING_MESSAGE);
		String info = ProjectManager.describeProjection(projection);
		if (info != null) {
			if (projection == Projection.ORIG && mode == DemoMode.DEMO_PATCH)
				info += Messages.get(STRINGS[51]) + Messages.get(STRINGS[38]) +
						Messages.get(STRINGS[80]);
			infoArea.setText(info);
			// Status tone 2 is the same value updateSampleCount uses for DEMO_PATCH with no
			// matches.
			Layouts.setStatus(infoArea, 2);
		}
	}

	private void updateEnabledState() {
		boolean editing = state == 0;
		// The whole tree is switched first, and the lines after it override single controls.
		// Reversing that order would undo those overrides.
		Layouts.setEnabledRecursive(this, editing);
		applyButton.setEnabled(state != 1);
		defaultsButton.setEnabled(editing);
		cancelButton.setEnabled(!ProjectManager.getInstance().isReadOnly()
				&& state != 2);
		// updateButtonStates runs only while editing, because it could re-enable fields that the
		// recursive call just disabled.
		if (editing)
			updateButtonStates();
		// The size controls depend only on the mode, being disabled in VIRTUAL, and are set after
		// the recursive call so they win over it.
		boolean demo = mode != DemoMode.VIRTUAL;
		sizeLabel.setEnabled(demo);
		sizeSlider.setEnabled(demo);
		offsetSlider.setEnabled(!ProjectManager.readOnly);
	}

	private void resetToDefaults() {
		applyConfig(null);
	}

	/**
	 * Apply a patch configuration to the dialog's UI controls. If the config is
	 * null, default values are applied.
	 *
	 * @param cfg
	 *            the patch config to load, or null to use defaults
	 */
	private void applyConfig(PatchConfig cfg) {
		boolean FULL = (FeatureFlags.isTestMode());
		// Load config (or default if null)
		config = (cfg == null ? new PatchConfig(mode) : cfg);
		// Mode
		modeGroup.clearSelection();
		switch (config.getMode()) {
		case 0:
			originalRadio.setSelected(true);
			if (!FULL) break;
		case 1:
			customRadio.setSelected(true);
			if (!FULL) break;
		case 2:
			flattenRadio.setSelected(true);
			if (!FULL) break;
		case 3:
			fullRadio.setSelected(true);
			break;
		default:
			break;
		}
		// Must follow the radio selection, since it reads which radios are selected.
		updateButtonStates();
		// Colors
		colorButton.setBackground(config.getBaseColor());
		altColorButton.setBackground(config.getAltColor());
		// Numeric fields
		valueField.setText(
				String.format(STRINGS[2], config.getValue()));
		secondValueField.setText(
				String.format(STRINGS[46], config.getSecondValue()));
		offsetSlider.setValue(config.getOffset());
		scaleSlider.setValue(config.getScale());
		heightSlider.setValue(config.getHeight());
		levelSlider.setValue(config.getLevel());
		sizeSlider.setValue(config.getSize());
		// Last, because it reads sizeSlider, which was only just loaded from the config.
		updateSampleCount();
	}

	/**
	 * Updates the status of the size label and the info area (infoArea) based on
	 * the number of matching patches.
	 */
	final void updateSampleCount() {
		boolean COMPACT = (FeatureFlags.isProduction());
		// Only the two demo modes show a match count, and every other mode leaves the label and
		// infoArea untouched.
		if (mode != DemoMode.DEMO_PATCH && mode != DemoMode.DEMO_HQ_FLATTEN)
			return;
		float pixelSize = sizeSlider.getValue();
		int count = manager.findPatches(null, pixelSize).size();
		int warningTone = 0;
		// Example: DEMO_PATCH with size 16 and no patches found gives tone 2 in production and
		// tone 0 otherwise. Any count above 0 keeps tone 0, and the text starts with the count.
		if (count <= 0) {
			warningTone = (mode == DemoMode.DEMO_PATCH) ? 2 : 3;
			if (!COMPACT)
				warningTone = 0;
		}
		Layouts.setStatus(sizeLabel, warningTone);
		Layouts.setStatus(infoArea, warningTone);
		infoArea.setText(count + Messages.get(STRINGS[53]));
	}

	private void updateButtonStates() {
		// Under the original mode the alternate color and first value are unused, and the second
		// value is used only under custom.
		altColorButton.setEnabled(!originalRadio.isSelected());
		valueField.setEnabled(!originalRadio.isSelected());
		valueLabel.setEnabled(!originalRadio.isSelected());
		secondValueField.setEnabled(customRadio.isSelected());
		secondValueLabel.setEnabled(customRadio.isSelected());
	}

	public boolean applyChanges() {
		boolean COMPACT = (FeatureFlags.isProduction());
		// Writes the mode of the first selected radio. If a value then fails to parse, the new
		// mode stays in config while the numeric fields keep their old values.
		modeSelection: {
			if (originalRadio.isSelected()) {
				config.setMode((byte) 0);
				if (COMPACT)
					break modeSelection;
			}

			if (customRadio.isSelected()) {
				config.setMode((byte) 1);
				if (COMPACT)
					break modeSelection;
			}

			if (flattenRadio.isSelected()) {
				config.setMode((byte) 2);
				if (COMPACT)
					break modeSelection;
			}

			if (fullRadio.isSelected()) {
				config.setMode((byte) 3);
			}
		}

		try {
			// The first value must parse within 0 to 100 and the second within 0 to 1. Any
			// exception beeps, logs its stack trace and returns false.
			config.setValue(FileReader2.parseBounded(
					valueField.getText(), 0.0, 100.0)
					.floatValue());
			config.setSecondValue(FileReader2.parseBounded(
					secondValueField.getText(), 0.0, 1.0).floatValue());
		} catch (Exception ex) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.stackTraceOf(ex));
			return false;
		}

		config.setOffset((float) offsetSlider.getDoubleValue());
		config.setScale((float) scaleSlider.getDoubleValue());
		config.setHeight((float) heightSlider.getDoubleValue());
		config.setLevel((byte) levelSlider.getValue());
		config.setSize(sizeSlider.getValue());
		ProjectManager.getInstance();
		Window ancestor = SwingUtilities.getWindowAncestor(this);
		int decision = JOptionPane.showConfirmDialog(ancestor,
				Messages.get(STRINGS[49]), Messages.get(STRINGS[37]),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		// Only an explicit No rejects the change. Closing the confirmation gives CLOSED_OPTION,
		// which counts as yes.
		return decision != JOptionPane.NO_OPTION;
	}

	public PatchConfig getConfig() {
		return config;
	}

	public int showAndGetResult() {
		// setVisible blocks on a modal dialog until it is hidden, so result already reflects the
		// Apply or Cancel outcome when it is returned.
		setVisible(true);
		return result;
	}

	public static boolean showPatchDialog(Window parent, DemoMode mode, boolean global) {
		boolean FULL = (FeatureFlags.isTestMode());
		// VIRTUAL, DEMO_PATCH and DEMO_HQ_FLATTEN open the dialog when test mode is off. Any other
		// mode is logged and returns false without showing anything.
		switch (mode) {
		case VIRTUAL:
		case DEMO_PATCH:
		case DEMO_HQ_FLATTEN:
			if (!FULL)
				break;
		default:
			Log.logger.error(STRINGS[5] + mode);
			return false;
		}
		PatchDialog dialog = new PatchDialog(parent, mode);
		int result = dialog.showAndGetResult();
		// On OK the project is reloaded before the config is saved at the non-project level.
		if (result == JOptionPane.OK_OPTION) {
			PatchConfig config = dialog.getConfig();
			ProjectManager.getInstance().reload();
			commitConfig(config, false);
			return true;
		} else {
			return false;
		}
	}

	private static void commitConfig(PatchConfig config,
			boolean saveAtProjectLevel) {
		// Saves first, then refreshes the current workspace view so it draws with the saved
		// config.
		ProjectManager.getInstance().savePatch(config, saveAtProjectLevel);
		AppContext3.getSession().getWorkspace().getView().refresh();
	}
}
