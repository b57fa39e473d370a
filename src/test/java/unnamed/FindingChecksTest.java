package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jogamp.vecmath.Point2i;
import org.jogamp.vecmath.Tuple2i;
import org.junit.jupiter.api.Test;

class FindingChecksTest {

	@Test
	void coordinatesCheckReportsAnUnparsedCoordinate() {
		Tuple2i[] parsed = { new Point2i(1, 2), new Point2i(3, 4) };
		Tuple2i[] unparsed = { new Point2i(1, 2), new Point2i(3, Integer.MIN_VALUE) };
		assertTrue(new CoordinatesCheck("a", 7, parsed).isSuppressed());
		Finding finding = new CoordinatesCheck("a", 7, unparsed);
		assertFalse(finding.isSuppressed());
		assertEquals(Category.LINECHECK_COORDINATES, finding.getCategory());
		assertEquals(7, finding.getLine());
	}

	@Test
	void blankValuesAreReported() {
		assertFalse(new MissingValueCheck("a", 1, " ").isSuppressed());
		assertTrue(new MissingValueCheck("a", 1, "x").isSuppressed());
		assertFalse(new StationNameCheck("a", 1, "").isSuppressed());
	}
}
