package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * A project's file sets, one per kind, each a list item (made on first use).
 */
public class FileSetManager
{
    private final Map<FileSetKind, ListItem> sets = new EnumMap<>(FileSetKind.class);

    /** The file set of that kind. */
    public ListItem get(FileSetKind kind)
    {
        // One list item per kind, kept for the manager's life; each later call returns that same
        // object.
        return sets.computeIfAbsent(kind, k -> new ListItem());
    }

    /** The file set that imported files go to when no other is chosen: the project's autoload files. */
    public ListItem getDefaultFileSet()
    {
        return get(FileSetKind.AutoloadFiles);
    }

    /** The same as get. */
    public ListItem getFileSet(FileSetKind kind)
    {
        return get(kind);
    }
}
