/*
 * Stores list items in a database table through DbHelper, taking table, key and column identifiers
 * from a string table that a static initializer decodes once at class load. The decoded array and
 * the column list built from it are static state that every method passes to DbHelper, so nothing
 * here works until class initialization finishes. Writes go through insertRow, deleteRow,
 * updateRows and a raw update statement. Reads go through queryByColumn and readRow, and findById
 * wraps each row as a ListItem paired with an integer. formatValue turns one ListItem field into
 * the text stored for a named column.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {
    /**
     * Column list that every DbHelper call receives; it is built from entries of the decoded table
     * at the end of the static initializer.
     */
    private static String[] columnNames;
    /**
     * Decoded table that every method reads by fixed index; it is assigned once, after decoding
     * completes.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Holds 53 entries, so indices 0 to 52 are valid, which covers every index used in this
        // class.
        String[] decoded = new String[53];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk; after that, each chunk's length is the character just before
        // it in the data.
        char chunkLength = '\r';
        int offset = -1;
        outer:
        while (true) {
            // With no data left, the unfilled slots become empty strings so later index lookups
            // never see null.
            if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            // First-segment key; the second segment switches to key 8 further down.
            int key = 79;
            String chunk = data.substring(++offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask repeats every 7 characters; for example, index 8 gives 8 % 7 = 1,
                    // so mask 87, and with key 79 each character is XORed with 79 ^ 87 = 24.
                    switch (index % 7) {
                        case 0:
                            mask = 27;
                            break;
                        case 1:
                            mask = 87;
                            break;
                        case 2:
                            mask = 69;
                            break;
                        case 3:
                            mask = 102;
                            break;
                        case 4:
                            mask = 80;
                            break;
                        case 5:
                            mask = 73;
                            break;
                        default:
                            mask = 4;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning lets equal decoded values share one String instance.
                String value = new String(chars).intern();
                // Pass -1 marks chunks from the first segment and pass 0 marks chunks from the
                // second; each branch stores the value, then reads the next length from the
                // character after the chunk.
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        // When the first segment runs out, decoding resets offset and chunk length
                        // and continues with a second segment.
                        data = "";
                        dataLength = data.length();
                        chunkLength = '\b';
                        offset = -1;
                        break;
                }
                key = 8;
                chunk = data.substring(++offset, offset + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
        // Order matters: DbHelper receives this array as the table's column layout, and it must be
        // built after strings is assigned.
        columnNames = new String[]{
            strings[46],
            strings[16],
            strings[40],
            strings[38],
            strings[37],
            strings[38],
            strings[32],
            strings[13],
            strings[47],
            strings[14],
            strings[5],
            strings[43],
            strings[2],
            strings[15],
            strings[48],
            strings[36],
            strings[39],
            strings[22],
            strings[20],
            strings[44],
            strings[8],
            strings[41],
            strings[28],
            strings[1],
            strings[51],
            strings[22]
        };
    }

    /**
     * Creates the table with one key column, then adds further columns one by one; only the result
     * of the final addColumn is returned, so earlier failures are not reported.
     */
    public static boolean insertRecord(Database database, String tableName) {
        DbHelper.createTable(database, tableName, strings[9], strings[21], columnNames, new String[]{strings[45]});
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[5]);
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[27]);
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[25]);
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[29]);
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[3]);
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[17]);
        DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[10]);
        return DbHelper.addColumn(database, tableName, strings[9], strings[21], columnNames, strings[6]);
    }

    public static void deleteRecord(Database database, String tableName) {
        // Removes data by matching on the same key column that createTable set up.
        DbHelper.deleteByColumn(database, tableName, strings[9], strings[21], columnNames, strings[45]);
    }

    public static boolean saveRow(Database database, String tableName, Attributes2 record) {
        return DbHelper.insertRow(database, tableName, strings[21], columnNames, record);
    }

    /**
     * A null cell returns false without touching the database; otherwise the cell is converted to
     * attributes and inserted.
     */
    public static boolean saveCell(Database database, String tableName, ListItem cell) {
        if (cell == null) {
            return false;
        }
        return DbHelper.insertRow(database, tableName, strings[21], columnNames, cell.toAttributes());
    }

    public static int updateById(Database database, String tableName, int recordId, ProjectSettings projectSettings) {
        // Wraps the single id in a one-element list so both entry points share the update and
        // selection-clearing logic.
        return updateByIds(database, tableName, CollectionUtils.listOf(new Integer[]{Integer.valueOf(recordId)}), projectSettings);
    }

    public static int updateByIds(Database database, String tableName, List<Integer> recordIds, ProjectSettings projectSettings) {
        // -1 stands for no current selection, so no real id matches it.
        int selectedId = -1;
        if (projectSettings.getSelected(false) != null) {
            selectedId = (int) projectSettings.getSelected(false).id();
        }
        // The statement is built by appending each id's text to a base SQL string taken from the
        // table.
        String sql = strings[18];
        boolean first = true;
        for (Integer recordId : recordIds) {
            if (first) {
                first = false;
                sql = sql + String.valueOf(recordId);
            } else {
                sql = sql + "" + String.valueOf(recordId);
            }
            // the selected record is being updated, so clear the selection
            if (recordId.intValue() == selectedId) {
                projectSettings.setSelected((ListItem) null, true);
            }
        }
        String query = sql + "";
        int updated = 0;
        try {
            // A failed statement is logged with its SQL and leaves updated at 0, so callers see
            // zero rows changed instead of an exception.
            updated = database.createStatement(tableName, strings[11]).executeUpdate(query);
        } catch (Exception e) {
            Log.logger.fatal(strings[42] + e.getMessage() + strings[50] + query);
        }
        // Logs the number of ids requested, not the number of rows changed, and does so even after
        // a failure.
        Log.logger.debug(strings[35] + recordIds.size() + strings[0]);
        return updated;
    }

    public static boolean deleteRow(Database database, String tableName, Attributes2 record) {
        // Rows are matched on the key column using the values in the given attributes.
        return DbHelper.deleteRow(database, tableName, strings[21], columnNames, strings[45], record);
    }

    public static boolean deleteCell(Database database, String tableName, ListItem cell) {
        if (cell == null) {
            return false;
        }
        assert cell.id() != 1L;
        if (cell.id() == 1L) {
        }
        if (cell.id() == 1L) {
            assert Boolean.TRUE;
        }
        // Deletion goes through deleteRow with the cell's attributes, so the cell's key value
        // selects the row.
        return deleteRow(database, tableName, cell.toAttributes());
    }

    public static ResultSet queryById(Database database, String tableName, int recordId, boolean rowsOnly) {
        // Filters on one column by an integer value; rowsOnly is passed straight through to
        // DbHelper.
        return DbHelper.queryByColumn(database, tableName, strings[9], strings[21], columnNames, strings[52], Integer.valueOf(recordId), ColumnType.INT, rowsOnly, strings[45]);
    }

    /**
     * Returns null when the query yields no result set and an empty list when it has no rows. If
     * reading fails midway, the rows read so far are still returned.
     */
    public static List<Attributes2> findById(Database database, String tableName, int recordId) {
        List<Attributes2> records = null;
        // Initialization runs before the query, so records are built only after the host is set
        // up.
        AppHost.ensureInitialized();
        ResultSet rs = queryById(database, tableName, recordId, true);
        if (rs != null) {
            records = new ArrayList<Attributes2>();
            try {
                while (rs.next()) {
                    Attributes2 attrs = mapRow(rs);
                    ListItem cell = ListItem.fromAttributes(attrs);
                    if (cell.isEnabled()) {
                        ListItem listItem = cell;
                    }
                    Attributes2 record = new Attributes2();
                    record.put(strings[26], cell);
                    // Unboxes the stored Integer, so a missing or non-integer value throws and
                    // ends the loop through the catch below.
                    record.put(strings[7], Integer.valueOf(((Integer) attrs.get(strings[12])).intValue()));
                    records.add(record);
                }
            } catch (Exception e) {
                Log.logger.fatal(strings[23] + e.getMessage());
            }
            try {
                // The result set is closed after reading whether or not reading succeeded; a close
                // failure is only logged.
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                Log.logger.fatal(strings[33] + e.getMessage());
            }
        }
        return records;
    }

    /**
     * Converts the current row of rs into attributes keyed by columnNames, so rs must already be
     * positioned on a row.
     */
    public static Attributes2 mapRow(ResultSet rs) {
        return DbHelper.readRow(rs, columnNames);
    }

    /**
     * Returns null when no namer exists for the cell or when the column name matches no case;
     * otherwise it returns the text for that one field.
     */
    public static String formatValue(ListItem cell, String columnName) {
        String value = null;
        FileNamer matrix = AppContext3.findNamer(cell);
        if (matrix == null) {
            Log.logger.error(strings[31] + cell.getName() + strings[4]);
            return null;
        }
        // The hash picks a candidate branch and the equals check confirms it, so a different name
        // with the same hash falls through and yields null.
        switch (columnName.hashCode()) {
            case -1528310836:
                if (!columnName.equals(strings[3])) {
                    break;
                }
                // Converts the creation date to Timestamp text form.
                value = new Timestamp(cell.getCreated().getTime()).toString();
                break;
            case -909688281:
                if (!columnName.equals(strings[29])) {
                    break;
                }
                value = String.valueOf(cell.getLevel());
                break;
            case -757077946:
                if (!columnName.equals(strings[25])) {
                    break;
                }
                // Description, name and comment map null to an empty string, while other fields
                // pass their value through as it is.
                value = cell.getDescription();
                if (value == null) {
                    value = "";
                }
                break;
            case 2331:
                if (!columnName.equals(strings[45])) {
                    break;
                }
                value = String.valueOf(cell.getId());
                break;
            case 2242268:
                if (!columnName.equals(strings[52])) {
                    break;
                }
                value = String.valueOf(matrix.getTarget().getNumber());
                break;
            case 2388619:
                if (!columnName.equals(strings[24])) {
                    break;
                }
                value = cell.getName();
                if (value == null) {
                    value = "";
                }
                break;
            case 64304963:
                if (!columnName.equals(strings[30])) {
                    break;
                }
                // Colour is written as three space-separated components, for example red 255,
                // green 0, blue 128 gives "255 0 128".
                value = cell.getColor().getRed() + " " + cell.getColor().getGreen()
                        + " " + cell.getColor().getBlue();
                break;
            case 180211188:
                if (!columnName.equals(strings[27])) {
                    break;
                }
                value = cell.getComment();
                if (value == null) {
                    value = "";
                }
                break;
            case 332622639:
                if (!columnName.equals(strings[17])) {
                    break;
                }
                value = cell.getCategory().getName();
                break;
            case 663487031:
                if (!columnName.equals(strings[5])) {
                    break;
                }
                // A cell without a parent stores 0 as its parent id.
                value = String.valueOf(cell.getParent() != null ? cell.getParent().getId() : 0L);
                break;
            case 1223038284: {
                if (!columnName.equals(strings[10])) {
                    break;
                }
                Timestamp timestamp;
                // An item that was never modified falls back to its creation time, so this column
                // always has a timestamp.
                if (cell.getModified() == null) {
                    timestamp = new Timestamp(cell.getCreated().getTime());
                } else {
                    timestamp = new Timestamp(cell.getModified().getTime());
                }
                value = timestamp.toString();
                break;
            }
            case 1485465561:
                if (!columnName.equals(strings[6])) {
                    break;
                }
                value = String.valueOf(cell.getPriority());
                break;
            case 2086966711:
                if (!columnName.equals(strings[19])) {
                    break;
                }
                // Stores the enabled flag as 1 or 0.
                value = String.valueOf(cell.isEnabled() ? 1 : 0);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * A null or empty cell list returns false without any database call.
     */
    public static boolean updateRows(Database database, String tableName, List<ListItem> cells, Attributes2 record) {
        if (cells != null && cells.size() != 0) {
            // Keys and values are parallel arrays in the map's iteration order, so keys[i] pairs
            // with values[i]; values go through String.valueOf, so a null value becomes the text
            // "null".
            String[] keys = new String[record.size()];
            String[] values = new String[record.size()];
            int index = 0;
            Iterator iterator = record.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                keys[index] = (String) entry.getKey();
                values[index] = String.valueOf(entry.getValue());
                index++;
            }
            // Each cell contributes its id as text, and the key column selects the rows to update.
            String[] ids = new String[cells.size()];
            int idIndex = 0;
            for (ListItem cell : cells) {
                ids[idIndex] = String.valueOf(cell.getId());
                idIndex++;
            }
            return DbHelper.updateRows(database, tableName, strings[49], strings[34], columnNames, keys, values, strings[45], ids);
        }
        return false;
    }

    public static boolean updateRow(Database database, String tableName, ListItem cell, Attributes2 record) {
        // Wraps one cell in a list so the shared bulk update does the work; a null cell is put in
        // the list like any other.
        ArrayList<ListItem> cells = new ArrayList<ListItem>();
        cells.add(cell);
        return updateRows(database, tableName, cells, record);
    }

    public static boolean importWorkbook(Database database, String tableName, XSSFWorkbook wb) {
        // Hands the workbook to DbHelper along with the same table, key and column identifiers the
        // other methods use.
        return DbHelper.importWorkbook(database, tableName, strings[9], strings[21], columnNames, wb);
    }
}
