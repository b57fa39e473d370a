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
        // The reads follow the write order of serialize exactly. A bad magic gives null, with the
        // stream already read past it.
        String magic = reader.readUTF();
        if (!CadStreamExporter.MAGIC.equals(magic)) {
            if (attachment != null) {
                attachment.print(Attachment.ERROR, "Not a model stream");
            }
            return null;
        }
        int version = reader.readInt();
        // Only newer versions are refused; this version and older ones are read.
        if (version > CadStreamExporter.VERSION) {
            if (attachment != null) {
                attachment.print(Attachment.ERROR, "Model stream version " + version + " is newer than this program reads");
            }
            return null;
        }
        Attributes2 header = new Attributes2();
        // Format, model type, name, options and environment are read as texts, then the seven
        // flags that serialize writes as false.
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
        // The bytes are taken only after the try block has closed the writer. A GZIPOutputStream
        // writes its trailer only when it is finished or closed.
        java.io.OutputStream target = compressed ? new java.util.zip.GZIPOutputStream(bytes) : bytes;
        try (StreamWriter out = new StreamWriter(target)) {
            ExportMetadata metadata = item.getMetadata();
            // With no metadata the format is MSZ's name, and the model type is that format in
            // upper case.
            String format = metadata != null && metadata.formatName != null ? metadata.formatName : ExportFormat.MSZ.toString();
            out.writeUTF(CadStreamExporter.MAGIC);
            out.writeInt(CadStreamExporter.VERSION);
            out.writeUTF(format);
            out.writeUTF(metadata != null && metadata.modelType != null ? metadata.modelType : format.toUpperCase());
            out.writeUTF(item.getName() == null ? "" : item.getName());
            // Example: offsets 1.5 and -2.0 give "offset 1.5 -2.0".
            out.writeUTF("offset " + offsetX + " " + offsetY);
            out.writeUTF(Environment2.getName());
            // These are the seven flags, from locked to compressLines, in the order readHeader
            // reads them.
            for (int i = 0; i < 7; i++) {
                out.writeBoolean(false);
            }
            // The node table has one node: count 1, id 0, no parent, and the name twice, laid out
            // like each node of the tree export.
            out.writeInt(1);
            out.writeInt(0);
            out.writeBoolean(false);
            out.writeUTF(item.getName() == null ? "" : item.getName());
            out.writeUTF(item.getName() == null ? "" : item.getName());
            // This is the same false that the tree export writes after its node table.
            out.writeBoolean(false);
            if (withEntities) {
                for (Flags entity : item.getEntities()) {
                    java.awt.Color color = entity.getColor();
                    long node = entity.getReferenceId();
                    // The colour and the reference are changed only for the write and are put back
                    // right after it, so the item's entities keep their values.
                    if (!withColors) {
                        entity.setColor(null, false, false);
                    }
                    // Reference 0 ties each entity to the one node, which has id 0.
                    entity.setReferenceId(0);
                    CadStreamExporter.writeEntity(out, entity);
                    entity.setColor(color, false, false);
                    entity.setReferenceId(node);
                }
            }
            // An empty text ends the entity list.
            out.writeUTF("");
        }
        return bytes.toByteArray();
    }

    /** Keys of the result of {@link #serialize(java.io.File, String, java.io.File, ModelSource, String, long, AppPaths, String, String, String, String, java.util.function.BiConsumer, String)}. */
    public static final String RESULT = "result";
    public static final String PAYLOAD = "payload";
    public static final String CHECKSUM = "checksum";
    public static final String DIGEST = "digest";
    public static final String URL = "url";
    /** The start of the result text of a finished export, followed by the file's path. */
    public static final String DONE = "EXPORT:";

    /**
     * Exports a model node with the nodes under it and their entities as a model stream file: the
     * stream is written in the temporary folder, then copied to the target. The work is done on the
     * calling thread, so the future is complete when it is returned; the progress goes to the callback
     * (0 to 1, with a message). The result holds the result text ({@link #DONE} and the file's path,
     * or the error), the stream's bytes, their CRC-32 and SHA-256, and the export address if one was given.
     */
    public static java.util.concurrent.CompletableFuture<Attributes2> serialize(java.io.File target, String name,
            java.io.File tempDir, ModelSource source, String rootFileName, long lastModified, AppPaths appPaths,
            String version, String buildTime, String exportUrl, String identity,
            java.util.function.BiConsumer<Float, String> progress, String method) throws IOException {
        Attributes2 result = new Attributes2();
        if (progress != null) {
            progress.accept(0f, name);
        }
        java.util.List<ModelSource> nodes = new java.util.ArrayList<>();
        java.util.Map<ModelSource, Integer> ids = new java.util.HashMap<>();
        // Nodes are numbered from 0 in depth-first preorder, so a parent always comes before its
        // children. Example: root 0, its first child 1, that child's child 2, and the root's
        // second child 3.
        collect(source, nodes, ids);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (StreamWriter out = new StreamWriter(bytes)) {
            out.writeUTF(CadStreamExporter.MAGIC);
            out.writeInt(CadStreamExporter.VERSION);
            out.writeUTF(ExportFormat.MSZ.toString());
            out.writeUTF(ExportFormat.MSZ.toString());
            out.writeUTF(name == null ? "" : name);
            // Example: root "a.msz", version "2", build "b", time 5 and no method or identity give
            // "root a.msz version 2 build b time 5". Identity is left out when it is null or
            // empty.
            out.writeUTF("root " + (rootFileName == null ? "" : rootFileName) + " version " + version + " build " + buildTime
                    + " time " + lastModified + (method == null ? "" : " method " + method)
                    + (identity == null || identity.isEmpty() ? "" : " identity " + identity));
            out.writeUTF(Environment2.getName());
            for (int i = 0; i < 7; i++) {
                out.writeBoolean(false);
            }
            out.writeInt(nodes.size());
            for (ModelSource node : nodes) {
                out.writeInt(ids.get(node));
                // The exported root may have a parent of its own that is not in ids, so it is
                // written with no parent.
                Integer parent = node.getParent() == null ? null : ids.get(node.getParent());
                out.writeBoolean(parent != null);
                if (parent != null) {
                    out.writeInt(parent);
                }
                String nodeName = node.getListItem().getName();
                out.writeUTF(nodeName == null ? "" : nodeName);
                out.writeUTF(nodeName == null ? "" : nodeName);
            }
            out.writeBoolean(false);
            int done = 0;
            for (ModelSource node : nodes) {
                for (Flags entity : node.getListItem().getEntities()) {
                    long reference = entity.getReferenceId();
                    // Each entity is written with its node's stream id and then gets its own
                    // reference back.
                    entity.setReferenceId(ids.get(node));
                    CadStreamExporter.writeEntity(out, entity);
                    entity.setReferenceId(reference);
                }
                if (progress != null) {
                    // Progress rises to 0.9 over the nodes, and 1 follows once the file is in
                    // place. Example: 4 nodes give 0.225, 0.45, 0.675 and 0.9. A null source gives
                    // no nodes, and this line never runs.
                    progress.accept(0.9f * ++done / nodes.size(), nodeName(node));
                }
            }
            out.writeUTF("");
        }
        byte[] data = bytes.toByteArray();
        // The stream goes to a temporary file in tempDir first, then is copied over the target,
        // replacing it.
        java.io.File temp = java.io.File.createTempFile("export", ".msz", tempDir);
        java.nio.file.Files.write(temp.toPath(), data);
        java.nio.file.Files.copy(temp.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        java.nio.file.Files.delete(temp.toPath());
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        result.put(RESULT, DONE + target.getPath());
        result.put(PAYLOAD, data);
        // There are no leading zeros: a CRC of 0x0000abcd gives "abcd".
        result.put(CHECKSUM, Long.toHexString(crc.getValue()));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
                // %02x keeps each byte's leading zero, so the digest is always 64 hex characters.
                hex.append(String.format("%02x", b));
            }
            result.put(DIGEST, hex.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            // Without SHA-256 the result simply has no DIGEST; the rest is still returned.
            Log.logger.error(Log.stackTrace(e));
        }
        if (exportUrl != null && !exportUrl.isEmpty()) {
            result.put(URL, exportUrl);
        }
        if (progress != null) {
            progress.accept(1f, target.getName());
        }
        // The future is already complete, and I/O failures are thrown directly, not through the
        // future.
        return java.util.concurrent.CompletableFuture.completedFuture(result);
    }

    private static String nodeName(ModelSource node) {
        return node.getListItem().getName() == null ? "" : node.getListItem().getName();
    }

    private static void collect(ModelSource node, java.util.List<ModelSource> nodes, java.util.Map<ModelSource, Integer> ids) {
        if (node == null) {
            return;
        }
        // The id is the node's index in the list.
        ids.put(node, nodes.size());
        nodes.add(node);
        for (ModelSource child : node.getChildren()) {
            collect(child, nodes, ids);
        }
    }
}
