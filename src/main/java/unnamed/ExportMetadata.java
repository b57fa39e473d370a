package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What an import or export recorded about a model item: the format it came in, the model stream's
 * bytes and offsets, whether the stream is valid, the model type and shell state read from it, and
 * the warnings and errors of the import.
 */
public class ExportMetadata {
    /** Name of the format (ModelExporter) and the format read (SceneLoader). */
    public String formatName;
    public String format;
    public byte[] bytes;
    public double offsetX;
    public double offsetY;
    public boolean valid;
    public String modelType;
    public String shellState;
    public boolean hasBFPNode;
    /**
     * Both lists start empty rather than null.
     */
    public List<String> warnings = new ArrayList<>();
    public List<String> errors = new ArrayList<>();
    /** Shared exports (Exporter): a label, the sizes, whether partial or locked, the payload and its checks. */
    public String label;
    public int sizeBytes;
    public int entryCount;
    public boolean partial;
    public boolean locked;
    public byte[] payload;
    public String checksum;
    public String digest;
    /** The name, model type and format of the item it is about. */
    public String itemName;

    /** Takes what it records from the item: its name, and the format and model type of the item's own record. */
    public void fill(ListItem item) {
        // The name is always taken, even when the item has no record of its own.
        itemName = item.getName();
        ExportMetadata own = item.getMetadata();
        // When the item has no record, or its record is this object, only the name changes; the
        // other fields keep their values.
        if (own != null && own != this) {
            format = own.format;
            formatName = own.formatName;
            modelType = own.modelType;
        }
    }
}
