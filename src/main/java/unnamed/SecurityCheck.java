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
}
