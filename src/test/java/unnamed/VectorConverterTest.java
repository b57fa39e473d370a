package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector3f;
import cadex.ModelData_Appearance;
import cadex.ModelData_Direction;
import cadex.ModelData_PointList;
import cadex.ModelData_VectorfList;

/**
 * The converters from the program's geometry and colours to the CAD SDK's values (its stand-in).
 */
class VectorConverterTest {

    @Test
    void pointsAreTransformedOnTheWay() {
        Transform move = new Transform();
        move.setIdentity();
        // A shift of (10, 0, 0) moves (1, 2, 3) to x 11 and (4, 5, 6) to x 14, leaving z at 6.
        move.setTranslation(new Vector3(10, 0, 0));
        ModelData_PointList list = new ModelData_PointList();
        Matrix[] points = { new Matrix(1, 2, 3), new Matrix(4, 5, 6) };
        VectorConverter.addPoints(list, points, move);
        assertEquals(2, list.size());
        assertEquals(11, list.get(0).X(), 1e-9);
        assertEquals(14, list.get(1).X(), 1e-9);
        assertEquals(6, list.get(1).Z(), 1e-9);
        // the given points are not changed
        assertEquals(1, points[0].x, 1e-9);

        ModelData_PointList plain = new ModelData_PointList();
        // With no transform, the points are added unchanged.
        VectorConverter.addPoints(plain, points, null);
        assertEquals(4, plain.get(1).X(), 1e-9);
    }

    @Test
    void vectorsAndDirections() {
        ModelData_VectorfList list = new ModelData_VectorfList();
        VectorConverter.addVectors(list, new Vector3f[] { new Vector3f(0, 0, 2) });
        assertEquals(1, list.size());
        assertEquals(2f, list.get(0).Z());
        // (0, 3, 4) has length 5, so the direction is (0, 0.6, 0.8).
        ModelData_Direction d = VectorConverter.toDirection(new Vector3(0, 3, 4));
        assertEquals(0.6, d.Y(), 1e-6);
        assertEquals(0.8, d.Z(), 1e-6);
    }

    @Test
    void coloursGoBothWays() {
        ListItem item = new ListItem();
        // Alpha 40 has to survive the round trip along with the RGB values.
        item.setColor(new Color(10, 20, 30, 40));
        ModelData_Appearance appearance = AppearanceConverter.appearanceOf(item);
        assertEquals(new Color(10, 20, 30, 40), AppearanceConverter.awtColorOf(appearance));
        // No appearance gives no colour.
        assertNull(AppearanceConverter.awtColorOf(null));
        // a selection that is no list item gets an appearance without colour, which still reads back
        // as (0, 0, 0, 255): awtColorOf ignores ToColor's answer (slip in the README)
        ModelData_Appearance none = AppearanceConverter.appearanceOf(new Selection("s"));
        assertEquals(new Color(0, 0, 0, 255), AppearanceConverter.awtColorOf(none));
    }
}
