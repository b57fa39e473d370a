package unnamed;

/**
 * Where a shared export stands in the project's validation: waiting for it, or approved.
 */
public enum ValidationState {
    PENDING,
    APPROVED,
    REFUSED,
    VALIDATED,
    ERROR;

    /** The names SaveFileDialog gives the states of a saved revision. */
    public static final ValidationState Pending = PENDING;
    public static final ValidationState Validated = VALIDATED;

    /** The state's name as the status column shows it (StatusCellRenderer). */
    public String getLabel() {
        // Locale.ROOT keeps the label the same in every locale. For example, APPROVED gives
        // "approved".
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String getDescription() {
        return getLabel();
    }

    /** The 16px icon of the state: its name. */
    public String getIconName() {
        return getLabel();
    }
}
