/*
 * Tests the busy dialog, the item list dialog, the user item editor and a radio choice dialog.
 * Each test instance records the windows that already exist. After each test, only windows opened
 * since then are disposed on the event thread. `answer` polls from the test thread until a dialog
 * of a given type is showing and then acts on it through the event thread. `field` reads private
 * members of a dialog by reflection. Dialogs are built and asserted inside invokeAndWait, and
 * checks that depend on later events come after an empty invokeAndWait that lets queued events run
 * first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The busy, item list and user item dialogs, and the option-pane dialogs' window handler.
 */
class SmallDialogsTest
{
    /**
     * JUnit makes a new instance for each test method by default, so this snapshot is taken fresh
     * before every test.
     */
    private final List<Window> before = new ArrayList<>(List.of(Window.getWindows()));

    @AfterEach
    void closeWindows() throws Exception
    {
        // only this test's windows: others' (LicenseDialog, AboutFrame) end the program when disposed
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
        });
    }

    /** Waits until a dialog of that type shows, then runs the answer on the event thread. */
    private static <T extends Window> void answer(Class<T> type, java.util.function.Consumer<T> answer) throws Exception
    {
        // Allows ten seconds in all for the dialog to appear.
        long end = System.currentTimeMillis() + 10000;
        while (true)
        {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing())
                {
                    // An assertion failing inside the consumer reaches the test as an
                    // InvocationTargetException, so the test still fails.
                    SwingUtilities.invokeAndWait(() -> answer.accept(type.cast(w)));
                    return;
                }
            }
            // Fails once the deadline passes; otherwise it retries every 50 ms.
            assertTrue(System.currentTimeMillis() < end, "no " + type.getSimpleName() + " showed");
            Thread.sleep(50);
        }
    }

    @Test
    void progressDialogShowsABusyBar() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            ProgressDialog dialog = new ProgressDialog(null, false);
            dialog.setVisible(true);
            // The first progress bar found in the content pane is the one checked.
            JProgressBar bar = TestWindows.findAll(dialog.getContentPane(), JProgressBar.class).get(0);
            assertTrue(bar.isIndeterminate());
            assertTrue(dialog.isUndecorated());
            dialog.dispose();
        });
    }

    @Test
    void itemListDialogShowsARowPerEntry() throws Exception
    {
        // Three keys are passed and three rows are expected in the same order, with the unknown
        // third key showing an empty value.
        CheckRunner runner = new CheckRunner(new LicenseManager2(AppProduct.MYSURVEYPROJECT), new AppContext());
        SwingUtilities.invokeAndWait(() -> {
            ItemListDialog dialog = new ItemListDialog(null, runner, "USER_NAME", "USER_MAIL", "other");
            List<ItemRow> rows = TestWindows.findAll(dialog.getContentPane(), ItemRow.class);
            assertEquals(3, rows.size());
            assertEquals("USER_NAME", rows.get(0).nameLabel.getText());
            assertEquals("", rows.get(2).valueLabel.getText());
        });
    }

    @Test
    void userItemEditorUpdatesAndAddsItems() throws Exception
    {
        Flags project = new Flags();
        Column first = new Column();
        first.id = 1;
        first.name = "P1";
        project.addUserItem(first);
        // Starts from a clean project so the editor's changes are the only ones.
        project.setDirty(false);
        SwingUtilities.invokeAndWait(() -> {
            ItemEditorDialog dialog = new ItemEditorDialog(project, null);
            ModelTable table = field(dialog, "itemTable");
            assertEquals(1, table.getTable().getRowCount());
            // Name cells are read-only until editRow switches the row into edit mode.
            assertFalse(table.getModel().isCellEditable(0, ItemColumn.nameColumn.getIndex()));
            table.getModel().editRow(0);
            table.getModel().setValueAt("Station A", 0, ItemColumn.nameColumn.getIndex());
            table.getModel().setValueAt(Double.valueOf(2.5), 0, ItemColumn.ZColumn.getIndex());
            Column added = new Column();
            // The added item becomes model row 1, which the next line names.
            table.addItem(added);
            table.getModel().setValueAt("P2", 1, ItemColumn.nameColumn.getIndex());
            table.getTable().setRowSelectionInterval(1, 1);
            // Confirm writes the rows back into the project, and the assertions after
            // invokeAndWait check that result on the test thread.
            dialog.confirm();
            assertTrue(dialog.isConfirmed());
        });
        assertEquals(2, project.getUserItemCount());
        assertEquals("Station A", project.getUserItem(0).name);
        assertEquals(2.5, project.getUserItem(0).z);
        assertEquals("P2", project.getUserItem(1).name);
        assertNotSame(project.getUserItem(1), first);
    }

    @Test
    void userItemEditorEditsAndAddsByTheSortedRows() throws Exception
    {
        Flags project = new Flags();
        // Ids come from the running count, so "B" gets id 1 and "A" gets id 2, and model order is
        // B, A.
        for (String name : new String[] { "B", "A" })
        {
            Column item = new Column();
            item.id = project.getUserItemCount() + 1;
            item.name = name;
            project.addUserItem(item);
        }
        SwingUtilities.invokeAndWait(() -> {
            ItemEditorDialog dialog = new ItemEditorDialog(project, null);
            ModelTable table = field(dialog, "itemTable");
            // After sorting by name, view row 0 shows model row 1 ("A").
            table.getTable().setSortOrder(ItemColumn.nameColumn.getIndex(), javax.swing.SortOrder.ASCENDING);
            // "A" is the second item but the first row shown
            table.getTable().setRowSelectionInterval(0, 0);
            ((javax.swing.JButton) field(dialog, "editButton")).doClick(0);
            // Edit mode lands on the model item behind the selected view row, not on model row 0.
            assertTrue(table.getItems().get(1).editMode);
            assertFalse(table.getItems().get(0).editMode);
            // the new item has no name yet, so it is shown above "A"
            ((javax.swing.JButton) field(dialog, "addButton")).doClick(0);
            // Adding may start a cell edit, and stopping it first commits the editor before the
            // rows are read.
            if (table.getTable().isEditing()) table.getTable().getCellEditor().stopCellEditing();
            assertEquals("A", table.getItems().get(1).name);
            // The new item is model row 2 and is the selected row after adding.
            assertEquals(2, table.getTable().convertRowIndexToModel(table.getTable().getSelectedRow()));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name)
    {
        try
        {
            // getDeclaredField finds only fields declared on the dialog's own class, not inherited
            // ones.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        }
        catch (ReflectiveOperationException e)
        {
            // Turns a missing or unreadable field into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    void userItemEditorStartsFromItsMainAndCancels() throws Exception
    {
        AppHost host = AppHost.ensureInitialized();
        // Counts dialogs the host considers open, so the test can check the increase and the
        // return to the start value.
        int before = host.openDialogs;
        // The launcher is queued on the event thread so the test thread stays free to poll for the
        // editor it opens.
        SwingUtilities.invokeLater(new AppLauncher());
        answer(ItemEditorDialog.class, dialog -> {
            assertEquals(before + 1, host.openDialogs);
            dialog.cancel();
            assertFalse(dialog.isConfirmed());
        });
        // Running an empty task waits until events queued by the cancel have been handled before
        // the counter is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(before, host.openDialogs);
    }

    @Test
    void radioChoiceDialogKeepsTheChoiceWhenClosed() throws Exception
    {
        AppHost.ensureInitialized();
        // A one-element array lets the event-thread lambda hand the dialog back to the test
        // thread.
        RadioChoiceDialog[] shown = new RadioChoiceDialog[1];
        SwingUtilities.invokeLater(() -> {
            // Three options with index 2 preselected, which the first assertion in the answer
            // reads back.
            shown[0] = new RadioChoiceDialog(null, null, "title", "tag", new String[] { "a", "b", "c" }, 2);
            shown[0].setVisible(true);
        });
        answer(RadioChoiceDialog.class, dialog -> {
            assertEquals(2, dialog.getSelectedIndex());
            // While the dialog is showing, the host's key dispatcher accepts a key event aimed at
            // it.
            assertTrue(AppHost.getKeyDispatcher().offerKey(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')), "the shown dialog takes the keys");
            List<javax.swing.JRadioButton> radios = TestWindows.findAll(dialog.getContentPane(), javax.swing.JRadioButton.class);
            assertEquals(3, radios.size());
            // Clicking the first radio button changes the selection to 0, and that choice must
            // survive the window being closed.
            radios.get(0).doClick(0);
            // the option pane's answer is compared with hidden strings: the dialog is answered by closing it
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        });
        SwingUtilities.invokeAndWait(() -> { });
        // Closing the window leaves the option pane's value as CLOSED_OPTION, so the dialog counts
        // as not confirmed.
        assertEquals(Integer.valueOf(JOptionPane.CLOSED_OPTION), shown[0].getOptionPane().getValue());
        assertFalse(shown[0].isConfirmed());
        assertEquals(0, shown[0].getSelectedIndex());
        assertFalse(shown[0].isShowing());
    }
}
