package unnamed;

import java.io.IOException;

/**
 * Reads and writes the program's model streams (see {@link CadStreamExporter} for the layout).
 */
public class ModelSerializer {

    /** Keys of the header read by {@link #readHeader(ModelReader, Attachment)}. */
    public static final String FORMAT = "format";
    public static final String VERSION = "version";
    public static final String MODEL_TYPE = "modelType";
    public static final String NAME = "name";
    public static final String OPTIONS = "options";
    public static final String ENVIRONMENT = "environment";
    public static final String LOCKED = "locked";
    public static final String ANTIALIAS = "antialias";
    public static final String COMPACT = "compact";
    public static final String HIGHLIGHT = "highlight";
    public static final String COMPRESS_POLYGONS = "compressPolygons";
    public static final String WORLD_SOURCE = "worldSource";
    public static final String COMPRESS_LINES = "compressLines";

    /**
     * Reads a model stream's header.
     *
     * @return the header's values, or null (and a line in the log) when the stream is no model stream
     */
    public static Attributes2 readHeader(ModelReader reader, Attachment attachment) throws IOException {
        String magic = reader.readUTF();
        if (!CadStreamExporter.MAGIC.equals(magic)) {
            if (attachment != null) {
                attachment.print(Attachment.ERROR, "Not a model stream");
            }
            return null;
        }
        int version = reader.readInt();
        if (version > CadStreamExporter.VERSION) {
            if (attachment != null) {
                attachment.print(Attachment.ERROR, "Model stream version " + version + " is newer than this program reads");
            }
            return null;
        }
        Attributes2 header = new Attributes2();
        header.put(VERSION, version);
        header.put(FORMAT, reader.readUTF());
        header.put(MODEL_TYPE, reader.readUTF());
        header.put(NAME, reader.readUTF());
        header.put(OPTIONS, reader.readUTF());
        header.put(ENVIRONMENT, reader.readUTF());
        header.put(LOCKED, reader.readBoolean());
        header.put(ANTIALIAS, reader.readBoolean());
        header.put(COMPACT, reader.readBoolean());
        header.put(HIGHLIGHT, reader.readBoolean());
        header.put(COMPRESS_POLYGONS, reader.readBoolean());
        header.put(WORLD_SOURCE, reader.readBoolean());
        header.put(COMPRESS_LINES, reader.readBoolean());
        return header;
    }

    /**
     * Writes a model item as a model stream: the header (format and model type from the item's
     * metadata, the item's name, the offsets as options "offset x y"), the item as the one node and
     * its entities.
     *
     * @param withEntities write the item's entities
     * @param withColors   write the entities' colours
     * @param compressed   gzip the stream
     */
    public static byte[] serialize(ListItem item, boolean withEntities, boolean withColors, boolean compressed,
            double offsetX, double offsetY) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.OutputStream target = compressed ? new java.util.zip.GZIPOutputStream(bytes) : bytes;
        try (StreamWriter out = new StreamWriter(target)) {
            ExportMetadata metadata = item.getMetadata();
            String format = metadata != null && metadata.formatName != null ? metadata.formatName : ExportFormat.MSZ.toString();
            out.writeUTF(CadStreamExporter.MAGIC);
            out.writeInt(CadStreamExporter.VERSION);
            out.writeUTF(format);
            out.writeUTF(metadata != null && metadata.modelType != null ? metadata.modelType : format.toUpperCase());
            out.writeUTF(item.getName() == null ? "" : item.getName());
            out.writeUTF("offset " + offsetX + " " + offsetY);
            out.writeUTF(Environment2.getName());
            for (int i = 0; i < 7; i++) {
                out.writeBoolean(false);
            }
            out.writeInt(1);
            out.writeInt(0);
            out.writeBoolean(false);
            out.writeUTF(item.getName() == null ? "" : item.getName());
            out.writeUTF(item.getName() == null ? "" : item.getName());
            out.writeBoolean(false);
            if (withEntities) {
                for (Flags entity : item.getEntities()) {
                    java.awt.Color color = entity.getColor();
                    long node = entity.getReferenceId();
                    if (!withColors) {
                        entity.setColor(null, false, false);
                    }
                    entity.setReferenceId(0);
                    CadStreamExporter.writeEntity(out, entity);
                    entity.setColor(color, false, false);
                    entity.setReferenceId(node);
                }
            }
            out.writeUTF("");
        }
        return bytes.toByteArray();
    }
}
