/*
 * Fills the property panel of a list item with sharing rows. It adds an export-and-share button
 * group, a list-assembly group, a lock toggle, a center button and an edit row whose last flag
 * depends on the item's lock and read-only state. Most hooks only add rows when the item is a
 * ListItem; for other ItemModels they keep the base rows. Labels and log texts come from a string
 * table decoded once in the static initializer, which also sets the shared loading flag.
 */
package unnamed;

import annotations.NotNull;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class SharingActions extends BaseSharingActions {
   static DialogHelper dialogHelper;
   /**
    * Set to true in the static initializer and attached to every list-assembly group as it is
    * built.
    */
   private static AtomicBoolean loadingFlag;
    /**
     * Decoded once in the static initializer; indices 0 to 16 are read below.
     */
    private static final String[] strings;

    @Override
    public List<UiElement> createActions(ItemModel mgr, ItemState importAction, ItemState exportAction, ItemState exportWithAttachmentsAction, ItemState sendAction) {
      // The base rows come first; the export and share group is only appended for a ListItem.
      List<UiElement> actions = super.createActions(mgr, importAction, exportAction, exportWithAttachmentsAction, sendAction);

      if (mgr instanceof ListItem) {
         ListItem listItem = (ListItem)mgr;
         // The loader stays null and is passed to both buttons in the group.
         ConfigLoader loader = null;
         LayoutBuilder builder = Layouts.getBuilder();
         ExportAction action = new ExportAction(this, "", listItem);
         Messages name = new Messages(strings[0]);
         ButtonFactory buttonFactory = new ButtonFactory(name, Messages.EMPTY, (String) null, (String) null, 32, ItemState.ENABLED, Boolean.TRUE, JButton.class, (Cursor) null, (String) null, (Action) action);
         Messages send = new Messages(strings[12]);
         ButtonFactory shareButton = createShareButton(listItem);
         actions.add(new ElementGroup(null, 0, builder, EMPTY_ITEM, new ButtonItem(name, ListKind.EXPORT, mgr, buttonFactory, loader), new ButtonItem(send, ListKind.SHARE, mgr, shareButton, loader)));
      }

      return actions;
   }

    @Override
    public List<UiElement> collectActions(ItemModel mgr) {
      List<UiElement> actions = new ArrayList();
      // Non-list items get an empty list, so the base handler groups are dropped for them as well.
      if (!(mgr instanceof ListItem)) {
         return actions;
      } else {
         ListItem item = (ListItem)mgr;
         actions.addAll(super.collectActions(mgr));
         this.addExportActions(mgr, actions, item);
         return actions;
      }
   }

   private void addExportActions(ItemModel mgr, List<UiElement> actions, ListItem listItem) {
      // An invisible list gets no list-assembly group at all.
      if (listItem.isVisible()) {
         LayoutBuilder builder = new LayoutBuilder();
         List<Action2> availableColumns = this.getVisibleColumns(listItem);
         Messages title = new Messages(strings[15]);
         actions.add((new ElementGroup(title, new UiElement[]{new ListAssemblyItem(title, ListKind.LIST_ASSEMBLY, mgr, availableColumns, builder)})).withFlag(loadingFlag));
      }
   }

    private List<Action2> getVisibleColumns(ListItem listItem) {
      String[] namesSetByUser = ConfigLoader.getNames();
      // Name, diameter and length always head the column list, ahead of the property and sublist
      // columns.
      List<Action2> availableColumns = new ArrayList(Arrays.asList(PropertyKey.NAME, Dimension.DIAMETER, Dimension.LENGTH));
      Iterator iterator = Property.getAll().iterator();
      // Without user names the first property is taken before any hasNext() check
      boolean checkNext = namesSetByUser != null;

      while(true) {
         if (checkNext && !iterator.hasNext()) {
            // Sublist columns are appended last, after every property column.
            this.collectSublistColumns(listItem, availableColumns);
            return availableColumns;
         }

         Property property = (Property)iterator.next();
         // Properties whose editability is HIDE are left out; all others are added in the order
         // Property.getAll() returns them.
         if (property.getEditability() != DisplayMode.HIDE) {
            availableColumns.add(property);
         }
         checkNext = true;
      }
   }

   private boolean collectSublistColumns(final ListItem listItem, final List<Action2> availableColumns) {
      if (listItem == null) {
         return false;
      } else {
         Dispatcher dispatcher = Dispatcher.getInstance();
         // The consumer casts every dispatched event to ItemHandler and acts only on
         // SUBLIST_COLUMN handlers; it resolves the first argument's value to a column.
         final Consumer<Event> consumer = collectedEvent -> {
            ItemHandler handler = (ItemHandler)collectedEvent;
            if (handler.getType() == ItemType.SUBLIST_COLUMN) {
               List<Argument> arguments = handler.getArguments();
               // A sublist column without arguments is logged as an error with the list name and
               // adds nothing.
               if (CollectionUtils.isEmpty(arguments)) {
                  Log.logger.error(new StringBuilder(strings[7]).append(listItem.getName()).toString());
               } else {
                  Action2 column = dispatcher.findAction(arguments.get(0).getValue(), listItem);
                  // An argument that resolves to no action is skipped silently.
                  if (column == null) {
                     return;
                  }

                  availableColumns.add(column);
                  Log.logger.debug(new StringBuilder(strings[1]).append(column.name()).toString());
               }
            }

         };
         if (dispatcher.size() > 1) {
            Log.logger.debug(new StringBuilder(strings[5]).append(listItem.getName()).toString());
         }

         // The return value is whatever the dispatcher reports; the columns themselves arrive
         // through the consumer's side effect on availableColumns.
         return dispatcher.dispatch(consumer, listItem);
      }
   }

    public static ButtonFactory createShareButton(ListItem listItem) {
      // A shareable list gets an enabled button with an empty help category. Otherwise the button
      // is disabled and its tooltip carries the Sharing feature name.
      String helpCategory = listItem.isShareable() ? "" : Feature.Sharing.getName();
      Messages msgTooltip = new Messages(null, helpCategory);
      ShareAction shareAction = new ShareAction("", listItem);
      ItemState state = listItem.isShareable() ? ItemState.ENABLED : ItemState.DISABLED;
      ButtonFactory buttonFactory = new ButtonFactory(new Messages(strings[16]), msgTooltip, strings[13], 15, state, Boolean.TRUE, JButton.class);
      buttonFactory.setAction(shareAction);
      return buttonFactory;
   }

    public static void openDialog(Selection selection) {
      // A null selection is logged and no dialog is opened.
      if (selection == null) {
         Log.logger.error(strings[6]);
      } else {
         Log.logger.info(new StringBuilder(strings[14]).append(selection.getName()).append("").toString());

         // Any exception while building or showing the dialog is logged, not rethrown.
         try {
            (new SelectionDialog(AppContext3.current().getMainFrame(), selection)).setVisible(true);
         } catch (Exception e) {
            Log.logger.error(new StringBuilder(strings[3]).append(Log.format(e)).toString());
         }

      }
   }

    @Override
    public List<UiElement> createEditActions(ItemModel mgr) {
      // The last flag is READ_ONLY for non-list items. For a list item it is ENABLED only when the
      // list is neither locked nor read-only; for example, a locked list that is writable gets
      // DISABLED.
      ItemState activateFeature = ItemState.READ_ONLY;
      if (mgr instanceof ListItem) {
         ListItem listItem = (ListItem)mgr;
         if (!listItem.isLocked() && !listItem.isReadOnly()) {
            activateFeature = ItemState.ENABLED;
         } else {
            activateFeature = ItemState.DISABLED;
         }
      }

     return this.buildItemsWithFlags(mgr, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, activateFeature);
   }

    @Override
    public UiItem getLockAction(ItemModel mgr, ItemState selectUserAction) {
      return this.buildLockAction(mgr, selectUserAction);
   }

    public UiItem buildLockAction(ItemModel mgr, ItemState state) {
      Action action = null;
      // The toggle gets two data entries from the string table; the tooltip switches between two
      // texts by the lock state.
      List lockData = ButtonFactory.asList(new String[]{strings[10], strings[2]});
      Messages tips = Messages.EMPTY;
      if (mgr instanceof ListItem) {
         ListItem listItem = (ListItem)mgr;
         tips = listItem.isLocked() ? new Messages(strings[4]) : new Messages(strings[11]);
      }

      // The action is always null, so the toggle has no Swing action attached here.
      ButtonFactory buttonFactory = new ButtonFactory(Messages.EMPTY, tips, null, lockData, itemSize, state, false, JToggleButton.class, null, null, action);
      return new ButtonItem(tips, ListKind.LOCK, mgr, buttonFactory, defaultLabel);
   }

    @Override
    public List<UiElement> createHiddenActions(ItemModel listItem) {
      boolean readonly = false;
      if (listItem instanceof ListItem) {
         ListItem item = (ListItem)listItem;
         readonly = item.isReadOnly();
      }

      // The first state is always HIDDEN. The second and fourth become READ_ONLY for a read-only
      // list, and the third stays ENABLED.
      ItemState forReadDirectoryComboBox = ItemState.HIDDEN;
      ItemState nothingToDo = readonly ? ItemState.READ_ONLY : ItemState.ENABLED;
      return this.createActions(listItem, forReadDirectoryComboBox, nothingToDo, ItemState.ENABLED, nothingToDo);
   }

   @Override
   public UiElement getDefaultAction(ItemState editabilityScripts, ItemState dobleClick, ItemModel mgr) {
      return EMPTY_ITEM;
   }

    @Override
    protected void addCenterAction(ItemModel mgr, List<UiElement> actions) {
      // The base hook adds nothing; the center button is appended after whatever it adds.
      super.addCenterAction(mgr, actions);
      CenterAction centerAction = new CenterAction(this, "");
      ButtonFactory buttonFactory = new ButtonFactory(new Messages(strings[8]), Messages.EMPTY, null, 32, ItemState.ENABLED, Boolean.TRUE, JButton.class, null, null, centerAction);
      actions.add(new ButtonItem(null, DrawMode.CENTER_TRANSLATE, mgr, buttonFactory, null));
   }

    @Override
    public @NotNull Messages getLabel() {
      return new Messages(strings[9]);
   }

    static {
      // Decodes the string table: two encoded parts, each read in chunks whose
      // length is given by the character that follows the previous chunk.
      String[] decoded = new String[17];
      // The table has 17 slots; slots the loop does not reach are filled with empty strings.
      int count = 0;
      String encodedString = "";
      int encodedLength = "".length();
      char chunkLength = ' ';
      int position = -1;
      // XOR key for the first encoded part; the second part switches to another.
      int xorKey = 54;
      boolean lastPart = false;

      while (true) {
         if (encodedString.isEmpty()) {
            Arrays.fill(decoded, count, decoded.length, "");
            break;
         }
         // Steps past the length character, so each chunk starts just after its length.
         ++position;
         char[] chars = encodedString.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int key;
            // The per-character key cycles with a period of seven positions.
            switch (index % 7) {
            case 0:
               key = 90;
               break;
            case 1:
               key = 68;
               break;
            case 2:
               key = 119;
               break;
            case 3:
               key = 103;
               break;
            case 4:
               key = 113;
               break;
            case 5:
               key = 85;
               break;
            default:
               key = 6;
               break;
            }

            // Each character is XORed with the part key combined with the position key.
            chars[index] = (char) (chars[index] ^ (xorKey ^ key));
            index++;
         } while (index < chars.length);

         // Decoded strings are interned as they are stored.
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < encodedLength) {
            chunkLength = encodedString.charAt(position);
            continue;
         }

         // The loop ends once the second part is used up.
         if (lastPart) {
            break;
         }

         // Switches to the second encoded part with a new start position, first chunk length and
         // key.
         encodedString = "";
         encodedLength = "".length();
         chunkLength = '!';
         position = -1;
         xorKey = 48;
         lastPart = true;
      }

      strings = decoded;
      // Set only after the string table is assigned, as the last step of class initialization.
      loadingFlag = new AtomicBoolean(true);
   }
}
