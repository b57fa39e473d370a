package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.TexCoord2f;

import Geometry2.Matrix;
import Geometry2.Vector3f;

/**
 * A mesh: lists of points, normals and texture coordinates, and groups of faces ({@link #nodes})
 * that index into them ({@link GroupNode}, {@link FaceVertex}), with the textures of the faces'
 * materials, and the triangles it shows ({@link #content}) with its properties and attributes.
 * {@link #build()} turns the faces into triangles (fans of each face) ready to draw.
 * ModelWriter filled the groups of faces as {@code faces}, PathPlanner as {@code children}: they are {@link #nodes}.
 */
public class Group2 {

    public String name;
    public Matrix[] points = new Matrix[0];
    public Vector3f[] normals = new Vector3f[0];
    public TexCoord2f[] texCoords;
    public List<GroupNode> nodes = new ArrayList<>();
    public Map<String, TextureLoader> textures;
    /** What the mesh shows: its triangles (see {@link #build()}), null before; its properties and display attributes. */
    public Triangles content;
    public Attributes2 properties;
    public Attributes2 attributes;

    /** Triangles made by {@link #build()}: 9 coordinates per triangle, normals likewise (or null), 6 texture coordinates (or null). */
    public static class Triangles {
        public final int count;
        public final float[] coordinates;
        public final float[] normals;
        public final float[] texCoords;

        Triangles(int count, boolean withNormals, boolean withUVs) {
            this.count = count;
            coordinates = new float[count * 9];
            normals = withNormals ? new float[count * 9] : null;
            texCoords = withUVs ? new float[count * 6] : null;
        }
    }

    public Group2(String name) {
        this.name = name;
    }

    /**
     * Makes the triangles of all faces; a face of n corners gives n - 2 triangles. A mesh without
     * points of its own (one that shares another mesh's triangles) keeps the triangles it has.
     */
    public void build() {
        // A mesh without points but with triangles shares them. Rebuilding it would find no points
        // and lose those triangles.
        if (points.length == 0 && content != null) {
            return;
        }
        int count = 0;
        for (GroupNode group : nodes) {
            for (FaceVertex face : group.vertices) {
                // A face of under 3 corners gives no triangle, and max keeps the count from going
                // negative. A quad gives 2 triangles and a pentagon gives 3.
                count += Math.max(0, face.getCornerCount() - 2);
            }
        }
        // Empty arrays count as absent, so Triangles leaves their arrays null.
        boolean withNormals = normals != null && normals.length > 0;
        boolean withUVs = texCoords != null && texCoords.length > 0;
        Triangles triangles = new Triangles(count, withNormals, withUVs);
        float[] triangleCoordinates = triangles.coordinates;
        float[] triangleNormals = triangles.normals;
        float[] triangleTexCoords = triangles.texCoords;
        int t = 0;
        for (GroupNode group : nodes) {
            for (FaceVertex face : group.vertices) {
                // The fan always starts at corner 0. A quad 0,1,2,3 gives (0,1,2) and (0,2,3).
                for (int k = 1; k + 1 < face.getCornerCount(); k++) {
                    int[] corners = { 0, k, k + 1 };
                    for (int c = 0; c < 3; c++) {
                        int corner = corners[c];
                        Matrix p = points[face.coordinateIndices.get(corner)];
                        // Each corner takes 3 floats and each triangle takes 3 corners. For t = 2
                        // and c = 1 this gives (6 + 1) * 3 = 21.
                        int v = (t * 3 + c) * 3;
                        triangleCoordinates[v] = (float) p.x;
                        triangleCoordinates[v + 1] = (float) p.y;
                        triangleCoordinates[v + 2] = (float) p.z;
                        // A corner with no normal index, or a negative one (written as -1), keeps
                        // a zero normal.
                        if (withNormals && corner < face.normalIndices.size() && face.normalIndices.get(corner) >= 0) {
                            Vector3f n = normals[face.normalIndices.get(corner)];
                            triangleNormals[v] = n.x;
                            triangleNormals[v + 1] = n.y;
                            triangleNormals[v + 2] = n.z;
                        }
                        if (withUVs && corner < face.uvIndices.size() && face.uvIndices.get(corner) >= 0) {
                            TexCoord2f uv = texCoords[face.uvIndices.get(corner)];
                            // Texture coordinates take 2 floats per corner. For t = 2 and c = 1
                            // they go at 14 and 15.
                            triangleTexCoords[(t * 3 + c) * 2] = uv.x;
                            triangleTexCoords[(t * 3 + c) * 2 + 1] = uv.y;
                        }
                    }
                    t++;
                }
            }
        }
        // content is set only once every triangle is filled.
        content = triangles;
    }

    /**
     * The mesh as a model entity.
     *
     * @param build   whether the entity builds the triangles now
     * @param enabled whether the entity is shown
     */
    public Flags toEntity(AppHost host, ClassInfo classInfo, boolean build, boolean enabled) {
        Defaults entity = new Defaults(host, classInfo);
        entity.setName(name);
        // build says whether the entity makes the triangles now.
        entity.setGroup(this, build);
        entity.setEnabled(enabled);
        entity.prepare();
        return entity;
    }

    /** Writes the mesh to a model stream. */
    public void write(StreamWriter out) throws IOException {
        // The order is points, normals, UVs, then groups and faces with their corners. read must
        // follow exactly the same order.
        out.writeInt(points.length);
        for (Matrix p : points) {
            out.writeFloat((float) p.x);
            out.writeFloat((float) p.y);
            out.writeFloat((float) p.z);
        }
        int normalCount = normals == null ? 0 : normals.length;
        out.writeInt(normalCount);
        for (int i = 0; i < normalCount; i++) {
            out.writeFloat(normals[i].x);
            out.writeFloat(normals[i].y);
            out.writeFloat(normals[i].z);
        }
        int uvCount = texCoords == null ? 0 : texCoords.length;
        out.writeInt(uvCount);
        for (int i = 0; i < uvCount; i++) {
            out.writeFloat(texCoords[i].x);
            out.writeFloat(texCoords[i].y);
        }
        out.writeInt(nodes.size());
        for (GroupNode group : nodes) {
            // Null names are written as "". read turns an empty material back into null but keeps
            // an empty group name.
            out.writeUTF(group.name == null ? "" : group.name);
            out.writeInt(group.vertices.size());
            for (FaceVertex face : group.vertices) {
                out.writeUTF(face.material == null ? "" : face.material);
                out.writeInt(face.getCornerCount());
                for (int c = 0; c < face.getCornerCount(); c++) {
                    out.writeInt(face.coordinateIndices.get(c));
                    // A corner without a normal or UV index is written as -1, so every corner
                    // holds three ints.
                    out.writeInt(c < face.normalIndices.size() ? face.normalIndices.get(c) : -1);
                    out.writeInt(c < face.uvIndices.size() ? face.uvIndices.get(c) : -1);
                }
            }
        }
    }

    /** Reads a mesh written by {@link #write(StreamWriter)}. */
    public static Group2 read(ModelReader in, String name) throws IOException {
        Group2 group = new Group2(name);
        // Normals always get an array, empty when the count is 0. texCoords stays null when its
        // count is 0.
        group.points = new Matrix[in.readInt()];
        for (int i = 0; i < group.points.length; i++) {
            group.points[i] = new Matrix(in.readFloat(), in.readFloat(), in.readFloat());
        }
        group.normals = new Vector3f[in.readInt()];
        for (int i = 0; i < group.normals.length; i++) {
            group.normals[i] = new Vector3f(in.readFloat(), in.readFloat(), in.readFloat());
        }
        int uvCount = in.readInt();
        if (uvCount > 0) {
            group.texCoords = new TexCoord2f[uvCount];
            for (int i = 0; i < uvCount; i++) {
                group.texCoords[i] = new TexCoord2f(in.readFloat(), in.readFloat());
            }
        }
        int groupCount = in.readInt();
        for (int g = 0; g < groupCount; g++) {
            GroupNode node = new GroupNode(in.readUTF());
            int faceCount = in.readInt();
            for (int f = 0; f < faceCount; f++) {
                FaceVertex face = new FaceVertex();
                String material = in.readUTF();
                face.material = material.isEmpty() ? null : material;
                int corners = in.readInt();
                for (int c = 0; c < corners; c++) {
                    // Every corner reads three ints, including the -1 written for missing indices.
                    // build skips negative indices.
                    face.setCoordinateIndex(in.readInt());
                    face.setNormalIndex(in.readInt());
                    face.setUvIndex(in.readInt());
                }
                node.addVertex(face);
            }
            group.nodes.add(node);
        }
        return group;
    }

    /**
     * Takes over the other mesh's data; with deep, its lists of groups and faces are copied, else shared.
     */
    public void copyFrom(Group2 other, boolean deep) {
        name = other.name;
        // Even with deep, the arrays, textures, content, properties and attributes are shared with
        // the other mesh. Only the groups and faces are copied.
        points = other.points;
        normals = other.normals;
        texCoords = other.texCoords;
        textures = other.textures;
        content = other.content;
        properties = other.properties;
        attributes = other.attributes;
        if (!deep) {
            nodes = other.nodes;
            return;
        }
        nodes = new ArrayList<>(other.nodes.size());
        for (GroupNode node : other.nodes) {
            GroupNode copy = new GroupNode(node.name);
            for (FaceVertex face : node.vertices) {
                FaceVertex f = new FaceVertex();
                f.material = face.material;
                f.label = face.label;
                f.coordinateIndices.addAll(face.coordinateIndices);
                f.normalIndices.addAll(face.normalIndices);
                f.uvIndices.addAll(face.uvIndices);
                copy.addVertex(f);
            }
            nodes.add(copy);
        }
    }

    /** Takes the mesh's points and normals through the transform, and builds its triangles anew. */
    public void setTransform(Geometry2.Transform transform) {
        for (Matrix p : points) {
            transform.transform(p);
        }
        for (Vector3f n : normals) {
            transform.transform(n);
            // A zero-length normal is left as it is, because normalizing it would divide by zero.
            if (n.lengthSquared() > 0.0f) {
                n.normalize();
            }
        }
        // Clearing content makes build rebuild even a mesh with no points of its own, instead of
        // keeping the old triangles.
        content = null;
        build();
    }
}
