package unnamed;

import java.nio.file.Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes values into XML documents: each value is a child element named by its key, the value
 * its text (what XmlReader.getString reads back).
 */
public class XmlWriter {

   /** Appends the child element key with the value as its text to the parent; returns it. */
   public static Element addElement(Document doc, Element parent, String key, String value) {
      Element element = doc.createElement(key);
      // A null value adds no text, so XmlReader.getString reads it back as an empty string, not
      // null.
      if (value != null) {
         element.setTextContent(value);
      }
      parent.appendChild(element);
      return element;
   }

   /** Appends the path as the text of the child element key (no text for no path). */
   public static Element addElement(Document doc, Element parent, String key, Path value) {
      // Written with Path.toString in the platform's form; reading it back needs Paths.get or
      // Path.of.
      return addElement(doc, parent, key, value == null ? null : value.toString());
   }
}
