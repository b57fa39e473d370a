package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import Geometry2.Point3f;

/**
 * The 3D editor's bars: the creation-mode palette (OptionPanel), the axis-constraint status
 * bar (StatusPanel), the step-transform widget (TransformPanel) and the subscription details
 * container (SubscriptionDetailsPanel).
 */
class EditorBarsTest {

	@AfterEach
	void reset() {
		ManipulatorOverlay.getInstance().reset();
		ManipulatorOverlay.getInstance().dragMode = DragMode.DEFAULT;
		ManipulatorOverlay.getInstance().setRotateEnabled(false);
		ManipulatorOverlay.getInstance().setTranslateEnabled(false);
		ManipulatorOverlay.getInstance().setScaleEnabled(false);
		ManipulatorOverlay.getInstance().setPlaneEnabled(false);
		ActionRegistry.setActiveObject(null);
		Selection.getCurrent().clear();
	}

	private static List<JRadioButton> radios(OptionPanel panel) {
		List<JRadioButton> list = new ArrayList<>();
		for (Component c : panel.getComponents()) {
			if (c instanceof JRadioButton) {
				list.add((JRadioButton) c);
			}
		}
		return list;
	}

	@Test
	void readOnlyPaletteEntersTheClickedMode() {
		ParentWindow window = new ParentWindow();
		window.setReadOnlyMode(true);
		OptionPanel panel = new OptionPanel(window, 200);
		List<JRadioButton> buttons = radios(panel);
		// default, fill, row, scale (create only in extended mode)
		assertEquals(4, buttons.size());
		buttons.get(1).doClick();
		assertEquals(3201, window.getMode());
		buttons.get(3).doClick();
		assertEquals(1005, window.getMode());
		window.setLocked(true);
		assertFalse(panel.checkValue(-1, 3105, null));
	}

	@Test
	void configuredPaletteButtonsSelectTheirMode() {
		ParentWindow window = new ParentWindow();
		// one configured entry; the entry separator is lost (split("")), so each character is a field:
		// label, key, icon, tooltip, mode, value
		window.getConfiguration().put("", new ArrayList<>(Arrays.asList("Lk i7v")));
		OptionPanel panel = new OptionPanel(window, 200);
		List<JRadioButton> buttons = radios(panel);
		assertEquals(1, buttons.size());
		assertEquals("k", buttons.get(0).getActionCommand());
		buttons.get(0).doClick();
		assertEquals(7, window.getMode());
	}

	@Test
	void statusBarTogglesSetTheOverlayConstraints() {
		AppContext3 context = new AppContext3(new AppContext());
		StatusPanel panel = new StatusPanel(context);
		ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
		panel.getFirstToggle().doClick();
		assertTrue(overlay.isRotateEnabled());
		// the second toggle sets the translate flag, which refresh shows on it
		panel.getSecondToggle().doClick();
		assertTrue(overlay.isTranslateEnabled());
		assertFalse(overlay.isScaleEnabled());
		assertFalse(panel.getThirdToggle().isEnabled());
		// a toggle in plane mode clears every axis flag
		overlay.setPlaneEnabled(true);
		panel.getFirstToggle().doClick();
		assertFalse(overlay.isTranslateEnabled());
		panel.refresh();
		assertFalse(panel.getFirstToggle().isSelected());
		assertFalse(panel.getFirstToggle().isEnabled());
		overlay.setPlaneEnabled(false);
		assertNull(StatusPanel.getTable());
	}

	@Test
	void stepWidgetMovesTheShownSphere() {
		AppHost host = new AppHost();
		TransformPanel panel = new TransformPanel(host, null, "step", 0, 0);
		SphereItem sphere = new SphereItem(host, new ClassInfo());
		sphere.setCoordinates(2f, 3f, 4f);
		host.show(sphere, null, true, false);
		// no drag mode: no step
		panel.applyStep(1);
		assertEquals(new Point3f(2f, 3f, 4f), sphere.getCenter());
		ManipulatorOverlay.getInstance().dragMode = DragMode.TRANSLATE;
		panel.applyStep(1);
		// the first axis is taken backwards
		assertEquals(new Point3f(1f, 3f, 4f), sphere.getCenter());
		// a turn goes in radians about the axis through the frame's origin
		ManipulatorOverlay.getInstance().dragMode = DragMode.ROTATE;
		for (int i = 0; i < 90; i++) {
			panel.applyStep(-1);
		}
		assertTrue(sphere.getCenter().epsilonEquals(new Point3f(1f, -4f, 3f), 1e-4f), sphere.getCenter().toString());
	}

	@Test
	void detailsContainerHoldsItsThreeBars() {
		AppContext3 context = new AppContext3(new AppContext());
		SubscriptionDetailsPanel panel = new SubscriptionDetailsPanel(context);
		assertNotNull(panel.getFirstPanel());
		assertNotNull(panel.getSecondPanel());
		assertNotNull(panel.getThirdPanel());
		assertEquals(4, panel.getComponentCount());
		assertSame(Host.getInstance().getComponent(), panel.getComponent(3));
		// the settings are set, so the status bar's guard table stays null
		assertNull(StatusPanel.getTable());
		panel.setContext(context);
		assertSame(context, panel.getThirdPanel().getContext());
	}
}
