/*
 * Wraps a java.awt.Cursor that is either a predefined cursor type or a custom cursor built from an
 * image, together with a text label. Images come from the default Toolkit, and load failures are
 * logged rather than thrown. A static initializer first resets the static shared label, then fills
 * the message table used in log output, and then creates the shared instance with cursor type 0.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Arrays;

public class CustomCursor {

  public static CustomCursor instance;

  private static final String[] STRINGS;

  static {
    setSharedLabel(null);
    String[] strings = new String[4];
    // The index returned by the first call is where the second call starts writing, so both chunks
    // fill one four-slot table.
    int count = decodeStrings("", 19, 58, strings, 0);
    decodeStrings("", 10, 13, strings, count);
    STRINGS = strings;
    instance = new CustomCursor(0);
  }

  // Decodes the length-prefixed chunks of data into out, starting at index; returns the next free index.
  private static int decodeStrings(String data, int firstLength, int key, String[] out, int index) {
    // Each char is XORed with key ^ mask[k % 7], so the mask repeats every seven chars; with key
    // 19 the first char is XORed with 19 ^ 111 = 124.
    int[] mask = {111, 114, 53, 24, 85, 126, 73};
    int pos = 0;
    int length = firstLength;
    if (data.isEmpty()) { Arrays.fill(out, index, out.length, ""); return out.length; }
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
      }
      out[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return index;
      }
      // The char after each chunk gives the next chunk's length, so the data alternates length
      // chars and chunk text.
      length = data.charAt(pos);
      pos++;
    }
  }

  private String label = "";

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  private Cursor cursor = null;

  public Cursor getCursor() {
    return cursor;
  }

  /**
   * i is passed to Cursor(int) as a predefined cursor type.
   */
  public CustomCursor(int i) {
    cursor = new Cursor(i);
  }

  public CustomCursor(URL path, Point p, String label) {
    this(loadImage(path), p, label);
  }

  private static Image loadImage(URL path) {
    try {
      return Toolkit.getDefaultToolkit().getImage(path);
    } catch (Exception e) {
      Log.logger.error(STRINGS[3] + path + "");
      Log.logger.error(Log.stackTraceOf(e));
      return null;
    }
  }

  /**
   * On a null image, such as one from a failed loadImage, only an error is logged: cursor stays
   * null and label stays at its default, so getCursor returns null.
   */
  public CustomCursor(Image image, Point p, String label) {
    if (image != null) {
      cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, p, STRINGS[1]);
      this.label = label;
    } else {
      Log.logger.error(STRINGS[2] + label + STRINGS[0]);
    }
  }

  private static String sharedLabel;

  public static void setSharedLabel(String sharedLabel) {
    CustomCursor.sharedLabel = sharedLabel;
  }

  public static String getSharedLabel() {
    return sharedLabel;
  }

}
