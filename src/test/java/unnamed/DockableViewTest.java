package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DockableView, the docked viewer: its layout path starts with a hidden (empty) name, so the
 * dockable can't be made (DockableView.java:114); the viewer it holds (ProjectRegistry) shows
 * an item's images, with its toggles and its history.
 */
class DockableViewTest {
	@TempDir
	Path dir;

	private Item capture(String name, Color color) throws Exception {
		Path folder = Files.createDirectories(dir.resolve(name));
		for (String file : new String[] { "1-frame.png", "2-area.png" }) {
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(color);
			g.fillRect(0, 0, 8, 8);
			g.dispose();
			ImageIO.write(image, "png", folder.resolve(file).toFile());
		}
		return new Item(folder, null);
	}

	@Test
	void hiddenLayoutNameStopsTheDockable() {
		assertThrows(IllegalArgumentException.class, () -> new DockableView(new ParentWindow(), 1, "first"));
	}

	@Test
	void viewerShowsItsItemAndGoesBackAndForth() throws Exception {
		Item red = capture("red", Color.RED);
		Item blue = capture("blue", Color.BLUE);
		ProjectRegistry viewer = new ProjectRegistry("viewer");
		viewer.setTarget(red);
		assertEquals(Color.RED.getRGB(), viewer.getShownImage().getRGB(1, 1));
		viewer.setTarget(blue);
		assertArrayEquals(new String[] { "red" }, viewer.getPrimaryHistory());
		viewer.runPrimaryAction();
		assertSame(red, viewer.getTarget());
		assertArrayEquals(new String[] { "blue" }, viewer.getSecondaryHistory());
		viewer.runSecondaryAction();
		assertSame(blue, viewer.getTarget());
		assertSame(blue, Settings2.current().getTarget(true));
		assertEquals(0, viewer.getSecondaryHistory().length);
	}

	@Test
	void viewTypesAndInversionChangeTheImage() throws Exception {
		ProjectRegistry viewer = new ProjectRegistry("viewer");
		viewer.setTarget(capture("red", Color.RED));
		viewer.setInverted(true);
		assertEquals(Color.CYAN.getRGB(), viewer.getShownImage().getRGB(1, 1));
		viewer.setInverted(false);
		viewer.setViewType(viewer.getViewType().withColorToggled().withGridToggled());
		assertEquals(ViewType.FRAME_GRID_GRAY, viewer.getViewType());
		int gray = viewer.getShownImage().getRGB(1, 1) & 0xff;
		assertEquals(255 * 30 / 100, gray);
		viewer.setViewTypeLocked(true);
		viewer.setViewType(ViewType.AREA);
		assertEquals(ViewType.FRAME_GRID_GRAY, viewer.getViewType());
		assertEquals(ViewType.AREA, ViewType.AREA_GRID.withGridToggled());
	}
}
