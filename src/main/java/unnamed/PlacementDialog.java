package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for placing a document in 3D space. The user chooses
 * a position, an offset, a point, a scale and the source and
 * target coordinate systems.
 */
public class PlacementDialog extends JDialog implements KeyHandler {

	/** Serial version UID */
	private static final long serialVersionUID = -2448291289378697311L;

	/** Message key shared by the scale field labels */
	private static final String scaleLabelKey;
	
	/* Our component for moving positions in 3D space */
	private GaugeBar positionEditor;

	/* Offset control elements */
	private JRadioButton customRadio       = null;
	private JTextField offsetXField        = null;
	private JTextField offsetYField        = null;
	private JTextField offsetZField        = null;
	private JLabel offsetXLabel            = null;
	private JLabel offsetYLabel            = null;
	private JLabel offsetZLabel            = null;
	
	/* Point control elements */
	private JTextField pointXField         = null;
	private JTextField pointYField         = null;
	private JTextField pointZField         = null;
	
	/* Scaling control elements */
	private JRadioButton absoluteRadio     = null;
	private JRadioButton relativeRadio     = null;
	private JRadioButton ratioRadio        = null;
	private JTextField ratioField          = null;
	private JTextField relativeYField      = null;
	private JTextField relativeZField      = null;
	private JLabel ratioLabel              = null;
	private JLabel relativeYLabel          = null;
	private JLabel relativeZLabel          = null;
	
	/* Conversion control elements */
	private JComboBox<CoordinateSystem> sourceCombo = null;
	private JComboBox<CoordinateSystem> targetCombo = null;
	private JComboBox<LengthUnit> fromUnitCombo     = null;
	private JComboBox<LengthUnit> toUnitCombo       = null;
	
	/* Arbitrary result code based on user interaction */
	private int resultCode = 2;
	
	/* Used for conversions between known units */
	private JLabel fromUnitLabel;
	private JLabel toUnitLabel;
	
	/* Our current state, including the front end for geometric data */
	private Document2 document;
	private PropertyMap currentSnapshot;
	private PropertyMap baseSnapshot;
	private ColorContext projection;
	private DialogMode mode;
	
	/* Bound to the escape key */
	ActionListener escapeAction = event -> confirmAndClose();

	/* Reference variable for the apply button */
	private JButton applyButton;
	private JButton okButton;
	private static final String[] stringTable;

	static {
		String[] result = new String[92];
		int stringIndex = 0;
		String encodedValue = "";
		int encodedLength = "".length();
		char chunkLength = '\u0016';
		int chunkOffset = -1;
		int key = 105;
		boolean secondPart = false;

		while (true) {
			if (encodedValue.isEmpty()) { Arrays.fill(result, stringIndex, result.length, ""); break; }
			chunkOffset++;
			char[] decodeArray = encodedValue.substring(chunkOffset, chunkOffset + chunkLength).toCharArray();
			int index = 0;
			do {
				int xorMask;
				switch (index % 7) {
				case 0:
					xorMask = 96;
					break;
				case 1:
					xorMask = 82;
					break;
				case 2:
					xorMask = 96;
					break;
				case 3:
					xorMask = 123;
					break;
				case 4:
					xorMask = 51;
					break;
				case 5:
					xorMask = 42;
					break;
				default:
					xorMask = 81;
				}
				decodeArray[index] = (char) (decodeArray[index] ^ (key ^ xorMask));
				index++;
			} while (index < decodeArray.length);
			result[stringIndex++] = new String(decodeArray).intern();

			if ((chunkOffset += chunkLength) < encodedLength) {
				chunkLength = encodedValue.charAt(chunkOffset);
				continue;
			}
			if (secondPart) {
				break;
			}

			/* Second encoded block uses another chunk length and key */
			encodedValue = "";
			encodedLength = "".length();
			chunkLength = '\u0018';
			chunkOffset = -1;
			key = 92;
			secondPart = true;
		}

		stringTable = result;
		scaleLabelKey = stringTable[57];
	}
	
	/**
	 * Create a new PlacementDialog for the given document.
	 * 
	 * @param owner  Owner window
	 * @param doc    Document to be placed in 3D space
	 * @param proj   ColorContext describing the current projection
	 * @param mode   Mode the dialog is used in
	 */
	public PlacementDialog(Window owner, Document2 doc, ColorContext proj, DialogMode mode) {
		super(owner, mode == DialogMode.FREE ? ModalityType.MODELESS : ModalityType.APPLICATION_MODAL);
		ArgumentChecker[] checkerList = DialogMode.modes();

		/* Dialog mode */
		this.mode = mode;
		if (this.mode == DialogMode.FREE) {
			this.setType(Type.UTILITY);
		}
		
		/* Create new snapshots from the given document */
		this.projection = proj;
		if (doc != null) {
			this.document = doc;
			currentSnapshot  = document.createSnapshot();
			baseSnapshot  = document.createSnapshot();
		}

		/* Set up our escape keystroke */
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		/* Our title text */
		String baseTitle = (document != null && document.getTitle() != null) ? 
				document.getTitle() + stringTable[2]: "";
		baseTitle += Messages.format(stringTable[18]);
		setTitle(baseTitle);
		
		/* Set resizing behavior */
		this.setResizable(false);
		
		/* Dispose the dialog on close */
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowCloser(this));
		
		/* Main content panel */
		JPanel mainContent = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		mainContent.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainContent, stringTable[83]);
		mainContent.setLayout(new MigLayout("", stringTable[7], stringTable[16]));
		
		/* Sub panels (in reference to mainContent) */
		JPanel positionPanel = createPositionPanel();
		JPanel offsetPanel = createOffsetPanel();
		JPanel pointPanel = createPointPanel();
		JPanel scalePanel = createScalePanel();
		JPanel conversion = createConversionPanel();
		
		/* Button panel (south region) */
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(buttonPanel, stringTable[76]);
		
		/* Add sub-panels to content panel */
		mainContent.add(positionPanel, stringTable[37]);
		mainContent.add(offsetPanel, stringTable[31]);
		mainContent.add(pointPanel, stringTable[79]);
		mainContent.add(scalePanel, stringTable[82]);
		mainContent.add(conversion, stringTable[59]);
		
		/* Set the initial control state */
		updateControls();
		
		/* Sizing */
		pack();
		
		if (checkerList != null) {
			ArgumentChecker.check(new String[5]);
		}
		
	}
	
	/**
	 * Creates the panel responsible for keeping track of coordinate source and units.
	 */
	private JPanel createConversionPanel() {
		final JPanel conversionPanel = new JPanel();
		ArgumentChecker[] args = DialogMode.modes();
		
		final JLabel conversionLabel = new JLabel(stringTable[48]);
		conversionLabel.setOpaque(true);
		conversionPanel.setBorder(new LabeledBorder(conversionLabel, conversionPanel, BorderFactory.createEtchedBorder()));
		
		conversionPanel.setLayout(new MigLayout("", stringTable[9], stringTable[71]));
		conversionPanel.add(new JLabel(Messages.format(stringTable[32])), 
				stringTable[77]);
		
		/* Import and export disable various edit capabilities */
		final boolean exporting = mode == DialogMode.EXPORT;
		final boolean importing = mode == DialogMode.IMPORT;
		
		/* Viewable to user - sets internal document state */
		sourceCombo = ComboFactory.createEmptyTypeCombo();
		sourceCombo.setEnabled(!exporting);
		conversionPanel.add(sourceCombo, stringTable[24]);

		/* Viewable to user - determines transformation required to internal state */
		conversionPanel.add(new JLabel(Messages.format(stringTable[84])), stringTable[13]);
		targetCombo = ComboFactory.createEmptyTypeCombo();
		targetCombo.setEnabled(!importing);
		conversionPanel.add(targetCombo, stringTable[70]);

		/* Now if we have a parent system... */
		CoordinateSystem system = projection.getSystem();
		boolean parentFound = system != null;

		if (parentFound) {
			setSourceSelection(system);
			setTargetSelection(system);
			if (args == null)
				return conversionPanel;
		}
		
		/* Disable before returning */
		sourceCombo.setEnabled(false);
		targetCombo.setEnabled(false);
		
		return conversionPanel;
	}

	/**
	 * Creates the panel holding the dialog's action buttons.
	 */
	private JPanel createButtonPanel() {
		
		/* Ensure the panel is laid out properly */
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", stringTable[90], stringTable[52]));
		JButton cancelButton = new JButton(Messages.format((mode == DialogMode.FREE) ? stringTable[11] : stringTable[25]));
		
		/* Icon only outside free mode */
		if (mode != DialogMode.FREE) 
			cancelButton.setIcon(IconLoader.load(stringTable[38], stringTable[66], 16));
		
		/* Reverts to the base snapshot and closes the window */
		cancelButton.addActionListener(act -> this.confirmAndClose());
		buttonPanel.add(cancelButton, stringTable[17]);

		/* Resetting simply reverts changes on-the-fly */
		applyButton = new JButton(Messages.format(stringTable[81]));
		applyButton.setIcon(IconLoader.load(stringTable[62], stringTable[6], 16));
		applyButton.addActionListener(act -> this.resetAndApply());
		applyButton.setVisible(mode == DialogMode.FREE);
		buttonPanel.add(applyButton, stringTable[35]);

		/* In free mode, this allows users to apply the changes directly to underlying geometry */
		JButton applyAllButton = new JButton(Messages.format(stringTable[44]));
		applyAllButton.setIcon(IconLoader.load(stringTable[62], stringTable[3], 24));
		applyAllButton.addActionListener(act -> this.applyAndKeep());
		buttonPanel.add(applyAllButton, stringTable[36]);
		applyAllButton.setVisible(mode == DialogMode.FREE);
		
		String text = Messages.format(mode == DialogMode.FREE ? stringTable[73] : stringTable[41]);

		/* Finish the button by linking to user action, then register our default button */
		okButton = new JButton(text);
		okButton.setIcon(IconLoader.load(stringTable[62], stringTable[91], 16));
		okButton.addActionListener(act -> { 
			try {
				resultCode = 0;
				if (mode == DialogMode.FREE && document != null) {
					Geometry2.Transform request = AngleConverter.identity();
					try {
						document.apply(request, currentSnapshot, true, false, true, false);
					} catch (Exception e1) {
						throw asException(e1);
					}
				}
			} catch (Exception e2) {
				System.err.println(e2.getMessage());
			}
			
			PlacementDialog.this.dispose();
		});
		
		buttonPanel.add(okButton, stringTable[42]);
		getRootPane().setDefaultButton(okButton);
		
		/* Set all of the user action buttons enabled state */
		setActionsEnabled(false);
		
		return buttonPanel;
	}

	/**
	 * Creates the panel responsible for modifying the translation vector.
	 */
	private JPanel createPositionPanel() {
		
		JPanel positionPanel = new JPanel();
		String labelText = stringTable[54];
		
		JLabel positionLabel = new JLabel(Messages.format(labelText));
		positionLabel.setOpaque(true);
		
		/* Hint text & layout */
		positionPanel.setToolTipText(Messages.format(labelText + stringTable[63]));
		positionPanel.setLayout(new MigLayout(stringTable[64], stringTable[60], stringTable[78]));

		/* Disable interaction if we are not in free mode (view changes as you go) */
		ComponentState state = mode == DialogMode.FREE ? ComponentState.ENABLED : ComponentState.READ_ONLY;
		positionEditor = new GaugeBar(new Messages(labelText), true, CoordinateType.POSITION3, state, null);
		refreshPositionEditor();
		positionPanel.add(positionEditor, stringTable[72]);

		return positionPanel;
	}
	
	/**
	 * Helper which updates the position control value based on current user settings.
	 */
	private void refreshPositionEditor() {
		ArgumentChecker[] args = DialogMode.modes();
		
		if (mode != DialogMode.FREE) {
			/* If not in free mode, reset value to zero */
			positionEditor.setValue(new Geometry2.Matrix());
			if (args == null)
				return;
		}

		Geometry2.Matrix sceneMatrix = document == null ? 
				new Geometry2.Matrix() : document.getScene().getMatrix();
		
		/* Project back for user inspection */
		ColorContext context = projection;
		double sx = sceneMatrix.x;
		double sy = sceneMatrix.y;
		double sz = sceneMatrix.z;
		Environment env = ProfileManager.get().getEnvironment();
		Geometry2.Matrix projected = context.project(sx, sy, sz, env);

		/* Set as value */
		positionEditor.setValue(projected);
	}
	/**
	 * Creates the panel responsible for modifying the offset vector.
	 */
	private JPanel createOffsetPanel() {
		
		JPanel offsetPanel = new JPanel();
		JLabel offsetLabel = new JLabel(Messages.format(stringTable[67]));
		offsetLabel.setOpaque(true);
		offsetPanel.setBorder(new LabeledBorder(offsetLabel, offsetPanel, BorderFactory.createEtchedBorder()));
		
		/* Ensure the panel is laid out properly */
		offsetPanel.setLayout(new MigLayout("", stringTable[4], stringTable[14]));
		
		/* Follow radio group since either case __can__ occur */
		JRadioButton followRadio = new JRadioButton(Messages.format(stringTable[33]));
		followRadio.addActionListener(act -> updateControls());
		ButtonGroup offsetGroup = new ButtonGroup();
		offsetGroup.add(followRadio);
		followRadio.setSelected(true);
		offsetPanel.add(followRadio, stringTable[28]);

		/* Custom origin allows user to modify origin properties */
		customRadio = new JRadioButton(Messages.format(stringTable[68]));
		customRadio.addActionListener(act -> updateControls());

		/* Disable origin modification if we are not in free mode */
		customRadio.setEnabled(mode == DialogMode.FREE);
		offsetGroup.add(customRadio);
		customRadio.setSelected(false);
		offsetPanel.add(customRadio, stringTable[26]);

		/* Field for offset along X-axis (updated along with CustomRadio state) */
		offsetXLabel = new JLabel("");
		offsetPanel.add(offsetXLabel, stringTable[13]);
		offsetXField = new JTextField("");
		offsetPanel.add(offsetXField, stringTable[56]);

		/* Field for offset along Y-axis (updated along with CustomRadio state) */
		offsetYLabel = new JLabel("");
		offsetPanel.add(offsetYLabel, stringTable[45]);
		offsetYField = new JTextField("");
		offsetPanel.add(offsetYField, stringTable[29]);

		/* Field for offset along Z-axis (updated along with CustomRadio state) */
		offsetZLabel = new JLabel("");
		offsetPanel.add(offsetZLabel, stringTable[61]);
		offsetZField = new JTextField("");
		offsetPanel.add(offsetZField, stringTable[69]);
		
		return offsetPanel;
	}

	/**
	 * Creates the panel responsible for modifying the projection point.
	 */
	private JPanel createPointPanel() {
		
		JPanel pointPanel = new JPanel();
		String pointText = stringTable[43];
		JLabel borderLabel = new JLabel(Messages.format(pointText));
		borderLabel.setOpaque(true);
		pointPanel.setBorder(new LabeledBorder(borderLabel, pointPanel, BorderFactory.createEtchedBorder()));

		/* Ensure the panel is laid out properly */
		pointPanel.setLayout(new MigLayout("", stringTable[53], stringTable[86]));
		
		/* Header text */
		JLabel pointHeader = new JLabel(Messages.format(stringTable[51]));
		pointHeader.setHorizontalAlignment(SwingConstants.CENTER);
		pointPanel.add(pointHeader, stringTable[87]);
		
		/* X-axis row */
		JLabel multiplier = new JLabel(stringTable[22]);
		multiplier.setHorizontalAlignment(SwingConstants.CENTER);
		pointPanel.add(multiplier, stringTable[0]);
		final JLabel xLabel = new JLabel("");
		pointPanel.add(xLabel, stringTable[1]);
		pointXField = new JTextField();
		pointXField.setText("");
		pointPanel.add(pointXField, stringTable[75]);

		/* Y-axis row */
		final JLabel heightAxisLabel = new JLabel("");
		pointPanel.add(heightAxisLabel, stringTable[85]);
		pointYField = new JTextField();
		pointYField.setText("");
		pointPanel.add(pointYField, stringTable[40]);

		/* Z-axis row selection */
		JLabel lengthAxisLabel = new JLabel("");
		pointPanel.add(lengthAxisLabel, stringTable[12]);
		pointZField = new JTextField();
		pointZField.setText("");
		pointPanel.add(pointZField, stringTable[47]);
		
		/* Disabled when exporting */
		if (mode == DialogMode.EXPORT) {
			borderLabel.setEnabled(false);
			ComponentUtil.setEnabledRecursive(pointPanel, false);
		}

		return pointPanel;
	}

	/**
	 * Creates the panel responsible for modifying the scaling vector.
	 */
	private JPanel createScalePanel() {
		
		JPanel scalePanel = new JPanel();
		JLabel borderLabel = new JLabel(Messages.format(stringTable[58]));
		borderLabel.setOpaque(true);
		scalePanel.setBorder(new LabeledBorder(borderLabel, scalePanel, BorderFactory.createEtchedBorder()));
		
		/* Ensure the panel is laid out properly */
		scalePanel.setLayout(new MigLayout("", stringTable[19], stringTable[14]));
		ButtonGroup scaleGroup = new ButtonGroup();
		
		/* Absolute scaling radio */
		absoluteRadio = new JRadioButton(Messages.format(stringTable[50]));
		absoluteRadio.addActionListener(act -> updateControls());
		absoluteRadio.setSelected(true);
		scalePanel.add(absoluteRadio, stringTable[27]);
		scaleGroup.add(absoluteRadio);

		/* Relative scaling radio (secondary) */
		relativeRadio = new JRadioButton(Messages.format(stringTable[65]));
		relativeRadio.addActionListener(act -> updateControls());
		scalePanel.add(relativeRadio, stringTable[8]);
		scaleGroup.add(relativeRadio);
		
		/* Ratio matching (tertiary) */
		ratioRadio = new JRadioButton(Messages.format(stringTable[10]));
		ratioRadio.addActionListener(act -> updateControls());
		scalePanel.add(ratioRadio, stringTable[8]);
		scaleGroup.add(ratioRadio);
		
		/* Ratio value */
		ratioLabel = new JLabel(Messages.format(stringTable[49], ""));
		scalePanel.add(ratioLabel, stringTable[5]);
		ratioField = new JTextField(stringTable[21]);
		scalePanel.add(ratioField, stringTable[39]);
		
		/* Shown only in relative mode */
		relativeYLabel = new JLabel(Messages.format(stringTable[57], ""));
		scalePanel.add(relativeYLabel, stringTable[23]);
		relativeYField = new JTextField(stringTable[46]);
		scalePanel.add(relativeYField, stringTable[15]);
		
		/* Shown only in relative mode */
		relativeZLabel = new JLabel(Messages.format(stringTable[57], ""));
		scalePanel.add(relativeZLabel, stringTable[20]);
		relativeZField = new JTextField(stringTable[46]);
		scalePanel.add(relativeZField, stringTable[74]);
		
		/* Unit selection; source unit disabled when exporting, target unit when importing */
		fromUnitLabel = new JLabel(Messages.format(stringTable[55]));
		scalePanel.add(fromUnitLabel, stringTable[34]);
		fromUnitCombo = new JComboBox<LengthUnit>();
		fromUnitCombo.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		fromUnitCombo.setSelectedItem(LengthUnit.METRE);
		fromUnitCombo.addActionListener(act -> updateRatioField());
		scalePanel.add(fromUnitCombo, stringTable[88]);
		
		toUnitLabel = new JLabel(Messages.format(stringTable[80]));
		scalePanel.add(toUnitLabel, stringTable[89]);
		toUnitCombo = new JComboBox<LengthUnit>();
		toUnitCombo.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		toUnitCombo.setSelectedItem(LengthUnit.METRE);
		toUnitCombo.addActionListener(act -> updateRatioField());
		fromUnitLabel.setEnabled(!(mode == DialogMode.EXPORT));
		fromUnitCombo.setEnabled(!(mode == DialogMode.EXPORT));
		
		toUnitLabel.setEnabled(!(mode == DialogMode.IMPORT));
		toUnitCombo.setEnabled(!(mode == DialogMode.IMPORT));
		
		scalePanel.add(toUnitCombo, stringTable[30]);
		
		/* Only ratio matching outside free mode */
		if (mode != DialogMode.FREE) {
			absoluteRadio.setEnabled(false);
			relativeRadio.setEnabled(false);
			ratioRadio.setSelected(true);
			
			/* Ensure our controls are set based on radio state */
			updateControls();
		}
		
		/* Return built panel */
		return scalePanel;
	}

	/**
	 * Recomputes the ratio field from the selected units.
	 */
	private void updateRatioField() {
		
		/* Extract units from our combo models */
		LengthUnit from = (LengthUnit) fromUnitCombo.getSelectedItem();
		LengthUnit to   = (LengthUnit) toUnitCombo.getSelectedItem();

		/* Convert one source unit into the target unit */
		Length<LengthUnit> start = new Length<>(from, 1.0);
		Length<LengthUnit> conversion = start.convert(to);
		ratioField.setText(Double.toString(conversion.doubleValue()));
	}

	/**
	 * Helper which updates enabled and visible controls from the radio state.
	 */
	private void updateControls() {
		ArgumentChecker[] checkerList = DialogMode.modes();
		
		/* Axis labels of the offset fields */
		String baseText = customRadio.isSelected() ? "" : "";
		offsetXLabel.setText(baseText + "" + "");
		offsetYLabel.setText(baseText + "" + "");
		offsetZLabel.setText(baseText + "" + "");
		
		/* Time to set proper state for each component */
		boolean useRelativeScale = relativeRadio.isSelected();
		boolean useRatioMatching = ratioRadio.isSelected();

		/* Ratio is computed from the units in ratio matching mode */
		ratioField.setEnabled(!useRatioMatching);
		this.ratioLabel.setEnabled(!useRatioMatching);
		
		/* Per-axis fields only in relative mode */
		relativeYField.setVisible(useRelativeScale);
		relativeYLabel.setVisible(useRelativeScale);
		relativeZField.setVisible(useRelativeScale);
		relativeZLabel.setVisible(useRelativeScale);
		
		/* Unit selection only in ratio matching mode */
		fromUnitLabel.setVisible(useRatioMatching);
		fromUnitCombo.setVisible(useRatioMatching);
		toUnitLabel.setVisible(useRatioMatching);
		toUnitCombo.setVisible(useRatioMatching);
		if (useRatioMatching)
			updateRatioField();
		
		/* Notify user of what the fields mean based on context */
		if (!useRelativeScale) {
			this.ratioLabel.setText(Messages.format(stringTable[57], ""));
			if (checkerList == null)
				return;
		}
		this.ratioLabel.setText(Messages.format(stringTable[57], ""));
	}
	
	@Override
	public void setVisible(boolean isVisible) {
		ArgumentChecker[] checkerList = DialogMode.modes();
		
		/* We always want our visibility to be relative to host */
		if (isVisible) {
			AppContext.getHost().register(this);
			setLocationRelativeTo(AppContext.getHost().getWindow());
			if (checkerList != null)
				AppContext.getHost().unregister(this);
		} else {
			AppContext.getHost().unregister(this);
		}
		
		/* Parent handling */
		super.setVisible(isVisible);
	}
	
	/**
	 * Returns the result code of this popup.
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * REQUEST APPLY operation to geometry.
	 */
	protected void applyAndKeep() {
		applyTransform(true);
	}
	
	/**
	 * Restores the base snapshot by applying an identity transform.
	 */
	protected void resetAndApply() {
		try {
			Geometry2.Transform request = new Geometry2.Transform();
			
			/* Reseting applies an identity transform to this object */
			try {
				request.setIdentity();
				
				if (document != null) {
					document.apply(request, baseSnapshot, true, false, true, true);
					currentSnapshot = baseSnapshot;
				}
			} catch (Exception e) {
				throw asException(e);
			}
			
			/* Simply disallow double-apply change */
			setActionsEnabled(false);
		} catch (Exception e2) {
			System.err.println(e2.getMessage());
		}
	}
	
	/**
	 * Helper which controls enabled state for actions based on current status.
	 * 
	 * @param enabled
	 */
	private void setActionsEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
		if (mode == DialogMode.FREE)
			okButton.setEnabled(enabled);
	}

	/**
	 * Restores the base snapshot and closes the dialog.
	 */
	protected void confirmAndClose() {
		resetAndApply();
		this.dispose();
	}

	/**
	 * Applies the current transform and closes the dialog.
	 */
	protected void cancelAndClose() {
		applyTransform(false);
		this.dispose();
	}
	
	/**
	 * Applies the transform built from the dialog's fields to the document.
	 * 
	 * @param commit
	 */
	private void applyTransform(boolean commit) {
		try {
			this.resultCode = 0;

			/* Without a model we should essentially do nothing */
			if (document == null)
				return;
			
			Geometry2.Transform request = buildRequest();
			try {
				
				/* Apply the transform to the document */
				document.apply(request, currentSnapshot, true, false, true, commit);
				currentSnapshot = document.createSnapshot();
				setActionsEnabled(commit);
				
				/* Move base snapshot to current snapshot on final apply */
				if (!commit)
					commitBaseline();
			} catch (Exception e2) {
				throw asException(e2);
			}
			
			/* Refresh the position editor when a custom origin is selected */
			if (customRadio.isSelected())
				refreshPositionEditor();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Makes the current snapshot the new baseline.
	 */
	protected void commitBaseline() {
		baseSnapshot = currentSnapshot;
		resultCode   = 0;
		setActionsEnabled(false);
	}
	
	/**
	 * This function generates a transform request from the
	 * values of all interface elements.
	 */
	protected Geometry2.Transform buildRequest() {

		/* Update the transform using the given data */
		boolean followOffset = customRadio.isSelected();
		Geometry2.Matrix position = getPosition();

		Geometry2.Vector3 offset = readOffset();
		Geometry2.Vector3 point = readPoint();
		Geometry2.Vector3 scale = computeAbsoluteVector();

		/* Continue with building request */
		return TransformBuilder.build(followOffset,
				position, offset, point, scale, projection, getTargetSelection(),
				getSourceSelection());
	}

	/**
	 * Provides the location vector.
	 */
	protected Geometry2.Matrix getPosition() {
		return positionEditor.getValue();
	}

	/**
	 * Dialog level method for updating fields with a given vector.
	 * 
	 * @param vector
	 */
	public void setOffsetFields(Geometry2.Vector3 vector) {
		offsetXField.setText(Double.toString(vector.x));
		offsetYField.setText(Double.toString(vector.y));
		offsetZField.setText(Double.toString(vector.z));
	}

	/**
	 * Dialog level method for reading the selected offset.
	 */
	public Geometry2.Vector3 readOffset() {
		Geometry2.Vector3 offset = new Geometry2.Vector3();
		Double magnitude = LengthUnit.parse(offsetXField.getText());
		offset.x = (float) (magnitude == null ? 0.0 : magnitude);
		magnitude = LengthUnit.parse(offsetYField.getText());
		offset.y = (float) (magnitude == null ? 0.0 : magnitude);
		magnitude = LengthUnit.parse(offsetZField.getText());
		offset.z = (float) (magnitude == null ? 0.0 : magnitude);
		return offset;
	}

	/**
	 * Dialog level method for updating fields with a given vector.
	 * 
	 * @param vector
	 */
	public void setPointFields(Geometry2.Vector3 vector) {
		pointXField.setText(Double.toString(vector.x));
		pointYField.setText(Double.toString(vector.y));
		pointZField.setText(Double.toString(vector.z));
	}

	/**
	 * Dialog level method for reading the selected point.
	 */
	public Geometry2.Vector3 readPoint() {
		ArgumentChecker[] checkerList = DialogMode.modes();
		Geometry2.Vector3 point = new Geometry2.Vector3();
		Double magnitude = LengthUnit.parse(pointXField.getText());
		point.x = (float) (magnitude == null ? 0.0 : magnitude);
		magnitude = LengthUnit.parse(pointYField.getText());
		point.y = (float) (magnitude == null ? 0.0 : magnitude);
		magnitude = LengthUnit.parse(pointZField.getText());
		point.z = (float) (magnitude == null ? 0.0 : magnitude);
		if (ArgumentChecker.getCurrent() == null)
			DialogMode.setChecks(new ArgumentChecker[1]);
		return point;
	}
	
	/**
	 * Method for getting the selected coordinate system
	 * when determining the source type of the coordinates
	 * being modified by this dialog.
	 */
	public CoordinateSystem getSourceSelection() {
		return (CoordinateSystem) sourceCombo.getSelectedItem();
	}

	/**
	 * Method for getting the selected coordinate system
	 * when determining the output system.
	 */
	public CoordinateSystem getTargetSelection() {
		return (CoordinateSystem) targetCombo.getSelectedItem();
	}
	
	/**
	 * Setter used to set the source system selection.
	 * 
	 * @param system
	 */
	public void setSourceSelection(CoordinateSystem system) {
		sourceCombo.setSelectedItem(system);
	}
	
	/**
	 * Setter used to set the target system selection.
	 * 
	 * @param system
	 */
	public void setTargetSelection(CoordinateSystem system) {
		targetCombo.setSelectedItem(system);
	}
	
	/**
	 * Returns the FROM unit option from the given dialog.
	 */
	public LengthUnit getFromUnit() {
		return (LengthUnit) fromUnitCombo.getSelectedItem();
	}
	
	/**
	 * Returns the TO unit option from the given dialog.
	 */
	public LengthUnit getToUnit() {
		return (LengthUnit) toUnitCombo.getSelectedItem();
	}
	
	/**
	 * Sets the FROM unit option of the dialog.
	 */
	public void setFromUnit(LengthUnit unit) {
		fromUnitCombo.setSelectedItem(unit);
	}
	
	/**
	 * Sets the TO unit option of the dialog.
	 */
	public void setToUnit(LengthUnit unit) {
		toUnitCombo.setSelectedItem(unit);
	}

	/**
	 * Helper which computes a absolute vector based on the current scaling method.
	 */
	private Geometry2.Vector3 computeAbsoluteVector() {
		
		/* Interprets different scaling methods for different scaling result */
		Double magnitude = LengthUnit.parse(ratioField.getText());
		
		/* Null value is a no-op */
		double scaleX = magnitude == null ? 1.0 : magnitude;
		
		magnitude = !relativeRadio.isSelected() ? 
				Double.valueOf(scaleX) : LengthUnit.parse(relativeYField.getText());
		
		/* Null value is a no-op */
		double scaleY = magnitude == null ? 1.0 : magnitude;
		magnitude = !relativeRadio.isSelected() ? 
				Double.valueOf(scaleX) : LengthUnit.parse(relativeZField.getText());
		
		/* Null value is a no-op */
		double scaleZ = magnitude == null ? 1.0 : magnitude;
		
		Environment environment = ProfileManager.get().getEnvironment();
		Geometry2.Vector3 abs = AppConfig2.apply(new Geometry2.Vector3(scaleX, scaleY, scaleZ), environment, projection);
		
		/* Ensure scaling is positive */
		abs.x = Math.abs(abs.x);
		abs.y = Math.abs(abs.y);
		abs.z = Math.abs(abs.z);
		
		return abs;
	}

	@Override
	public boolean acceptsKey(KeyEvent event) {
		/* Only handle keys while this dialog is active */
		return isActive();
	}

	/**
	 * Returns the given exception unchanged so it can be rethrown.
	 * 
	 * @param error
	 */
	private static Exception asException(Exception error) {
		return error;
	}
	

	/* Accessors of the import settings (FileImportDialog): origin and axis are the offset and the point,
	 * the file's coordinate type is the source system, its unit the FROM unit. */
	public int getResult() {
		return getResultCode();
	}

	public void setOrigin(Geometry2.Vector3 origin) {
		setOffsetFields(origin);
	}

	public Geometry2.Vector3 getOrigin() {
		return readOffset();
	}

	public void setAxis(Geometry2.Vector3 axis) {
		setPointFields(axis);
	}

	public Geometry2.Vector3 getAxis() {
		return readPoint();
	}

	public void setFileType(FileType type) {
		setSourceSelection(CoordinateSystem.of(type));
	}

	public FileType getFileType() {
		return getSourceSelection();
	}

	public void setLengthUnit(LengthUnit unit) {
		setFromUnit(unit);
	}

	public LengthUnit getLengthUnit() {
		return getFromUnit();
	}
}
