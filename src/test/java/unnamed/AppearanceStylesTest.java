/*
 * Tests ask AppearanceStyles for appearances and colours after loading its settings once, checking
 * that equal requests return the same cached object, that transparency and selection give
 * different objects, and that colours convert to vectors and back. Each test builds its own
 * AppearanceStyles.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Material;
import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The styles: cached Java3D appearances and colours by style name and selection state.
 */
class AppearanceStylesTest {

	/**
	 * Runs once before every test in the class, since the loaded styles are read through static
	 * members.
	 */
	@BeforeAll
	static void loadStyles() {
		AppearanceStyles.loadSettings(null);
	}

	private static Color3f diffuse(Appearance appearance) {
		Color3f c = new Color3f();
		appearance.getMaterial().getDiffuseColor(c);
		return c;
	}

	@Test
	void appearanceIsCachedByKey() {
		AppearanceStyles styles = new AppearanceStyles();
		Appearance a = styles.getAppearance(SelectionState.UNSELECTED, "pipe", "solid", null, Color.blue, null, false);
		Appearance b = styles.getAppearance(SelectionState.UNSELECTED, "pipe", "solid", null, Color.blue, null, false);
		// Equal arguments must give back the very same object, not an equal copy.
		assertSame(a, b);
		assertNotNull(a.getMaterial());
		assertNotNull(a.getLineAttributes());
		Appearance selected = styles.getAppearance(SelectionState.SELECTED, "pipe", "solid", null, Color.blue, null, false);
		assertNotSame(a, selected);
		Appearance elbow = styles.getAppearance(SelectionState.SELECTED, "pipe", "solid", "elbow", Color.blue, null, false);
		// appearanceFor with the selected flag set and -1F must return the object getAppearance
		// cached for SELECTED, so both ways of asking share one cache entry.
		assertSame(elbow, styles.appearanceFor("pipe", true, false, -1F, "solid", "elbow", Color.blue, null, false));
	}

	@Test
	void transparentCopyForUnselectedItems() {
		AppearanceStyles styles = new AppearanceStyles();
		Appearance plain = styles.appearanceFor("unregistered style", false, false, 0.4F, "solid", null, Color.red, null, false);
		assertNotNull(plain.getTransparencyAttributes());
		assertEquals(0.4F, plain.getTransparencyAttributes().getTransparency(), 1e-6);
		Appearance selected = styles.appearanceFor("unregistered style", true, false, 0.4F, "solid", null, Color.red, null, false);
		assertNotSame(plain, selected);
	}

	@Test
	void selectedVertexHasItsOwnColour() {
		// For SELECTED_VERTEX the shared selected colour object is returned whatever colour is
		// passed, while an unselected, unregistered style gets the passed red back.
		assertSame(AppearanceStyles.selectedColor, AppearanceStyles.colorFor(SelectionState.SELECTED_VERTEX, "x", Color.red, null));
		assertSame(AppearanceStyles.selectedVertexVector, AppearanceStyles.selectedVectorFor(SelectionState.SELECTED_VERTEX, "x", Color.red, null));
		assertEquals(Color.red, AppearanceStyles.colorFor(SelectionState.UNSELECTED, "unregistered style", Color.red, null));
	}

	@Test
	void coloursConvertBothWays() {
		assertEquals(Color.yellow, AppearanceStyles.vectorToColor(AppearanceStyles.colorToVector(Color.yellow)));
		Color odd = new Color(51, 102, 153);
		// 51, 102 and 153 are 0.2, 0.4 and 0.6 of 255, so the round trip through a float vector
		// must give the same integers.
		assertEquals(odd, AppearanceStyles.vectorToColor(AppearanceStyles.colorToVector(odd)));
		Material m = AppearanceStyles.createMaterial(255, 0, 0, 10.0F);
		Color3f c = new Color3f();
		m.getDiffuseColor(c);
		// A red component of 255 must become a diffuse red of 1.0.
		assertEquals(1.0F, c.x, 1e-6);
		assertEquals(10.0F, m.getShininess(), 1e-6);
	}
}
