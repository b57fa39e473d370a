package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Vector3;

/**
 * The 3D editor's bars: the creation-mode palette (OptionPanel), the axis-constraint status
 * bar (StatusPanel), the step-transform widget (TransformPanel) and the subscription details
 * container (SubscriptionDetailsPanel).
 */
class EditorBarsTest {

	/** A movable object that remembers where it was moved. */
	static class Box implements Transformable {
		final Vector3 position = new Vector3();
		double turned;

		@Override
		public String getLabel() {
			return "box";
		}

		@Override
		public boolean supports(DragMode mode, Object part) {
			return true;
		}

		@Override
		public void translate(Vector3 offset) {
			position.add(offset);
		}

		@Override
		public void rotate(Matrix center, Vector3 axis, double angle) {
			turned += angle;
		}
	}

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
		// at construction the read-only flag is not set yet (slip): the buttons come with initialize
		assertTrue(radios(panel).isEmpty());
		panel.initialize();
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
		// the second toggle sets the scale flag, the third the translate flag (the slip the notes name)
		panel.getSecondToggle().doClick();
		assertTrue(overlay.isScaleEnabled());
		assertFalse(panel.getThirdToggle().isEnabled());
		overlay.setPlaneEnabled(true);
		panel.refresh();
		assertFalse(panel.getFirstToggle().isSelected());
		assertFalse(panel.getFirstToggle().isEnabled());
		assertNull(StatusPanel.getTable());
	}

	@Test
	void stepWidgetMovesTheActiveObject() {
		AppHost host = new AppHost();
		TransformPanel panel = new TransformPanel(host, null, "step", 0, 0);
		Box box = new Box();
		ActionRegistry.setActiveObject(box);
		ManipulatorOverlay.getInstance().dragMode = DragMode.TRANSLATE;
		panel.applyStep(1);
		// the first axis is taken backwards
		assertEquals(-1.0F, box.position.x, 1e-6);
		panel.applyStep(-1);
		panel.applyStep(-1);
		assertEquals(1.0F, box.position.x, 1e-6);
	}

	@Test
	void stepWidgetTurnsInRadians() {
		AppHost host = new AppHost();
		TransformPanel panel = new TransformPanel(host, null, "step", 0, 0);
		Box box = new Box();
		ActionRegistry.setActiveObject(box);
		ManipulatorOverlay.getInstance().dragMode = DragMode.ROTATE;
		panel.applyStep(1);
		assertEquals(Math.toRadians(1.0), Math.abs(box.turned), 1e-9);
		ManipulatorOverlay.getInstance().dragMode = DragMode.DEFAULT;
		panel.applyStep(1);
		assertEquals(Math.toRadians(1.0), Math.abs(box.turned), 1e-9);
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
