/*
 * Narrows the mouse-click tool so that it collects only route items carrying a point, and lets
 * callers read that point back from any collected target. Target collection, the result and the
 * conversion of map subjects into route items are inherited from MouseClickTool. Only the
 * identifier, the label, the acceptance test and the point lookup are replaced here.
 */
package unnamed;

import Geometry2.Matrix;
import java.util.Arrays;

public class MouseClickPointTool extends MouseClickTool {
    @Override
    public Messages getIdentifier() {
        return new Messages(strings3[1]);
    }

    @Override
    public String getLabel() {
        return strings3[0];
    }

    /**
     * Returns the point of the target at the given index, or null when that target is not a
     * RouteItem.
     */
    public Matrix getPointAt(int index) {
        Matrix result = null;

        Object original = targets.get(index);
        if (original instanceof RouteItem) {
            RouteItem routeData = (RouteItem) original;
            result = routeData.getPoint();
        }

        return result;
    }

    @Override
    public boolean accepts(Object data) {
        // This override does not call super, so MapSubject data and route items that have only a
        // transform are rejected. A route item passes only when it has a non-null point.
        if (data instanceof RouteItem) {
            RouteItem routeData = (RouteItem) data;
            if (routeData.getPoint() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filled once by the static initializer below: index 0 supplies the label and index 1 the
     * identifier.
     */
    private static final String[] strings3;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        // If the encoded text is empty, the first pass fills every slot with an empty string and
        // stops before any chunk is cut.
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\'';
        // Each chunk begins one position after its length character, so offset starts at -1 and is
        // advanced before reading. The first chunk's length comes from the initial value above.
        int offset = -1;
        while (true) {
            if (encoded.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                // Each character is XORed with 71 combined with a mask picked by its position
                // modulo 7, so the key pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (71 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character right after a chunk holds the next chunk's length, and decoding ends
            // once no text remains.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }

        strings3 = decoded;
    }
}
