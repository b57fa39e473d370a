/*
 * Supplies the contextual menu and property lookups for one Body node within an ItemHost context,
 * and refreshes that context when a delete, cut or paste event concerns the same node.
 * createMenuItems first tries a menu supplied through an expression resolved in the context scope;
 * if that yields nothing it builds the default list: show and show-in actions for the node and its
 * parent folder, expand and handle actions, one checkable item per Body macro, and a hide or
 * unhide toggle. The strings used for menu texts, event keys and expression names come from
 * decodedNames, filled once in the static initializer. Property, metadata and format lookups
 * return null or an empty string when node is null.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A utility class to provide a contextual menu to objects in a node.
 */
@Exposed
public class ObjectMenuProvider implements MenuSource, ItemProvider, Evaluator, NodeListener, Node2
{

    /**
     * Compared against macro names in createMenuItems and returned by formatProperty when there is
     * no node.
     */
    private static final String EMPTY = "";
    /**
     * The model owning the object.
     */
    private ItemHost context;

    /**
     * The node.
     */
    private Body node;

    /**
     * Table of 29 strings built once by the static block; methods read it at fixed positions for
     * menu texts, event keys and expression names.
     */
    private static final String[] decodedNames;

    static {
        String[] temp = new String[29];
        int tempIndex = 0;
        String encoded = "";
        int size = encoded.length();
        // The first block starts with a 34-character segment under key 70; the second block's
        // starting length and key are set when the first one is used up.
        char segmentLength = 34;
        int key = 70;
        int offset = -1;
        // two encoded blocks, each split into segments whose length is stored before them
        while (true) {
            // When the current block has no characters, the remaining slots are filled with empty
            // strings and decoding stops.
            if (encoded.isEmpty()) { Arrays.fill(temp, tempIndex, temp.length, ""); break; }
            // Steps past the length character; starting offset at -1 makes the first segment begin
            // at index 0.
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the key combined with a seven-entry table that
                // repeats by index modulo 7.
                chars[index] = (char) (chars[index] ^
                        (key ^ new int[]{50, 65, 15, 55, 73, 24, 76}[index % 7]));
                index++;
            } while (index < chars.length);
            // Interned so each decoded name shares one String instance with any equal literal.
            temp[tempIndex++] = new String(chars).intern();
            offset += segmentLength;
            // More input remains, so the character right after this segment holds the next
            // segment's length.
            if (offset < size) {
                segmentLength = encoded.charAt(offset);
            } else if (key == 70) {
                encoded = "";
                size = encoded.length();
                segmentLength = 27;
                key = 86;
                offset = -1;
            } else {
                break;
            }
        }
        decodedNames = temp;
    }


    /**
     * Obtains the context.
     *
     * @return see above.
     */
    public ItemHost getContext()
    {
        return context;
    }

    /**
     * Obtains the node.
     *
     * @return see above.
     */
    public Body getNode()
    {
        return node;
    }

    /**
     * Returns <code>true</code> to show the menu, <code>false</code> otherwise.
     *
     * @return See above.
     */
    public boolean canShowMenu()
    {
        return true;
    }

    /**
     * Evaluates the passed property name.
     *
     * @param name The name of the property of interest.
     * @return The value of the passed property if any, <code>null</code>
     * otherwise.
     */
    @Exposed
    public Object getProperty(String name)
    {
        if (node == null) {
            return null;
        }
        // Evaluates name as an expression against the node through Expressions; without a node the
        // result is null.
        return Expressions.evaluate(name, node);
    }

    /**
     * Evaluates the passed property name.
     *
     * @param name The name to handle.
     * @return The value of the passed property if any, <code>null</code>
     * otherwise.
     */
    public Object getPropertyString(String name)
    {
        Object value = getProperty(name);

        // A missing value becomes an empty string so callers get text rather than null.
        if (value == null) {
            return new String("");
        }
        return value.toString();
    }

    /**
     * Retrieves the metadata associated to a <code>Body</code>.
     *
     * @param name The name to handle.
     * @return See above.
     */
    public Object getMetadata(String name)
    {
        if (node == null) {
            return null;
        }

        // Both the node and its metadata must exist; otherwise the result is null instead of an
        // exception.
        if (node.getMetadata() == null) {
            return null;
        }

        return node.getMetadata().getValue(name);
    }

    /**
     * Retrieves the metadata associated to a <code>Body</code>.
     *
     * @param name The name to handle.
     * @return See above.
     */
    public String getMetadataString(String name)
    {
        if (node == null) {
            return "";
        }

        if (node.getMetadata() == null) {
            return "";
        }

        // Same guards as getMetadata, but the fallback is an empty string.
        return node.getMetadata().getString(name);
    }

    /**
     * Creates a new menu provider.
     *
     * @param context The context of reference.
     * @param node    The object to handle.
     */
    public ObjectMenuProvider(ItemHost context, Body node)
    {
        this.context = context;
        this.node = node;
    }

    /**
     * Creates the contextual menu entries.
     */
    @Override
    public List<MenuEntry> createMenuItems(Object arguments)
    {
        // Read once up front; only the macro loop uses it, to skip the empty macro whenever a
        // current value exists.
        String value = ViewToolBar.getCurrentValue();

        // A custom menu takes precedence: this expression is resolved in the context scope, and if
        // it has a target, a second expression is invoked on that target with this provider and
        // the arguments passed in a map.
        Expressions exp = new Expressions(decodedNames[12], context.getScope());
        if (exp.resolve(context.getScope()) != null) {
            Object parent = exp.getTarget();
            if (parent != null) {
                Attributes2 map = new Attributes2();
                map.put(decodedNames[20], this);
                map.put(decodedNames[9], arguments);
                exp = new Expressions(decodedNames[2], parent);
                if (exp.resolveWith(parent, map) != null) {
                    // The invoked result is cast to ArrayList, so the target must return one; when
                    // this path succeeds none of the default entries below are built.
                    return (ArrayList<MenuEntry>) exp.invoke(map);
                }
            }
        }

        // Default menu; without a node it stays an empty list.
        List<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        if (node == null) {
            return menuEntries;
        }
        // The parent folder may be null, in which case the whole folder group is left out.
        Body folder = ItemResolver.findParent(node);
        final AppHost canon = node.getAppHost();
        final EditorModel3D d3model = canon.getEditorModel();
        String text = decodedNames[5];
        String path = decodedNames[28];
        Attributes2 arg = new Attributes2();
        arg.put(decodedNames[17], node);
        // The lambdas capture node and canon; each action runs only when its entry is chosen.
        Runnable vv = () -> canon
                .show(node, null, false, Settings3.flagV);
        Messages label = new Messages(text);
        menuEntries.add(new ActionItem(label, path, vv));
        // Lets MenuDecorator work on the entries gathered so far for this node.
        MenuDecorator.decorate(node, menuEntries);
        // The show-in entry needs both an active editor and an editor model; the MenuBuilder after
        // it is added only in that case.
        if (canon.isEditorActive()) {
            if (d3model != null) {
                text = decodedNames[7];
                path = decodedNames[19];
                Runnable vv1 = () -> canon
                        .showIn(node, d3model, null);
                label = new Messages(text);
                menuEntries.add(new ActionItem(label, path, vv1));
                menuEntries.add(new MenuBuilder());
            }
        }
        String target = decodedNames[22];
        String description = "";
        // Folder group: an action run through ActionRegistry, a show action and, under the same
        // editor conditions, a show-in action, each labelled with the folder name, then a
        // MenuBuilder.
        if (folder != null) {
            Runnable task = () -> ActionRegistry.getInstance().run(folder);
            Messages message = new Messages(target, folder.getName());
            menuEntries.add(new ActionItem(message, description, task));

            target = decodedNames[11];
            description = decodedNames[24];
            arg = new Attributes2();
            arg.put(decodedNames[17], folder);
            vv = () -> canon
                    .show(folder, null, false, Settings3.flagV);
            label = new Messages(target, folder.getName());
            menuEntries.add(new ActionItem(label, description, vv));
            MenuDecorator.decorate(folder, menuEntries);
            if (canon.isEditorActive()) {
                if (d3model != null) {
                    target = decodedNames[21];
                    description = decodedNames[13];
                    task = () -> canon
                            .showIn(folder, d3model, null);
                    message = new Messages(target, folder.getName());
                    menuEntries.add(new ActionItem(message, description, task));
                }
            }
            menuEntries.add(new MenuBuilder());
        }

        // Emphasized expand entry, added only for nodes that report canExpand.
        if (node.canExpand()) {
            text = decodedNames[8];
            path = decodedNames[25];
            vv = () -> node.expand();
            ActionItem entry = new ActionItem(
                    Messages.format(text), path, vv);
            entry.emphasize();
            menuEntries.add(entry);
            menuEntries.add(new MenuBuilder());
        }
        text = decodedNames[1];
        path = decodedNames[27];
        // The handler receives a one-element list holding just this node.
        ArrayList<Body> nodes = new ArrayList<Body>();
        nodes.add(node);
        vv = () -> context.getHandler().handleAll(nodes);
        ActionItem se = new ActionItem(
                Messages.format(text), path, vv);
        se.emphasize();
        // Enabled state comes from node.isAllowed with flag 2, the same check used for the second
        // handler entry and every macro item.
        se.setEnabled(node.isAllowed((byte) 2));
        menuEntries.add(se);
        // The second handler entry calls handle on the node directly and appears only for
        // expandable nodes.
        if (node.canExpand()) {
            text = decodedNames[16];
            path = decodedNames[6];
            vv = () -> context.getHandler().handle(node);
            ActionItem item = new ActionItem(
                    Messages.format(text), path, vv);
            item.emphasize();
            item.setEnabled(node.isAllowed((byte) 2));
            menuEntries.add(item);
        }
        menuEntries.add(new MenuBuilder());

        // One item per entry of Body.macros; a null array adds no items.
        String[] macros = Body.macros;
        if (macros != null) {
            int n = macros.length;
            String macro;
            for (int i = 0; i < n; i++) {
                macro = macros[i];
                // The empty macro is skipped while the toolbar has a current value and gets an
                // item otherwise; the test uses the untrimmed name, so a blank but non-empty name
                // is not skipped.
                if (macro.equals(EMPTY) && value != null) {
                    continue;
                }
                macro = macro.trim();
                // The label text is decodedNames[15] followed by the trimmed macro name.
                text = new StringBuilder(decodedNames[15])
                        .append(macro)
                        .toString();
                Messages m = new Messages(text);
                path = decodedNames[26];

                boolean checked = false;
                // The item is checked and uses decodedNames[0] instead of decodedNames[26] only
                // when its label text equals the node's current macro and the macro is not empty.
                if (m.toString().equals(node.getMacro())) {
                    if (!macro.equals(EMPTY)) {
                        checked = true;
                        path = decodedNames[0];
                    }
                }
                // Each lambda captures its own m, so choosing an item sets that item's label text
                // as the macro.
                vv = () -> node.setMacro(m.toString());
                ActionItem item = new ActionItem(m, checked, path, vv);
                item.setEnabled(node.isAllowed((byte) 2));
                menuEntries.add(item);
            }
        }
        // hidden is captured when the menu is built, so the entry sets the opposite of the state
        // at that moment, not at click time.
        final boolean hidden = node.isHidden();
        if (hidden) {
            path = decodedNames[23];
            // The text is the formatted form of the decoded string; the item itself gets null as
            // its second argument.
            text = Messages.format(path);
        } else {
            path = decodedNames[3];
            text = Messages.format(path);
        }
        vv = () -> node.setHidden(!hidden, true);
        menuEntries.add(new ActionItem(text, null, vv));
        return menuEntries;
    }

    /**
     * Handles the <code>DELETE</code> event.
     */
    @Override
    public void onDelete(ViewEvent e)
    {
        // Looks up the event context under decodedNames[18], the same key onPaste uses; a missing
        // context or missing arguments ends the handler without action.
        EventContext evt = (EventContext) e.getContext().lookup(decodedNames[18]);
        if (evt == null) {
            return;
        }

        Attributes2 arg = evt.getArguments();
        if (arg == null) {
            return;
        }

        Body object = (Body) arg.get(decodedNames[10]);
        // Identity check: only an event for this exact node instance refreshes the context.
        if (object != node) {
            return;
        }
        context.refresh(node);
    }

    /**
     * Handles the <code>CUT</code> event.
     */
    @Override
    public void onCut(ViewEvent e)
    {
        // Same steps as onDelete, but with the keys decodedNames[4] and decodedNames[14].
        EventContext evt = (EventContext) e.getContext().lookup(decodedNames[4]);
        if (evt == null) {
            return;
        }
        Attributes2 arg = evt.getArguments();
        if (arg == null) {
            return;
        }
        Body object = (Body) arg.get(decodedNames[14]);
        if (object != node) {
            return;
        }
        context.refresh(node);
    }

    /**
     * Handles the <code>PASTE</code> event.
     */
    @Override
    public void onPaste(ViewEvent e)
    {
        // Identical to onDelete, including both lookup keys.
        EventContext evt = (EventContext) e.getContext().lookup(decodedNames[18]);
        if (evt == null) {
            return;
        }

        Attributes2 arg = evt.getArguments();
        if (arg == null) {
            return;
        }

        Body object = (Body) arg.get(decodedNames[10]);
        if (object != node) {
            return;
        }
        context.refresh(node);
    }

    /**
     * Handles the <code>OPEN</code> event.
     */
    @Override
    public void onOpen(ViewEvent e)
    {

    }

    /**
     * Handles the <code>CLOSE</code> event.
     */
    @Override
    public void onClose(ViewEvent e)
    {

    }

    /**
     * Handles the <code>ICONFY</code> event.
     */
    @Override
    public void onIconify(ViewEvent e)
    {

    }

    /**
     * Handles the <code>DEICONFY</code> event.
     */
    @Override
    public void onDeiconify(ViewEvent e)
    {

    }

    /**
     * Formats the passed property of the node.
     *
     * @param propertyName   The name of the property to format.
     * @param formatProperty The format of the property to display it.
     */
    @Override
    public Object formatProperty(String propertyName, String... formatProperty)
    {
        // Delegates to the node with the format arguments unchanged; returns EMPTY when there is
        // no node.
        if (node == null) {
            return EMPTY;
        }

        return node.formatProperty(propertyName, formatProperty);
    }

    /**
     * Overridden to compare a passed <code>Body</code> with the node.
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // A Body counts as equal only when it is the same instance as node; any other object falls
        // back to Object identity.
        if (obj instanceof Body) {
            Body v = (Body) obj;
            if (node == v) {
                return true;
            }
            return false;
        }
        return super.equals(obj);
    }

}
