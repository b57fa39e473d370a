package unnamed;

import java.awt.Color;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads the entity records of a model stream (see {@link CadStreamExporter}).
 */
public class EntityLoader {

    /**
     * Reads the next entity.
     *
     * @param includeUVs whether meshes keep their texture coordinates
     * @return the entity, or null at the end of the entities (the end text, or the end of the stream)
     */
    public static Flags read(ModelReader reader, ClassInfo classInfo, String modelType, String shellState,
            boolean includeUVs) throws IOException {
        String kind;
        // An end of stream before a kind counts as the end of the entities. An end of stream
        // inside a record is thrown.
        try {
            kind = reader.readUTF();
        } catch (EOFException e) {
            return null;
        }
        Flags entity;
        AppHost host = AppHost.getInstance();
        switch (Flags.typeOf(kind)) {
            case Flags.MESH:
                entity = new Defaults(host, classInfo);
                break;
            case Flags.POLYLINE:
                entity = new ContainerEntity(host, classInfo);
                break;
            case Flags.SPAN:
                entity = new SourceFile(host, classInfo);
                break;
            default:
                // An unknown kind ends the reading, and the rest of the stream is left unread.
                return null;
        }
        // The fields are read in the order they were written: reference id, name, optional colour,
        // then the entity's own data.
        entity.setReferenceId(reader.readInt());
        entity.setName(reader.readUTF());
        if (reader.readBoolean()) {
            // The colour is read as one ARGB int, with its alpha kept.
            entity.setColor(new Color(reader.readInt(), true), false, false);
        }
        entity.readData(reader);
        // Texture coordinates are dropped only after the data is read, and the group is then
        // rebuilt without them.
        if (!includeUVs && entity instanceof Defaults && ((Defaults) entity).getGroup() != null) {
            ((Defaults) entity).getGroup().texCoords = null;
            ((Defaults) entity).getGroup().build();
        }
        entity.prepare();
        return entity;
    }
}
