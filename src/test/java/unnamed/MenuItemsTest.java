/*
 * Tests the popup menu items that ContextMenu2 builds from builders, the RunnableMenuItem on its
 * own, and the DropDownButtonPanel's arrow, popup and item button. Every Swing component is
 * created and driven inside SwingUtilities.invokeAndWait, so the checks run on the event thread
 * and finish before the test returns. Toggle state lives in an AtomicBoolean that the builder
 * reads and writes through the getter and setter lambdas it is given. Tests that open a window
 * store it in the shared frame field, and close disposes it after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The popup toggle items, the runnable menu items and the split drop-down button.
 */
class MenuItemsTest
{
    /**
     * Only some tests assign this, so it can still be null when close runs, and close checks for
     * that.
     */
    private JFrame frame;

    /**
     * Disposal runs on the event thread, where the frames are made, and the wait keeps a window
     * from outliving its test.
     */
    @AfterEach
    void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) frame.dispose();
        });
    }

    /**
     * Builds a left-button event with click count 1 at (5, 5) in the component's own coordinates,
     * with no modifiers and no popup trigger, and hands it straight to dispatchEvent, so listeners
     * get it without a real pointer.
     */
    private static void press(Component c, int id)
    {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void toggleItemTogglesAndKeepsThePopupOpen() throws Exception
    {
        AtomicBoolean state = new AtomicBoolean();
        ToggleBuilder toggle = new ToggleBuilder("grid", state::get, state::set);
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.setSize(200, 200);
            frame.setVisible(true);
            // The list holds a toggle builder, a bare MenuBuilder and a plain item; the checks
            // below expect three components with a JSeparator at index 1, which is where the
            // MenuBuilder sits.
            JPopupMenu popup = new ContextMenu2(Arrays.asList(toggle, new MenuBuilder(), new JMenuItem("plain"))).createPopup(frame, 0, 0);
            popup.show(frame.getContentPane(), 10, 10);
            assertEquals(3, popup.getComponentCount());
            assertTrue(popup.getComponent(1) instanceof JSeparator);
            ToggleMenuItem item = (ToggleMenuItem) popup.getComponent(0);
            assertEquals("grid", item.getText());
            // assertSame compares identity, so iconFor must hand back the same icon instance each
            // time it is asked for a given state.
            assertSame(ToggleBuilder.iconFor(false), item.getIcon());
            // A press followed by a release flips the state from false to true, and the item's
            // selection and icon follow the new value.
            press(item, MouseEvent.MOUSE_PRESSED);
            press(item, MouseEvent.MOUSE_RELEASED);
            assertTrue(state.get());
            assertTrue(item.isSelected());
            assertSame(ToggleBuilder.iconFor(true), item.getIcon());
            assertTrue(popup.isVisible(), "the popup stays open");
            // The popup is hidden by hand, because the toggle deliberately left it open.
            popup.setVisible(false);
        });
    }

    @Test
    void statefulItemShowsItsOwnIconAndNewText() throws Exception
    {
        AtomicBoolean state = new AtomicBoolean(true);
        // An 8 by 8 transparent image; given as the fourth argument, it replaces the icons from
        // iconFor.
        ImageIcon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        List<Boolean> seen = new ArrayList<>();
        // The setter records every value it receives, so the test can prove it was called exactly
        // once.
        ToggleBuilder toggle = new ToggleBuilder("layer", state::get, v -> { seen.add(v); state.set(v); }, icon);
        SwingUtilities.invokeAndWait(() -> {
            // A null owner is allowed here; the popup is never shown, and its item is taken from
            // it directly.
            JPopupMenu popup = new ContextMenu2(Arrays.asList(toggle)).createPopup(null, 0, 0);
            StatefulMenuItem item = (StatefulMenuItem) popup.getComponent(0);
            assertSame(icon, item.getIcon());
            // A press alone is enough for this item: the state goes from true to false, so seen
            // holds exactly one false.
            press(item, MouseEvent.MOUSE_PRESSED);
            assertEquals(List.of(Boolean.FALSE), seen);
            assertFalse(item.isSelected());
            assertEquals("layer", item.getText());
        });
    }

    @Test
    void runnableItemRunsItsAction() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        MenuBuilder style = new MenuBuilder();
        SwingUtilities.invokeAndWait(() -> {
            // The same MenuBuilder is passed as both style arguments, and the item takes its font
            // from style.font.
            RunnableMenuItem item = new RunnableMenuItem(style, "run", null, runs::incrementAndGet, style);
            assertEquals(style.font, item.getFont());
            item.doClick(0);
            assertEquals(1, runs.get());
            // This item has no action, so clicking it has nothing to run.
            RunnableMenuItem empty = new RunnableMenuItem(style, "none", null, null, style);
            empty.setSize(80, 20);
            // The model is armed by hand, and painting must clear that again for an item with no
            // action.
            empty.getModel().setArmed(true);
            empty.paint(new BufferedImage(80, 20, BufferedImage.TYPE_INT_ARGB).createGraphics());
            assertFalse(empty.getModel().isArmed(), "an item without action is never armed");
            // Clicking an item with no action must not throw.
            empty.doClick(0);
        });
    }

    @Test
    void dropDownSelectsAnItemAndRunsIt() throws Exception
    {
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        ButtonFactory a = new ButtonFactory(new Messages("a"), Messages.DEFAULT, "", 16, ComponentState.ENABLED, true, JButton.class);
        ButtonFactory b = new ButtonFactory(new Messages("b"), Messages.DEFAULT, "", 16, ComponentState.ENABLED, true, JButton.class);
        a.setAction(e -> first.incrementAndGet());
        b.setAction(e -> second.incrementAndGet());
        SwingUtilities.invokeAndWait(() -> {
            // The one-argument constructor makes choosing an item also run it; compare the false
            // flag in the next test.
            DropDownButtonPanel panel = new DropDownButtonPanel(Arrays.asList(a, b));
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            JButton before = panel.getItemButton();
            // The arrow opens a popup with one menu item for each factory, so there are two here.
            panel.getArrowButton().doClick(0);
            JPopupMenu popup = panel.getPopupMenu();
            assertNotNull(popup);
            assertTrue(popup.isVisible());
            assertEquals(2, popup.getComponentCount());
            ((JMenuItem) popup.getComponent(1)).doClick(0);
            assertEquals(1, second.get());
            assertEquals(0, first.get());
            // Choosing an item puts a new button in the item position instead of reusing the old
            // one.
            assertNotSame(before, panel.getItemButton());
            panel.hidePopup();
            assertFalse(popup.isVisible());
        });
    }

    @Test
    void dropDownWithoutRunOnlySelects() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        ButtonFactory a = new ButtonFactory(new Messages("a"), Messages.DEFAULT, "", 16, ComponentState.ENABLED, true, JButton.class);
        a.setAction(e -> runs.incrementAndGet());
        SwingUtilities.invokeAndWait(() -> {
            // With false as the second argument, choosing an item only selects it, so the action
            // count stays 0.
            DropDownButtonPanel panel = new DropDownButtonPanel(Arrays.asList(a), false);
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            panel.getArrowButton().doClick(0);
            ((JMenuItem) panel.getPopupMenu().getComponent(0)).doClick(0);
            assertEquals(0, runs.get());
            // Whatever the popup's visibility is after the choice, the next arrow click must
            // invert it.
            boolean shown = panel.getPopupMenu().isVisible();
            panel.getArrowButton().doClick(0);
            assertEquals(!shown, panel.getPopupMenu().isVisible(), "the arrow shows or hides the popup");
        });
    }
}
