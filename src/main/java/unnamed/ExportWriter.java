package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The file a selection's items are exported into one after the other (see Flags.writeTo):
 * one line per record, its fields separated by tabs.
 */
public class ExportWriter implements Closeable {

    private final BufferedWriter out;

    public ExportWriter(File file) throws IOException {
        // Creates the file or empties an existing one, and writes UTF-8.
        out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
    }

    /** Writes one record. */
    public void writeRecord(Object... fields) throws IOException {
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                out.write('\t');
            }
            // String.valueOf writes a null field as "null"; a tab or line break inside a field is
            // written as it is.
            out.write(String.valueOf(fields[i]));
        }
        // newLine writes the platform's line separator.
        out.newLine();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
