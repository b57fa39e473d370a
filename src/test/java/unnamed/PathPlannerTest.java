/*
 * Builds synthetic scans from points on a 5 cm grid and runs PathPlanner from a seed point and an
 * up vector. The tests check the region it grows, the outline polylines with their outer and net
 * areas, and the ProgressEvents it posts on EventBus. Other tests check the fitted model's
 * parameters and scores, Config's parameters with their ranges, rules and observers, and that
 * generate adds exactly one traced item to the shared project settings. A test that needs events
 * subscribes the listener first, and the after-each step unsubscribes it, so events from one test
 * never reach another.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;

/**
 * Region and path detection: PathPlanner's plan on scan points, its fit model,
 * and Config's parameters.
 */
class PathPlannerTest {

    /**
     * Filled by the listener in the order the events arrive; tests read the last one as the final
     * state.
     */
    private final List<ProgressEvent> events = new ArrayList<>();
    /**
     * Keeps only the events carried by ProgressMessages and ignores every other message.
     */
    private final Consumer<Object> listener = m -> {
        if (m instanceof ProgressMessage) {
            events.add(((ProgressMessage) m).getEvent());
        }
    };

    @AfterEach
    void unsubscribe() {
        EventBus.unsubscribe(listener);
    }

    /** Points every 5 cm (at cell middles) over x0..x1, y0..y1 at height z, leaving out the holes. */
    private static void patch(List<Point3f> points, double x0, double x1, double y0, double y1, double z, double[]... holes) {
        // Starting half a step in puts each point in the middle of a 5 cm cell and keeps the loop
        // bounds half a step from the last point, so float drift cannot add or drop a row; a 2 by
        // 1 m patch gives 40 × 20 = 800 points.
        for (double x = x0 + 0.025; x < x1; x += 0.05) {
            next: for (double y = y0 + 0.025; y < y1; y += 0.05) {
                for (double[] hole : holes) {
                    // Holes are half-open ranges [x0, x1) by [y0, y1); a point inside any hole
                    // skips to the next y through the labelled continue.
                    if (x >= hole[0] && x < hole[1] && y >= hole[2] && y < hole[3]) {
                        continue next;
                    }
                }
                points.add(new Point3f((float) x, (float) y, (float) z));
            }
        }
    }

    private static List<Obstacle> scene() {
        List<Point3f> points = new ArrayList<>();
        // a 2 x 1 m floor with a 20 x 20 cm hole
        patch(points, 0, 2, 0, 1, 0, new double[] { 1.4, 1.6, 0.4, 0.6 });
        // beside it, a box 30 cm high, and beyond a gap another floor
        patch(points, 2, 2.5, 0, 1, 0.3);
        // At the same height as the first floor but separated by a 0.5 m gap, so it is not
        // expected to join the region.
        patch(points, 3, 3.5, 0, 1, 0);
        List<Obstacle> obstacles = new ArrayList<>();
        obstacles.add(new Obstacle(points));
        return obstacles;
    }

    @Test
    void aPlanTracesTheFloorAroundTheSeed() {
        EventBus.subscribe(listener);
        PlanOptions options = new PlanOptions(false, true, false, Config.DEFAULT_MODE);
        // The seed at (0.3, 0.3) lies on the floor, with up along z.
        options.matrix = new Matrix(0.3, 0.3, 0);
        options.vector = new Vector3(0, 0, 1);
        options.setObstacles(scene());
        PlanResult plan = PathPlanner.process(options, 0, null, false, 0, false, true, null, null);

        assertNotNull(plan);
        // 200 matches a 2 by 1 m floor in 10 cm cells, and the 20 cm hole takes out 4 of them.
        assertEquals(200 - 4, plan.sectors.size(), "the floor's cells, without the hole's");
        assertTrue(plan.candidates.size() > 1, "grown over several tiles");
        PathResult outline = plan.result;
        assertEquals(2, outline.polylines.size(), "the outer outline and the hole");
        assertEquals(4, outline.polylines.get(0).size(), "a rectangle");
        // With true the outer outline alone counts (2.0 m²); with false the hole is subtracted
        // (2.0 − 0.04 = 1.96).
        assertEquals(2.0, outline.getArea(true), 1e-4);
        assertEquals(1.96, outline.getArea(false), 1e-4);
        // Every corner lies between x 0 and 2 at height 0, so neither the raised box nor the far
        // floor enters the outline.
        for (Point3f corner : outline.polylines.get(0).getPoints()) {
            assertTrue(corner.x > -1e-4 && corner.x < 2.0001 && Math.abs(corner.z) < 1e-6, corner.toString());
        }
        assertNotNull(plan.originCell);

        // The last event is DETECT, still ONGOING, and carries the net area of 1.96; PROPAG events
        // come earlier, while the region grows.
        ProgressEvent last = events.get(events.size() - 1);
        assertEquals(ProgressStage.DETECT, last.getStage());
        assertEquals(ProgressStatus.ONGOING, last.getStatus());
        assertEquals(1.96, last.getValue(), 1e-9);
        assertTrue(events.stream().anyMatch(e -> e.getStage() == ProgressStage.PROPAG));
    }

    @Test
    void aHoleWithMoreCornersThanTheFloorIsStillAHole() {
        List<Point3f> points = new ArrayList<>();
        // an L-shaped hole: six corners against the floor's four
        patch(points, 0, 2, 0, 1, 0, new double[] { 1.4, 1.6, 0.4, 0.6 }, new double[] { 1.4, 1.8, 0.4, 0.5 });
        List<Obstacle> obstacles = new ArrayList<>();
        obstacles.add(new Obstacle(points));
        PlanOptions options = new PlanOptions(false, true, false, Config.DEFAULT_MODE);
        options.matrix = new Matrix(0.3, 0.3, 0);
        options.vector = new Vector3(0, 0, 1);
        options.setObstacles(obstacles);
        PathResult outline = PathPlanner.process(options, 0, null, false, 0, false, true, null, null).result;

        // The first polyline must be the 4-corner floor even though the hole has 6 corners; the
        // net area is 2.0 − 0.06 = 1.94.
        assertEquals(4, outline.polylines.get(0).size(), "the floor's rectangle is the outline");
        assertEquals(2.0, outline.getArea(true), 1e-4);
        assertEquals(1.94, outline.getArea(false), 1e-4);
    }

    @Test
    void noFloorAtTheSeedGivesNoPlan() {
        EventBus.subscribe(listener);
        PlanOptions options = new PlanOptions(false, true, false, Config.DEFAULT_MODE);
        // The point (1.5, 0.5) lies inside the hole (1.4 to 1.6 by 0.4 to 0.6), so there are no
        // points at the seed.
        options.matrix = new Matrix(1.5, 0.5, 0);
        options.vector = new Vector3(0, 0, 1);
        options.setObstacles(scene());
        assertNull(PathPlanner.process(options, 0, null, false, 0, false, true, null, null), "the seed is in the hole");
        assertEquals(ProgressStatus.DONE_FAIL, events.get(events.size() - 1).getStatus());
    }

    @Test
    void theFittedModelScoresDistances() {
        List<FitPoint> samples = new ArrayList<>();
        samples.add(new FitPoint(1, 0, 0));
        // From one sample, a seed at height 2 and an up direction of z, the model gets an offset
        // of 2 along that direction.
        ModelBase model = PathPlanner.create(new Matrix(0, 0, 2), new Vector3(0, 0, 1), samples, null);
        assertEquals(PathPlanner.TYPE_ID, model.getTypeId());
        double[] p = model.getParameters();
        assertEquals(2.0, p[2], 1e-12, "the seed's offset along the direction");
        double[] direction = model.toPoint(p);
        assertEquals(1.0, direction[2], 1e-12);
        // Only entries 3, 6 and 13 of the 14-value frame are set; with these, indices 0, 1 and 2
        // must score 2, 0 and −1.
        double[] frame = new double[14];
        frame[3] = 3;
        frame[6] = 1;
        frame[13] = 2;
        assertEquals(2.0, model.evaluate(0, 1, 0, 0, p, frame, 0), 1e-12);
        assertEquals(0.0, model.evaluate(1, 1, 0, 0, p, frame, 0), 1e-12);
        assertEquals(-1.0, model.evaluate(2, 1, 0, 0, p, frame, 0), 1e-12);
        // Without a seed point, create gives no model.
        assertNull(PathPlanner.create(null, new Vector3(0, 0, 1), samples, null));
        // the model's text names its type under a hidden key, so Config can't read it back
        assertNull(Config.parseModel(model.toString()));
    }

    @Test
    void configChecksItsParametersRangesAndRules() {
        Config config = new Config(null);
        assertEquals(14, config.listKeys().count());
        List<Object> told = new ArrayList<>();
        Observer observer = (o, value) -> told.add(value);
        config.addObserver(PropertyId.SPHERE_RADIUS_ALLOWED_MAX, observer);

        // Setting the lower bound to 0.1 lets 2.5 be accepted and puts 0.05 below the range.
        Config.sphereRadiusMin = 0.1;
        assertTrue(config.applyValue(PropertyId.SPHERE_RADIUS_ALLOWED_MAX, 2.5, true));
        assertEquals(2.5, Config.sphereRadiusMax, 1e-12);
        // applyValue still returns true for a rejected value, so only the unchanged field shows
        // the refusal.
        assertTrue(config.applyValue(PropertyId.SPHERE_RADIUS_ALLOWED_MAX, 0.05, true), "out of range: ignored, still handled");
        assertEquals(2.5, Config.sphereRadiusMax, 1e-12);
        assertEquals(2.5, ((Number) config.getValue(PropertyId.SPHERE_RADIUS_ALLOWED_MAX)).doubleValue(), 1e-12);

        // With the constraint off, the radius bounds validate as DISABLED; once it is back on they
        // are ENABLED again.
        assertTrue(config.applyValue(PropertyId.SPHERE_ENABLE_RADIUS_CONSTRAINT, false, true));
        assertEquals(ItemState.DISABLED, config.validate(PropertyId.SPHERE_RADIUS_ALLOWED_MIN, null));
        assertTrue(config.applyValue(PropertyId.SPHERE_ENABLE_RADIUS_CONSTRAINT, true, true));
        assertEquals(ItemState.ENABLED, config.validate(PropertyId.SPHERE_RADIUS_ALLOWED_MAX, null));
        assertEquals(ItemState.ENABLED, config.validate(PropertyId.SEARCH_VOL_SIZE, null));
        // The observer on the maximum was told 2.5 on each of the two changes of the rule, and not
        // on the rejected value.
        assertEquals(List.of(2.5, 2.5), told, "the new limits told when the rule changed");

        config.removeObserver(PropertyId.SPHERE_RADIUS_ALLOWED_MAX, observer);
        config.applyValue(PropertyId.SPHERE_ENABLE_RADIUS_CONSTRAINT, false, true);
        // After the observer is removed, a further change of the rule adds nothing.
        assertEquals(2, told.size());
    }

    @Test
    void generateAddsTheTracedItemToTheProject() {
        EventBus.subscribe(listener);
        // The host is constructed and dropped; the test relies only on what its construction sets
        // up.
        new AppHost();
        ModelSource model = new ModelSource();
        model.setContext(new ClassInfo());
        List<Flags> added = new ArrayList<>();
        FileNamer namer = ProfileRegistry.getDefault();
        // Records each item reported as ITEM_ADDED, to check that generate fires exactly one
        // notice, for the item it appends.
        namer.getLimits().addChangeListener((event, source, item) -> {
            if (event == ChangeEvent2.ITEM_ADDED) {
                added.add(item);
            }
        });
        // The default registry is shared, so counts are taken relative to the items already
        // present, and each added item is removed again.
        int before = namer.getProjectSettings().getItems().size();

        // generate returns null here even though it succeeds; the outcome shows in the project.
        // The last argument, 7, becomes the item's name.
        assertNull(PathPlanner.generate(scene(), new Matrix(0.3, 0.3, 0), new Vector3(0, 0, 1), null, 0, false, 0, null, "", model, 7));

        List<Flags> items = namer.getProjectSettings().getItems();
        assertEquals(before + 1, items.size());
        ContainerEntity item = (ContainerEntity) items.get(items.size() - 1);
        assertEquals(List.of(item), added);
        assertEquals("7", item.getName(), "the batch number after the hidden name");
        // Only the 4 corners of the outer outline become children; the hole's corners are not
        // among them.
        assertEquals(4, item.getChildren().size(), "the outer outline's corners");
        assertTrue(item.getTextAttribute("").contains("TYPE: " + PlaneModel.TYPE_ID), "the fitted model's text");
        ProgressEvent last = events.get(events.size() - 1);
        // The last event is DONE_SUCCESS and carries the net area of 1.96.
        assertEquals(ProgressStatus.DONE_SUCCESS, last.getStatus());
        assertEquals(1.96, last.getValue(), 1e-9);
        namer.getProjectSettings().removeItem(item);

        // without a model source the item is added all the same
        assertNull(PathPlanner.generate(scene(), new Matrix(0.3, 0.3, 0), new Vector3(0, 0, 1), null, 0, false, 0, null, "", null, 8));
        items = namer.getProjectSettings().getItems();
        assertEquals(before + 1, items.size());
        assertEquals("8", items.get(items.size() - 1).getName());
        namer.getProjectSettings().removeItem(items.get(items.size() - 1));
    }
}
