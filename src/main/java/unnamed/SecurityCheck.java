package unnamed;

/**
 * Guard left in the exports' normal path (Exporter): its token is never null, so a finished export
 * takes its normal branches (the code only tests the token against null).
 * It is also the import controller whose table ImportDialog shows.
 */
public class SecurityCheck {

    /** The import controller's table; a press on it is logged (TablePressListener). */
    public final javax.swing.JTable table = new javax.swing.JTable();

    public SecurityCheck() {
        // Every controller logs presses on its own table.
        table.addMouseListener(new TablePressListener(this));
    }

    public static String token() {
        return "";
    }

    /** The same guard (ItemSelectionDialog): never null, so the dialog takes its normal branches. */
    public static String getFlag() {
        return token();
    }

    /** The same guard (StatusCellRenderer): never null, so each state shows as itself. */
    public static String getStatus() {
        return token();
    }

    // The import controller (ImportDialog): the items of an import file, one row each, against the project.
    // The import file is plain UTF-8 text, one item a line, its fields separated by tabs in the order of
    // ImportColumn after the selection column (state, file name, name, origin, date, id, ...); the first
    // commit does not say its format, so this is the plainest form.

    private static SecurityCheck instance;
    /**
     * Only the selection column is editable and typed Boolean, so only it shows as a check box.
     */
    private final javax.swing.table.DefaultTableModel model = new javax.swing.table.DefaultTableModel(
            new Object[0][], ImportColumn.values()) {
        private static final long serialVersionUID = 1L;

        @Override
        public Class<?> getColumnClass(int column) {
            return column == ImportColumn.selectionColumn.index() ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == ImportColumn.selectionColumn.index();
        }
    };
    /** The lines of the import file imported, by item id; the lines of the table's rows. */
    private final java.util.Map<String, String> imported = new java.util.HashMap<>();
    private final java.util.List<String> lines = new java.util.ArrayList<>();
    private java.nio.file.Path importPath;

    {
        // This runs before the constructor body, so the table has its model and state renderer
        // before the listener is attached.
        table.setModel(model);
        table.getColumnModel().getColumn(ImportColumn.stateColumn.index()).setCellRenderer(new StatusCellRenderer(table));
    }

    /** The import controller. */
    public static synchronized SecurityCheck getInstance() {
        // Synchronized so that concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new SecurityCheck();
        }
        return instance;
    }

    /** Reads the items of the import file (refresh reads it again). */
    public void load(java.nio.file.Path path) {
        importPath = path;
        // An empty project id and name leave the project columns as the file gives them.
        refresh("", "", true);
    }

    /** Hides the column, keeping its place so that the other columns keep their indexes. */
    public void hideColumn(int index) {
        javax.swing.table.TableColumn column = table.getColumnModel().getColumn(index);
        // Zeroing the min, max and preferred widths hides the column. Removing it instead would
        // renumber the later columns that index() lookups rely on.
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

    /**
     * Reads the import file again; each item goes to the project of projectId (none: its own), under
     * projectName when one is given (existing: a project that is there already). Items imported before
     * are up to date.
     */
    public void refresh(String projectId, String projectName, boolean existing) {
        // The model and lines are cleared together so that row i of the model stays line i of
        // lines, which runImport relies on.
        model.setRowCount(0);
        lines.clear();
        // A missing file leaves an empty table rather than raising an error.
        if (importPath == null || !java.nio.file.Files.isRegularFile(importPath)) {
            return;
        }
        try {
            for (String line : java.nio.file.Files.readAllLines(importPath, java.nio.charset.StandardCharsets.UTF_8)) {
                // Blank lines make neither a row nor an entry in lines.
                if (line.trim().isEmpty()) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields, so an empty last field still fills its
                // column.
                String[] fields = line.split("\t", -1);
                Object[] row = new Object[ImportColumn.values().length];
                java.util.Arrays.fill(row, "");
                // File field i fills column i + 1, after the selection column. Extra fields are
                // dropped, and missing ones stay "".
                for (int i = 0; i < fields.length && i + 1 < row.length; i++) {
                    row[i + 1] = fields[i];
                }
                ItemState3 state;
                try {
                    // split always yields at least one field. A state name that is unknown or
                    // blank reads as NEW.
                    state = ItemState3.valueOf(fields[0].trim());
                } catch (IllegalArgumentException e) {
                    state = ItemState3.NEW;
                }
                String id = String.valueOf(row[ImportColumn.idColumn.index()]);
                // A line identical to the one last imported under this id means nothing has
                // changed, whatever state the file gives.
                if (line.equals(imported.get(id))) {
                    state = ItemState3.UP_TO_DATE;
                    row[ImportColumn.importedIdColumn.index()] = id;
                }
                row[ImportColumn.stateColumn.index()] = state;
                // The initial state keeps what was read, while runImport may later change the
                // state column.
                row[ImportColumn.initialStateColumn.index()] = state;
                // Any text other than "true" (in any case) reads as not ignored.
                row[ImportColumn.ignoredColumn.index()] = Boolean.valueOf(String.valueOf(row[ImportColumn.ignoredColumn.index()]).trim());
                if (!projectId.isEmpty()) {
                    row[ImportColumn.projectIdColumn.index()] = projectId;
                }
                if (!projectName.isEmpty()) {
                    row[ImportColumn.projectNameColumn.index()] = projectName;
                    // The refresh flag is set only when a project name is given.
                    row[ImportColumn.refreshColumn.index()] = Boolean.valueOf(existing);
                }
                // Up-to-date rows start unchecked, and all other rows start checked.
                row[ImportColumn.selectionColumn.index()] = Boolean.valueOf(state != ItemState3.UP_TO_DATE);
                model.addRow(row);
                lines.add(line);
            }
        } catch (java.io.IOException e) {
            // A read error keeps the rows read so far.
            Log.logger.warn(Log.describe(e));
        }
    }

    /** Tells the table that its rows changed. */
    public void update() {
        model.fireTableDataChanged();
    }

    /** Draws the table again. */
    public void refreshView() {
        table.repaint();
    }

    /** The number of items of each ChangeType (by its index); ignored items count only with withIgnored. */
    public int[] countChanges(boolean withIgnored) {
        int[] counts = new int[ChangeType.values().length];
        for (int row = 0; row < model.getRowCount(); row++) {
            // Only Boolean.TRUE counts as ignored.
            if (!withIgnored && Boolean.TRUE.equals(model.getValueAt(row, ImportColumn.ignoredColumn.index()))) {
                continue;
            }
            Object state = model.getValueAt(row, ImportColumn.stateColumn.index());
            for (ChangeType type : ChangeType.values()) {
                // States match change types by name, and a state with no ChangeType of that name
                // is not counted.
                if (type.name().equals(String.valueOf(state))) {
                    counts[type.index()]++;
                }
            }
        }
        return counts;
    }

    /** Checks or unchecks every row. */
    public void selectAll(boolean selected) {
        for (int row = 0; row < model.getRowCount(); row++) {
            model.setValueAt(Boolean.valueOf(selected), row, ImportColumn.selectionColumn.index());
        }
    }

    /** Empties the table. */
    public void clear() {
        model.setRowCount(0);
    }

    /**
     * Imports the checked rows into the project (the running application's items), each under the project its
     * row names (its project name, else its project id): a new item is added, one the project holds (by its id)
     * is updated, a deleted one is removed. The rows become up to date. True when one was imported.
     */
    public java.util.concurrent.CompletableFuture<Boolean> runImport() {
        boolean any = false;
        java.util.List<ListItem> items = AppContext3.getCurrent().getItems();
            for (int row = 0; row < model.getRowCount(); row++) {
                if (Boolean.TRUE.equals(model.getValueAt(row, ImportColumn.selectionColumn.index()))) {
                    String id = String.valueOf(model.getValueAt(row, ImportColumn.idColumn.index()));
                    Attributes2 record = new Attributes2();
                    // The id column must hold a number, or Long.valueOf throws.
                    record.put(ListItem.ID, Long.valueOf(id));
                    record.put(ListItem.NAME, String.valueOf(model.getValueAt(row, ImportColumn.nameColumn.index())));
                    String project = String.valueOf(model.getValueAt(row, ImportColumn.projectNameColumn.index()));
                    // An empty project name falls back to the project id.
                    record.put(ListItem.CATEGORY, project.isEmpty() ? String.valueOf(model.getValueAt(row, ImportColumn.projectIdColumn.index())) : project);
                    ListItem item = ListItem.fromAttributes(record);
                    int at = 0;
                    // at equals items.size() when the project holds no item with this id.
                    while (at < items.size() && items.get(at).id() != item.id()) {
                        at++;
                    }
                    // Compared by identity, since refresh stores the enum constant itself. A
                    // deleted row removes every item with that id.
                    if (model.getValueAt(row, ImportColumn.stateColumn.index()) == ItemState3.DELETED) {
                        items.removeIf(known -> known.id() == item.id());
                    } else if (at < items.size()) {
                        items.set(at, item);
                    } else {
                        items.add(item);
                    }
                    // Storing the exact line makes the next refresh show this row as up to date
                    // until the line in the file changes.
                    imported.put(id, lines.get(row));
                    model.setValueAt(id, row, ImportColumn.importedIdColumn.index());
                    model.setValueAt(ItemState3.UP_TO_DATE, row, ImportColumn.stateColumn.index());
                    any = true;
                }
            }
        return java.util.concurrent.CompletableFuture.completedFuture(any);
    }
}
