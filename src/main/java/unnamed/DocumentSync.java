/*
 * Copies one group's layout data into another, optionally stamps a fixed label on every vertex,
 * and returns a Defaults frame showing the target group, creating and processing one when none is
 * passed in. The class-load block builds that label once from an XOR-transformed character array
 * and interns it. syncLayout reads ModelBase.getMarker() once and uses the result in several
 * places: whether the target's fields are copied over, how the label loops start, and whether a
 * new frame returns before the final refresh.
 */
package unnamed;

import java.util.Iterator;

public class DocumentSync {
    /**
     * Set only by the static block below and shared by every call of syncLayout.
     */
    private static final String text;

    // Decodes the constant that is written to the vertex labels
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        // Nonzero, so the inner loop body breaks after one character and pos never takes the key's
        // value.
        int key = 78;
        int state;
        // The state machine runs the XOR step (state 0) and the end check alternately; an array of
        // at most one character starts at the XOR step.
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0 && length > 0) {
                int pos = index;
                while (true) {
                    char c = buffer[pos];
                    int mask;
                    // The mask repeats with a period of seven, chosen by the running character
                    // index.
                    switch (index % 7) {
                        case 0:
                            mask = 83;
                            break;
                        case 1:
                            mask = 80;
                            break;
                        case 2:
                            mask = 83;
                            break;
                        case 3:
                            mask = 91;
                            break;
                        case 4:
                            mask = 47;
                            break;
                        case 5:
                            mask = 37;
                            break;
                        default:
                            mask = 103;
                            break;
                    }
                    // Each character is XORed with key^mask, changing it in place in the shared
                    // buffer.
                    buffer[pos] = (char) (c ^ (key ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    pos = key;
                }
                state = 1;
                continue;
            }
            // Every index below the length has been processed, so the buffer becomes the interned
            // constant.
            if (limit <= index) {
                text = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    public static Defaults syncLayout(Group2 source, Group2 target, Defaults frame, ModelSource model, String title, String filter) {
        String flag = ModelBase.getMarker();
        // No copying or frame work happens; the caller's frame, possibly null, is returned
        // unchanged.
        if (source == null || model == null) {
            return frame;
        }
        // An empty target takes the source's node, content, property and attribute references
        // directly, not copies.
        if (target.content == null) {
            target.nodes = source.nodes;
            target.content = source.content;
            target.properties = source.properties;
            target.attributes = source.attributes;
            target.properties = source.properties;
            // A full copyFrom follows only when no marker is set; a filled target is always
            // copied.
            if (flag == null) {
                target.copyFrom(source, true);
            }
        } else {
            target.copyFrom(source, true);
        }
        // Only whether filter is null matters here; its text is not used.
        if (filter != null) {
            // The marker decides whether each loop starts with its hasNext() check
            Iterator nodeIt = target.nodes.iterator();
            boolean checkNode = flag != null;
            outer:
            while (true) {
                if (checkNode) {
                    if (!nodeIt.hasNext()) {
                        break;
                    }
                    checkNode = false;
                } else {
                    GroupNode node = (GroupNode) nodeIt.next();
                    if (node.vertices != null) {
                        Iterator vertexIt = node.vertices.iterator();
                        boolean checkVertex = flag != null;
                        while (true) {
                            if (checkVertex) {
                                if (!vertexIt.hasNext()) {
                                    // This node's vertices are exhausted, so the outer loop
                                    // resumes with its own hasNext check.
                                    checkNode = true;
                                    continue outer;
                                }
                                checkVertex = false;
                                continue;
                            }
                            ((FaceVertex) vertexIt.next()).label = text;
                            checkVertex = true;
                        }
                    }
                    checkNode = true;
                }
            }
        }
        // A new frame gets the target group, a title, processing and a GROUP_MODIFIED event before
        // the shared steps below.
        if (frame == null) {
            ClassInfo info = Settings2.lookup(model, ClassInfo.class);
            frame = new Defaults(AppHost.getInstance(), info);
            frame.setGroup(target, true);
            frame.setTitle(title == null ? "" : title, false);
            frame.setSuspended(true);
            info.getProcessor().process(frame, model, new RenderOptions(true, true, false), true, -1, null);
            frame.update();
            frame.invalidate();
            model.getChangeBook().fire(ChangeEvent2.GROUP_MODIFIED, model, false, null);
            // With the marker set, a new frame skips the second setGroup and the
            // STRUCTURE_MODIFIED event.
            if (flag != null) {
                return frame;
            }
        }
        frame.setGroup(target, true);
        frame.fireChange(ChangeEvent2.STRUCTURE_MODIFIED, true);
        return frame;
    }
}
