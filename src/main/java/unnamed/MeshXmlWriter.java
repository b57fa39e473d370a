/*
 * Writes a rotation and a translation into an XML document stored inside the file at path, and
 * rewrites that file in place. saveFromTransform splits a Transform into an Affine and a Vector3
 * and passes them to saveTransform. saveTransform reads the file header, parses the embedded
 * document and finds or creates its position elements. It replaces their rotation child with a
 * quaternion and their offset child with the translation, then serializes the tree back into the
 * header's byte range. It then updates the header sizes and writes the header back; element names,
 * attribute values, output properties and log messages all come from the strings table.
 */
package unnamed;

import Geometry2.Affine;
import Geometry2.Transform;
import Geometry2.Vector3;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MeshXmlWriter {

    /**
     * Set once by the constructor and turned into a File on every save; it is not null-checked.
     */
    private Path path;

    /**
     * Holds 27 entries, read by fixed index in saveTransform; any slot the decoding loop does not
     * reach is filled, so no index is left null.
     */
    private static final String[] strings;
    static {
        String[] table = new String[27];
        int count = 0;
        String raw = "";
        int rawLength = raw.length();
        int partLength = 11;
        int offset = -1;
        int key = 91;
        boolean secondPart = false;
        // length-prefixed entries, decoded in two runs with different keys
        while (true) {
            if (raw.isEmpty()) {
                Arrays.fill(table, count, table.length, "");
                break;
            }
            // Starting at -1 and incrementing here makes the first entry begin at position 0;
            // later increments step past the length character that precedes each entry.
            offset++;
            char[] chars = raw.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 124;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < rawLength) {
                // After an entry, offset points at the next length character, and its char value
                // becomes the length of the next entry.
                partLength = raw.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Only one switch is allowed: the second run reads a new segment with key 83 and a
            // first-entry length of 8, and the loop ends when that segment is used up.
            secondPart = true;
            raw = "";
            rawLength = raw.length();
            partLength = 8;
            offset = -1;
            key = 83;
        }
        strings = table;
    }
    
    public MeshXmlWriter(Path filePath) {
        path = filePath;
    }

    public boolean saveFromTransform(Transform mat) {
        Affine rot = new Affine();
        mat.get(rot);
        Vector3 trans = new Vector3();
        mat.get(trans);
        return saveTransform(rot, trans);
    }

    public boolean saveTransform(Affine rot, Vector3 trans) {
        String elementContent = "";
        // Set when DataSetLoader.getKey() returns null; it only affects the first pass of the
        // update loop below.
        boolean active = DataSetLoader.getKey() == null;
        try {
            File file = path.toFile();
            // The header is read before parsing because it is passed to openStream, and its offset
            // and length later bound the region that is rewritten.
            Header2 header = FileIO.readHeader(file);
            Document domDoc = FileIO.parseDocument(FileIO.openStream(file, header));
            // A document that fails to parse returns false without logging anything.
            if (domDoc == null) {
                return false;
            }

            Element docElem = domDoc.getDocumentElement();
            docElem.normalize();
            List<Element> positionElemList = XmlReader.toList(docElem.getElementsByTagName(strings[2]));
            // With no matching elements, one is created inside the first strings[0] element under
            // the first strings[21] element. If either is absent, the IOException is caught below,
            // logged, and the method returns false.
            if (CollectionUtils.isEmpty(positionElemList)) {
                positionElemList = new ArrayList<>(1);
                Element unions = (Element) docElem.getElementsByTagName(strings[21]).item(0);
                if (unions == null) {
                    throw new IOException(strings[10]);
                }

                Element position = (Element) unions.getElementsByTagName(strings[0]).item(0);
                if (position == null) {
                    throw new IOException(strings[3]);
                }

                positionElemList.add(XmlReader.addElement(position, strings[4], elementContent));
            }

            Quat4f q = new Quat4f();
            // Converts the affine rotation to a quaternion, whose x, y, z and w components are
            // written in that order.
            q.set(rot);
            Iterator<Element> iterator = positionElemList.iterator();
            // when active, the first element is taken without checking hasNext
            while (active || iterator.hasNext()) {
                active = false;
                Element posElem = iterator.next();
                posElem.setAttribute(strings[17], strings[22]);
                // Reuses the first existing rotation child only if it is an Element; otherwise a
                // new child is appended, named by strings[11] rather than strings[25].
                Node rotationElem = posElem.getElementsByTagName(strings[25]).item(0);
                if (!(rotationElem instanceof Element)) {
                    rotationElem = XmlReader.addElement(posElem, strings[11], elementContent);
                }

                Element rotation = (Element) rotationElem;
                // Setting the text content removes all existing children, so the four components
                // appended next replace earlier ones instead of piling up on repeated saves.
                rotation.setTextContent(elementContent);
                rotation.setAttribute(strings[1], strings[19]);
                Element rotationX = XmlReader.addElement(rotation, elementContent, String.valueOf(q.x));
                rotationX.setAttribute(strings[1], strings[14]);
                Element rotationY = XmlReader.addElement(rotation, elementContent, String.valueOf(q.y));
                rotationY.setAttribute(strings[1], strings[15]);
                Element rotationZ = XmlReader.addElement(rotation, elementContent, String.valueOf(q.z));
                rotationZ.setAttribute(strings[1], strings[15]);
                Element rotationW = XmlReader.addElement(rotation, elementContent, String.valueOf(q.w));
                rotationW.setAttribute(strings[1], strings[15]);
                // The offset child follows the same find-or-create and clear-then-fill steps as
                // rotation, with three translation components.
                Node offsetElem = posElem.getElementsByTagName(strings[20]).item(0);
                if (!(offsetElem instanceof Element)) {
                    offsetElem = XmlReader.addElement(posElem, strings[8], elementContent);
                }

                Element offset = (Element) offsetElem;
                offset.setAttribute(strings[1], strings[19]);
                offset.setTextContent(elementContent);
                Element offsetX = XmlReader.addElement(offset, elementContent, String.valueOf(trans.x));
                offsetX.setAttribute(strings[1], strings[15]);
                Element offsetY = XmlReader.addElement(offset, elementContent, String.valueOf(trans.y));
                offsetY.setAttribute(strings[1], strings[15]);
                Element offsetZ = XmlReader.addElement(offset, elementContent, String.valueOf(trans.z));
                offsetZ.setAttribute(strings[1], strings[15]);
            }

            // Merges adjacent text nodes left by the edits before the tree is serialized.
            docElem.normalize();
            // Output goes only into the file range given by header.offset and header.length,
            // through a counter. Both streams are closed before the header is touched, so
            // file.length() below sees all written bytes.
            try (RangeOutputStream rstream = new RangeOutputStream(file, header.offset, header.length);
                 CountingOutputStream outCounter = new CountingOutputStream(rstream)) {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(strings[12], strings[16]);
                transformer.setOutputProperty(strings[5], strings[24]);
                transformer.setOutputProperty(strings[9], strings[18]);
                transformer.setOutputProperty(strings[23], strings[26]);
                transformer.setOutputProperty(strings[13], elementContent);
                DOMSource source = new DOMSource(docElem);
                StreamResult result = new StreamResult(outCounter);
                transformer.transform(source, result);
                // Records the serialized size: for example, 1200 bytes of XML sets dataSize to
                // 1200.
                header.dataSize = outCounter.getByteCount();
            }

            header.fileSize = file.length();
            // The header is written last, after the body, so it describes the data that is
            // actually on disk.
            FileIO.writeHeader(file, header);
            return true;
        } catch (TransformerException e) {
            Log.logger.error(strings[7]);
            Log.logger.error(Log.describe(e));
        } catch (IOException e) {
            Log.logger.error(strings[6]);
            Log.logger.error(Log.describe(e));
        }

        return false;
    }
}
