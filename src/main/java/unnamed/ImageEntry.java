package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An image stored in a scan file: the XML element has a "name" and, somewhere below it, a
 * "jpegImage" or "pngImage" element whose fileOffset and length attributes give the image bytes.
 */
public class ImageEntry {

    private final DataSetLoader loader;
    public String name;
    public ImageFormat format;
    public long offset;
    public long length;

    public ImageEntry(DataSetLoader loader, Node node) {
        this.loader = loader;
        Element element = (Element) node;
        Element nameElement = Series.child(element, "name");
        name = nameElement != null ? nameElement.getTextContent().trim() : "";
        // PNG wins when both kinds are present. With neither, format stays JPG and length stays 0,
        // so load refuses the entry.
        Element blob = first(element, "pngImage");
        format = ImageFormat.PNG;
        if (blob == null) {
            blob = first(element, "jpegImage");
            format = ImageFormat.JPG;
        }
        if (blob != null) {
            // A missing attribute gives 0. Only the first matching element below, in document
            // order, is used.
            offset = (long) ValueNode.attribute(blob, "fileOffset", 0);
            length = (long) ValueNode.attribute(blob, "length", 0);
        }
    }

    private static Element first(Element element, String name) {
        NodeList list = element.getElementsByTagName(name);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    /**
     * Reads and decodes the image.
     */
    public BufferedImage load() throws IOException {
        // A length of 0 or less, including an entry without an image element, is refused before
        // the file is touched.
        if (length <= 0) {
            throw new IOException("No image data for " + name);
        }
        byte[] bytes = FileIO.readRange(loader.getFile(), offset, length);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        // ImageIO.read gives null, not an exception, when no reader knows the bytes.
        if (image == null) {
            throw new IOException("Image " + name + " can't be decoded");
        }
        return image;
    }
}
