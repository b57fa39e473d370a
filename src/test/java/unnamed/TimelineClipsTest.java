/*
 * Checks the timeline's clip model and the actions around it, mostly on one fixture: clipOnPath
 * builds a group starting at T0 whose single clip drives a MovedActor along a two-entry path that
 * lasts 3 s. Tests read results back in several ways: from the transform the actor last received,
 * from bytes written to in-memory streams, from pixels of an off-screen image, or from Swing
 * windows that TestWindows.findAll searches and clicks. The GUI tests pick buttons by component
 * order and by how many components their parent holds, so changing those dialogs' layouts breaks
 * them. Several tests dispose their windows in finally blocks so that a failed assertion leaves no
 * window open for later tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import Geometry2.Bond;
import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Transform;

/**
 * The timeline's clips, groups and documents: the clip model (its stream, its
 * animation along its path, its row), the group and document actions that need no planning
 * frame, clip linking, the group entry editor and the live control's sliders.
 */
public class TimelineClipsTest {

	/** A scene object that keeps the last transform applied to it. */
	static class MovedActor implements Actor {
		/**
		 * last starts null and is replaced on each applyTransform call, so a test must animate the
		 * clip before reading it.
		 */
		final Attributes2 attributes = new Attributes2();
		Transform last;
		public String getName() { return "box"; }
		public Attributes2 getAttributes() { return attributes; }
		/**
		 * Each call builds a fresh identity matrix, so the actor reports no placement of its own
		 * and the clip's transform alone decides the pose.
		 */
		public Matrix4 getMatrix() { Matrix4 m = new Matrix4(); m.setIdentity(); return m; }
		public Matrix4 getWorldMatrix() { return getMatrix(); }
		public void setReference(Matrix offset) { }
		public Matrix4 applyTransform(Transform t, Attributes2 matrices, boolean a, boolean b, boolean c, boolean d) {
			last = new Transform(t);
			// The returned matrix is built from the received transform.
			return new Matrix4(t);
		}
	}

	/**
	 * Fixed start in epoch milliseconds shared by every fixture; expected starts and ends are
	 * written as offsets from it.
	 */
	static final long T0 = 1_700_000_000_000L;

	/** A group starting at T0 with one clip that follows a path: 10 along x in 2 s, then 5 along y in 1 s turning a quarter. */
	static Clip clipOnPath(AppContext4 ctx, MovedActor actor) {
		Matrix4 identity = new Matrix4();
		identity.setIdentity();
		ItemGroup group = new ItemGroup(ctx, "1", "group", T0, identity);
		Document4 path = new Document4(ctx, 7, "path");
		// First entry: move 10 along x over a duration of 2, which the clip tests read as 2000 ms
		// (durations are in seconds, as 3725 shows as 1:02:05 in the route editor tests).
		path.addEntry(new PlacedItem(1, path, 10f, 0f, 0f, 0f, "", 2L, ""));
		// Second entry: move 5 along y with heading π/2 over 1 s, making the whole path 2 + 1 = 3
		// s, which is why the clip ends at T0 + 3000.
		path.addEntry(new PlacedItem(2, path, 0f, 5f, 0f, (float) (Math.PI / 2), "", 1L, ""));
		Clip clip = new Clip(group, ctx);
		clip.setName("clip");
		clip.setContent(actor);
		clip.setEffect(path);
		ArrayList<Clip> clips = new ArrayList<Clip>();
		clips.add(clip);
		group.addItems(clips);
		// An offset of 0 puts the clip's start at the group's start, T0.
		clip.setOffset(0L);
		return clip;
	}

	@Test
	void clipFollowsItsPathOverTime() {
		MovedActor actor = new MovedActor();
		Clip clip = clipOnPath(new AppContext4(), actor);
		assertEquals(T0, clip.getStart().getTimeInMillis());
		assertEquals(T0 + 3000L, clip.getEnd().getTimeInMillis());

		// Halfway through the 2 s first leg, the actor has covered 5 of the 10 along x and none of
		// y.
		assertTrue(clip.applyAt(T0, T0 + 1000L, null, false));
		assertEquals(5.0, actor.last.m03, 1e-6);
		assertEquals(0.0, actor.last.m13, 1e-6);

		// At the path's end the quarter turn is complete: m00 = cos(π/2) = 0 and m10 = sin(π/2) =
		// 1.
		assertTrue(clip.applyAt(T0, T0 + 3000L, null, false));
		assertEquals(0.0, actor.last.m00, 1e-6);
		assertEquals(1.0, actor.last.m10, 1e-6);
	}

	@Test
	void clipAttachesToTheClipOfItsActiveKey() {
		AppContext4 ctx = new AppContext4();
		Clip leader = clipOnPath(ctx, new MovedActor());
		Clip follower = clipOnPath(ctx, new MovedActor());
		// The key spans T0 to T0 + 500, so at T0 + 200 it is active and points the follower at the
		// leader's clip.
		HistoryEntry key = new HistoryEntry();
		key.setTarget(leader);
		key.setTimes(T0, T0 + 500L);
		follower.getKeys().add(key);
		// the leader's bindings hold no matrix
		assertTrue(follower.updateAttachment(T0, T0 + 200L));
		// Attaching records the follower among the leader's children.
		assertTrue(leader.getChildren().contains(follower));
	}

	@Test
	void clipThatFollowsAnotherStartsAfterItsEnd() {
		AppContext4 ctx = new AppContext4();
		Clip first = clipOnPath(ctx, new MovedActor());
		// The second clip shares the 3 s path and follows the first, so its start is the first
		// one's end plus the offset: T0 + 3000 + 500 = T0 + 3500, and its end is 3000 later at T0
		// + 6500.
		Clip second = new Clip(first.getGroup(), ctx);
		second.setEffect(first.getEffect());
		second.getPredecessors().add(first);
		second.setOffset(500L);
		assertEquals(T0 + 3500L, second.getStart().getTimeInMillis());
		assertEquals(T0 + 6500L, second.getEnd().getTimeInMillis());
	}

	@Test
	void clipWithoutPathOrContentIsNotAnimated() {
		// A default group and a clip with neither a path nor content: applyAt reports that nothing
		// was animated.
		Clip clip = new Clip(new ItemGroup(), new AppContext4());
		assertFalse(clip.applyAt(T0, T0, null, false));
	}

	@Test
	void clipPathIsWrittenFrameByFrame() throws Exception {
		Clip clip = clipOnPath(new AppContext4(), new MovedActor());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			// Frames at 0, 10, …, 3000 ms give 3000 / 10 + 1 = 301 matrices, each 12 four-byte
			// floats: 301 × 12 × 4 = 14448 bytes.
			TreeActions.writePath(clip, out);
		}
		// one matrix (12 floats) each 10 ms from 0 to 3000 ms
		assertEquals(301 * 12 * 4, bytes.size());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The first float read is 1, which agrees with the unrotated pose at time 0.
		assertEquals(1.0f, in.readFloat(), 1e-6f);
	}

	@Test
	void clipStreamRoundTrip() throws Exception {
		AppContext4 ctx = new AppContext4();
		Clip clip = clipOnPath(ctx, new MovedActor());
		// The position set here is read back as the anchor after the round trip.
		clip.setPosition(new Matrix(1, 2, 3));
		HistoryEntry key = new HistoryEntry();
		key.setId("0");
		key.setTimes(T0, T0 + 500L);
		clip.getKeys().add(key);
		clip.getModifiers().rotZ.name = "roll";
		clip.getModifiers().rotZ.max = 90.0;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			clip.writeToFile(out, null, false, null);
		}
		// The clip is read into a fresh group, so every checked value must come from the stream
		// itself.
		Clip read = new Clip(new ItemGroup(), ctx);
		read.readFromFile(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "");

		assertEquals("clip", read.getName());
		assertEquals(T0, read.getStart().getTimeInMillis());
		// 7 is the number given to the path document in clipOnPath, so the clip's index is read
		// back from its effect.
		assertEquals(7, read.getIndex());
		assertEquals(new Matrix(1, 2, 3), read.getAnchor());
		assertEquals(1, read.getKeys().size());
		// The key's span survives: T0 + 200 falls inside T0 to T0 + 500, and T0 + 900 falls
		// outside it.
		assertTrue(read.getKeys().get(0).isActiveAt(T0 + 200L));
		assertFalse(read.getKeys().get(0).isActiveAt(T0 + 900L));
		assertEquals("roll", read.getModifiers().f.name);
		assertEquals(90.0, read.getModifiers().rotZ.max, 0.0);
	}

	@Test
	void groupExportWritesTheGroupAndItsClips() throws Exception {
		Clip clip = clipOnPath(new AppContext4(), new MovedActor());
		ItemGroup group = (ItemGroup) clip.getGroup();
		group.setTitle("morning");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The export writes with no optional context (all nulls), and the test reads the bytes
		// back field by field in their written order.
		group.writeTo(new StreamWriter(bytes), null, null, null, false, null);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The header starts with the group's name, then its start and its end; the end is T0 +
		// 3000 because it comes from the one 3 s clip.
		assertEquals("group", in.readUTF());
		assertEquals(T0, in.readLong());
		assertEquals(T0 + 3000L, in.readLong());
		// Three fields the test does not check are read with their exact types so that later reads
		// stay aligned.
		in.readInt();
		in.readBoolean();
		in.readLong();
		assertEquals("1", in.readUTF());
		assertEquals("morning", in.readUTF());
		// The clip count comes before the clips, and each clip follows in the same format
		// Clip.readFromFile reads.
		assertEquals(1, in.readInt());
		Clip read = new Clip(new ItemGroup(), new AppContext4());
		read.readFromFile(in, "");
		assertEquals("clip", read.getName());
	}

	@Test
	void clipRowIsDrawnAndHitUnderTheMouse() {
		AppContext4 ctx = new AppContext4();
		Matrix4 identity = new Matrix4();
		identity.setIdentity();
		ItemGroup group = new ItemGroup(ctx, "1", "group", T0, identity);
		Document4 path = new Document4(ctx, 1, "half an hour");
		// One entry lasting 1800 s, half of the hourly view.
		path.addEntry(new PlacedItem(1, path, 0f, 0f, 0f, 0f, "", 1800L, ""));
		Clip clip = new Clip(group, ctx);
		clip.setEffect(path);
		clip.setOffset(0L);

		// The white background makes any pixel the row leaves unpainted read back as 0xffffff.
		BufferedImage image = new BufferedImage(800, 30, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 800, 30);
		Calendar view = Calendar.getInstance();
		view.setTimeInMillis(T0);
		PeriodSettings hour = new PeriodSettings(null, PeriodType.HOURLY);
		Selection3 selection = new Selection3();

		// the bar spans half of the 600 pixels right of the 200-pixel label column
		assertTrue(clip.drawRow(true, new Bond(350, 15), g, view, hour, selection, 800));
		// The mouse at (350, 15) lies on the bar, so drawing the row also marks the clip as
		// hovered.
		assertSame(clip, selection.hovered);
		int rgb = image.getRGB(350, 15);
		// The bar's blue channel (the low byte) exceeds its red channel (bits 16 to 23).
		assertTrue((rgb & 0xff) > ((rgb >> 16) & 0xff), "the bar is blue");
		// The bar runs from x = 200 to 200 + 300 = 500, so x = 600 stays white.
		assertEquals(0xffffff, image.getRGB(600, 15) & 0xffffff);

		Selection3 missed = new Selection3();
		// At x = 700 the mouse misses the bar: drawRow returns false and hovered stays null.
		assertFalse(clip.drawRow(true, new Bond(700, 15), g, view, hour, missed, 800));
		assertNull(missed.hovered);
	}

	@Test
	void groupIsDuplicatedAndConflictsWithItsCopy() {
		AppContext4 ctx = new AppContext4();
		Clip clip = clipOnPath(ctx, new MovedActor());
		ItemGroup group = (ItemGroup) clip.getGroup();
		// The group must be registered in the context before it can be duplicated and its
		// conflicts looked up.
		ctx.addSequence(group);

		TreeActions.duplicateItem(ctx, group);

		// The copy is appended after the original and takes the focus.
		assertEquals(2, ctx.getItemGroups().size());
		ItemGroup copy = ctx.getItemGroups().get(1);
		assertSame(copy, ctx.getFocusedGroup());
		assertEquals("clip", ((Clip) copy.getItems().get(0)).getName());
		// The copy's clip has the same name but is a separate object.
		assertNotSame(clip, copy.getItems().get(0));
		// The active copy is reported as a conflict of the original; once the copy is inactive, no
		// conflict is reported.
		assertEquals(List.of(copy), ctx.getConflicts(group));
		copy.setActive(false);
		assertTrue(ctx.getConflicts(group).isEmpty());
	}

	@Test
	void documentInUseIsFoundAndItsFilesDeleted() throws Exception {
		AppContext4 ctx = new AppContext4();
		Clip clip = clipOnPath(ctx, new MovedActor());
		ctx.addSequence((ItemGroup) clip.getGroup());
		Document4 path = clip.getEffect();
		// Searching with both flags true finds the clip that uses the path.
		assertEquals(List.of(clip), ctx.findItems(path, true, true));

		File file = Files.createTempFile("route", ".dat").toFile();
		path.setPath(file.getPath());
		// Removing the document also deletes the file at its path.
		ItemActions.removeItem(ctx, path);
		assertFalse(file.exists());
	}

	@Test
	void showEntriesOpensTheDocumentsEntryList() {
		AppContext4 ctx = new AppContext4();
		Document4 path = clipOnPath(ctx, new MovedActor()).getEffect();
		// The editor opens as a separate visible window, so the test searches all windows for it.
		ItemActions.showEditor(ctx, path);
		EntryListFrame shown = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof EntryListFrame && w.isVisible()) {
				shown = (EntryListFrame) w;
			}
		}
		assertNotNull(shown);
		// The list shows one row per entry of the two-entry path.
		assertEquals(2, TestWindows.findAll(shown.getContentPane(), javax.swing.JTable.class).get(0).getRowCount());
		shown.dispose();
	}

	@Test
	void clipIsLinkedToTheChosenClip() {
		AppContext4 ctx = new AppContext4();
		Clip first = clipOnPath(ctx, new MovedActor());
		ItemGroup group = (ItemGroup) first.getGroup();
		Clip second = new Clip(group, ctx);
		second.setName("second");
		second.setEffect(first.getEffect());
		second.setContent(new MovedActor());
		ArrayList<Clip> more = new ArrayList<Clip>();
		more.add(second);
		group.addItems(more);

		ItemListFrame frame = new ItemListFrame("", ctx, first);
		try {
			JComboBox<?> combo = TestWindows.findAll(frame.getContentPane(), JComboBox.class).get(0);
			// The combo starts on the group's other clip, so no choice is needed before
			// confirming.
			assertEquals("second", combo.getSelectedItem());
			// the confirm button is the first of the bottom row (with cancel and help)
			JButton confirm = null;
			for (JButton b : TestWindows.findAll(frame.getContentPane(), JButton.class)) {
				if (confirm == null && b.getParent().getComponentCount() == 3) {
					confirm = b;
				}
			}
			confirm.doClick();
			// Confirming makes the chosen clip the parent of the first clip and lists the first
			// among its children.
			assertSame(second, first.getParent());
			assertTrue(second.getChildren().contains(first));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void groupEntryEditorSavesNoteAndPickedTime() throws Exception {
		ItemGroup group = saveGroupEntry("meet at the gate", true);
		assertEquals(1, group.getItemCount());
		assertEquals("meet at the gate", group.getItem().getText());
	}

	@Test
	void groupEntryEditorSavesWithoutAPickedTime() throws Exception {
		ItemGroup group = saveGroupEntry("call back", false);
		assertEquals(1, group.getItemCount());
		assertEquals("call back", group.getItem().getText());
	}

	/** Types the note into a new group's entry editor, picks a time first if asked, and saves. */
	private static ItemGroup saveGroupEntry(String note, boolean pickTime) throws Exception {
		ItemGroup group = new ItemGroup();
		// A one-element array lets the lambda, which runs on the event dispatch thread, hand the
		// dialog back to the test thread.
		EntryEditDialog[] dialog = new EntryEditDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new EntryEditDialog(new AppContext4(), group));
		try {
			List<JButton> buttons = TestWindows.findAll(dialog[0].getContentPane(), JButton.class);
			TestWindows.findAll(dialog[0].getContentPane(), JTextField.class).get(0).setText(note);
			if (pickTime) {
				// the time picker is modal: confirm it as soon as it shows
				Timer confirm = new Timer(100, e -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof DateTimeDialog && w.isVisible()) {
							List<JButton> ok = TestWindows.findAll(((DateTimeDialog) w).getContentPane(), JButton.class);
							// The confirming button is the second-to-last one in the picker.
							ok.get(ok.size() - 2).doClick();
							((Timer) e.getSource()).stop();
						}
					}
				});
				confirm.start();
				// The first button opens the modal picker; invokeAndWait returns only after the
				// timer, firing on the event thread while the modal is open, has confirmed and
				// closed it.
				SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
			}
			// The second button saves the entry, with or without a picked time.
			SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
			return group;
		} finally {
			// Disposal also runs on the event thread, even when the test fails.
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		}
	}

	@Test
	void liveControlSlidersMoveAndTurn() {
		ControlFrame frame = new ControlFrame(null, null);
		MovedActor actor = new MovedActor();
		Clip clip = clipOnPath(new AppContext4(), actor);
		frame.scene = clip;
		frame.target = actor;
		JSlider slider = new JSlider(-100, 100, 0);
		// Index 0 ties the slider to the modifier's first axis; moving the slider updates the
		// frame and applies the result to its target at once.
		slider.addChangeListener(new ParamSliderListener(frame, 0, clip.getModifiers().a));
		slider.setValue(40);
		// A slider value of 40 becomes an offset of 40 and reaches the actor's transform as a
		// translation of 40.
		assertEquals(40.0, frame.offset.x, 1e-6);
		assertEquals(40.0, actor.last.m03, 1e-6);
		JSlider turn = new JSlider(-180, 180, 0);
		turn.addChangeListener(new ParamSliderListener(frame, 0, clip.getModifiers().f));
		turn.setValue(90);
		// The turn slider works in degrees and the frame keeps radians: 90 becomes π/2.
		assertEquals(Math.PI / 2, frame.roll, 1e-9);
		frame.dispose();
	}
}
