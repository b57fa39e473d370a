package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Table access for the record stores (RecordDao, RecordStore). A store describes its table by
 * its name and its columns as (name, SQL type) pairs: {@code columns[2 * i]} is a name,
 * {@code columns[2 * i + 1]} its type. Every call names the database key and, where a
 * statement of the Database is used, the statement's name. Values are bound as parameters.
 * Errors are logged and answered with false, null or nothing.
 */
public class DbHelper
{
    /**
     * Wraps the name in double quotes and doubles any quote inside: a"b becomes "a""b". H2 keeps
     * the case of quoted names, so "id" and "ID" are different columns.
     */
    private static String quote(String name)
    {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** The type of the named column, from the (name, type) pairs; null if it isn't one. */
    private static String typeOf(String[] columns, String column)
    {
        // i + 1 < length skips a last name that has no type; the first pair with the name wins.
        for (int i = 0; i + 1 < columns.length; i += 2)
        {
            if (columns[i].equals(column)) return columns[i + 1];
        }
        return null;
    }

    private static List<String> namesOf(String[] columns)
    {
        List<String> names = new ArrayList<>();
        // Takes every even index, including a last name that has no type.
        for (int i = 0; i < columns.length; i += 2) names.add(columns[i]);
        return names;
    }

    private static String nameList(List<String> names)
    {
        StringBuilder sb = new StringBuilder();
        for (String name : names)
        {
            if (sb.length() > 0) sb.append(", ");
            sb.append(quote(name));
        }
        return sb.toString();
    }

    /**
     * The statement is closed even when execution fails. Errors are logged with the SQL text and
     * answered with false.
     */
    private static boolean execute(Database db, String key, String statementName, String sql)
    {
        try
        {
            Statement statement = db.createStatement(key, statementName);
            try
            {
                statement.execute(sql);
            }
            finally
            {
                statement.close();
            }
            return true;
        }
        catch (SQLException e)
        {
            Log.logger.error(e.getMessage() + " : " + sql);
            return false;
        }
    }

    /** Creates the table with its columns and primary key, unless it exists. */
    public static boolean createTable(Database db, String key, String statementName, String table, String[] columns, String[] primaryKeys)
    {
        // Types go in as written, unquoted, since they are SQL type text.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i + 1 < columns.length; i += 2)
        {
            // A name listed twice is declared once, with its first type.
            if (seen.contains(columns[i])) continue;
            seen.add(columns[i]);
            sql.append(quote(columns[i])).append(' ').append(columns[i + 1]).append(", ");
        }
        List<String> keys = new ArrayList<>();
        for (String primaryKey : primaryKeys) keys.add(primaryKey);
        // The last column's ", " is always followed by the key clause, so the column list never
        // ends in a comma.
        sql.append("PRIMARY KEY (").append(nameList(keys)).append("))");
        return execute(db, key, statementName, sql.toString());
    }

    /** Adds the column (with its type from the pairs) to an existing table, unless it has it. */
    public static boolean addColumn(Database db, String key, String statementName, String table, String[] columns, String column)
    {
        // The type must come from the pairs, so a column that isn't listed is refused.
        String type = typeOf(columns, column);
        if (type == null)
        {
            Log.logger.error("no column " + column + " in " + table);
            return false;
        }
        return execute(db, key, statementName, "ALTER TABLE " + quote(table) + " ADD COLUMN IF NOT EXISTS " + quote(column) + ' ' + type);
    }

    /** Deletes every row that has a value in the column (every row, for a key column). */
    public static boolean deleteByColumn(Database db, String key, String statementName, String table, String[] columns, String column)
    {
        // Rows with null in the column stay.
        return execute(db, key, statementName, "DELETE FROM " + quote(table) + " WHERE " + quote(column) + " IS NOT NULL");
    }

    /** Purges the table: see deleteByColumn. */
    public static boolean executeForKey(Database db, String key, String statementName, String table, String[] columns, String column)
    {
        return deleteByColumn(db, key, statementName, table, columns, column);
    }

    /** Purges the table by each of the key columns: see deleteByColumn. */
    public static boolean executeForKeys(Database db, String key, String statementName, String table, String[] columns, String[] keyColumns)
    {
        boolean done = true;
        // &= rather than &&, so every column is tried even after one fails. The answer is true
        // only if all of them succeed.
        for (String column : keyColumns) done &= deleteByColumn(db, key, statementName, table, columns, column);
        return done;
    }

    /** Takes the column out of the table (the counterpart of addColumn). */
    public static boolean updateForKey(Database db, String key, String statementName, String table, String[] columns, String column)
    {
        return execute(db, key, statementName, "ALTER TABLE " + quote(table) + " DROP COLUMN IF EXISTS " + quote(column));
    }

    /** Inserts a row of the record's values for the table's columns that the record has. */
    public static boolean insertRow(Database db, String key, String table, String[] columns, Attributes2 record)
    {
        if (record == null) return false;
        List<String> names = new ArrayList<>();
        for (String name : namesOf(columns))
        {
            // Only listed columns that the record has are used, each once; the others get the
            // table's defaults.
            if (record.containsKey(name) && !names.contains(name)) names.add(name);
        }
        // Without a single column there is nothing to insert, so the answer is false.
        if (names.isEmpty()) return false;
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) marks.append(i == 0 ? "?" : ", ?");
        String sql = "INSERT INTO " + quote(table) + " (" + nameList(names) + ") VALUES (" + marks + ")";
        // Prepared on the connection itself rather than through Database's cache;
        // try-with-resources closes it.
        try (PreparedStatement statement = db.getConnection(key).prepareStatement(sql))
        {
            // JDBC parameters count from 1, so the value of names[i] goes to mark i + 1.
            for (int i = 0; i < names.size(); i++) statement.setObject(i + 1, record.get(names.get(i)));
            // True only when exactly one row was written.
            return statement.executeUpdate() == 1;
        }
        catch (SQLException e)
        {
            Log.logger.error(e.getMessage() + " : " + sql);
            return false;
        }
    }

    /** RecordStore's name for insertRow. */
    public static boolean insertRecord(Database db, String key, String table, String[] columns, Attributes2 record)
    {
        return insertRow(db, key, table, columns, record);
    }

    /** Deletes the row whose key column has the record's key value. */
    public static boolean deleteRow(Database db, String key, String table, String[] columns, String keyColumn, Attributes2 record)
    {
        if (record == null || !record.containsKey(keyColumn)) return false;
        String sql = "DELETE FROM " + quote(table) + " WHERE " + quote(keyColumn) + " = ?";
        try (PreparedStatement statement = db.getConnection(key).prepareStatement(sql))
        {
            statement.setObject(1, record.get(keyColumn));
            // True when at least one row went; a key that matches nothing gives false.
            return statement.executeUpdate() > 0;
        }
        catch (SQLException e)
        {
            Log.logger.error(e.getMessage() + " : " + sql);
            return false;
        }
    }

    /**
     * Sets the columns named by keys to the values in the rows whose key column is one of the
     * ids.
     */
    public static boolean updateRows(Database db, String key, String statementName, String table, String[] columns, String[] keys, String[] values, String keyColumn, String[] ids)
    {
        // With nothing to set or no rows to pick, false is answered without touching the database.
        if (keys.length == 0 || ids.length == 0) return false;
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table)).append(" SET ");
        for (int i = 0; i < keys.length; i++) sql.append(i == 0 ? "" : ", ").append(quote(keys[i])).append(" = ?");
        sql.append(" WHERE ").append(quote(keyColumn)).append(" IN (");
        for (int i = 0; i < ids.length; i++) sql.append(i == 0 ? "?" : ", ?");
        sql.append(')');
        try (PreparedStatement statement = db.getConnection(key).prepareStatement(sql.toString()))
        {
            // Values are bound first, then ids, in the order of their marks. For keys {a, b} and
            // ids {1, 2, 3}, a and b take 1 to 2 and the ids 3 to 5, all as strings.
            int index = 1;
            for (String value : values) statement.setString(index++, value);
            for (String id : ids) statement.setString(index++, id);
            return statement.executeUpdate() > 0;
        }
        catch (SQLException e)
        {
            Log.logger.error(e.getMessage() + " : " + sql);
            return false;
        }
    }

    private static ResultSet select(Database db, String key, String sql, Object value, ColumnType type)
    {
        try
        {
            PreparedStatement statement = db.getConnection(key).prepareStatement(sql);
            // The statement closes with its result set, so callers only close the ResultSet.
            statement.closeOnCompletion();
            // INT values must be Numbers. For other types a null value leaves the parameter
            // unbound.
            if (type == ColumnType.INT)
                statement.setInt(1, ((Number) value).intValue());
            else if (value != null)
                statement.setObject(1, value);
            return statement.executeQuery();
        }
        catch (SQLException e)
        {
            Log.logger.error(e.getMessage() + " : " + sql);
            return null;
        }
    }

    /**
     * The rows whose column has the value, ordered by the key column: only the table's listed
     * columns when rowsOnly, else all of them.
     */
    public static ResultSet queryByColumn(Database db, String key, String statementName, String table, String[] columns, String column, Object value, ColumnType type, boolean rowsOnly, String keyColumn)
    {
        // rowsOnly selects the listed names. Otherwise every column is selected, including ones
        // addColumn added that the store doesn't list.
        String what = rowsOnly ? nameList(namesOf(columns)) : "*";
        String sql = "SELECT " + what + " FROM " + quote(table) + " WHERE " + quote(column) + " = ? ORDER BY " + quote(keyColumn);
        return select(db, key, sql, value, type);
    }

    /**
     * All rows ordered by the key column: all columns when loadExternal (also the ones added
     * outside the list), else only the listed ones.
     */
    public static ResultSet queryRecords(Database db, String key, String statementName, String table, String[] columns, boolean loadExternal, String keyColumn)
    {
        String what = loadExternal ? "*" : nameList(namesOf(columns));
        String sql = "SELECT " + what + " FROM " + quote(table) + " ORDER BY " + quote(keyColumn);
        try
        {
            Statement statement = db.createStatement(key, statementName);
            // Database hands out a new statement here, which closes once the caller closes the
            // ResultSet.
            statement.closeOnCompletion();
            return statement.executeQuery(sql);
        }
        catch (SQLException e)
        {
            Log.logger.error(e.getMessage() + " : " + sql);
            return null;
        }
    }

    /** The current row as column name to value, for the listed columns the row has. */
    public static Attributes2 readRow(ResultSet rs, String[] columns)
    {
        Attributes2 row = new Attributes2();
        try
        {
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++)
            {
                String label = meta.getColumnLabel(i);
                for (String name : namesOf(columns))
                {
                    // Labels are matched ignoring case and stored under the listed spelling.
                    // Unlisted columns are left out even after SELECT *.
                    if (name.equalsIgnoreCase(label)) row.put(name, rs.getObject(i));
                }
            }
        }
        catch (SQLException e)
        {
            // On an error, the columns read so far are returned.
            Log.logger.error(Log.describe(e));
        }
        return row;
    }

    /**
     * Inserts the rows of the workbook's first sheet: its first row names the columns, each
     * further row is a record. True when every record went in.
     */
    public static boolean importWorkbook(Database db, String key, String statementName, String table, String[] columns, XSSFWorkbook wb)
    {
        if (wb == null || wb.getNumberOfSheets() == 0) return false;
        Sheet sheet = wb.getSheetAt(0);
        // The first existing row is the header, wherever the sheet starts.
        Row header = sheet.getRow(sheet.getFirstRowNum());
        if (header == null) return false;
        DataFormatter formatter = new DataFormatter();
        List<String> names = new ArrayList<>();
        for (int c = 0; c < header.getLastCellNum(); c++)
        {
            Cell cell = header.getCell(c);
            // A missing header cell stays as a null placeholder so later names keep their column
            // index; its data cells are skipped.
            names.add(cell == null ? null : formatter.formatCellValue(cell).trim());
        }
        boolean done = true;
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++)
        {
            Row row = sheet.getRow(r);
            // Missing rows are skipped. A row with no usable cells gives an empty record, which
            // insertRow answers with false.
            if (row == null) continue;
            Attributes2 record = new Attributes2();
            for (int c = 0; c < names.size(); c++)
            {
                Cell cell = row.getCell(c);
                if (names.get(c) == null || cell == null) continue;
                record.put(names.get(c), valueOf(cell, formatter));
            }
            // A failed row doesn't stop the others, but it makes the answer false.
            done &= insertRow(db, key, table, columns, record);
        }
        return done;
    }

    private static Object valueOf(Cell cell, DataFormatter formatter)
    {
        // A formula gives its cached result; nothing is evaluated here.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type)
        {
        case NUMERIC:
            // Date-formatted numbers become timestamps.
            if (DateUtil.isCellDateFormatted(cell)) return new java.sql.Timestamp(cell.getDateCellValue().getTime());
            double d = cell.getNumericCellValue();
            // Whole numbers smaller in size than Integer.MAX_VALUE become Integer, others Double:
            // 42.0 gives 42, while 2.5 and 3e9 stay Double.
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) Integer.valueOf((int) d) : (Object) Double.valueOf(d);
        case BOOLEAN:
            return Boolean.valueOf(cell.getBooleanCellValue());
        case STRING:
            return cell.getStringCellValue();
        case BLANK:
            return null;
        default:
            // Error cells and any other type become their displayed text.
            return formatter.formatCellValue(cell);
        }
    }
}
