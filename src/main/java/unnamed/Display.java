package unnamed;

import javax.swing.JFrame;

/**
 * The program's 3D view as the tools see it: drawn again, or zoomed to show an extent.
 */
public class Display {

    private static float zoomExtent;

    /** Draws the view again (the main window's). */
    public static void refresh() {
        AppHost host = AppHost.getInstance();
        // Without a host or main window, nothing is drawn.
        JFrame frame = host == null ? null : host.getMainFrame();
        if (frame != null) {
            frame.repaint();
        }
    }

    /** Zooms the view to show an extent of the size (metres) round its target. */
    public static void zoomTo(float size) {
        // Stored before the repaint, so the drawing can read it through getZoomExtent.
        zoomExtent = size;
        refresh();
    }

    /** The extent the view was last zoomed to. */
    public static float getZoomExtent() {
        return zoomExtent;
    }
}
