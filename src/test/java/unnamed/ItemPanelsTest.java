/*
 * Tests build a pipe item whose handler is registered with the dispatcher singleton, then check
 * its property panel's sections, text dump and toggle buttons, the sharing actions' rows for a
 * list item, and the selection dialog opened from the sharing actions. Only the first test
 * registers the handler, while the after-each step unregisters it following every test. The toggle
 * and sharing tests share the recursive button search. The dialog test polls the open windows with
 * a repeating Swing timer so the call that opens the dialog can return.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * An item's property panel and text dump (ConfigPanelBase) and the list-item actions
 * (SharingActions, with its base BaseSharingActions).
 */
class ItemPanelsTest {

	/**
	 * Empty subclass that gives BaseItem the ItemModel interface; the handler below is bound to
	 * this class and each test builds its items from it.
	 */
	static class Pipe extends BaseItem implements ItemModel {
	}

	/**
	 * Action key whose lambda returns "MEASURE"; the dump test looks for that text after
	 * registering the handler that carries this key.
	 */
	static final Action2 MEASURE = () -> "MEASURE";

	private final ItemHandler handler = new ItemHandler(ItemType.ASSEMBLY, Pipe.class, null, MEASURE);

	/**
	 * Runs after every test, so the dispatcher singleton does not hold this handler from one test
	 * into the next.
	 */
	@AfterEach
	void unregister() {
		Dispatcher.getInstance().unregister(handler);
	}

	/**
	 * Depth-first walk that appends every AbstractButton under the container, in component order,
	 * to out and returns that same list; a button is itself a container, so it is searched for
	 * nested buttons too.
	 */
	private static List<AbstractButton> buttons(Container c, List<AbstractButton> out) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton) {
				out.add((AbstractButton) child);
			}
			if (child instanceof Container) {
				buttons((Container) child, out);
			}
		}
		return out;
	}

	@Test
	void panelHasMainHandlerAndDetailSections() {
		Dispatcher.getInstance().register(handler);
		Pipe pipe = new Pipe();
		pipe.setAttribute(PropertyKey.NAME.name(), "pipe 1", false);
		ConfigPanelBase source = new ConfigPanelBase() {
		};
		// Three sections are expected for the registered pipe, and the panel built for the same
		// item is expected to have three children.
		Element3[] sections = source.buildSections(pipe);
		assertEquals(3, sections.length);
		JComponent panel = source.createComponent(pipe);
		assertEquals(3, panel.getComponentCount());
		String text = source.toText(pipe);
		// The dump must carry the item's identifier, the name set above and the text returned by
		// the handler's key.
		assertTrue(text.contains(pipe.getIdentifier()));
		assertTrue(text.contains("pipe 1"));
		assertTrue(text.contains("MEASURE"));
	}

	@Test
	void togglesWriteTheItemsProperties() {
		Pipe pipe = new Pipe();
		JComponent panel = new ConfigPanelBase() {
		}.createComponent(pipe);
		List<AbstractButton> all = buttons(panel, new ArrayList<>());
		AbstractButton drawn = null;
		for (AbstractButton b : all) {
			// Takes the first enabled, visible toggle button whose client property under the Item4
			// class key is this pipe, so buttons bound to other objects are skipped.
			if (b instanceof javax.swing.JToggleButton && b.isEnabled() && b.isVisible() && b.getClientProperty(Item4.class) == pipe) {
				drawn = b;
				break;
			}
		}
		assertNotNull(drawn);
		drawn.doClick();
		// The test does not fix which property the toggle writes: it passes if any of the draw
		// flags or the show-name flag reads TRUE.
		assertTrue(Arrays.asList(DrawMode.DRAWN, DrawMode.DRAWN_IN_MAP, DrawMode.DRAWN_IN_3D, ActionType.SHOWNAME).stream()
				.anyMatch(k -> Boolean.TRUE.equals(pipe.getProperty(k))));
	}

	@Test
	void sharingActionsBuildAListsRows() {
		ListItem list = new ListItem();
		SharingActions actions = new SharingActions();
		List<Element3> extra = actions.buildExtraItems(list);
		// the lock toggle locks the list; the centre button asks it to centre itself
		for (Action2 key : new Action2[] { ListKind.LOCK, DrawMode.CENTER_TRANSLATE }) {
			// Finds the ButtonItem whose key is the same instance as the loop's key (compared with
			// ==), builds its component and clicks every button in that row.
			JComponent row = extra.stream().filter(e -> e instanceof ButtonItem && ((ButtonItem) e).getKey() == key)
					.findFirst().get().createComponent();
			for (AbstractButton b : buttons(row, new ArrayList<>())) {
				b.doClick();
			}
		}
		assertTrue(list.isLocked());
		assertEquals(Boolean.TRUE, list.getProperty(DrawMode.CENTER_TRANSLATE));
		// the column chooser row is the list's; not a list: no such rows
		assertEquals(2, actions.collectActions(list).size());
		assertTrue(actions.collectActions(new Pipe()).isEmpty());
	}

	@Test
	void selectionDialogListsTheSelection() throws Exception {
		AppContext3 context = new AppContext3(new AppContext());
		Selection selection = new Selection("chosen");
		selection.add("a");
		selection.add("b");
		JDialog[] shown = new JDialog[1];
		// Polls every 300 ms, records any visible SelectionDialog and disposes it, which lets the
		// invokeAndWait call below return.
		Timer closer = new Timer(300, e -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof SelectionDialog && w.isVisible()) {
					shown[0] = (JDialog) w;
					w.dispose();
				}
			}
		});
		closer.setRepeats(true);
		closer.start();
		SwingUtilities.invokeAndWait(() -> SharingActions.openDialog(selection));
		closer.stop();
		assertNotNull(shown[0]);
		assertEquals(2, ((SelectionDialog) shown[0]).getItemCount());
		// The context created at the start must still be the current one after the dialog has
		// closed.
		assertSame(context, AppContext3.current());
	}
}
