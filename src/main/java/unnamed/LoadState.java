package unnamed;

import java.util.Locale;

/**
 * The state of a file load that has no progress (yet): ready, or why it failed. ItemEntry's
 * progress value 0 or below indexes these (see ProgressCellRenderer).
 */
enum LoadState
{
    READY,
    FAILED,
    NOT_FOUND,
    UNSUPPORTED,
    CANCELLED;

    String getLabel()
    {
        // NOT_FOUND gives "not found"; Locale.ROOT keeps the lowercasing the same in every locale.
        return name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }
}
