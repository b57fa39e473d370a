/*
 * Tests that PathTool fits a sphere through four picked locations and files it under the selected
 * item. It also checks that the tool refuses too few picks, too large a radius or no selection,
 * and that with optimizing it refits on nearby scan points. The picks come from a fixed sphere,
 * each pushed off it by a scale factor, and the scan is a golden-angle spiral of 300 points over
 * the same sphere. Setup and teardown reset the global radius limit, the selection and the
 * scatterers list, so no test sees another's state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Point3f;

/**
 * The sphere from picked points: PathTool fits a sphere through the picked
 * locations, makes a SphereItem of it under the selected item and, optimizing, refits it on the
 * scan points round it (Optimizer.search) when the refit's shell costs less.
 */
class PathToolTest {

    /**
     * The reference sphere for every pick and every scan point: centre (1,2,3), radius 0.5.
     */
    private static final double CX = 1, CY = 2, CZ = 3, R = 0.5;

    private ListItem selected;
    private double radiusMax;

    @BeforeEach
    void select() {
        // Keeps the global limit for restoring later; a limit of 2.0 lets radius 0.5 through but
        // rejects the radius 2.5 of picks scaled by 5.
        radiusMax = ProbeSettings.sphereRadiusMax;
        ProbeSettings.sphereRadiusMax = 2.0;
        selected = new ListItem();
        selected.setClassInfo(new ClassInfo());
        Settings2.getInstance().getFileNamer().getSettings().setSelected(selected, false);
        // Emptied so that the only scan points the optimizer can search are the ones a test adds.
        Settings2.getScatterers().clear();
    }

    @AfterEach
    void unselect() {
        ProbeSettings.sphereRadiusMax = radiusMax;
        Settings2.getInstance().getFileNamer().getSettings().setSelected(null, false);
        Settings2.getScatterers().clear();
    }

    /** The point of the sphere (CX, CY, CZ, R) at the angles, its distance from the centre scaled. */
    private static Matrix onSphere(double theta, double phi, double scale) {
        // Scale 1 lies on the sphere; 1.04, for example, puts the point 0.52 from the centre.
        double r = R * scale;
        return new Matrix(CX + r * Math.sin(theta) * Math.cos(phi), CY + r * Math.sin(theta) * Math.sin(phi), CZ + r * Math.cos(theta));
    }

    private static boolean pick(PathTool tool, Matrix point) {
        // The boolean is whether the tool accepted the pick.
        return tool.offer(new RouteItem(point, InputKind.MOUSE_CLICK));
    }

    /** Four picks, each off the sphere by its scale. */
    private static void pickFour(PathTool tool, double s1, double s2, double s3, double s4) {
        // The angle pairs are spread apart, so these four picks determine one sphere, as the exact
        // fit in the first test shows.
        assertTrue(pick(tool, onSphere(0.3, 0.0, s1)));
        assertTrue(pick(tool, onSphere(1.2, 1.5, s2)));
        assertTrue(pick(tool, onSphere(2.0, 3.0, s3)));
        assertTrue(pick(tool, onSphere(1.6, 4.6, s4)));
    }

    private static double centreError(SphereItem s) {
        Point3f c = s.getCenter();
        return Math.sqrt((c.x - CX) * (c.x - CX) + (c.y - CY) * (c.y - CY) + (c.z - CZ) * (c.z - CZ));
    }

    /** The scan: points spread over the sphere. */
    private static void scanSphere() {
        List<Point3f> points = new ArrayList<>();
        int n = 300;
        for (int i = 0; i < n; i++) {
            // Evenly spaced values of cos theta from 1 - 1/300 down to -(1 - 1/300), combined with
            // a golden-angle step in phi, spread the points evenly over the sphere.
            double theta = Math.acos(1 - 2 * (i + 0.5) / n);
            double phi = Math.PI * (1 + Math.sqrt(5)) * i;
            Matrix p = onSphere(theta, phi, 1.0);
            points.add(new Point3f((float) p.x, (float) p.y, (float) p.z));
        }
        // The obstacle in the scatterers list is the scan that the optimizing refit searches round
        // the fitted sphere.
        Settings2.getScatterers().add(new Obstacle(points));
    }

    @Test
    void fitsASphereThroughThePicksUnderTheSelection() {
        List<MenuEntry> menu = new ArrayList<>();
        // The constructor adds the tool to the given menu list; with these arguments it does not
        // refine the fit, unlike the no-argument constructor used in the optimizing tests.
        PathTool tool = new PathTool(menu, 0, false);
        assertSame(tool, menu.get(0));
        assertFalse(tool.isActive(), "inactive until begun");
        tool.begin(null, null);
        pickFour(tool, 1, 1, 1, 1);
        Object result = tool.finish();
        assertTrue(result instanceof SphereItem);
        SphereItem sphere = (SphereItem) result;
        assertEquals(0.0, centreError(sphere), 1e-4);
        assertEquals(R, sphere.getRadius(false), 1e-4);
        assertSame(selected, sphere.getFolder());
        // Finishing zooms the display to the sphere's diameter, 2 × 0.5 = 1.
        assertEquals(2 * R, Display.getZoomExtent(), 1e-4);
        assertFalse(tool.isActive());
    }

    @Test
    void aLocationIsPickedOnce() {
        PathTool tool = new PathTool(new ArrayList<>(), 0, false);
        tool.begin(null, null);
        assertTrue(pick(tool, new Matrix(1, 1, 1)));
        // A repeated position is refused; a different position is accepted, and anything that is
        // not a RouteItem is refused, so the count is 2.
        assertFalse(pick(tool, new Matrix(1, 1, 1)), "the same position again");
        assertTrue(pick(tool, new Matrix(1, 1, 2)));
        assertFalse(tool.offer("not a location"));
        assertEquals(2, tool.count());
    }

    @Test
    void nothingIsMadeWithoutAFitTooBigOrWithoutSelection() {
        PathTool tool = new PathTool(new ArrayList<>(), 0, false);
        tool.begin(null, null);
        assertTrue(pick(tool, onSphere(0.3, 0, 1)));
        assertTrue(pick(tool, onSphere(1.2, 1.5, 1)));
        assertTrue(pick(tool, onSphere(2.0, 3.0, 1)));
        // Each case calls begin again on the same tool, which starts a fresh set of picks.
        assertNull(tool.finish(), "three points fit no sphere");

        tool.begin(null, null);
        pickFour(tool, 5, 5, 5, 5);
        assertNull(tool.finish(), "radius 2.5 is over the largest sphere");

        Settings2.getInstance().getFileNamer().getSettings().setSelected(null, false);
        tool.begin(null, null);
        pickFour(tool, 1, 1, 1, 1);
        assertNull(tool.finish(), "no selected item to put it under");
    }

    @Test
    void optimizingRefitsOnTheScanPointsRoundTheSphere() {
        scanSphere();
        PathTool plain = new PathTool(new ArrayList<>(), 0, false);
        plain.begin(null, null);
        // Picks up to 4% off the sphere move the fitted centre by more than 0.005.
        pickFour(plain, 1.04, 0.97, 1.03, 0.98);
        SphereItem fitted = (SphereItem) plain.finish();
        assertTrue(centreError(fitted) > 0.005, "rough picks fit roughly");

        PathTool tool = new PathTool();
        tool.begin(null, null);
        pickFour(tool, 1.04, 0.97, 1.03, 0.98);
        // With the same rough picks and the scan in place, the refit centre comes within 1e-4 of
        // (1,2,3).
        SphereItem refined = (SphereItem) tool.finish();
        assertEquals(0.0, centreError(refined), 1e-4);
        assertEquals(R, refined.getRadius(false), 1e-4);
        assertSame(selected, refined.getFolder());
    }

    @Test
    void optimizingKeepsTheFitWhenTheScanHasNothingBetter() {
        PathTool tool = new PathTool();
        tool.begin(null, null);
        pickFour(tool, 1.04, 0.97, 1.03, 0.98);
        // With no scatterers there is nothing to refit on, so finish returns the rough fit
        // unchanged.
        SphereItem kept = (SphereItem) tool.finish();
        assertNotNull(kept, "no scan points: the fit stays");
        assertTrue(centreError(kept) > 0.005);
    }
}
