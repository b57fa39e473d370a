/*
 * Tests the two picking tools. MouseClickTool keeps the first clicked RouteItem, refuses repeats,
 * non-locations and any offer after finishing, and turns a map item into a click at its
 * transform's translation. MouseClickPointTool accepts only RouteItems that carry a point and
 * keeps them in the order offered.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Transform;

/**
 * Picking a location: MouseClickTool and MouseClickPointTool on their ToolBase.
 */
class PickingToolsTest {

    @Test
    void aClickedLocationIsTheResult() {
        MouseClickTool tool = new MouseClickTool();
        tool.begin(null, null);
        RouteItem first = new RouteItem(new Matrix(1, 2, 3), InputKind.MOUSE_CLICK);
        assertTrue(tool.offer(first));
        // A second, different location is still accepted, but finish returns the first one.
        assertTrue(tool.offer(new RouteItem(new Matrix(4, 5, 6), InputKind.MOUSE_CLICK)), "repeatable");
        assertFalse(tool.offer(first), "picked already");
        assertFalse(tool.offer("not a pick"));
        assertSame(first, tool.finish());
        assertFalse(tool.isActive());
        // Once finished, the tool is inactive and refuses any further offer.
        assertFalse(tool.offer(new RouteItem(new Matrix(), InputKind.MOUSE_CLICK)), "ended");
    }

    @Test
    void anItemOnTheMapGivesItsWorldLocation() {
        ClassInfo scene = new ClassInfo();
        Transform placed = new Transform();
        placed.setIdentity();
        // The translation column is (1,2,3), and the picked RouteItem carries it both as its point
        // and in its transform.
        placed.m03 = 1;
        placed.m13 = 2;
        placed.m23 = 3;
        MapSubject item = new MapSubject() {
            public Transform getTransform() {
                return placed;
            }

            public ClassInfo getClassInfo() {
                return scene;
            }
        };
        MouseClickTool tool = new MouseClickTool();
        // The tool accepts the map item without begin having been called.
        assertTrue(tool.offer(item));
        RouteItem picked = (RouteItem) tool.getResult();
        assertEquals(InputKind.MOUSE_CLICK, picked.getKind());
        assertEquals(new Matrix(1, 2, 3), picked.getPoint());
        assertEquals(new Matrix(1, 2, 3), picked.getTransform().getMatrix());
    }

    @Test
    void thePointToolTakesOnlyLocationsWithAPoint() {
        MouseClickPointTool tool = new MouseClickPointTool();
        tool.begin(null, null);
        // A RouteItem with a null point is refused, so index 0 holds the first real point.
        assertFalse(tool.offer(new RouteItem(null, InputKind.MOUSE_CLICK)));
        assertTrue(tool.offer(new RouteItem(new Matrix(7, 8, 9), InputKind.MOUSE_CLICK)));
        assertTrue(tool.offer(new RouteItem(new Matrix(0, 0, 1), InputKind.MOUSE_CLICK)));
        assertEquals(new Matrix(7, 8, 9), tool.getPointAt(0));
        assertEquals(new Matrix(0, 0, 1), tool.getPointAt(1));
    }
}
