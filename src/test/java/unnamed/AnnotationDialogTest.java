/*
 * Tests AnnotationDialog on a white 200x100 picture that is made again before each test. The tests
 * cover drawing a red rectangle and saving the annotated picture to a file, a finished arrow that
 * hands over to a new arrow tool, and Escape dropping an unfinished circle. Dialog work runs
 * inside TestWindows.onEdt, and the dialog is disposed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AnnotationDialog: shapes drawn with its tools over a picture, and the picture saved with them.
 */
class AnnotationDialogTest {
	/**
	 * JUnit supplies a new empty directory per test for the saved file.
	 */
	@TempDir
	Path dir;

	private AnnotationDialog dialog;

	@BeforeEach
	void open() throws Exception {
		BufferedImage picture = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 200, 100);
		g.dispose();
		// The dialog is built inside onEdt, like every other dialog call here; the last two
		// arguments are passed as they stand.
		TestWindows.onEdt(() -> dialog = new AnnotationDialog(null, picture, new AppContext2(), 1));
	}

	@AfterEach
	void close() throws Exception {
		TestWindows.onEdt(dialog::dispose);
	}

	/**
	 * Returns the item that the dialog makes the current tool; callers cast it to PointItem so
	 * they can place points.
	 */
	private GraphItem tool(DrawMode mode) {
		// what a tool button does
		dialog.removeDoneShapes();
		return dialog.selectTool(mode);
	}

	@Test
	void annotatedPictureIsSaved() throws Exception {
		Path file = dir.resolve("note.png");
		TestWindows.onEdt(() -> {
			dialog.setStrokeColor(Color.RED);
			PointItem rectangle = (PointItem) tool(DrawMode.RECTANGLES);
			rectangle.placeAt(new Point2D.Double(10, 10));
			// The corners (10,10) and (60,60) complete the rectangle. Its left edge passes through
			// (10, 30), which must be red, and (35, 35) inside it must stay white, so the shape is
			// only stroked.
			rectangle.placeAt(new Point2D.Double(60, 60));
			// a running task names the file the picture is saved to
			dialog.beginTask("", file, null);
			dialog.removeDoneShapes();
			// The save button is the last component whose class is exactly JButton, so subclasses
			// are skipped; get() fails the test if there is none.
			JButton save = TestWindows.findAll(dialog.getContentPane(), JButton.class).stream()
					.filter(b -> b.getClass() == JButton.class).reduce((a, b) -> b).get();
			save.doClick();
		});
		BufferedImage saved = ImageIO.read(file.toFile());
		assertEquals(200, saved.getWidth());
		assertEquals(Color.RED.getRGB(), saved.getRGB(10, 30));
		assertEquals(Color.WHITE.getRGB(), saved.getRGB(35, 35));
	}

	@Test
	void finishedShapeStartsTheNextOneOfTheSameKind() throws Exception {
		TestWindows.onEdt(() -> {
			PointItem arrow = (PointItem) tool(DrawMode.ARROWS);
			arrow.placeAt(new Point2D.Double(0, 0));
			assertFalse(arrow.isComplete());
			arrow.placeAt(new Point2D.Double(5, 5));
			assertTrue(arrow.isComplete());
			// Once the arrow is complete, updateState replaces the current tool with a new item
			// while the mode stays ARROWS.
			arrow.updateState();
			assertNotSame(arrow, dialog.currentTool);
			assertEquals(DrawMode.ARROWS, dialog.getCurrentMode());
			// switching tools drops the unfinished arrow
			tool(DrawMode.CIRCLES);
			// Two shapes remain, the finished arrow and the new circle tool; the unfinished second
			// arrow is gone.
			assertEquals(2, dialog.shapes.size());
			assertTrue(dialog.shapes.get(0) instanceof ArrowItem);
			assertTrue(dialog.shapes.get(1) instanceof CircleItem);
		});
	}

	@Test
	void escapeDropsTheUnfinishedShape() throws Exception {
		TestWindows.onEdt(() -> {
			PointItem circle = (PointItem) tool(DrawMode.CIRCLES);
			circle.placeAt(new Point2D.Double(1, 1));
			// A synthetic key press with VK_ESCAPE and no character, passed straight to the
			// dialog's handler.
			dialog.handleKeyEvent(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertTrue(dialog.shapes.isEmpty());
			// One placed point leaves the circle incomplete, so Escape removes it and resets the
			// mode to NOTHING.
			assertEquals(DrawMode.NOTHING, dialog.getCurrentMode());
		});
	}
}
