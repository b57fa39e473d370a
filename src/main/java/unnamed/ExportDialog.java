/*
 * A Swing frame that lists every Feature against every Distribution in a grid and saves that grid
 * to a chosen file. A static path builds the same grid from command-line arguments without showing
 * a window. Each availability cell comes from setting EditionManager's current edition and then
 * calling Feature.isAvailable, so both builders change that shared state as they go. Every literal
 * text comes from the STRINGS table, which is filled when the class loads. The constructor builds
 * an empty table, populateTable fills the table and its column check boxes, and the OK button runs
 * exportCsv through chooseFile.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportDialog extends JFrame {
	private static final long serialVersionUID = -1385175209613859822L;
	public Style chooseStyleA;
	public Style chooseStyleB;
	public Style chooseStyleC;
	private HeaderPanel optionsPanel;
	private JPanel buttonPanel;
	private JPanel checkBoxPanel;
	private JButton okButton;
	/**
	 * closeDialog sets this back to CANCEL_OPTION each time the frame is hidden.
	 */
	public int status = JOptionPane.CANCEL_OPTION;
	public String message = "";
	/**
	 * The constructor binds Escape to this listener, so the key hides the frame the same way the
	 * cancel button does.
	 */
	ActionListener escapeAction = (e) -> closeDialog();

	/**
	 * The code reads every label, layout constraint and message in this class by index into this
	 * array, so the order of the decodeBlock calls fixes what each index holds.
	 */
	private static final String[] STRINGS;

	// Decodes the string table when the class is loaded
	static {
		String[] decoded = new String[60];
		int count = 0;
		// Each block starts writing at the count the previous block returned, so the second
		// block's entries follow the first's.
		count = decodeBlock(decoded, count, "", 16, 125);
		count = decodeBlock(decoded, count, "", 6, 121);
		STRINGS = decoded;
	}

	/**
	 * Splits data into chunks and stores each chunk, decoded with key, at target[count++]. The
	 * first chunk has firstLength chars, and each later chunk is preceded by one char whose code
	 * is its length. For example, firstLength 2 and data "ab" + (char) 3 + "cde" store
	 * decode("ab") and decode("cde") and return count + 2. Empty data instead fills every slot
	 * from count to the end with empty strings and returns the array length.
	 */
	private static int decodeBlock(String[] target, int count, String data, int firstLength, int key) {
		int chunkLength = firstLength;
		int offset = 0;
		if (data.isEmpty()) { Arrays.fill(target, count, target.length, ""); return target.length; }
		while (true) {
			target[count++] = decode(data.substring(offset, offset + chunkLength), key);
			offset += chunkLength;
			if (offset >= data.length())
				return count;
			chunkLength = data.charAt(offset);
			offset++;
		}
	}

	/**
	 * XORs each char with key ^ mask, where the mask repeats every seven positions, so positions 0
	 * and 7 use the same mask. Because XOR undoes itself, applying the same key twice gives back
	 * the input. The result is interned.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 1;
				break;
			case 3:
				mask = 102;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 50;
				break;
			default:
				mask = 3;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/**
	 * Builds a header panel, a strip of check boxes, a scrolling table and a button row. The table
	 * stays empty until populateTable runs.
	 */
	public ExportDialog() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// exportCsv uses frame as the parent of its error dialog.
		frame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setIconImage(Toolkit.getDefaultToolkit().getImage(ExportDialog.class.getResource(STRINGS[34])));
		addWindowListener(new FrameCloseListener(this));
		setTitle(STRINGS[56]);
		
		this.setSize(888, 795);
		getContentPane().setLayout(new MigLayout("", STRINGS[12], STRINGS[31]));

		optionsPanel = new HeaderPanel();
		getContentPane().add(optionsPanel, STRINGS[9]);

		checkBoxPanel = new JPanel();
		checkBoxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(checkBoxPanel, STRINGS[53]);
		FlowLayout layout = new FlowLayout(FlowLayout.CENTER, 5, 5);
		checkBoxPanel.setLayout(layout);

		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, STRINGS[36]);

		table = new JXTable();
		scrollPane.setViewportView(table);

		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, STRINGS[39]);
		buttonPanel.setLayout(new MigLayout(STRINGS[50], STRINGS[49], STRINGS[38]));

		JPanel panel = new JPanel();
		buttonPanel.add(panel, STRINGS[13]);
		panel.setLayout(new MigLayout(STRINGS[14], STRINGS[5], STRINGS[11]));

		JButton cancelButton = new JButton(STRINGS[41]);
		cancelButton.setActionCommand(STRINGS[28]);
		cancelButton.setIcon(IconLoader.loadIcon(STRINGS[44], STRINGS[25], 16));
		cancelButton.addActionListener((e) -> closeDialog());

		panel.add(cancelButton, STRINGS[35]);

		okButton = new JButton(STRINGS[48]);
		okButton.setFont(new Font(STRINGS[58], Font.BOLD, 11));
		okButton.setActionCommand(STRINGS[47]);
		okButton.setIcon(IconLoader.loadIcon(STRINGS[0], STRINGS[45], 16));
		okButton.addActionListener((e) -> exportTable());
		// Making OK the default button means Enter also starts the export.
		getRootPane().setDefaultButton(okButton);

		panel.add(okButton, STRINGS[16]);
	}

	private JScrollPane scrollPane;
	private JXTable table;
	private ExportDialog frame;
	private JCheckBox[] columnCheckBoxes;
	private final int fixedColumnCount = 2;

	/**
	 * Model columns are 0 for the feature number, 1 for its title, and then one column for each
	 * Distribution in values() order. The check box array has one slot per column, and slots 0 and
	 * 1 stay null. For example, with five distributions there are seven columns, with boxes at 2
	 * to 6.
	 */
	final void populateTable() {
		DefaultTableModel model = new DefaultTableModel(0, 0);
		columnCheckBoxes = new JCheckBox[Distribution.values().length + 2];
		int checkBoxIndex = 0;
		model.addColumn(STRINGS[19]);
		checkBoxIndex++;
		model.addColumn(STRINGS[4]);
		// Only these editions start checked. The other editions' columns are given zero width by
		// setColumnWidths at the end of this method.
		Distribution[] activeDistributions = new Distribution[] { Distribution.DISCOVERPLUS, Distribution.STANDARD,
				Distribution.EXPERT, Distribution.EDFAVANCEE };
		for (Distribution discoverEdition : Distribution.values()) {
			checkBoxIndex++;
			// For every option, create a check box and a column

			boolean isActive = false;
			for (Distribution discoverAbo : activeDistributions) {
				if (discoverEdition.equals(discoverAbo))
					isActive = true;
			}
			columnCheckBoxes[checkBoxIndex] = new JCheckBox(discoverEdition.getLabel());
			columnCheckBoxes[checkBoxIndex].setSelected(isActive);
			// checkBoxIndex advances once per addColumn, so the listener receives this edition's
			// model column index.
			columnCheckBoxes[checkBoxIndex].addActionListener(new ColumnToggleListener(this, checkBoxIndex));
			checkBoxPanel.add(columnCheckBoxes[checkBoxIndex]);

			// +2 because the first two columns are feature number and feature title
			model.addColumn(discoverEdition.getLabel());
		}
		// addRow copies the array into a new row vector, so refilling the same array for the next
		// feature does not change rows already added.
		String[] row = new String[Distribution.values().length + 2];
		for (Feature feature : Feature.values()) {
			int col = 0;
			row[col] = feature.getNumber();
			col++;
			row[col] = feature.getTitle();
			for (Distribution discoverEdition : Distribution.values()) {
				// isAvailable reads the current edition, so this must be set first. After the loop
				// the last Distribution is left as the current edition.
				EditionManager.setCurrentEdition(discoverEdition);

				if (discoverEdition.equals(Distribution.EXPERT)) {
					if (feature == Feature.ExportFormat_STEP) {
						System.out.println(feature == Feature.ExportFormat_STEP);
					}
				}
				String text = "";
				col++;
				if (feature.isAvailable())
					text = STRINGS[6];

				row[col] = text;
			}
			model.addRow(row);
		}
		table.setModel(model);
		// The two fixed columns get their own width bounds. The edition columns go through
		// setColumnWidths, which reads their check boxes.
		TableColumn col = table.getColumnModel().getColumn(0);
		col.setMinWidth(100);
		col.setMaxWidth(200);
		col.setPreferredWidth(150);
		col = table.getColumnModel().getColumn(1);
		col.setMinWidth(150);
		col.setMaxWidth(250);
		col.setPreferredWidth(200);
		for (int colIndex = 2; colIndex < Distribution.values().length + 2; colIndex++) {
			setColumnWidths(colIndex, 70, 100);
		}

		okButton.setEnabled(true);
		validate();
		toFront();

	}

	/**
	 * A checked column gets min and preferred width preferredWidth and max width maxWidth. For
	 * example, (3, 70, 100) gives min 70, preferred 70 and max 100. An unchecked column gets 0 for
	 * all three, which hides it without removing it. Indexes without a check box print a message
	 * and return.
	 */
	void setColumnWidths(int colIndex, int preferredWidth, int maxWidth) {
		JCheckBox columnCheckBox = columnCheckBoxes[colIndex];
		if (columnCheckBox == null) {
			System.err.println(STRINGS[23] + colIndex);
			return;
		}
		if (colIndex > table.getColumnModel().getColumnCount()) {
			System.err.println(STRINGS[59] + colIndex);
			return;
		}
		TableColumn col = table.getColumnModel().getColumn(colIndex);
		if (!columnCheckBoxes[colIndex].isSelected()) {
			preferredWidth = 0;
			maxWidth = 0;
		}
		col.setMinWidth(preferredWidth);
		col.setMaxWidth(maxWidth);
		col.setPreferredWidth(preferredWidth);
		validate();
	}

	private void refreshColumn(int colIndex, boolean isSelected) {
		table.getColumnModel().getColumn(colIndex);
		columnCheckBoxes[colIndex].isSelected();
		validate();
	}

	/**
	 * The boolean that exportCsv returns is ignored.
	 */
	private void exportTable() {
		exportCsv();
	}

	/**
	 * Hides the dialog after use
	 */
	final void closeDialog() {
		// The frame is hidden, not disposed, so it and its table can be shown again.
		status = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	/**
	 * Requested labels must equal Distribution.getLabel exactly, and an empty list selects every
	 * edition in values() order. If a label matches nothing, stringCounter moves ahead of
	 * colCounter. For example, with ["A", "B"] where only A matches, the second pass compares 2
	 * with 1 and throws. The PrintWriter has already created or emptied the file by then.
	 */
	public static void writeReport(String file, ArrayList<String> distributionStringList)
			throws FileNotFoundException, IllegalArgumentException {
		try (java.io.PrintWriter writer = new java.io.PrintWriter(new File(file))) {
			// Matched editions fill this array from the front, and unused slots stay null. The
			// loops below stop at the first null.
			Distribution[] browsedEditions = new Distribution[Distribution.values().length];

			if (!distributionStringList.isEmpty()) {
				int colCounter = 0;
				int stringCounter = 0;
				for (String columnString : distributionStringList) {
					for (Distribution discoverEdition : Distribution.values()) {
						if (columnString.equals(discoverEdition.getLabel())) {
							browsedEditions[colCounter] = discoverEdition;
							colCounter++;
							break;
						}
					}
					// every requested name must match an edition
					if (++stringCounter != colCounter)
						throw new IllegalArgumentException(columnString + STRINGS[57]);
				}

			} else
				browsedEditions = Distribution.values();

			// The header starts with the label for the two fixed columns, followed by each chosen
			// edition's label in order.
			StringBuilder header = new StringBuilder(STRINGS[24]);
			String separatorString = "";

			// Set all present distributions as columns names
			for (Distribution discoverEdition : browsedEditions) {
				if (discoverEdition == null)
					break;
				header.append(separatorString + discoverEdition.getLabel());
			}
			// and close column header
			header.append(separatorString);
			// and print column header line
			writer.println(header.toString());
			String status;
			for (Feature feature : Feature.values()) {
				StringBuilder line = new StringBuilder("");
				// Print feature number and label
				line.append(feature.getNumber() + separatorString + feature.getTitle());
				// For every edition print the feature status
				for (Distribution discoverEdition : browsedEditions) {
					if (discoverEdition == null)
						break;
					// This uses the same global edition state as populateTable, so each Feature is
					// checked once per chosen edition.
					EditionManager.setCurrentEdition(discoverEdition);

					status = "";

					if (feature.isAvailable())
						status = STRINGS[21];

					line.append(separatorString + status);
				}
				line.append(separatorString);
				// and print feature line
				writer.println(line.toString());
			}
		}
	}

	/**
	 * If the first argument matches the report command, args[1] is the output file and the rest
	 * are edition names. The names are upper-cased and duplicates dropped, keeping first order, so
	 * "a", "A", "b" becomes ["A", "B"]. A missing file argument throws, while write errors are
	 * only printed. With any other arguments, the theme and look-and-feel are set and AppStarter
	 * runs on the event thread.
	 */
	public static void main(String[] args) {
		if ((args.length > 0) && (args[0].equals(STRINGS[40]))) {
			if (args.length < 2)
				throw new IllegalArgumentException(STRINGS[10]);
			String fileOutput = args[1];
			ArrayList<String> distributionStringList = new ArrayList<String>();
			// argIndex is offset by 2, so the loop reads args[2] to the end.
			for (int argIndex = 0; argIndex + 2 < args.length; argIndex++) {
				if (!distributionStringList.contains(args[argIndex + 2].toUpperCase())) {
					distributionStringList.add(args[argIndex + 2].toUpperCase());
				}
			}
			try {
				writeReport(fileOutput, distributionStringList);
				System.out.println(STRINGS[1] + fileOutput);
			} catch (java.io.FileNotFoundException e) {
				System.err.println(STRINGS[22] + fileOutput);
			} catch (IllegalArgumentException e) {
				System.err.println(e.getMessage());
			}

		} else {
			Properties systemProperties = new Properties();
			systemProperties.put(STRINGS[17], "");
			systemProperties.put(STRINGS[32], STRINGS[30]);
			systemProperties.put(STRINGS[27], STRINGS[46]);
			systemProperties.put(STRINGS[51], STRINGS[46]);
			systemProperties.put(STRINGS[26], STRINGS[2]);
			systemProperties.put(STRINGS[15], STRINGS[37]);
			systemProperties.put(STRINGS[3], STRINGS[7]);
			try {
				AluminiumLookAndFeel.setTheme(systemProperties);
				// A failure here is logged at debug level and startup carries on with the current
				// look-and-feel.
				UIManager.setLookAndFeel(STRINGS[29]);
			} catch (Exception e) {
				Log.logger.debug(Log.getStackTrace(e));
			}

			EventQueue.invokeLater(new AppStarter());
		}
	}

	/**
	 * Proposes projectPath/fileName+fileType in a save-type chooser that allows one file and no
	 * all-files filter. It returns null unless the user approves. When FilenameUtils.getExtension,
	 * which gives the text after the last dot, differs from fileType ignoring case, fileType is
	 * appended to the full path.
	 */
	private File chooseFile(Path projectPath, String fileName, String fileType) {
		File outputFile = projectPath.resolve(fileName + fileType).toFile();
		FileChooser fileChooser = new FileChooser(projectPath.toFile());
		fileChooser.setDialogTitle(Messages2.getString(STRINGS[33]));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileSelectionMode(FileChooser.FILES_ONLY);
		fileChooser.setDialogType(FileChooser.SAVE_DIALOG);
		fileChooser.setSelectedFile(outputFile);
		int answer = fileChooser.showOpenDialog(this);
		File result = null;
		if (answer == FileChooser.APPROVE_OPTION) {
			result = fileChooser.getSelectedFile();
			String selectedExtension = FilenameUtils.getExtension(result.getName());
			if (!selectedExtension.equalsIgnoreCase(fileType))
				result = new File(result + fileType);
		}
		return result;
	}

	/**
	 * Asks the user for an output file, confirms overwriting an existing one and
	 * writes the table to it
	 *
	 * @return false if the table was not written, true otherwise
	 */
	private boolean exportCsv() {
		String baseDir = System.getProperty(STRINGS[18]);
		Path projectPath = Paths.get(baseDir);
		String fileName = STRINGS[52];
		String fileType = STRINGS[42];
		File outputFile = chooseFile(projectPath, fileName, fileType);
		if (outputFile == null)
			return false;
		// This stays true when no file exists. It becomes false only when an existing file cannot
		// be deleted, which shows the error dialog.
		boolean deleteCondition = true;
		if (outputFile.exists()) {
			String designation = STRINGS[20];
			int choice;
			// Any answer other than OK, including closing the dialog, ends the export with false.
			choice = JOptionPane.showConfirmDialog(this, designation, STRINGS[8], JOptionPane.OK_CANCEL_OPTION);
			if (choice != JOptionPane.OK_OPTION)
				return false;
			try {
				deleteCondition = outputFile.delete();
			} catch (Exception e) {
				deleteCondition = false;
			}
		}
		if (!deleteCondition)
			JOptionPane.showMessageDialog(frame, STRINGS[43] + fileName + STRINGS[54],
					STRINGS[55], JOptionPane.ERROR_MESSAGE);
		else {
			try {
				FileWriter fileWriter = new FileWriter(outputFile, false); // false to overwrite.
				PrintWriter writer = new PrintWriter(fileWriter);

				String separatorString = "";
				// The count includes columns collapsed to zero width by unchecked boxes, so they
				// are still written.
				int rowCount = table.getRowCount();
				int columnCount = table.getColumnCount();
				Object[] columns = new Object[table.getColumnCount()];
				Object[] rows = new Object[table.getRowCount()];
				StringBuilder header = new StringBuilder();
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					String columnName = table.getColumnName(columnIndex);
					header.append(columnName + separatorString);
				}
				writer.println(header);

				for (int row = 0; row < table.getRowCount(); row++) {
					StringBuilder line = new StringBuilder();

					for (int col = 0; col < columnCount; col++) {
						// The cast holds because populateTable puts a String in every cell.
						String valueString = (String) table.getValueAt(row, col);
						line.append(valueString + separatorString);
					}
					writer.println(line);
				}
				// Closing the writer flushes the lines to disk. An IOException is logged and ends
				// in false.
				writer.close();
				fileWriter.close();
				return true;
			} catch (IOException e) {
				Log.logger.debug(Log.getStackTrace(e));
			}
		}
		return false;
	}

}
