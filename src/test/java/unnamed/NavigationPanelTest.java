/*
 * Tests the navigation overlay that NavigationPanel.create builds from a model and a list of
 * NavigationMode values, where each mode adds child elements (buttons, toggles or a sub-panel).
 * Clicking a child changes the EditorModel3D view, the shared AppHost, or files in the data
 * directory. The children are read through reflection from widget.Nullable's private "children"
 * list. The AppHost singleton and the static Settings2 flag are shared by all tests, so the flag
 * is reset in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import widget.Button;
import widget.Element;
import widget.ToggleButton;

/**
 * The navigation overlay of the views: its buttons act on the editor model and the application.
 */
class NavigationPanelTest
{
    /**
     * Returns a copy of the private list, so the test works on a snapshot, and turns any
     * reflection failure into an AssertionError that fails the test.
     */
    private static List<Element> children(widget.Nullable panel)
    {
        try
        {
            java.lang.reflect.Field f = widget.Nullable.class.getDeclaredField("children");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Element> list = (List<Element>) f.get(panel);
            return new ArrayList<>(list);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private static EditorModel3D model3D()
    {
        // A 3D model on the initialised host, sized 400 by 300 to match the image the paint test
        // draws into.
        EditorModel3D model = new EditorModel3D(AppHost.ensureInitialized(), null, false, null);
        model.setSize(400, 300);
        return model;
    }

    /**
     * Casts the child at that index to Button, so a toggle or sub-panel there fails with a
     * ClassCastException.
     */
    private static Button click(NavigationPanel panel, int index)
    {
        Button button = (Button) children(panel).get(index);
        button.click();
        return button;
    }

    @Test
    void moveAroundMenuOpensViewAndMoveButtons()
    {
        EditorModel3D model = model3D();
        // MOVE_AROUND gives a hidden sub-panel at index 0 and, at index 1, a toggle that shows it.
        NavigationPanel panel = NavigationPanel.create(model, Arrays.asList(NavigationMode.MOVE_AROUND));
        List<Element> items = children(panel);
        NavigationPanel sub = (NavigationPanel) items.get(0);
        assertFalse(sub.isVisible());
        ((ToggleButton) items.get(1)).click();
        assertTrue(sub.isVisible());
        List<Element> subItems = children(sub);
        // The sub-panel has 14 buttons: index 1 turns the view to the right, index 12 moves
        // forward by 1 along the view axis, and index 10 moves up by 1 in y.
        assertEquals(14, subItems.size());
        ((Button) subItems.get(1)).click();
        assertEquals(ViewAxis.RIGHT, model.getViewAxis());
        ((Button) subItems.get(12)).click();
        double[] p = model.getViewPosition();
        assertEquals(1.0, p[0], 1e-9, "forward while looking right moves along x");
        ((Button) subItems.get(10)).click();
        assertEquals(1.0, model.getViewPosition()[1], 1e-9);
    }

    @Test
    void viewButtonsActOnTheModelAndTheApplication()
    {
        EditorModel3D model = model3D();
        AppHost host = AppHost.getInstance();
        // Nine modes give ten children because SWITCH_STATIONS adds two buttons, back at 7 and
        // forward at 8, which leaves RESET_VIEW at 6 and the separator at 9.
        NavigationPanel panel = NavigationPanel.create(model, Arrays.asList(
            NavigationMode.FLY_WALK, NavigationMode.HUMAN_HEIGHT, NavigationMode.DISPLAY_POINT_CLOUD,
            NavigationMode.DISPLAY_STATIONS, NavigationMode.PROJECTION_CAMERA, NavigationMode.LOCALIZE_ON_2D,
            NavigationMode.RESET_VIEW, NavigationMode.SWITCH_STATIONS, NavigationMode.SEPARATOR));
        assertEquals(10, children(panel).size());
        click(panel, 0);
        assertTrue(model.isFlyMode());
        click(panel, 1);
        assertEquals(EditorModel3D.HUMAN_HEIGHT, model.getViewPosition()[1], 1e-9);
        boolean cloud = model.isPointCloudDisplayed();
        click(panel, 2);
        assertEquals(!cloud, model.isPointCloudDisplayed());
        click(panel, 3);
        assertFalse(model.isStationsDisplayed());
        click(panel, 4);
        assertEquals(ProjectionType.ORTHOGRAPHIC, model.getProjection());
        click(panel, 5);
        // Localising hands the host an array equal to the current view position.
        assertArrayEquals(model.getViewPosition(), (double[]) host.localized, 1e-9);
        // Two forward clicks move from station 0 to 2, and one back click returns to 1.
        click(panel, 8);
        click(panel, 8);
        assertEquals(2, model.getStation());
        click(panel, 7);
        assertEquals(1, model.getStation());
        // Resetting restores the perspective projection, station 0 and a height of 0.
        click(panel, 6);
        assertEquals(ProjectionType.PERSPECTIVE, model.getProjection());
        assertEquals(0, model.getStation());
        assertEquals(0.0, model.getViewPosition()[1]);
    }

    @Test
    void screenshotButtonWritesAPicture() throws Exception
    {
        EditorModel3D model = model3D();
        NavigationPanel panel = NavigationPanel.create(model, Arrays.asList(NavigationMode.SCREENSHOT));
        // The directory may not exist yet, so the count starts at 0 in that case.
        Path dir = Path.of(AppEnvironment.getInstance().getDataDirectory(), "screenshots");
        int before = Files.isDirectory(dir) ? dir.toFile().list().length : 0;
        click(panel, 0);
        assertEquals(before + 1, dir.toFile().list().length);
        // The most recently modified file is the new screenshot; it must decode as an image and is
        // deleted afterwards.
        Path newest = Files.list(dir).max((a, b) -> Long.compare(a.toFile().lastModified(), b.toFile().lastModified())).get();
        assertNotNull(javax.imageio.ImageIO.read(newest.toFile()));
        Files.delete(newest);
    }

    @Test
    void threeDButtonsNeedA3DModelAndForeignStationsNeedTheSetting()
    {
        // With a plain EditorModel the two 3D modes add nothing, and FOREIGN_STATIONS adds nothing
        // while the setting is off, so the panel is empty.
        EditorModel plain = new EditorModel();
        NavigationPanel panel = NavigationPanel.create(plain, Arrays.asList(NavigationMode.FLY_WALK, NavigationMode.HUMAN_HEIGHT, NavigationMode.FOREIGN_STATIONS));
        assertEquals(0, children(panel).size());
        // A static flag; the finally block turns it off again so later tests still see it off.
        Settings2.foreignStationsEnabled = true;
        try
        {
            AppHost host = AppHost.ensureInitialized();
            boolean shown = host.isForeignStationsShown();
            panel = NavigationPanel.create(plain, Arrays.asList(NavigationMode.FOREIGN_STATIONS));
            click(panel, 0);
            assertEquals(!shown, host.isForeignStationsShown());
        }
        finally
        {
            Settings2.foreignStationsEnabled = false;
        }
    }

    @Test
    void panelIsDrawnAndPressAndReleaseClickAButton()
    {
        EditorModel3D model = model3D();
        // ZOOM adds two buttons, forward at index 0, so the custom button added next sits at index
        // 2.
        NavigationPanel panel = NavigationPanel.create(model, Arrays.asList(NavigationMode.ZOOM));
        AtomicInteger clicks = new AtomicInteger();
        NavigationPanel.addButton(panel, "custom", "none.png", "none.png", label -> clicks.incrementAndGet());
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Painting against a 400 by 300 size also lays the panel out: its height equals getStyle()
        // and it stays inside the 300 pixel height.
        panel.paintOn(g, new Dimension(400, 300));
        g.dispose();
        Rectangle bounds = panel.getBounds();
        assertEquals(panel.getStyle(), bounds.height);
        assertTrue(bounds.y + bounds.height <= 300);
        // The alpha byte, taken with >>> 24, must be non-zero one row below the panel's top edge.
        assertNotEquals(0, image.getRGB(bounds.x + bounds.width / 2, bounds.y + 1) >>> 24, "the panel's background is drawn");
        Element custom = children(panel).get(2);
        Point centre = new Point((int) custom.getBounds().getCenterX(), (int) custom.getBounds().getCenterY());
        // The press and release at the custom button's centre are both handled, and together they
        // count as one click.
        assertTrue(panel.handle(EventType.EVT_TYPE_MOUSE_PRESSED, centre));
        assertTrue(panel.handle(EventType.EVT_TYPE_MOUSE_RELEASED, centre));
        assertEquals(1, clicks.get());
        Element forward = children(panel).get(0);
        ((Button) forward).click();
        assertEquals(1.0, model.getViewPosition()[2], 1e-9);
        // Given a null panel, addButtonCreating makes a new panel holding just the new button.
        NavigationPanel created = NavigationPanel.addButtonCreating(null, model, "d", "i", "p", label -> clicks.incrementAndGet());
        assertEquals(1, children(created).size());
    }
}
