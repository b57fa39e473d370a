/*
 * Checks that a SummaryPanel joins the current AppHost's workspace listeners, fills its first
 * child grid from the body it is given, and rebuilds or keeps that grid as the controller fires
 * body events. A second test checks how a Body formats code values, reports statuses and reads
 * integer attributes, with -1 for anything it lacks. The grid's row count is the measure
 * throughout.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import org.junit.jupiter.api.Test;

/**
 * The body summary view: SummaryPanel on a Body, rebuilt on workspace changes.
 */
class SummaryPanelTest {

    /** A body whose catalog type can change. */
    static class TypedBody extends Body {
        /**
         * Returned by getSweptType; setting it back to null later brings the grid back to the
         * plain row count.
         */
        String type;

        @Override
        public String getSweptType() {
            return type;
        }
    }

    /**
     * Rows are the children of the panel's component 0, so this assumes the grid is the panel's
     * first child.
     */
    private static int rows(SummaryPanel panel) {
        return ((Container) panel.getComponent(0)).getComponentCount();
    }

    @Test
    void theSummaryFollowsItsBodyAndTheWorkspaceChanges() {
        // The AppHost is made before the panel, because the panel is then expected in
        // AppHost.current()'s listeners.
        new AppHost();
        AppController controller = new AppController();
        SummaryPanel panel = new SummaryPanel("model", Settings.getCurrent(), controller);
        assertTrue(AppHost.current().getWorkspaceListeners().contains(panel));
        assertEquals(0, rows(panel), "no body: an empty grid");

        TypedBody body = new TypedBody();
        body.setName("pump");
        panel.setModel(body);
        int plain = rows(panel);
        assertTrue(plain > 0, "the generic row and the section headers");

        // the type names are hidden strings (""): a body of type "" matches every row type
        body.type = "";
        controller.fire(new Event2(body, Event2.Type.NAME_MODIFIED));
        int typed = rows(panel);
        assertTrue(typed > plain, typed + " > " + plain);

        body.type = null;
        // The same event is fired twice: first as built, which counts as a complete move and keeps
        // the typed count although the type is now null, then marked incomplete, which rebuilds to
        // the plain count.
        Event2 step = new Event2(body, Event2.Type.MATRIX_MODIFIED);
        controller.fire(step);
        assertEquals(typed, rows(panel), "a complete move doesn't rebuild");
        step.setComplete(false);
        controller.fire(step);
        assertEquals(plain, rows(panel), "a move going on does");

        controller.fire(new Event2(body, Event2.Type.DATA_MODIFIED));
        panel.setModel(null);
        assertEquals(0, rows(panel));
    }

    @Test
    void valuesAndStatusesComeFromTheBodysCodes() {
        Body body = new Body();
        body.setCodeValue("depth", 1.5);
        body.setCodeValue("check", Boolean.FALSE);
        // The value 1.5 is written with three decimals, as "1.500".
        assertEquals("1.500", body.formatValue(Metric.query("depth", -1, -1, false, false, false, false, true)));
        assertEquals(0, body.getStatus(Metric.query("check", 1, -1)));
        assertEquals(-1, body.getStatus(Metric.query("none", 1, -1)));
        body.setAttribute("synced", "1");
        assertEquals(1, body.getIntAttribute("synced"));
        assertEquals(-1, body.getIntAttribute("missing"));
        // A new body reports state 1 until setComplete(true) turns it to 0.
        assertEquals(1, body.getState(), "pending until complete");
        body.setComplete(true);
        assertEquals(0, body.getState());
    }
}
