/*
 * Checks a tool that measures from one path to another and its helpers. The first path offered
 * becomes the walk and the second the target; once both are in, rays from points along the walk to
 * the target become line items in the scene's project settings. The file also checks
 * DepthRenderer's image of scan points seen from a frame, and PathUtils' distance lookup and ray
 * crossing on polylines.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;
import javafx.util.Pair;

/**
 * The distance profile along two paths: PathImageExportTool, the paths, rays and
 * depth images it works with.
 */
class PathImageExportToolTest {

    @TempDir
    Path dir;

    /**
     * A scene rooted in the temporary folder, whose entry point carries the given scan.
     */
    private ClassInfo scene(Obstacle scan) {
        ClassInfo scene = new ClassInfo();
        scene.setPath(dir);
        EntryPoint entry = new EntryPoint();
        entry.setObstacle(scan);
        scene.setEntryPoint(entry);
        return scene;
    }

    /**
     * A dense wall of scan points on the plane x = 12, 1 cm apart, spanning y from −0.9 to 0.9 and
     * z from −1.4 to 1.4.
     */
    private static List<Point3f> wall() {
        List<Point3f> points = new ArrayList<>();
        for (float y = -0.9f; y < 0.9f; y += 0.01f) {
            for (float z = -1.4f; z < 1.4f; z += 0.01f) {
                points.add(new Point3f(12f, y, z));
            }
        }
        return points;
    }

    private PathImageExportTool pick(ClassInfo scene) {
        PathImageExportTool tool = new PathImageExportTool(new ArrayList<>(), 0);
        // begin is called before any path is offered.
        tool.begin(null, null);
        SplinePath walk = new SplinePath(scene, "walk", Arrays.asList(new Point3f(0, 0, 0), new Point3f(5, 0, 0)));
        SplinePath wall = new SplinePath(scene, "wall", Arrays.asList(new Point3f(10, -1, -5), new Point3f(10, 1, 5)));
        // A one-point path is refused and does not count toward completing the tool.
        assertFalse(tool.offer(new SplinePath(scene, "dot", Arrays.asList(new Point3f(1, 1, 1)))), "a path needs two points");
        assertTrue(tool.offer(walk));
        assertTrue(tool.offer(wall));
        assertTrue(tool.isComplete());
        return tool;
    }

    @Test
    void measurementLinesAreMadeAlongThePath() {
        ClassInfo scene = scene(new Obstacle(wall()));
        PathImageExportTool tool = pick(scene);
        // no skeleton: lines only, no images; the walk is the result once a ray hit the wall
        assertEquals("walk", ((SplinePath) tool.getResult()).getName());
        // a line from each metre of the walk to the wall, in the project
        List<Flags> lines = scene.getProjectSettings().getItems();
        // The walk runs 5 m along x, and one line starts at each metre, giving 5 lines; the last
        // starts at x = 4 and ends at x = 10, on the wall path.
        assertEquals(5, lines.size());
        assertEquals(Arrays.asList(new Point3f(4, 0, 0), new Point3f(10, 0, 0)), ((ContainerEntity) lines.get(4)).getChildren());
        assertTrue(Files.isDirectory(dir.resolve("walk")), "the images' folder (its hidden parts are empty)");
    }

    @Test
    void theDepthImageShowsThePointsInFront() {
        Frame2 frame = new Frame2();
        frame.setOrigin(new Matrix(10, 0, 0));
        // The frame sits at x = 10, looks along −z and has y up.
        frame.setDirection(new Vector3(0, 0, -1), new Vector3(0, 1, 0), false, false);
        List<Obstacle> scan = new ArrayList<>();
        scan.add(new Obstacle(wall()));
        Attributes2 result = DepthRenderer.render(frame, 3, 2, 0.5f, 0.01, scan, false, 0, null, null, "x", ImageFormat.PNG, 1, null, false);
        BufferedImage image = (BufferedImage) result.get(DepthRenderer.IMAGE);
        // For a 3 by 2 view this test expects a 300 by 200 image.
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        assertEquals(2.0, (Double) result.get(DepthRenderer.MAX_DEPTH), 1e-5);
        // The image centre must be opaque where wall points fall; row 5 lies outside the wall and
        // must stay fully transparent.
        assertEquals(0xFF000000, image.getRGB(150, 100) & 0xFF000000, "a point there");
        assertEquals(0, image.getRGB(150, 5) >>> 24, "above the wall: nothing");
    }

    @Test
    void raysAndSegmentsAlongPaths() {
        List<Point3f> path = Arrays.asList(new Point3f(0, 0, 0), new Point3f(3, 0, 0), new Point3f(3, 0, 4));
        // The segments are 3 and 4 long (total 7): distance 5 falls 2 into segment 1, and distance
        // 8 runs past the end, so the lookup gives null.
        Pair<Integer, Double> at = PathUtils.findSegment(path, 5.0);
        assertEquals(1, at.getKey());
        assertEquals(2.0, at.getValue(), 1e-9);
        assertNull(PathUtils.findSegment(path, 8));
        // The ray from (1,2,2) along +x meets the second segment (x = 3, z from 0 to 4); the hit
        // keeps the path's y = 0, not the ray's y = 2.
        List<Matrix> hits = PathUtils.intersectRay(path, false, new Matrix(1, 2, 2), new Vector3(1, 0, 0));
        assertEquals(1, hits.size());
        assertEquals(new Matrix(3, 0, 2), hits.get(0));
        assertEquals(7.0, new SplinePath(new ClassInfo(), "p", path).getLength(), 1e-6);
    }
}
