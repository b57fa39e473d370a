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
        return sets.computeIfAbsent(kind, k -> new ListItem());
    }
}
