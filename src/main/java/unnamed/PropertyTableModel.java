/*
 * Supplies a fixed five-column, five-row table whose labels come from a string table decoded once
 * at class load. The first two columns are read-only. Edits to the other columns replace the
 * stored cell and notify listeners. When debug is set in the shared AppConfig, each edit is logged
 * and the whole grid printed.
 */
package unnamed;

import java.util.Arrays;
import javax.swing.table.AbstractTableModel;

class PropertyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] strings;
	static {
		String[] decoded = new String[27];
		int stringIndex = 0;
		int i = -1;
		String string = "";
		int length = string.length();
		// c is the length of the next chunk: the first part starts with 2, and each later length
		// is read from the character just after the chunk.
		char c = 2;
		int key = 114;
		boolean secondPart = false;
		// the strings are packed as length-prefixed chunks in two parts, each part XORed with its own key
		for (;;) {
			// When the current source is empty, every remaining slot becomes an empty string and
			// decoding stops.
			if (string.isEmpty()) { Arrays.fill(decoded, stringIndex, decoded.length, ""); break; }
			i++;
			char[] chars = string.substring(i, i + c).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 67;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[stringIndex++] = new String(chars).intern();

			// Advancing i past the chunk lands on its length character; the next iteration's i++
			// then steps over it to the chunk's text.
			if ((i += c) < length) {
				c = string.charAt(i);
				continue;
			}
			if (secondPart) {
				break;
			}
			// After the first part runs out, decoding switches once to the second source, with
			// start length 4 and key 97; running out a second time ends the loop.
			secondPart = true;
			string = "";
			length = string.length();
			c = 4;
			i = -1;
			key = 97;
		}
		strings = decoded;
	}
	final AppConfig config;

	private String[] columnNames;

	private Object[][] rows;

	PropertyTableModel(AppConfig config) {
		this.config = config;
		this.columnNames = new String[] { strings[19], //
				strings[4], //
				strings[1], //
				strings[14], //
				strings[10] //
		};

		// Columns 3 and 4 hold an Integer and a Boolean in every row, which getColumnClass reports
		// so that JTable can pick its number and checkbox renderers.
		this.rows = new Object[][] { { strings[6], //
				strings[7], //
				strings[22], //
				new Integer(5), //
				new Boolean(false) }, //
				{ strings[20], //
						strings[8], //
						strings[26], //
						new Integer(3), //
						new Boolean(true) }, //
				{ strings[9], //
						strings[24], //
						strings[23], //
						new Integer(2), //
						new Boolean(false) }, //
				{ strings[16], //
						strings[5], //
						strings[21], //
						new Integer(20), //
						new Boolean(true) }, //
				{ strings[12], //
						strings[3], //
						strings[11], //
						new Integer(10), //
						new Boolean(false) }, //
		};

	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Object getValueAt(int row, int col) {
		return rows[row][col];
	}

	@Override
	public Class<? extends Object> getColumnClass(int c) {
		// The class is taken from row 0, so every row must keep the same type in each column, and
		// a null there would throw.
		return getValueAt(0, c).getClass();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if (col < 2) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if (config.debug) {
			System.out.println(strings[2] + row + "" + col + strings[25] + value + strings[15] + value.getClass() + "");
		}
		rows[row][col] = value;
		fireTableCellUpdated(row, col);

		if (config.debug) {
			System.out.println(strings[13]);
			dumpTable();
		}
	}

	private void dumpTable() {
		int rowCount = getRowCount();
		String[] guard = FlowGuard.getValues();
		int columnCount = getColumnCount();
		// without a guard the first row and column are printed before the bounds are checked
		boolean skipRowCheck = guard == null;
		int i = 0;
		while (skipRowCheck || i < rowCount) {
			skipRowCheck = false;
			System.out.print(strings[18] + i + "");
			boolean skipColumnCheck = guard == null;
			int j = 0;
			while (skipColumnCheck || j < columnCount) {
				skipColumnCheck = false;
				System.out.print(strings[0] + rows[i][j]);
				j++;
			}
			System.out.println();
			i++;
		}
		System.out.println(strings[17]);
	}

}
