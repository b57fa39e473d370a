/*
 * Wraps a named Document2 as a tree node whose children come from that document, while most of its
 * own item state does nothing. collectTree builds an ActionSet for this node and adds one for each
 * child the document gives. dispatch answers string queries by matching the query's hash and then
 * checking it against a static key table. buildActions makes a context menu whose label depends on
 * the parameter's type. Saving, renaming, properties and dates return null, false or zero, so the
 * item never reports itself as modified or locked.
 */
package unnamed;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class KeyPlanItem extends BaseItem implements Node2 {

    /**
     * Set once in the constructor; collectTree walks its children and getDocument returns it.
     */
    private Document2 children;

    private String name;

    /**
     * Filled with exactly eleven entries by the static block; dispatch and buildActions read fixed
     * indices, so the order of entries must not change.
     */
    private static final String[] keys;

    // decodes the lookup keys used by dispatch and buildActions
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 12;
        int offset = -1;
        int key = 39;
        boolean lastPart = false;
        while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            offset++;
            // Each chunk is copied out and each character is XORed with key ^ mask, where mask
            // cycles through seven values by position within the chunk.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                // The character right after a chunk holds the length of the next chunk; the
                // offset++ at the top of the loop then steps past it.
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The second pass switches to a new packed source with its own key and first-chunk
            // length; lastPart ends the loop once that source runs out.
            packed = "";
            packedLength = packed.length();
            chunkLength = 13;
            offset = -1;
            key = 47;
            lastPart = true;
        }
        keys = decoded;
    }

    public Document2 getDocument() {
        return this.children;
    }

    public KeyPlanItem(String name, @NotNull Document2 document) {
        this.children = document;
        this.name = name;
    }

    @Override
    public ActionSet collectTree(boolean append) {
        // Children are collected with append false, so none of them is finished on its own; the
        // combined set is finished only when the caller passes append true.
        ActionSet actions = new ActionSetBuilder(null, this).collectTree(false);
        children.forEachChild(action -> {
            actions.add(action.collectTree(false));
            return true;
        });
        if (append) {
            actions.finish();
        }
        return actions;
    }

    @Override
    public Object dispatch(final String f, String... args) {

        // The hash only picks a candidate; the equals check against the table rules out other
        // strings with the same hash, and any mismatch gives an empty string rather than null.
        switch (f.hashCode()) {
            case -266666762:
                return f.equals(keys[1]) ? getName() : "";
            case -75308287:
                return f.equals(keys[7]) ? getName() : "";
            case 3373707:
                return f.equals(keys[2]) ? getName() : "";
            case 224519530:
                return f.equals(keys[4]) ? getDisplayValue() : "";
            case -1480039529:
            case -1299867273:
            case 3480550:
            case 3575610:
                // these keys have no value for a key plan
            default:
                return "";
        }
    }

    @Override
    public Collection<MenuEntry> buildActions(final Object param) {
        List<MenuEntry> items = new ArrayList<>();

        String name = getName();
        String[] selection = ClassInfo.getSelection();
        MenuEntry menuEntry = new ActionImpl(new TextValue(name));
        menuEntry.setDefault();
        items.add(menuEntry);
        String linker = "";
        // A FilterA parameter picks keys[6] and, with no selection, breaks out before the FilterB
        // test; otherwise a FilterB parameter sets keys[9], replacing keys[6] when both types
        // apply.
        check: {
            if (param instanceof FilterA) {
                linker = keys[6];
                if (selection == null) {
                    break check;
                }
            }
            if (param instanceof FilterB) {
                linker = keys[9];
            }
        }

        // The entries end up in this order: the default name entry, a MenuBuilder, the label
        // action, then another MenuBuilder.
        items.add(new MenuBuilder());
        // linker stays empty when param matches neither filter type, so the label is then keys[5]
        // alone.
        Messages label = new Messages(keys[5] + linker);
        Runnable runnable = () -> {
            // no action
        };
        ActionItem actionItem = new ActionItem(label, false, "", runnable);
        items.add(actionItem);
        items.add(new MenuBuilder());

        return items;
    }

    @Override
    public String getPath() {
        // Callers must handle a null path, as with getComment, getVersion and getProperty.
        return null;
    }

    @Override
    public String getTypeName() {
        return ItemType.KEYPLAN.name();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getLastModified() {
        return 0L;
    }

    /**
     * This and rename both return false, so the name set in the constructor stays fixed.
     */
    @Override
    protected boolean applyName(String value, boolean notify) {
        return false;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public boolean rename(String value, boolean notify) {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean save(boolean force, boolean notify) {
        return false;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    protected boolean applyDate(Date date, boolean notify) {
        return false;
    }

    @Override
    public Object getProperty(String key) {
        return null;
    }

    @Override
    protected ItemState createState() {
        return null;
    }

    /**
     * setProperty, setText and refresh ignore their arguments entirely.
     */
    @Override
    public void setProperty(String key, Object value, boolean notify) {}

    @Override
    public void setText(String value, boolean notify) {}

    @Override
    protected ItemView createView() {
        return null;
    }

    @Override
    public void refresh(boolean force, boolean notify) {}
}
