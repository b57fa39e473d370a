/*
 * Base tool that picks one clicked location. It accepts map subjects, or route items with a
 * transform, and toAction turns a map subject into a mouse-click RouteItem at a world position.
 * process stores each route item in the inherited targets list, and getResult reports the first
 * stored target. getFirstTarget and getResult therefore see only what process has added, in the
 * order it was added.
 */
package unnamed;

import Geometry2.Matrix;
import annotations.Nullable;

import java.util.Arrays;
import java.util.List;

public class MouseClickTool extends ToolBase {

    @Override
    public List<ClassSetHolder> getToolDescriptors() {
        // A single descriptor asks for one RouteItem under this tool's identifier; the third
        // argument is left null.
        return CollectionUtils.asList(new ClassSetHolder(RouteItem.class, getIdentifier(), null));
    }

    @Override
    public Messages getIdentifier() {
        return new Messages(strings[1]);
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public boolean accepts(Object data) {
        if (data instanceof MapSubject) {
            return true;
        }
        // A route item qualifies only when it has a transform; any other type is rejected.
        if (data instanceof RouteItem) {
            RouteItem routeData = (RouteItem) data;
            if (routeData.getTransform() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isRepeatable() {
        return true;
    }

    @Override
    protected boolean process(RouteItem routeData) {
        try {
            // The route item is stored as an Element2 target. A failed add, including a failed
            // cast, is only logged, and the method still returns true.
            addTarget((Element2) routeData);
        } catch (Exception ex) {
            Log.logger.error(Log.formatException(ex));
        }

        return true;
    }

    /**
     * Returns null when nothing has been collected yet or when the first target is not a
     * RouteItem; later targets are never inspected.
     */
    public @Nullable RouteItem getFirstTarget() {
        if (!targets.isEmpty()) {
            Element2 firstTarget = targets.get(0);
            if (firstTarget instanceof RouteItem) {
                return (RouteItem) firstTarget;
            }
        }
        return null;
    }

    @Override
    public Object getResult() {
        RouteItem routeData = getFirstTarget();
        if (routeData != null) {
            // The chosen target is logged only when there is one; a null result is returned
            // without logging.
            Log.logger.debug(new StringBuilder(strings[0]).append(routeData).toString());
        }
        return routeData;
    }

    @Override
    public Element2 toAction(Object data) {
        if (data instanceof MapSubject) {
            MapSubject prefab = (MapSubject) data;

            // The subject's transform matrix is passed through its ClassInfo's toWorld, and the
            // converted matrix becomes the position of a new RouteItem tagged as a mouse click.
            Matrix point = prefab.getTransform().getMatrix();
            Matrix worldPoint = prefab.getClassInfo().toWorld(point, false);

            return new RouteItem(worldPoint, InputKind.MOUSE_CLICK);
        }
        // Data that is not a MapSubject is converted by the parent class instead.
        return super.toAction(data);
    }

    /**
     * Index 0 is the prefix of the debug message in getResult; index 1 is the identifier text.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        // An empty encoded text makes the first pass fill both slots with empty strings and stop.
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0010';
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
                        mask = 30;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                // Each character is XORed with 28 combined with a mask picked by its position
                // modulo 7. The character after each chunk gives the next chunk's length.
                chars[index] = (char) (chars[index] ^ (28 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }

        strings = decoded;
    }
}
