/*
 * Runs DbHelper against a Database opened in a fresh temporary folder for each test. An ITEMS
 * table keyed on ID is created before every test, and the database is closed after it. COLUMNS
 * alternates column names and SQL types, and the same array goes to each helper so writes and
 * reads agree on the columns. row builds an Attributes2 record, and all reads every row back,
 * ordered by ID, through queryRecords and readRow. The tests cover inserts, keyed queries, bulk
 * updates, deletes, column changes, workbook imports and ListItem round trips.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Record persistence over the embedded database: tables, rows, queries and workbook imports.
 */
class RecordPersistenceTest
{
    /**
     * Name and type pairs: ID INT, NAME VARCHAR(100), LEVEL INT and COLOR VARCHAR(20). row never
     * sets COLOR.
     */
    private static final String[] COLUMNS = { "ID", "INT", "NAME", "VARCHAR(100)", "LEVEL", "INT", "COLOR", "VARCHAR(20)" };

    @TempDir
    Path dir;

    private Database db;

    @BeforeEach
    void open()
    {
        db = new Database(dir.toFile());
        // The last argument names the primary-key column, which the duplicate-key checks below
        // depend on.
        assertTrue(DbHelper.createTable(db, "project", "create", "ITEMS", COLUMNS, new String[] { "ID" }));
    }

    @AfterEach
    void close()
    {
        db.close();
    }

    private static Attributes2 row(int id, String name, int level)
    {
        Attributes2 row = new Attributes2();
        row.put("ID", id);
        row.put("NAME", name);
        row.put("LEVEL", level);
        return row;
    }

    /**
     * Collects every row, ordered by ID, into a list. The external flag goes to queryRecords
     * unchanged, and the result set is closed before the list is returned.
     */
    private List<Attributes2> all(boolean external) throws Exception
    {
        List<Attributes2> rows = new ArrayList<>();
        try (ResultSet rs = DbHelper.queryRecords(db, "project", "all", "ITEMS", COLUMNS, external, "ID"))
        {
            while (rs.next()) rows.add(DbHelper.readRow(rs, COLUMNS));
        }
        return rows;
    }

    @Test
    void rowsAreWrittenReadUpdatedAndDeleted() throws Exception
    {
        // ID 2 is inserted before ID 1, and row 0 of all is "wall", which shows the rows come back
        // ordered by ID.
        assertTrue(DbHelper.insertRow(db, "project", "ITEMS", COLUMNS, row(2, "beam", 1)));
        assertTrue(DbHelper.insertRecord(db, "project", "ITEMS", COLUMNS, row(1, "wall", 3)));
        assertFalse(DbHelper.insertRow(db, "project", "ITEMS", COLUMNS, row(1, "again", 0)), "the key is unique");
        List<Attributes2> rows = all(false);
        assertEquals(2, rows.size());
        assertEquals("wall", rows.get(0).get("NAME"));

        // Asks for rows whose INT column ID equals 2, ordered by ID. Exactly one row comes back,
        // with its LEVEL read as an int.
        try (ResultSet rs = DbHelper.queryByColumn(db, "project", "byId", "ITEMS", COLUMNS, "ID", 2, ColumnType.INT, true, "ID"))
        {
            assertTrue(rs.next());
            Attributes2 found = DbHelper.readRow(rs, COLUMNS);
            assertEquals("beam", found.get("NAME"));
            assertEquals(1, found.get("LEVEL"));
            assertFalse(rs.next());
        }

        // Sets LEVEL to 9 and NAME to x on every row whose ID is in the list, here both rows. The
        // values are passed as text and read back in their column types.
        assertTrue(DbHelper.updateRows(db, "project", "update", "ITEMS", COLUMNS, new String[] { "LEVEL", "NAME" }, new String[] { "9", "x" }, "ID", new String[] { "1", "2" }));
        for (Attributes2 r : all(false))
        {
            assertEquals(9, r.get("LEVEL"));
            assertEquals("x", r.get("NAME"));
        }
        // Only the key is matched: the record's null name and level 0 differ from the stored x and
        // 9, yet the row is deleted.
        assertTrue(DbHelper.deleteRow(db, "project", "ITEMS", COLUMNS, "ID", row(1, null, 0)));
        assertEquals(1, all(false).size());
        // The purge statement removes the remaining row.
        assertTrue(DbHelper.executeForKey(db, "project", "purge", "ITEMS", COLUMNS, "ID"));
        assertTrue(all(false).isEmpty());
    }

    @Test
    void columnsAreAddedAndDropped() throws Exception
    {
        // A column list that adds NOTE. It is used to alter the table and then to write and read
        // the new column.
        String[] more = { "ID", "INT", "NAME", "VARCHAR(100)", "NOTE", "VARCHAR(50)" };
        assertTrue(DbHelper.addColumn(db, "project", "alter", "ITEMS", more, "NOTE"));
        assertTrue(DbHelper.addColumn(db, "project", "alter", "ITEMS", more, "NOTE"), "adding it again changes nothing");
        // Adding a column that is already there succeeds again. A name that is not in the passed
        // list is refused.
        assertFalse(DbHelper.addColumn(db, "project", "alter", "ITEMS", more, "OTHER"));
        Attributes2 r = row(5, "slab", 0);
        r.put("NOTE", "n");
        assertTrue(DbHelper.insertRow(db, "project", "ITEMS", more, r));
        // The query uses the narrower COLUMNS, but readRow with the wider list still finds NOTE.
        try (ResultSet rs = DbHelper.queryRecords(db, "project", "all", "ITEMS", COLUMNS, true, "ID"))
        {
            assertTrue(rs.next());
            assertEquals("n", DbHelper.readRow(rs, more).get("NOTE"));
        }
        assertTrue(DbHelper.updateForKey(db, "project", "alter", "ITEMS", more, "NOTE"));
        // The second insert of ID 5 is refused.
        assertFalse(DbHelper.insertRow(db, "project", "ITEMS", more, r));
    }

    @Test
    void workbookRowsAreImported() throws Exception
    {
        // One header row names the columns, then rows 1 to 3 hold IDs 1 to 3, names "item 1" to
        // "item 3" and levels 10, 20 and 30.
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("items");
        XSSFRow header = sheet.createRow(0);
        header.createCell(0).setCellValue("ID");
        header.createCell(1).setCellValue("NAME");
        header.createCell(2).setCellValue("LEVEL");
        for (int i = 1; i <= 3; i++)
        {
            XSSFRow r = sheet.createRow(i);
            r.createCell(0).setCellValue(i);
            r.createCell(1).setCellValue("item " + i);
            r.createCell(2).setCellValue(i * 10);
        }
        // Row 4 gets a formula and then a cached result, so the import must use the cached text.
        sheet.getRow(3).getCell(1).setCellFormula("\"item \"&A4");
        sheet.getRow(3).getCell(1).setCellValue("item 3");
        assertTrue(DbHelper.importWorkbook(db, "project", "import", "ITEMS", COLUMNS, wb));
        List<Attributes2> rows = all(false);
        assertEquals(3, rows.size());
        assertEquals("item 3", rows.get(2).get("NAME"), "a formula cell gives its cached text");
        assertEquals(30, rows.get(2).get("LEVEL"));
        assertFalse(DbHelper.importWorkbook(db, "project", "import", "ITEMS", COLUMNS, wb), "the same keys again are refused");
        wb.close();
    }

    @Test
    void listItemsGoInAndOutAsRecords() throws Exception
    {
        // A LIST table keyed on ListItem.ID, with a BIGINT key and a BOOLEAN enabled flag.
        String[] columns = { ListItem.ID, "BIGINT", ListItem.NAME, "VARCHAR(100)", ListItem.LEVEL, "INT", ListItem.COLOR, "VARCHAR(20)", ListItem.ENABLED, "BOOLEAN" };
        assertTrue(DbHelper.createTable(db, "project", "create", "LIST", columns, new String[] { ListItem.ID }));
        Attributes2 record = new Attributes2();
        record.put(ListItem.ID, 7L);
        record.put(ListItem.NAME, "pump");
        record.put(ListItem.LEVEL, 2);
        // The colour is stored as space-separated red, green and blue text, and it reads back as
        // Color(10, 20, 30).
        record.put(ListItem.COLOR, "10 20 30");
        record.put(ListItem.ENABLED, Boolean.FALSE);
        ListItem item = ListItem.fromAttributes(record);
        assertTrue(DbHelper.insertRow(db, "project", "LIST", columns, item.toAttributes()));
        // The column type is passed as null for this key query.
        try (ResultSet rs = DbHelper.queryByColumn(db, "project", "byId", "LIST", columns, ListItem.ID, 7L, null, true, ListItem.ID))
        {
            assertTrue(rs.next());
            ListItem back = ListItem.fromAttributes(DbHelper.readRow(rs, columns));
            assertEquals(7L, back.id());
            assertEquals("pump", back.getName());
            assertEquals(2, back.getLevel());
            assertEquals(new Color(10, 20, 30), back.getColor());
            assertFalse(back.isEnabled());
        }
    }
}
