package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * PlacementDialog: its window stops at a hidden BorderLayout constraint; the placement it builds scales
 * about the point and moves to the position (plus the followed offset), and applying it places the document.
 */
class PlacementDialogTest {

	@Test
	void placementIsAppliedToTheDocument() {
		Document2 document = new Document2(Paths.get("."));
		// Taken before apply, so cancelling has the untouched state to go back to.
		PropertyMap base = document.createSnapshot();
		Geometry2.Transform request = TransformBuilder.build(true, new Geometry2.Matrix(10, 0, 0),
				new Geometry2.Vector3(0f, 0f, 5f), new Geometry2.Vector3(1f, 1f, 1f), new Geometry2.Vector3(2f, 2f, 2f),
				new ColorContext(), null, null);
		document.apply(request, base, true, false, true, false);
		Geometry2.Matrix origin = document.getScene().getMatrix();
		// the origin, scaled by 2 about (1,1,1), goes to (-1,-1,-1), then moved by (10,0,0) and the offset (0,0,5)
		assertEquals(9, origin.x, 1e-9);
		assertEquals(-1, origin.y, 1e-9);
		assertEquals(4, origin.z, 1e-9);
		// cancel: the identity on the base snapshot puts the document back
		document.apply(AngleConverter.identity(), base, true, false, true, true);
		assertEquals(0, document.getScene().getMatrix().x, 1e-9);
	}

	@Test
	void ratioOfUnitsAndTypedNumbers() {
		assertEquals(100.0, new Length<>(LengthUnit.METRE, 1.0).convert(LengthUnit.CENTIMETER).doubleValue(), 1e-9);
		// Surrounding spaces are ignored and a comma reads as the decimal mark; text that is not a
		// number gives null.
		assertEquals(2.5, LengthUnit.parse(" 2,5 "), 1e-9);
		assertNull(LengthUnit.parse("abc"));
	}
}
