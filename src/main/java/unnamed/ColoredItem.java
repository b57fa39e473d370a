package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * An item drawn along a line of points with a thickness and a colour (a pipe or cable run), as
 * reports list its segments: its list, its points, whether it closes on itself, its frame and radius.
 */
public interface ColoredItem {

    /** The list the item belongs to. */
    ListItem getParentList();

    /** Whether the item goes into exports. */
    boolean isExportable();

    /** The item's points; with world, in world coordinates, else in the item's frame. */
    List<? extends Tuple3f> getPoints(boolean world);

    String getName();

    String getDescription();

    /** Whether the last point joins the first. */
    boolean isClosed();

    /** The item's coordinate system. */
    FileNamer getFrame();

    /** The radius; with world, scaled into world units. */
    float getRadius(boolean world);
}
