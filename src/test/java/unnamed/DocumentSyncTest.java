/*
 * Tests DocumentSync.syncLayout, which copies a preview Group2 into a tracked group and keeps a
 * single Defaults entity for it in a ModelSource. The first call, with a null frame, creates and
 * registers the entity; the second call, given that frame, reuses it and rewrites the tracked
 * geometry. A listener on the change book records the event that each call raises. When the
 * preview or the model is missing, the call returns null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import Geometry2.Matrix;

/**
 * The path-planning preview sync: a preview mesh is copied into the tracked mesh, shown once as an
 * entity of the model, and refreshed on later calls.
 */
class DocumentSyncTest {

    /**
     * Builds a single triangle with corners at the origin, (size,0,0) and (0,size,0); build() runs
     * only after the face node is attached.
     */
    static Group2 preview(double size) {
        Group2 g = new Group2("preview");
        g.points = new Matrix[] { new Matrix(0, 0, 0), new Matrix(size, 0, 0), new Matrix(0, size, 0) };
        GroupNode node = new GroupNode("");
        FaceVertex face = new FaceVertex();
        // The face refers to points 0, 1 and 2 in order.
        for (int i = 0; i < 3; i++) face.setCoordinateIndex(i);
        node.addVertex(face);
        g.nodes.add(node);
        g.build();
        return g;
    }

    @Test
    void createsThePreviewEntityOnceThenRefreshesIt() {
        ModelSource model = new ModelSource(new ColorContext());
        List<ChangeEvent2> events = new ArrayList<>();
        model.getChangeBook().addListener(change -> events.add(change.getEvent()));
        Group2 tracked = new Group2(null);

        Defaults frame = DocumentSync.syncLayout(preview(1), tracked, null, model, "path", "filter");
        assertNotNull(frame);
        assertSame(tracked, frame.getGroup());
        assertEquals("path", frame.getTitle());
        assertTrue(frame.isSuspended());
        assertEquals(List.of(frame), model.getListItem().getEntities());
        assertEquals(1, tracked.content.count);
        assertEquals(0, tracked.points.length, "shares the preview's triangles");
                assertEquals(List.of(ChangeEvent2.GROUP_MODIFIED), events);
        // with a filter every face gets the (hidden) label text
        assertNotNull(tracked.nodes.get(0).vertices.get(0).label);

        // With size 2 the second point has x = 2. The flat coordinates array holds three floats
        // per point, so index 3 is that same x and also reads 2.0.
        Defaults again = DocumentSync.syncLayout(preview(2), tracked, frame, model, "path", null);
        assertSame(frame, again);
        assertEquals(1, model.getListItem().getEntities().size());
        assertEquals(2.0, tracked.points[1].x, 1e-9);
        assertEquals(2.0f, tracked.content.coordinates[3]);
        assertEquals(ChangeEvent2.STRUCTURE_MODIFIED, events.get(events.size() - 1));
    }

    @Test
    void withoutPreviewOrModelNothingChanges() {
        Group2 tracked = new Group2(null);
        // Both calls return null and leave tracked.content null, so nothing is copied before a
        // missing input is detected.
        assertNull(DocumentSync.syncLayout(null, tracked, null, new ModelSource(), "t", null));
        assertNull(DocumentSync.syncLayout(preview(1), tracked, null, null, "t", null));
        assertNull(tracked.content);
    }
}
