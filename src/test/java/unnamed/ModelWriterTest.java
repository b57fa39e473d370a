package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Axis3Placement;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Body;
import cadex.ModelData_BodyType;
import cadex.ModelData_Color;
import cadex.ModelData_Direction;
import cadex.ModelData_Face;
import cadex.ModelData_IndexedTriangleSet;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_Plane;
import cadex.ModelData_Point;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Transformation;
import cadex.ModelData_Vectorf;

/**
 * The CAD import's conversion: ModelWriter walks a model (built here in the SDK stand-in's classes)
 * and writes the model stream, which is read back with the stream's own readers.
 */
class ModelWriterTest {

    /** A plant assembly with one pump placed 1 m along x; the pump is a red square mesh (mm) and a B-Rep plate. */
    static ModelData_Model plant() {
        ModelData_Point[] corners = {
                new ModelData_Point(0, 0, 0), new ModelData_Point(500, 0, 0),
                new ModelData_Point(500, 500, 0), new ModelData_Point(0, 500, 0) };
        ModelData_Vectorf[] normals = { new ModelData_Vectorf(0, 0, 1) };
        ModelData_IndexedTriangleSet square = new ModelData_IndexedTriangleSet(corners, new int[] { 0, 1, 2, 0, 2, 3 },
                normals, new int[] { 0, 0, 0, 0, 0, 0 }, null, null);
        ModelData_Color red = new ModelData_Color();
        red.Set(255, 0, 0, 255);
        square.SetAppearance(new ModelData_Appearance(red));

        ModelData_Body plate = new ModelData_Body(ModelData_BodyType.ModelData_BT_Solid);
        plate.Append(new ModelData_Face(new ModelData_Plane(new ModelData_Axis3Placement(
                new ModelData_Point(0, 0, 0), new ModelData_Direction(0, 0, 1)))));

        ModelData_Part pump = new ModelData_Part("pump");
        pump.AddRepresentation(new ModelData_PolyRepresentation(square));
        pump.AddRepresentation(new ModelData_BRepRepresentation(plate));
        ModelData_Assembly plant = new ModelData_Assembly("plant");
        plant.AddInstance(pump, new ModelData_Transformation(1000, 0, 0), "pump 1");
        ModelData_Model model = new ModelData_Model();
        model.AddRoot(plant);
        return model;
    }

    static ModelWriter writerFor(String file, List<Float> progress) {
        // the program registers the SDK's STEP reader when a STEP import readies the SDK (its licence is refused)
        new ImportDocument(null, new File("plant.step")).load();
        Document3 document = new Document3(null, new File(file));
        document.setProgress(new Document3.Progress() {
            @Override
            public void start(int percent) {
                progress.add((float) percent);
            }

            @Override
            public void update(float percent) {
                progress.add(percent);
            }
        });
        return new ModelWriter(file, document, new ModelData_Model(), new ClassInfo());
    }

    @Test
    void writesAModelStreamThatReadsBack() throws Exception {
        List<Float> progress = new ArrayList<>();
        ModelWriter writer = writerFor("plant.step", progress);
        assertTrue(writer.isReady());
        writer.write("step", plant(), null, true, true, true, true);
        byte[] bytes = writer.getStream().toByteArray();

        ModelReader reader = new ModelReader(new ByteArrayInputStream(bytes));
        Attributes2 header = ModelSerializer.readHeader(reader, new Attachment());
        assertNotNull(header);
        assertEquals("STEP", header.get(ModelSerializer.MODEL_TYPE));
        assertEquals(2, reader.readInt());
        Attributes2 plantNode = ListItem.readNodeHeader(reader, "STEP", null);
        Attributes2 pumpNode = ListItem.readNodeHeader(reader, "STEP", null);
        assertEquals("plant", plantNode.get(ListItem.NAME));
        assertFalse(plantNode.containsKey(ListItem.PARENT));
        assertEquals("pump 1", pumpNode.get(ListItem.NAME));
        assertEquals(plantNode.get(ListItem.ID), pumpNode.get(ListItem.PARENT));
        assertFalse(reader.readBoolean());

        Flags entity = EntityLoader.read(reader, new ClassInfo(), "STEP", null, true);
        assertTrue(entity instanceof Defaults);
        assertEquals(((Integer) pumpNode.get(ListItem.ID)).longValue(), entity.getReferenceId());
        assertEquals(Color.RED, entity.getColor());
        Group2 mesh = ((Defaults) entity).getGroup();
        assertEquals(2, mesh.content.count);
        // mm to m, and placed by the instance 1 m along x
        assertEquals(1.0, mesh.points[0].x, 1e-6);
        assertEquals(1.5, mesh.points[2].x, 1e-6);
        assertEquals(0.5, mesh.points[2].y, 1e-6);
        assertEquals(1.0f, mesh.content.normals[2], 1e-6f);
        assertEquals(0.5, entity.getBounds().getSizeX(), 1e-6);
        // the B-Rep plate is not meshed by the stand-in, so the end text follows
        assertNull(EntityLoader.read(reader, new ClassInfo(), "STEP", null, true));
        assertEquals(0, reader.available());
        assertEquals(bytes.length, reader.position());
        // progress: the start, then the conversion of the one part up to 100 %
        assertEquals(100f, progress.get(progress.size() - 1), 1e-3f);
    }

    @Test
    void theStandInReaderCannotReadTheFile() {
        // the SDK's readers are not here: the file is reported as unreadable and the model stays empty
        ModelWriter writer = writerFor(new File("missing.step").getAbsolutePath(), new ArrayList<>());
        writer.write("step", new ModelData_Model(), null, false, false, false, false);
        assertEquals(2, writer.getStream().size(), "only the end text");
    }

    @Test
    void aFileTypeWithoutReaderIsReportedAsUnreadable() {
        // nothing registers a reader for IGES: the file is reported as unreadable and the model stays empty
        ModelWriter writer = writerFor("part.iges", new ArrayList<>());
        assertTrue(writer.isReady());
        writer.write("iges", new ModelData_Model(), null, false, false, false, false);
        assertEquals(2, writer.getStream().size(), "only the end text");
    }

    @Test
    void meshGroupsAreTriangulatedAsFans() {
        Group2 group = new Group2("g");
        group.points = new Geometry2.Matrix[] { new Geometry2.Matrix(0, 0, 0), new Geometry2.Matrix(1, 0, 0),
                new Geometry2.Matrix(1, 1, 0), new Geometry2.Matrix(0.5, 1.5, 0), new Geometry2.Matrix(0, 1, 0) };
        GroupNode node = new GroupNode("");
        FaceVertex pentagon = new FaceVertex();
        for (int i = 0; i < 5; i++) pentagon.setCoordinateIndex(i);
        node.addVertex(pentagon);
        group.nodes.add(node);
        group.build();
        assertEquals(3, group.content.count);
        assertNull(group.content.normals);
        // third triangle: corners 0, 3, 4
        assertEquals(0.5f, group.content.coordinates[2 * 9 + 3]);
    }
}
