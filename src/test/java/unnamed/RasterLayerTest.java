/*
 * Checks RasterLayer, which ties image texels to scene positions through an origin and a corner
 * control point. The tests cover the defaults of a new layer, the size taken from an image file
 * resolved against a Document2 folder, copying and equality, and deleting files. They also cover
 * replacing the origin by alternate control points and the XmlWriter and XmlReader helpers used
 * for its XML.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import Geometry2.Angles3;
import Geometry2.Matrix;

/**
 * The geo-referenced raster layer: its file, its pixel / position transforms,
 * its XML.
 */
class RasterLayerTest {

    @TempDir
    Path dir;

    /**
     * Writes a blank RGB PNG of the given size into the temporary folder; only its dimensions
     * matter.
     */
    private Path image(String name, int w, int h) throws Exception {
        Path file = dir.resolve(name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        return file;
    }

    @Test
    void aNewLayerMapsItsPixelsOntoTheScene() {
        RasterLayer layer = new RasterLayer();
        assertNull(RasterLayer.getDefaultDirectory(), "settings in use: the normal parsing");
        assertTrue(layer.isPending());
        assertEquals(0f, layer.getOriginTexel().x);
        // With no file the layer is taken as 512 texels wide (corner texel 511), with its corner
        // at −51.2 m on x and z: 511 / 51.2 ≈ 10 pixels a metre.
        assertEquals(511f, layer.getCornerTexel().x);
        assertEquals(-51.2f, layer.getCornerPosition().x, 1e-5);
        assertEquals(-51.2f, layer.getCornerPosition().z, 1e-5);
        assertEquals(10.0, layer.getScale(), 0.5, "about 10 pixels a metre");

        // Converting a pixel to geographic coordinates and back must return the same x and z, with
        // y at 0.
        Matrix pixel = new Matrix(100, 0, 200);
        Angles3 geo = layer.toGeo(pixel);
        Matrix back = layer.fromPixel(geo);
        assertEquals(100, back.x, 1e-6);
        assertEquals(200, back.z, 1e-6);
        assertEquals(0, back.y, 1e-12);
    }

    @Test
    void aFileInTheDocumentGivesTheLayerItsSize() throws Exception {
        Path file = image("map.png", 200, 100);
        Document2 doc = new Document2(dir);
        RasterLayer layer = new RasterLayer();
        layer.setState(LayerState.RAW);
        // In the RAW state, with a name relative to the document, both resolve methods give the
        // file inside the document's folder.
        layer.setPath(file.getFileName(), doc);
        assertEquals(file, layer.resolvePath(doc));
        assertEquals(file, layer.resolveAbsolutePath(doc));
        // A 200 by 100 image gives corner texel (199, 99), and a corner at −20 m keeps about 10
        // pixels a metre.
        assertEquals(199f, layer.getCornerTexel().x);
        assertEquals(99f, layer.getCornerTexel().y);
        assertEquals(-20f, layer.getCornerPosition().x, 1e-5);
        assertEquals("map.png", layer.getFileName());

        // The copy must equal the original, hash the same and compute the same scale from its own
        // corners.
        RasterLayer copy = RasterLayer.copyOf(layer);
        assertEquals(layer, copy);
        assertEquals(layer.hashCode(), copy.hashCode());
        assertEquals(layer.getScale(), copy.getScale(), 1e-12, "the copy maps its own corners");

        // The first call deletes the file and returns true; the second finds nothing left and
        // returns false.
        assertTrue(layer.deleteFile(doc));
        assertFalse(Files.exists(file));
        assertFalse(layer.deleteFile(doc), "gone already");
    }

    @Test
    void aLayerNotImportedKeepsItsFile() throws Exception {
        Path file = image("chosen.png", 4, 4);
        RasterLayer layer = new RasterLayer();
        // The file lies outside the document's folder: resolvePath(null) still gives it back, and
        // deleteFile(null) returns true but leaves the file in place.
        layer.setPath(file, new Document2(dir.resolve("elsewhere")));
        assertEquals(file, layer.resolvePath(null));
        assertTrue(layer.deleteFile(null));
        assertTrue(Files.exists(file));
    }

    @Test
    void theAlternateControlPointsReplaceTheOrigin() {
        RasterLayer layer = new RasterLayer();
        RasterLayer other = new RasterLayer();
        // Alternate points: origin (1,0,1) at texel (10,10) and corner (−9,0,−9) at texel
        // (110,110); 100 texels over 10 m gives a scale of 10.
        layer.setAltOriginPosition(new Geometry2.Point3f(1, 0, 1));
        layer.setAltOriginTexel(new Geometry2.Bond(10, 10));
        layer.setAltCornerPosition(new Geometry2.Point3f(-9, 0, -9));
        layer.setAltCornerTexel(new Geometry2.Bond(110, 110));
        // Applying moves the alternate points into the layer and clears the alternate origin, so
        // the layer no longer equals a default one.
        layer.applyAltOrigin();
        assertNull(layer.getAltOriginPosition());
        assertEquals(10f, layer.getOriginTexel().x);
        assertEquals(10.0, layer.getScale(), 1e-6);
        assertNotEquals(other, layer);
    }

    @Test
    void xmlValuesRoundTrip() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element el = doc.createElement("layer");
        // The point is written as text with spaces between its values; below it is split, parsed
        // and passed through CoordinateConverter.convert, which must give (1,2,3) back.
        XmlWriter.addElement(doc, el, "origin", LocatorContext.format(new Geometry2.Point3f(1, 2, 3)));
        XmlWriter.addElement(doc, el, "path", dir.resolve("a.png"));
        XmlWriter.addElement(doc, el, "priority", "7");
        assertEquals(7, XmlReader.getInt(el, "priority"));
        assertEquals(dir.resolve("a.png").toString(), XmlReader.getString(el, "path"));
        // When the element is missing, the default of 2.5 is returned.
        assertEquals(2.5, XmlReader.getDouble(el, "missing", 2.5));
        String[] xyz = XmlReader.getString(el, "origin").split(" ");
        Geometry2.Point3f read = CoordinateConverter.convert(new Geometry2.Point3f(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])));
        assertEquals(new Geometry2.Point3f(1, 2, 3), read);
    }
}
