/*
 * Builds a Swing settings panel with titled sections for choosing an OpenCL device and launching
 * demo modes, plus collision calibration controls when the collision feature is on. The
 * constructor fetches three singletons and then builds the sections in a fixed order. The first
 * section stores the device list in a field, and the later sections read it to disable all their
 * controls when no device exists. Layout constraints and several label suffixes come from a static
 * string table indexed by position. Choosing a device passes it to the device context and
 * refreshes the application's panel, and a warning dialog is shown on failure.
 */
package unnamed;

import com.jogamp.opencl.CLDevice;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import bench.ClContext;
import net.miginfocom.swing.MigLayout;

/**
 * Settings panel for the OpenCL device, the demo modes and the collision calibration.
 */
public class DevicePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Device context access.
	 */
	ClContext DeviceManager;

	/**
	 * Project manager instance.
	 */
	ProjectManager Preferences;

	/**
	 * Collision calibration settings.
	 */
	Calibration CollisionSettings;

	/**
	 * List of OpenCL devices.
	 */
	private transient List<CLDevice> devices;

	/**
	 * Create the panel.
	 */
	public DevicePanel() {
		// The string table is filled during class initialization, so it is ready before any
		// constructor runs.
		setLayout(new MigLayout(strings[39], strings[33], strings[21]));
		
		Preferences = ProjectManager.getInstance();
		DeviceManager = ClContext.getInstance();
		CollisionSettings = Calibration.getInstance();
		
		// Order matters: addDeviceSelector assigns the devices field, and the two later sections
		// call devices.isEmpty(), which would fail on a null list if they ran first.
		addDeviceSelector();
		addDemoSection();
		addCollisionSection();
	}

	/**
	 * Add the device selector.
	 */
	private void addDeviceSelector() {
		// Stays -1 when the context's selected device is not among the listed ones, and
		// setSelectedIndex(-1) then shows the combo box with no selection.
		int index = -1;

		if (DeviceManager.hasDevices()) {
			devices = DeviceManager.getDevices();
		} else {
			devices = new ArrayList<CLDevice>();
		}

		Vector<String> names = new Vector<String>();
		for (int i = 0; i < devices.size(); i++) {
			names.add(devices.get(i).getName());
			// Uses reference identity, so only the same CLDevice object as the one the context
			// returns counts as selected.
			if (devices.get(i) == DeviceManager.getSelected()) {
				index = i;
			}
		}
		final JPanel configurationPanel = new JPanel();

		configurationPanel.setBorder(new TitledBorder(null, strings[22], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		configurationPanel.setLayout(new MigLayout("", strings[13], strings[21]));
		this.add(configurationPanel, strings[10]);

		final JLabel configurationLabel = new JLabel(Messages.getString(strings[18], new Object[] {}) + "");
		configurationPanel.add(configurationLabel, strings[10]);
		// This local combo box shadows the devices field, which is why the list is reached through
		// this.devices below.
		final JComboBox devices = new JComboBox<String>(names);
		configurationPanel.add(devices, strings[15]);
		// The index is set before the listener is attached, so the initial selection does not
		// trigger onDeviceSelected.
		devices.setSelectedIndex(index);
		devices.addActionListener(event -> onDeviceSelected(devices, event));

		// With no devices, every control in the section is disabled recursively, leaving a visible
		// but inert selector.
		if (this.devices.isEmpty()) {
			Layouts.setEnabledTree(configurationPanel, false);
		}
	}

	/**
	 * Add the demo mode buttons.
	 */
	private void addDemoSection() {
		final JPanel demoPanel = new JPanel();
		demoPanel.setBorder(new TitledBorder(null, Messages.getString(strings[45], new Object[] {}), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.add(demoPanel, strings[35]);
		demoPanel.setLayout(new MigLayout("", strings[0], strings[28]));

		final JLabel relativeDemoLabel = new JLabel(Messages.getString(strings[32], new Object[] {}) + "");
		demoPanel.add(relativeDemoLabel, strings[11]);
		final JButton relativeDemoButton = new JButton(Messages.getString(strings[43], new Object[] {}) + strings[44]);
		demoPanel.add(relativeDemoButton, strings[31]);
		relativeDemoButton.addActionListener(
				event -> PatchDialog.showPatchDialog(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoMode.DEMO_PATCH, true));

		final JButton hqDemoButton = new JButton(Messages.getString(strings[46], new Object[] {}) + strings[8]);
		demoPanel.add(hqDemoButton, strings[40]);
		hqDemoButton.addActionListener(
				event -> PatchDialog.showPatchDialog(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoMode.DEMO_HQ_FLATTEN, true));

		// One feature flag gates all three patch-dialog buttons; the labels stay enabled either
		// way.
		final boolean isDemoEnabled = Feature.DEMOL_EDIT.isEnabled();
		relativeDemoButton.setEnabled(isDemoEnabled);
		hqDemoButton.setEnabled(isDemoEnabled);

		final JLabel virtualDemoLabel = new JLabel(Messages.getString(strings[37], new Object[] {}) + "");
		demoPanel.add(virtualDemoLabel, strings[27]);
		final JButton virtualDemoButton = new JButton(Messages.getString(strings[16], new Object[] {}) + strings[8]);
		virtualDemoButton.setEnabled(isDemoEnabled);
		demoPanel.add(virtualDemoButton, strings[17]);
		virtualDemoButton.addActionListener(event -> {
			final Window window = SwingUtilities.getWindowAncestor(DevicePanel.this);
			PatchDialog.showPatchDialog(window, DemoMode.VIRTUAL, false);
		});

		final JLabel augmentedLabel = new JLabel(Messages.getString(strings[9], new Object[] {}) + "");
		demoPanel.add(augmentedLabel, strings[34]);
		final JButton augmentedRealityButton = new JButton(Messages.getString(strings[2], new Object[] {}) + strings[8]);
		demoPanel.add(augmentedRealityButton, strings[26]);
		augmentedRealityButton.addActionListener(
				event -> PatchDialog.showPatchDialog(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoMode.AUGMENT, false));
		// The augmented-reality row is always disabled, so its listener cannot fire from this
		// panel.
		augmentedLabel.setEnabled(false);
		augmentedRealityButton.setEnabled(false);

		if (devices.isEmpty()) {
			Layouts.setEnabledTree(demoPanel, false);
		}
	}

	/**
	 * Add the collision settings elements to the panel.
	 */
	private void addCollisionSection() {

		// When the feature is off, no collision section is added at all.
		if (!Feature.COLLISION.isEnabled()) {
			return;
		}

		final JPanel collisionPanel = new JPanel();
		collisionPanel.setBorder(new TitledBorder(null, Messages.getString(strings[38], new Object[] {}), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.add(collisionPanel, strings[29]);
		collisionPanel.setLayout(new MigLayout("", strings[5], strings[1]));

		final JCheckBox collisionEnabled = new JCheckBox(Messages.getString(strings[47], new Object[] {}));
		// The checkbox is shown as checked but cannot be changed by the user.
		collisionEnabled.setSelected(true);
		collisionEnabled.setEnabled(false);
		collisionPanel.add(collisionEnabled, strings[19]);

		final JButton switchCollision = new JButton(Messages.getString(strings[24], new Object[] {}) + strings[4]);
		collisionPanel.add(switchCollision, strings[3]);
		// Both sliders range from 0 to 150 and start at 30.
		final LabeledSlider gridSlider = new LabeledSlider(Messages.getString(strings[41], new Object[] {}) + strings[36], 0, 150, 30);
		collisionPanel.add(gridSlider, strings[42]);
		final LabeledSlider depthSlider = new LabeledSlider(Messages.getString(strings[30], new Object[] {}) + strings[6], 0, 150, 30);
		collisionPanel.add(depthSlider, strings[14]);

		final JButton resetCalibration = new JButton(Messages.getString(strings[20], new Object[] {}));
		collisionPanel.add(resetCalibration, strings[23]);

		final JButton recalibrateCollision = new JButton(Messages.getString(strings[25], new Object[] {}));
		collisionPanel.add(recalibrateCollision, strings[23]);
		// Starts disabled and becomes enabled only after a slider change, so a recalibration
		// always has new values to apply.
		recalibrateCollision.setEnabled(false);

		if (devices.isEmpty()) {
			Layouts.setEnabledTree(collisionPanel, false);
		}

		// Without calibration settings the controls are still shown, but none of the listeners
		// below are attached.
		if (CollisionSettings == null) {
			return;
		}

		recalibrateCollision.addActionListener(event -> {
			final int gridValue = gridSlider.getValue();
			// The grid slider is in centimetres: a value of 30 becomes 0.3 metres.
			final float gridSize = new Measure<>(LengthUnit.CENTIMETER, gridValue).convertTo(LengthUnit.METRE).floatValue();
			CollisionSettings.setGridSize(gridSize, false);

			// The depth slider is in millimetres: a value of 30 becomes 0.03 metres.
			final float depthScale = new Measure<>(LengthUnit.MILLIMETER, depthSlider.getValue()).convertTo(LengthUnit.METRE).floatValue();
			CollisionSettings.setScale(Float.valueOf(depthScale), null, true);
			// Disabled again after applying, until the next slider movement.
			recalibrateCollision.setEnabled(false);
		});

		resetCalibration.addActionListener(event -> CollisionSettings.reset());
		switchCollision.addActionListener(event -> CollisionSettings.setCollisionEnabled(true));

		gridSlider.addChangeListener(event -> recalibrateCollision.setEnabled(true));
		depthSlider.addChangeListener(event -> recalibrateCollision.setEnabled(true));
	}

	/**
	 * Called if a device has been selected from the list.
	 *
	 * @param devices With information about the selected devices.
	 * @param action  Action information.
	 */
	private void onDeviceSelected(final JComboBox devices, final ActionEvent action) {
		// Returns -1 when the combo box has no selection, which the range check below rejects.
		final int selected = devices.getSelectedIndex();

		final boolean isTestMode = FeatureFlags.isTestMode();
		// Nothing is selected or reported when the context has no devices.
		if (!DeviceManager.hasDevices()) {
			return;
		}

		if ((selected >= 0) && (selected < this.devices.size())) {
			final AppContext3 appContext = AppContext3.getCurrent();
			// On success the application's panel is refreshed, and outside test mode the method
			// stops here; in test mode it falls through and also shows the warning.
			if (DeviceManager.selectDevice(this.devices.get(selected))) {
				appContext.getController().getPanel().refresh();
				if (!isTestMode) {
					return;
				}
			}
			JOptionPane.showMessageDialog(appContext.getFrame(), strings[7], strings[12], JOptionPane.WARNING_MESSAGE);
		}

	}

	private static final String[] strings;

	static {
		// Holds exactly 48 entries, matching the highest index (47) used in this class.
		final String[] decoded = new String[48];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u001f';
		int position = -1;
		int key = 31;
		boolean secondBlock = false;
		while (true) {
			// Once the data runs out, every remaining slot is filled so that no entry stays null,
			// and the loop ends.
			if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
			position++;
			// Each entry is the next segmentLength characters after the length character at the
			// current position.
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles through seven values by position within the entry, so the eighth
				// character reuses the first mask.
				switch (index % 7) {
					case 0:
						mask = 20;
						break;
					case 1:
						mask = 13;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 104;
						break;
					default:
						mask = 100;
						break;
				}
				// Each character is XORed with the block key combined with the positional mask.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// After an entry, the character at the new position gives the length of the next
			// entry.
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			// There are at most two blocks; after the second one is used up, the loop ends.
			if (secondBlock) {
				break;
			}
			// continue with the second block and its own key
			data = "";
			dataLength = data.length();
			segmentLength = '\u001b';
			position = -1;
			// The second block uses its own key and starting length, and its entries are stored
			// after those of the first block.
			key = 76;
			secondBlock = true;
		}

		strings = decoded;
	}
}
