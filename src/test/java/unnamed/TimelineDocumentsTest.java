/*
 * Drives the path-document editors and smaller timeline helpers through their Swing components and
 * public fields. The route editor helpers find the entry panel as the JPanel holding a combo whose
 * first item is DurationUnit.SECONDS, and find Save as the first button outside that panel, so
 * layout changes there break them. A DialogPilot runs alongside clicks that raise option panes;
 * the tests compare its log with a single "option pane" entry and can set the answer it gives.
 * Coordinates are checked in two frames: display (x, y, z) maps to scene (x, z, -y), and headings
 * show in degrees but are stored in radians.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The timeline's path documents and their editors: the route editor (StationEditor),
 * the entry list (EntryListFrame), the document tree (ProjectBroadcaster), the
 * controller events (DialogListener) and the value editor of FormPanel.
 */
class TimelineDocumentsTest {

	/** The panel of the route editor that holds the entry fields (the one with the unit combo). */
	static JPanel entryPanel(StationEditor editor) {
		// Returns the first panel, in search order, that holds the unit combo, or null when the
		// editor has none.
		for (JPanel p : TestWindows.findAll(editor.getContentPane(), JPanel.class)) {
			for (Component c : p.getComponents()) {
				if (c instanceof JComboBox && ((JComboBox<?>) c).getItemAt(0) == DurationUnit.SECONDS) {
					return p;
				}
			}
		}
		return null;
	}

	/** Presses Save: the first button of the bottom row. */
	static void save(StationEditor editor) {
		JPanel entry = entryPanel(editor);
		for (JButton b : TestWindows.findAll(editor.getContentPane(), JButton.class)) {
			// Skips the entry panel's own Add button and clicks the first button placed in any
			// other panel.
			if (b.getParent() != entry && b.getParent() instanceof JPanel) {
				b.doClick();
				return;
			}
		}
	}

	@Test
	void routeEditorAddsTypedEntryAndSavesRoute() {
		AppContext4 controller = new AppContext4();
		// a route without entries is saved only on yes; a closed confirmation saves nothing
		StationEditor empty = new StationEditor(controller, null);
		DialogPilot closer = new DialogPilot();
		// A closed confirmation counts as "not yes", so the empty route must not be saved.
		closer.optionAnswer = JOptionPane.CLOSED_OPTION;
		closer.start();
		save(empty);
		// The pilot stops only after save returns, so it stays active for the confirmation that
		// save raises.
		closer.running = false;
		empty.dispose();
		// Exactly one option pane appeared, and no route was stored.
		assertEquals(List.of("option pane"), closer.log);
		assertTrue(controller.getRoutes().isEmpty());
		StationEditor editor = new StationEditor(controller, null);
		try {
			JPanel entry = entryPanel(editor);
			List<JTextField> fields = new ArrayList<JTextField>();
			for (Component c : entry.getComponents()) {
				if (c instanceof JTextField) {
					fields.add((JTextField) c);
				}
			}
			// x, y, z (display), heading, duration, note
			fields.get(0).setText("1");
			fields.get(1).setText("2");
			fields.get(2).setText("3");
			fields.get(3).setText("90");
			fields.get(4).setText("2");
			fields.get(5).setText("n1");
			JComboBox<?> unit = null;
			JButton add = null;
			for (Component c : entry.getComponents()) {
				if (c instanceof JComboBox && ((JComboBox<?>) c).getItemAt(0) == DurationUnit.SECONDS) {
					unit = (JComboBox<?>) c;
				}
				if (c instanceof JButton) {
					add = (JButton) c;
				}
			}
			// With minutes chosen, the typed duration of 2 is stored as 2 × 60 = 120 s and shown
			// as 0:02:00.
			unit.setSelectedItem(DurationUnit.MINUTES);
			add.doClick();

			assertEquals(1, editor.tableModel.getRowCount());
			assertEquals("0:02:00", editor.tableModel.getValueAt(0, 6));
			Document4 route = editor.document;
			PlacedItem item = route.getBodies().get(0);
			assertEquals(120L, item.getDuration());
			// The heading typed as 90 degrees is stored as π/2 radians.
			assertEquals(Math.PI / 2, item.getHeading(), 1e-6);
			// display (1, 2, 3) is scene (1, 3, -2)
			assertEquals(1f, item.getPosition().x, 1e-6);
			assertEquals(3f, item.getPosition().y, 1e-6);
			assertEquals(-2f, item.getPosition().z, 1e-6);
			// A successful add empties the entry fields for the next entry.
			assertEquals("", fields.get(0).getText());
			// the emptied fields hold no number: the add tells so and adds nothing
			DialogPilot pilot = new DialogPilot();
			pilot.start();
			add.doClick();
			pilot.running = false;
			assertEquals(List.of("option pane"), pilot.log);
			assertEquals(1, editor.tableModel.getRowCount());

			save(editor);
			// Save stores the route in the project and hides the editor.
			assertTrue(controller.getRoutes().contains(route));
			assertFalse(editor.isVisible());
		} finally {
			editor.dispose();
		}
	}

	@Test
	void routeEditorShowsStoredEntriesInDisplayCoordinates() {
		AppContext4 controller = new AppContext4();
		Document4 route = new Document4(controller, 1, "r");
		route.addEntry(new PlacedItem(1, route, 1f, 3f, -2f, (float) Math.PI, "", 3725L, "x"));
		StationEditor editor = new StationEditor(controller, route);
		try {
			assertEquals(1, editor.tableModel.getRowCount());
			// The stored scene position (1, 3, -2) is shown as display (1, 2, 3) in columns 1 to
			// 3.
			assertEquals(1.0, ((Number) editor.tableModel.getValueAt(0, 1)).doubleValue(), 1e-6);
			assertEquals(2.0, ((Number) editor.tableModel.getValueAt(0, 2)).doubleValue(), 1e-6);
			assertEquals(3.0, ((Number) editor.tableModel.getValueAt(0, 3)).doubleValue(), 1e-6);
			// A stored heading of π is shown as 180 degrees.
			assertEquals(180.0, ((Number) editor.tableModel.getValueAt(0, 4)).doubleValue(), 1e-4);
			// 3725 s = 1 h 2 min 5 s, shown as 1:02:05.
			assertEquals("1:02:05", editor.tableModel.getValueAt(0, 6));
		} finally {
			editor.dispose();
		}
	}

	@Test
	void entryListShowsDocumentEntries() {
		AppContext4 controller = new AppContext4();
		Document4 doc = new Document4(controller, 2, "d");
		doc.addEntry(new PlacedItem(1, doc, 4f, 5f, 6f, (float) (Math.PI / 4), "a", 59L, "first"));
		doc.addEntry(new PlacedItem(2, doc, 0f, 0f, 0f, 0f, "b", 3600L, "second"));
		EntryListFrame frame = new EntryListFrame(controller, doc);
		try {
			javax.swing.JTable table = TestWindows.findAll(frame.getContentPane(), javax.swing.JTable.class).get(0);
			assertEquals(2, table.getRowCount());
			// A heading of π/4 is shown as 45 degrees; 59 s shows as 0:00:59 and 3600 s as
			// 1:00:00.
			assertEquals(45.0, (Double) table.getValueAt(0, 4), 1e-4);
			assertEquals("0:00:59", table.getValueAt(0, 6));
			assertEquals("1:00:00", table.getValueAt(1, 6));
			assertEquals("second", table.getValueAt(1, 7));
			// The list is read-only: its cells reject editing.
			assertFalse(table.isCellEditable(0, 0));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void documentUpdateRenumbersEntriesAndSaveKeepsThemInTheProject() {
		AppContext4 controller = new AppContext4();
		Document4 doc = new Document4(controller, 1, "d");
		doc.addEntry(new PlacedItem(7, doc, 0f, 0f, 0f, 0f, "", 1L, ""));
		doc.addEntry(new PlacedItem(9, doc, 0f, 0f, 0f, 0f, "", 1L, ""));
		// Saving the same document twice keeps one route in the project.
		controller.saveRoute(doc);
		controller.saveRoute(doc);
		assertEquals(1, controller.getRoutes().size());
		// Saving renumbers the entries from 1 in list order, replacing their indices 7 and 9.
		assertEquals(1, doc.getEntries().get(0).getIndex());
		assertEquals(2, doc.getEntries().get(1).getIndex());
	}

	@Test
	void documentTreeFollowsDocumentsAndRebroadcastsSaves() {
		AppContext4 controller = new AppContext4();
		ArrayList<Document4> docs = new ArrayList<Document4>();
		docs.add(new Document4(controller, 1, "a"));
		docs.add(new Document4(controller, 2, "b"));
		ProjectBroadcaster hub = new ProjectBroadcaster(controller, null, docs);
		ActionSet root = hub.getTreeRoot();
		// The tree's root carries no document and has one child per document, in list order.
		assertNull(root.getItem());
		assertEquals(2, root.getChildren().size());
		assertSame(docs.get(1), root.getChildren().get(1).getItem());

		List<EventInfo> saved = new ArrayList<EventInfo>();
		ProjectListener listener = new ProjectListener() {
			public void onItemAdded(EventInfo ei) { }
			public void onItemRenamed(EventInfo ei) { }
			public void onItemRemoved(EventInfo ei) { }
			public void onItemChanged(EventInfo ei) { }
			public void onItemSaved(EventInfo ei) { saved.add(ei); }
		};
		hub.addProjectListener(listener);
		// Registering the same listener twice keeps a single registration.
		hub.addProjectListener(listener);
		assertEquals(1, hub.getProjectListeners().length);
		EventData data = new EventData();
		// The event data carries the controller under the empty key.
		data.put("", controller);
		// A project save is passed on to each registered listener's onItemSaved.
		hub.onProjectSaved(data);
		assertEquals(1, saved.size());
		// the frame's name of the event reaches the tree's name through the interface
		((DialogListener) hub).onSelectionChanged(new UnitEvent());
		hub.removeProjectListener(listener);
		// After removal the listener hears nothing more, so the count stays at 1.
		hub.onProjectSaved(data);
		assertEquals(1, saved.size());
	}

	@Test
	void valueEditorShowsAndReadsPosition() {
		GaugeBar bar = new GaugeBar(Messages.defaultMessages, false, CoordinateType.POSITION3, ComponentState.READ_ONLY, null);
		// Large coordinates go in and come back out within 1e-9.
		bar.setValue(new Geometry2.Matrix(500480.123, 600879.345, 7000.678));
		Geometry2.Matrix m = bar.getValue();
		assertEquals(600879.345, m.y, 1e-9);
		// A READ_ONLY bar makes its text fields uneditable.
		assertFalse(TestWindows.findAll(bar, JTextField.class).get(0).isEditable());
		FormPanel form = new FormPanel();
		assertFalse(TestWindows.findAll(form, GaugeBar.class).isEmpty());
	}

	/** A scene object that remembers the transforms applied to it. */
	static class RecordingActor implements Actor {
		final Attributes2 attributes = new Attributes2();
		final List<Geometry2.Transform> applied = new ArrayList<Geometry2.Transform>();
		public String getName() { return "a"; }
		public Attributes2 getAttributes() { return attributes; }
		public Geometry2.Matrix4 getMatrix() { Geometry2.Matrix4 m = new Geometry2.Matrix4(); m.setIdentity(); return m; }
		public Geometry2.Matrix4 getWorldMatrix() { return getMatrix(); }
		public void setReference(Geometry2.Matrix offset) { }
		public Geometry2.Matrix4 applyTransform(Geometry2.Transform t, Attributes2 matrices, boolean a, boolean b, boolean c, boolean d) {
			// The clip must pass the actor's own attributes as the matrices argument, or this
			// assertion fails inside the scene editor.
			assertSame(attributes, matrices);
			applied.add(t);
			return getMatrix();
		}
	}

	@Test
	void scenePathRecorderStoresNewSceneAndResetsObjects() {
		AppContext4 project = new AppContext4();
		RecordingActor actor = new RecordingActor();
		project.getObjects().add(actor);
		SceneEditorFrame frame = new SceneEditorFrame(project, null);
		try {
			assertEquals(1, frame.getObjectMap().size());
			JButton ok = null;
			for (JButton b : TestWindows.findAll(frame.getContentPane(), JButton.class)) {
				// Takes the first button whose panel holds exactly two components, which is the OK
				// button.
				if (b.getParent() instanceof JPanel && b.getParent().getComponentCount() == 2) {
					ok = ok == null ? b : ok;
				}
			}
			ok.doClick();
			// OK stores one scene in the project, the same one the frame exposes.
			assertEquals(1, project.getScenes().size());
			assertSame(frame.scene, project.getScenes().get(0));
			// OK also resets each object once, here to a transform with m00 = 1 and no x
			// translation.
			assertEquals(1, actor.applied.size());
			assertEquals(1.0, actor.applied.get(0).m00);
			assertEquals(0.0, actor.applied.get(0).m03);
			assertFalse(frame.isVisible());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void rotationAnglesOfTransform() {
		Geometry2.Transform t = new Geometry2.Transform();
		t.rotZ(0.5);
		// The angles come back in the order x, y, z: a pure z rotation of 0.5 leaves the first two
		// at 0.
		double[] angles = MatrixIO.toAngles(t);
		assertEquals(0.0, angles[0], 1e-9);
		assertEquals(0.0, angles[1], 1e-9);
		assertEquals(0.5, angles[2], 1e-9);
		t.rotX(-0.25);
		// After rotX(-0.25), the first angle reads -0.25.
		assertEquals(-0.25, MatrixIO.toAngles(t)[0], 1e-9);
	}

	@Test
	void visibilityTrackActivity() {
		Booking track = new Booking("1", "d", 0L, false, 10_000L, 70_000L);
		// The track spans 10 000 to 70 000 ms, and its duration is reported in seconds: 60000 /
		// 1000 = 60.
		assertEquals(60L, track.getDuration());
		assertFalse(track.isActiveAt(9_999L));
		assertTrue(track.isActiveAt(10_000L));
		// The span includes its start and excludes its end: 10 000 is active, 70 000 is not.
		assertFalse(track.isActiveAt(70_000L));
		// With the flag true, the track is active at 0 even though 0 lies outside its span.
		assertTrue(new Booking("2", "", 0L, true, 10_000L, 70_000L).isActiveAt(0L));
	}

	@Test
	void timeSpinnersGoRound() {
		HourSpinnerModel hours = new HourSpinnerModel(null, 23);
		// The hour spinner wraps from 23 to 0.
		assertEquals(0, hours.getNextValue());
		MinuteSpinnerModel minutes = new MinuteSpinnerModel(null, 0);
		// The minute spinner wraps from 0 back to 59 and steps forward to 1.
		assertEquals(59, minutes.getPreviousValue());
		assertEquals(1, minutes.getNextValue());
	}

	@Test
	void wholeTimeBoxHidesTheTimeButtons() {
		JPanel options = new JPanel();
		javax.swing.JCheckBox box = new javax.swing.JCheckBox("", true);
		options.add(box);
		options.add(new JPanel());
		JPanel times = new JPanel();
		box.addActionListener(new FilterToggleListener(options, times));
		// The box starts checked; unchecking it inserts the time panel at index 1, after the box.
		box.doClick();
		assertSame(options, times.getParent());
		assertSame(times, options.getComponent(1));
		// Checking it again removes the time panel from its parent.
		box.doClick();
		assertNull(times.getParent());
	}
}
