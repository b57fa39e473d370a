/*
 * Drives ToolbarPanel, KeyPlanItem and ObjectMenuProvider through their public actions and checks
 * the state those actions leave behind. Each toolbar test builds a fresh ParentWindow and passes
 * it to AppController2.setWindow before constructing the panel; buttons are counted and found
 * through TestHelp. The key-plan test builds a two-level item tree in a temporary folder. The
 * object-menu test supplies an anonymous ItemHost whose handlers record the bodies they receive in
 * one list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor's tool bar (ToolbarPanel), the object context menu (ObjectMenuProvider)
 * and the key plan node (KeyPlanItem).
 */
class EditorPanelsTest {
	@TempDir
	Path dir;

	/**
	 * The Settings3 fields are static and shape the toolbar, so they are reset before each test;
	 * the toggle count of 3 assumes both are true.
	 */
	@BeforeEach
	void defaultToolbarSettings() {
		// another test may have loaded other preferences into these statics
		Settings3.showCrosshair = true;
		Settings3.sidebarToggleEnabled = true;
	}

	@Test
	void toolbarHasItsButtonsAndSwitchesTheMode() {
		ParentWindow window = new ParentWindow();
		AppController2.setWindow(window);
		ToolbarPanel panel = new ToolbarPanel(window, 0);
		assertEquals(1, TestHelp.count(panel, JButton.class), "the tool button");
		assertEquals(3, TestHelp.count(panel, JToggleButton.class), "mode, side bar and smart mode (no 3D dock without view3D)");

		// Each toggleMode call flips modeToggle and sets the window's mode to 1 when it is
		// selected and 0 when it is not, so two calls return to the start.
		panel.toggleMode();
		assertTrue(panel.modeToggle.isSelected());
		assertEquals(1, window.getMode(), "selected is the viewer");
		panel.toggleMode();
		assertEquals(0, window.getMode());
	}

	@Test
	void toolButtonReportsToTheWindowAndSmartModeToggles() {
		ParentWindow window = new ParentWindow();
		AppController2.setWindow(window);
		ToolbarPanel panel = new ToolbarPanel(window, 0);
		TestHelp.first(panel, JButton.class).doClick();
		assertNotNull(window.getLastActionCommand());
		List<JToggleButton> toggles = TestHelp.all(panel, JToggleButton.class);
		// The smart-mode toggle is the last JToggleButton in component order.
		toggles.get(toggles.size() - 1).doClick();
		assertTrue(window.isExtraMode());
		// Called only to show that refreshing after the toggle completes; nothing is asserted on
		// it.
		panel.refreshExtraState();
	}

	@Test
	void keyPlanCollectsItsTreeAndBuildsItsMenu() {
		Document2 children = new Document2(dir);
		KeyPlanItem child = new KeyPlanItem("child", new Document2(dir));
		children.addChild(child);
		KeyPlanItem plan = new KeyPlanItem("plan", children);
		// The result is an ActionSet rooted at plan, with one child set for the item added to the
		// Document2.
		ActionSet tree = plan.collectTree(true);
		assertSame(plan, tree.getItem());
		assertEquals(1, tree.getChildren().size());
		assertSame(child, tree.getChildren().get(0).getItem());

		Collection<MenuEntry> menu = plan.buildActions(new FilterA());
		List<MenuEntry> entries = new ArrayList<>(menu);
		// Four entries: a default action labelled with the item's name, a MenuBuilder, an
		// ActionItem and a fourth entry that is not checked.
		assertEquals(4, entries.size());
		assertTrue(((ActionImpl) entries.get(0)).isDefault());
		assertEquals("plan", ((ActionImpl) entries.get(0)).getLabel());
		assertInstanceOf(MenuBuilder.class, entries.get(1));
		assertInstanceOf(ActionItem.class, entries.get(2));
		assertEquals("", plan.dispatch(""));
	}

	@Test
	void objectMenuOffersShowHandleAndHide() {
		AppHost host = new AppHost();
		Body node = new Body(host, null);
		List<Body> handled = new ArrayList<>();
		// Each getHandler call returns a new handler, but every handler adds to the shared handled
		// list, so the calls can be checked afterwards.
		ItemHost context = new ItemHost() {
			@Override
			public Object getScope() {
				return new Attributes2();
			}

			@Override
			public Handler getHandler() {
				return new Handler() {
					@Override
					public void handle(Body body) {
						handled.add(body);
					}

					@Override
					public void handleAll(List<Body> bodies) {
						handled.addAll(bodies);
					}
				};
			}

			@Override
			public void refresh(Body body) {
			}
		};
		List<MenuEntry> entries = new ObjectMenuProvider(context, node).createMenuItems(null);
		List<ActionItem> actions = new ArrayList<>();
		// Only ActionItem entries are kept, so other entry types do not shift the indexes used
		// below.
		for (MenuEntry entry : entries) {
			if (entry instanceof ActionItem) {
				actions.add((ActionItem) entry);
			}
		}
		assertEquals(5, actions.size(), "show, expand, handle all, handle, hide");
		actions.get(0).run();
		assertTrue(node.isSelected());
		// The third action is "handle all", which passes the node to the handler and leaves a
		// one-element list.
		actions.get(2).run();
		assertEquals(List.of(node), handled);
		actions.get(1).run();
		assertFalse(node.canExpand());
		actions.get(actions.size() - 1).run();
		assertTrue(node.isHidden());
		node.release();
	}
}
