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
    public List<String> warnings = new ArrayList<>();
    public List<String> errors = new ArrayList<>();
}
