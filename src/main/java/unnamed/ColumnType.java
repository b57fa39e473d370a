package unnamed;

/**
 * The SQL type of a value that a query binds (see DbHelper.queryByColumn).
 */
public enum ColumnType
{
    /**
     * This is the only type, so a query binding any other type needs a new constant.
     */
    INT;
}
