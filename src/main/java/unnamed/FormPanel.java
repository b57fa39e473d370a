/*
 * Builds a Swing form panel laid out with MigLayout, where every layout constraint, label text and
 * table header is looked up by index in a static string table. The static initializer fills that
 * table before any constructor can run, because class initialization precedes instance creation.
 * The no-argument constructor assembles the full form top to bottom: a header row of toggle
 * buttons and a checkbox, an etched section of labelled fields, a gauge bar row, a scrollable
 * result table and a footer of labels. The one-argument constructor only attaches an empty
 * instance to its owner.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FormPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField rateField;
	private JTextField detailField;
	private JTextField nameField;
	/**
	 * Set to this by both constructors.
	 */
	FormPanel root;
	/**
	 * Assigned exactly once, at the end of the static block; the constructor's indices run from 0
	 * to 82, so the table must hold at least 83 entries.
	 */
	private static final String[] strings;
	private JTextField codeField;
	private JTable table;

	/**
	 * Starts the app by queueing the launcher on the Swing event dispatch thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new FormLauncher());
	}

	/** A plain panel for the clip editor's fields (ItemEditPanel): it puts itself in the editor. */
	public FormPanel(JPanel owner) {
		root = this;
		// No layout or children are set here; the caller fills the panel after it is added.
		owner.add(this);
	}

	public FormPanel() {
		root = this;
		// MigLayout takes layout, column and row constraints in that order, so each call reads
		// three table entries.
		setLayout(new MigLayout(strings[54], strings[41], strings[1]));
		
		JPanel panel_3 = new JPanel();
		add(panel_3, strings[79]);
		panel_3.setLayout(new MigLayout(strings[15], strings[26], strings[67]));
		
		JPanel panel_8 = new JPanel();
		panel_3.add(panel_8, strings[73]);
		
		JToggleButton toggleButton = new JToggleButton("");
		panel_8.add(toggleButton);
		
		JPanel panel_9 = new JPanel();
		panel_3.add(panel_9, strings[77]);
		
		// Fetched before the rest of the form is built but read only after it, to decide on the
		// fallback at the end of the constructor.
		String[] settings = SettingsLoader.getValues();
		
		panel_9.setLayout(new MigLayout("", strings[74], strings[27]));
		
		JToggleButton toggleButton_1 = new JToggleButton("");
		panel_9.add(toggleButton_1, strings[81]);
		
		JToggleButton toggleButton_2 = new JToggleButton("");
		panel_9.add(toggleButton_2, strings[59]);
		
		JToggleButton toggleButton_3 = new JToggleButton("");
		panel_9.add(toggleButton_3, strings[5]);
		
		JButton btnNewButton = new JButton("");
		panel_9.add(btnNewButton, strings[0]);
		
		JCheckBox chckbxNewCheckBox = new JCheckBox(strings[4]);
		panel_3.add(chckbxNewCheckBox, strings[65]);
		
		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_4, strings[44]);
		panel_4.setLayout(new MigLayout("", strings[12], strings[50]));
		
		JPanel panel = new JPanel();
		panel_4.add(panel, strings[62]);
		panel.setLayout(new MigLayout(strings[15], strings[42], strings[64]));
		
		JLabel lblLabel = new JLabel(strings[35]);
		panel.add(lblLabel, strings[7]);
		
		nameField = new JTextField();
		nameField.setColumns(10);
		panel.add(nameField, strings[36]);
		
		JPanel panel_5 = new JPanel();
		panel_4.add(panel_5, strings[38]);
		panel_5.setLayout(new MigLayout(strings[15], strings[19], strings[3]));
		
		JLabel lblTicker = new JLabel(strings[63]);
		panel_5.add(lblTicker, strings[39]);
		
		codeField = new JTextField();
		codeField.setColumns(10);
		panel_5.add(codeField, strings[49]);
		
		JPanel panel_6 = new JPanel();
		panel_4.add(panel_6, strings[40]);
		panel_6.setLayout(new MigLayout(strings[15], strings[19], strings[61]));
		
		JPanel panel_1 = new JPanel();
		panel_6.add(panel_1, strings[31]);
		panel_1.setLayout(new MigLayout(strings[15], strings[43], strings[60]));
		
		JLabel lblSharePrice = new JLabel(strings[55]);
		panel_1.add(lblSharePrice, strings[16]);
		
		JToggleButton button = new JToggleButton("");
		// Text sits left of the icon, and the icon is pushed to the right edge of the button.
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		button.setHorizontalAlignment(SwingConstants.RIGHT);
		panel_1.add(button, strings[10]);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// With margin, border and fill all switched off, the button draws only its 16-pixel icon,
		// which changes when it is selected.
		button.setIcon(IconLoader.loadIcon(strings[11], strings[51], 16));
		button.setSelectedIcon(IconLoader.loadIcon(strings[69], strings[72], 16));

		rateField = new JTextField();
		panel_6.add(rateField, strings[78]);
		rateField.setColumns(10);

		JPanel panel_7 = new JPanel();
		panel_4.add(panel_7, strings[58]);
		panel_7.setLayout(new MigLayout(strings[15], strings[19], strings[75]));
		
		JPanel panel_14 = new JPanel();
		panel_7.add(panel_14, strings[31]);
		panel_14.setLayout(new MigLayout(strings[15], strings[21], strings[53]));
		
		JLabel lblMarketType = new JLabel(strings[68]);
		lblMarketType.setHorizontalAlignment(SwingConstants.LEFT);
		panel_14.add(lblMarketType, strings[22]);
		
		JToggleButton toggleButton_4 = new JToggleButton("");
		panel_14.add(toggleButton_4, strings[76]);
		toggleButton_4.setMargin(new Insets(0, 0, 0, 0));
		toggleButton_4.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton_4.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleButton_4.setFocusPainted(false);
		toggleButton_4.setContentAreaFilled(false);
		toggleButton_4.setBorderPainted(false);
		toggleButton_4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleButton_4.setIcon(IconLoader.loadIcon(strings[69], strings[8], 16));
		toggleButton_4.setSelectedIcon(IconLoader.loadIcon(strings[69], strings[28], 16));
		
		JTextArea textArea = new JTextArea();
		textArea.setText(strings[34]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_7.add(textArea, strings[78]);

		JPanel panel_2 = new JPanel();
		panel_4.add(panel_2, strings[17]);
		panel_2.setLayout(new MigLayout(strings[15], strings[19], strings[37]));

		JLabel lblLookUp = new JLabel(strings[70]);
		panel_2.add(lblLookUp, strings[47]);

		detailField = new JTextField();
		detailField.setColumns(10);
		panel_2.add(detailField, strings[18]);

		JButton btnGo = new JButton(strings[6]);
		panel_2.add(btnGo, strings[29]);

		JPanel panel_10 = new JPanel();
		add(panel_10, strings[46]);
		panel_10.setLayout(new MigLayout("", strings[19], strings[3]));
		
		JLabel lblQueriedTime = new JLabel(strings[66]);
		panel_10.add(lblQueriedTime, strings[56]);
		
		GaugeBar panel_13 = new GaugeBar(Messages.defaultMessages, false, CoordinateType.POSITION3, ComponentState.ENABLED, null);
		panel_10.add(panel_13, strings[78]);
		// The gauge starts with a three-coordinate matrix value, passed through its element type.
		panel_13.setValue((Geometry2.Element) new Geometry2.Matrix(500480.123, 600879.345, 7000.678));
		
		JPanel panel_11 = new JPanel();
		add(panel_11, strings[20]);
		panel_11.setLayout(new MigLayout("", strings[12], strings[12]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_11.add(scrollPane, strings[31]);
		
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// Four rows and five columns; only the first row's last cell is an empty string, and every
		// other cell is null. Headers come from the string table.
		table.setModel(new ResultTableModel(this, new Object[][] { { null, null, null, null, "" }, { null, null, null, null, null }, { null, null, null, null, null }, { null, null, null, null, null }, },
				new String[] { strings[52], strings[9], strings[33], strings[2], strings[13] }));
		// Preferred, minimum and maximum set to the same value pin column 0 at 25 pixels.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		// Column 4 cannot be dragged and stays between 25 and 40 pixels; column 3 keeps the
		// table's default widths.
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);

		JPanel panel_12 = new JPanel();
		add(panel_12, strings[14]);
		panel_12.setLayout(new MigLayout("", strings[82], strings[45]));

		JLabel lblNewLabel = new JLabel(strings[24]);
		panel_12.add(lblNewLabel, strings[56]);

		JLabel lblNewLabel_1 = new JLabel(strings[25]);
		panel_12.add(lblNewLabel_1, strings[80]);

		JLabel lblNewLabel_2 = new JLabel(strings[23]);
		panel_12.add(lblNewLabel_2, strings[57]);

		JLabel lblV = new JLabel(strings[71]);
		panel_12.add(lblV, strings[32]);

		JLabel lblHi = new JLabel(strings[48]);
		panel_12.add(lblHi, strings[30]);

		// With no loaded settings, a two-slot array of nulls is passed on instead.
		if (settings == null) {
			ArgumentChecker.setValues(new String[2]);
		}
	}

	/**
	 * Static initializers run in text order, so this 0 is set first and then overwritten by the
	 * 400 at the end of the block below.
	 */
	private static int ticks = 0x00;

	// Decodes the string table from two encoded parts, each xored with its own seed.
	static {
		// 83 slots, one for each index the constructor uses.
		String[] values = new String[83];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Length of the first chunk; each later chunk's length is read from the character just
		// before it.
		char len = '\u0015';
		int seed = 6;
		boolean lastPart = false;
		int j = -1;
		while (true) {
			// Once the current part is empty, every remaining slot is filled with the empty string
			// and decoding stops.
			if (encoded.isEmpty()) {
				Arrays.fill(values, count, values.length, "");
				break;
			}
			// Skips the length character that precedes each chunk after the first; j starts at -1
			// so the first chunk begins at 0.
			j++;
			char[] chars = encoded.substring(j, j + len).toCharArray();
			int k = 0;
			do {
				int key;
				// The key repeats every seven characters of a chunk and restarts at each chunk.
				switch (k % 7) {
					case 0:
						key = 33;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 88;
						break;
					case 3:
						key = 25;
						break;
					case 4:
						key = 4;
						break;
					case 5:
						key = 88;
						break;
					default:
						key = 103;
						break;
				}
				// Each character is xored with seed xor key; for example, at k = 0 the first part
				// uses 6 ^ 33 = 39 and the second part uses 113 ^ 33 = 80.
				chars[k] = (char) (chars[k] ^ (seed ^ key));
				k++;
			} while (k < chars.length);
			// Interning lets equal strings share one instance.
			values[count++] = new String(chars).intern();
			// While j is still inside the part, the character at j becomes the next chunk's
			// length.
			if ((j += len) < encodedLength) {
				len = encoded.charAt(j);
				continue;
			}
			// The second part is the last, so reaching its end finishes the table.
			if (lastPart) {
				break;
			}
			// Switches to the second part with its own first length (8) and seed (113), resetting
			// j so the next chunk starts at 0.
			encoded = "";
			encodedLength = "".length();
			len = '\b';
			j = -1;
			seed = 113;
			lastPart = true;
		}
		// Published only after every slot has been written.
		strings = values;
		ticks = 400;
	}
}
