package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads the attribute file that comes with a plant model (same base name, suffix of
 * {@link #ATTRIBUTES}): a text file of nested blocks, each "NEW name" up to its "END", with the
 * object's attributes as ":name:=value" (or "name := value") lines in between. Other lines (the
 * file's header) are skipped.
 */
public class ProjectLoader {

    /** The type of attribute files. */
    public static final FileHandle ATTRIBUTES = new FileHandle("att");

    private final Document3 document;
    private SymbolTable table;

    /** @param document the document whose source file is the attribute file */
    public ProjectLoader(Document3 document) {
        this.document = document;
    }

    /** Reads the file; the table is null when it could not be read. */
    public ProjectLoader load() {
        // Cleared first, so a failed read never leaves an older table.
        table = null;
        SymbolTable top = new SymbolTable();
        top.setName(document.getSourceFile().getName());
        Deque<ModelResult> open = new ArrayDeque<>();
        // The top table stays at the bottom of the stack.
        open.push(top);
        try (BufferedReader in = Files.newBufferedReader(document.getSourceFile().toPath(), StandardCharsets.UTF_8)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String text = line.trim();
                // Needs the space after NEW, so a bare "NEW" line opens no block.
                if (text.startsWith("NEW ")) {
                    ModelResult node = new ModelResult();
                    node.setName(text.substring(4).trim());
                    open.peek().addChild(node);
                    open.push(node);
                } else if (text.equals("END")) {
                    // END never pops the top table, so extra END lines are ignored.
                    if (open.size() > 1) {
                        open.pop();
                    }
                } else if (open.size() > 1 && text.contains(":=")) {
                    // Split at the first ":=", so a value may itself hold ":=".
                    int split = text.indexOf(":=");
                    String key = text.substring(0, split).trim();
                    // Both ":name:=value" and "name := value" give the key "name".
                    if (key.startsWith(":")) {
                        key = key.substring(1);
                    }
                    if (key.endsWith(":")) {
                        key = key.substring(0, key.length() - 1);
                    }
                    open.peek().getMeta().put(key.trim(), text.substring(split + 2).trim());
                }
            }
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return this;
        }
        // A file with no blocks leaves the top table's attributes null.
        if (top.getChildren() == null) {
            top.setMeta(null);
        }
        // Set only after the whole file was read; after an IO error the table stays null.
        table = top;
        return this;
    }

    public SymbolTable getTable() {
        return table;
    }
}
