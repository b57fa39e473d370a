/*
 * Checks the panorama camera's conversions between 3D directions, angles and pixels on an image
 * twice as wide as tall, the angular bounds it finds for a set of corner points, and a Buffer's
 * resizing and area projection on a small image.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.PixelPoint;
import Geometry2.Transform;
import Geometry2.Vector4;
import imaging.Buffer;
import imaging.BufferMode;

/**
 * The panorama tool's own main and the camera and buffer it works with.
 */
class PanoramaToolTest {

    @Test
    void directionsAndPixelsOfThePanoramaAgree() {
        Angles3 ahead = Camera.toAngles(0, 0, 1);
        assertEquals(0, ahead.x, 1e-12);
        // Direction (1,0,0) is a quarter turn from ahead, and a quarter of the 2000-pixel width is
        // 500; the horizon is half of the 1000-pixel height, also 500.
        PixelPoint p = Camera.toPixel(Camera.toAngles(1, 0, 0), 2000, 1000);
        assertEquals(500, p.x, "a quarter turn");
        assertEquals(500, p.y, "on the horizon");
        Angles3 up = Camera.toImagePixel(0, 1, 0, 2000, 1000);
        assertEquals(0, up.y, 1e-9);

        Transform identity = new Transform();
        identity.setIdentity();
        List<Matrix> corners = Arrays.asList(new Matrix(0.5, 1, 1), new Matrix(1, 1, 1), new Matrix(1, -1, 1), new Matrix(0.5, -1, 1));
        // With identity transforms the corners are taken as they are: x over z of 0.5 and 1 gives
        // horizontal bounds atan(0.5) and atan(1) = π/4, and y of ±1 gives vertical bounds
        // mirrored about the horizon.
        Vector4 bounds = Camera.borderAngles(2000, 1000, identity, identity, corners);
        assertEquals(Math.atan(0.5), bounds.x, 1e-9);
        assertEquals(Math.PI / 4, bounds.z, 1e-9);
        assertEquals(-bounds.y, bounds.w, 1e-12);
    }

    @Test
    void aBufferIsResizedAndProjected() {
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        // Only the top-left pixel is red, so it is the colour the first projected point must take.
        image.setRGB(0, 0, 0xFF0000);
        Buffer buffer = Buffer.of(image, BufferMode.STANDARD);
        // Resizing to width 100 keeps the 2:1 ratio, so 400×200 becomes 100×50.
        BufferedImage resized = buffer.resize(100, false).toImage();
        assertEquals(100, resized.getWidth());
        assertEquals(50, resized.getHeight());
        List<Matrix> corners = Arrays.asList(new Matrix(0, 0, 1), new Matrix(1, 0, 1), new Matrix(1, 1, 1), new Matrix(0, 1, 1));
        // Three samples per side of the unit square give a 3×3 grid of 9 points: point 0 is the
        // red corner with full alpha, point 4 is the centre at x 0.5 and point 8 the far corner at
        // y 1.
        List<AreaPoint> points = buffer.projectArea(null, 3, null, null, corners, 1, true, "", null);
        assertEquals(9, points.size());
        assertEquals(0xFFFF0000, points.get(0).getColor());
        assertEquals(0.5, points.get(4).getX(), 1e-12);
        assertEquals(1.0, points.get(8).getY(), 1e-12);
    }
}
