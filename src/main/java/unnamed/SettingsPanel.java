/*
 * Shows five labelled spinners, each seeded from a static Config field, plus a button that copies
 * the spinner values back into those same fields. Nothing is written until the button is pressed.
 * Label texts and layout constraints come from a string table decoded when the class loads.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel
		extends JPanel {
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * SpinnerNumberModel throws IllegalArgumentException when its initial value lies outside its
	 * minimum and maximum. Each Config value read here must therefore fit its range, for example
	 * the volume size 3 to 10, or construction fails.
	 */
	public SettingsPanel() {
		//init components
		final JLabel volumeLab = new JLabel(Localizer.getString(strings[0]));
		//@formatter:off
		final SpinnerNumberModel volumeModel = new SpinnerNumberModel(
				Config.searchVolSize, 3, 10, 1);
		//@formatter:on
		final JSpinner volumeSpinner = new JSpinner();
		volumeSpinner.setModel(volumeModel);
		
		final JLabel halfThickLab = new JLabel(Localizer.getString(strings[7]));
		//@formatter:off
		final SpinnerNumberModel halfThickModel = new SpinnerNumberModel(
				Config.halfThickDefault, 0.05, 1.0, 0.05);
		//@formatter:on
		final JSpinner halfThickSpinner = new JSpinner();
		halfThickSpinner.setModel(halfThickModel);
		
		final JLabel weightLab = new JLabel(Localizer.getString(strings[18]));
		final JSpinner weightSpinner = new JSpinner();
		//@formatter:off
		final SpinnerNumberModel weightModel = new SpinnerNumberModel(
				Config.weightA, 0.1, 1.0, 0.05);
		//@formatter:on
		weightSpinner.setModel(weightModel);
		
		final JLabel iterationLab = new JLabel(Localizer.getString(strings[9]));
		final JSpinner iterationSpinner = new JSpinner();
		//@formatter:off
		final SpinnerNumberModel iterationModel = new SpinnerNumberModel(
				Config.iterationCount, 1, 50, 1);
		//@formatter:on
		iterationSpinner.setModel(iterationModel);
		
		// The step spinner works in thousandths: a stored step of 0.002 shows as 2.0. Its 0 to 10
		// range in steps of 0.5 covers stored values from 0 to 0.01.
		final JLabel stepLab = new JLabel(Localizer.getString(strings[6]));
		final JSpinner stepSpinner = new JSpinner();
		//@formatter:off
		final SpinnerNumberModel stepModel = new SpinnerNumberModel(
				Config.stepSize * 1000.0, 0.0, 10.0, 0.5);
		//@formatter:on
		stepSpinner.setModel(stepModel);
		
		final JButton saveButton = new JButton(Localizer.getString(strings[13]));
		saveButton.addActionListener(e -> {
			// These casts assume the volume and iteration models hold Integer values and the other
			// three hold Double values. A model holding another Number type makes its cast throw
			// ClassCastException.
			final int volSize = (int) volumeSpinner.getValue();
			final double halfTicknessDefault = (double) halfThickSpinner.getValue();
			final double weightA = (double) weightSpinner.getValue();
			final int iterationCount = (int) iterationSpinner.getValue();
			// Dividing by 1000 undoes the scaling applied when the step spinner was seeded, so 2.0
			// on screen is saved as 0.002.
			final double stepSize = (double) stepSpinner.getValue() / 1000;
			
			Config.searchVolSize = volSize;
			// The doubles are narrowed to float when stored, so a saved value can differ slightly
			// from what the spinner showed.
			Config.halfThickDefault = (float) halfTicknessDefault;
			Config.weightA = (float) weightA;
			Config.iterationCount = iterationCount;
			Config.stepSize = (float) stepSize;
			
		});
		
		//set layout
		setLayout(new MigLayout("", strings[14], strings[11]));
		// Components go in as label and spinner pairs, each with its own constraint string from
		// the table, and the save button is added last.
		add(volumeLab, strings[10]);
		add(volumeSpinner, strings[12]);
		add(halfThickLab, strings[5]);
		add(halfThickSpinner, strings[4]);
		add(weightLab, strings[1]);
		add(weightSpinner, strings[8]);
		add(iterationLab, strings[17]);
		add(iterationSpinner, strings[2]);
		add(stepLab, strings[3]);
		add(stepSpinner, strings[15]);
		add(saveButton, strings[16]);
	}
	
	/**
	 * Position dependent values mixed into the key when decoding the strings.
	 */
	private static final int[]		KEY_TABLE	= {29, 116, 15, 56, 98, 31, 28};
	
	private static final String[]	strings;
	static {
		final String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 43;
		int position = -1;
		int key = 45;
		boolean lastBlock = false;
		while (true) {
			// When the current block holds no data, the slots not yet filled get empty strings and
			// decoding stops.
			if (data.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			// Each part starts one position after the previous part's length character. The
			// character just after a part gives the next part's length, until the block ends and
			// the second block, with its own key and starting length, is read.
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
				partLength = 8;
				position = -1;
				key = 121;
				lastBlock = true;
			}
		}
		strings = decoded;
	}
	
	/**
	 * XORs every character with the key and a value depending on its position.
	 */
	private static String decode(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int index = 0;
		do {
			// The table index cycles every 7 characters, so characters 0 and 7 are mixed with the
			// same table value. Interning makes equal results share one String instance.
			chars[index] = (char) (chars[index] ^ (key ^ KEY_TABLE[index % 7]));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
}
