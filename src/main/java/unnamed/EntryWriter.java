package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

/**
 * Writes the items of one type into their table file in a folder ({@code <name>.tsv}): a header
 * line with the columns, then one line per item.
 */
public class EntryWriter {

    /**
     * @return false when the file could not be written
     */
    public static boolean write(Path dir, String name, List<Flags> items, WriteMode mode) {
        // With no items, no file is created or truncated, and the call still counts as written.
        if (items.isEmpty()) {
            return true;
        }
        Path file = dir.resolve(name + ".tsv");
        // Any mode other than APPEND replaces the file's contents; CREATE makes the file when it
        // is missing.
        StandardOpenOption how = mode == WriteMode.APPEND ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING;
        try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.WRITE, how)) {
            // Appending writes no header. The header's columns come from the first item.
            if (mode != WriteMode.APPEND) {
                writer.write(TableFormat.INSTANCE.headerPrefix() + CollectionUtils.join("\t", items.get(0).headerColumns()));
                writer.newLine();
            }
            for (Flags item : items) {
                item.writeText(writer);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }
}
