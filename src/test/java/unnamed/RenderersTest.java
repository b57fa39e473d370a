/*
 * Tests the Swing rendering helpers without showing any window. It covers the file table's type
 * and progress cells, ItemRenderer in a list, PropertyTableModel, ScaledImagePanel painted into an
 * offscreen image, and EditorFrame's box relayout. The tests call the renderers or paint directly
 * and check text, colours, borders and sizes. cell builds minimal Cell values that carry only
 * display text and a border colour.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

/**
 * The cell renderers, the property table model, the scaled image panel and the
 * editor relayout.
 */
class RenderersTest
{
    @Test
    void fileTableShowsIconTooltipAndProgress()
    {
        FileTableManager files = new FileTableManager();
        files.addFile(new File("/data/scan.e57"));
        files.addFile(new File("/data/model.ifc"));
        JTable table = files.table;
        // prepareRenderer returns the configured component for row 0 of the type column. It is a
        // label with a 20-pixel-wide icon and the file's absolute path as its tooltip.
        Component type = table.prepareRenderer(table.getCellRenderer(0, FileTableManager.TYPE_COLUMN), 0, FileTableManager.TYPE_COLUMN);
        JLabel label = (JLabel) type;
        assertEquals(new File("/data/scan.e57").getAbsolutePath(), label.getToolTipText());
        assertEquals(20, label.getIcon().getIconWidth());

        // A progress of 150 renders as a bar whose value is capped at 100.
        files.setProgress(0, 150);
        Component bar = table.prepareRenderer(table.getCellRenderer(0, FileTableManager.PROGRESS_COLUMN), 0, FileTableManager.PROGRESS_COLUMN);
        assertTrue(bar instanceof JProgressBar);
        assertEquals(100, ((JProgressBar) bar).getValue());

        // A negative progress carries a load state as its ordinal, and the cell becomes a red
        // label with that state's text.
        files.setProgress(1, -LoadState.NOT_FOUND.ordinal());
        JLabel failed = (JLabel) table.prepareRenderer(table.getCellRenderer(1, FileTableManager.PROGRESS_COLUMN), 1, FileTableManager.PROGRESS_COLUMN);
        assertEquals(LoadState.NOT_FOUND.getLabel(), failed.getText());
        assertEquals(Color.RED, failed.getForeground());

        // Zero shows the READY label in black.
        files.setProgress(1, 0);
        JLabel ready = (JLabel) table.prepareRenderer(table.getCellRenderer(1, FileTableManager.PROGRESS_COLUMN), 1, FileTableManager.PROGRESS_COLUMN);
        assertEquals(LoadState.READY.getLabel(), ready.getText());
        assertEquals(Color.BLACK, ready.getForeground());
    }

    private static Cell cell(String text, Color color)
    {
        return new Cell()
        {
            public String getDisplayText()
            {
                return text;
            }

            public Color getBorderColor()
            {
                return color;
            }
        };
    }

    @Test
    void itemRendererShowsTextAndAWiderBorderWhenSelected()
    {
        // The second argument turns on borders for the list's renderer.
        ListHost host = new ListHost(new Cell[] { cell("one", Color.BLUE), cell("two", Color.GREEN) }, true);
        JList<Cell> list = host.list;
        ItemRenderer renderer = (ItemRenderer) list.getCellRenderer();
        // The renderer returns a panel whose first child is the text field. An unselected cell
        // gets a 2-pixel matte border.
        JPanel plain = (JPanel) renderer.getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
        JTextField field = (JTextField) plain.getComponent(0);
        assertEquals("one", field.getText());
        assertEquals(2, ((MatteBorder) field.getBorder()).getBorderInsets().left);
        // The renderer reuses the same field, so after the selected second cell is rendered the
        // field holds "two" with a 10-pixel border in that cell's green.
        renderer.getListCellRendererComponent(list, list.getModel().getElementAt(1), 1, true, false);
        MatteBorder border = (MatteBorder) field.getBorder();
        assertEquals("two", field.getText());
        assertEquals(10, border.getBorderInsets().left);
        assertEquals(Color.GREEN, border.getMatteColor());
        // A renderer built with borders off gives the field no matte border, even for a selected
        // cell.
        ItemRenderer noBorder = new ItemRenderer(host, false);
        noBorder.getListCellRendererComponent(list, cell("three", Color.RED), 2, true, false);
        assertFalse(((JTextField) noBorder.getComponent(0)).getBorder() instanceof MatteBorder);
    }

    @Test
    void propertyTableModelEditsItsLastColumns()
    {
        AppConfig config = new AppConfig(null, null, null);
        config.debug = true;
        PropertyTableModel model = new PropertyTableModel(config);
        assertEquals(5, model.getRowCount());
        assertEquals(5, model.getColumnCount());
        assertEquals(Integer.class, model.getColumnClass(3));
        assertEquals(Boolean.class, model.getColumnClass(4));
        // Column 1 is read-only and column 2 is editable. Columns 3 and 4 hold Integer and Boolean
        // values, and setValueAt stores a value that reads back.
        assertFalse(model.isCellEditable(0, 1));
        assertTrue(model.isCellEditable(0, 2));
        assertEquals(20, model.getValueAt(3, 3));
        model.setValueAt(Integer.valueOf(7), 3, 3);
        assertEquals(7, model.getValueAt(3, 3));
        // Builds a JTable on the model to check that the model can be attached to a table.
        new JTable(model);
    }

    @Test
    void scaledImagePanelFitsTheImageAtTheTopLeft()
    {
        // A white 200 by 100 image in a 100 by 100 panel is drawn at 100 by 50 at the top left. So
        // (90, 20) is white, and (50, 80), below the image, shows the background.
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 100);
        g.dispose();
        ScaledImagePanel panel = new ScaledImagePanel(image);
        panel.setSize(100, 100);
        BufferedImage out = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        panel.paint(out.createGraphics());
        assertEquals(Color.WHITE.getRGB(), out.getRGB(90, 20));
        assertEquals(panel.getBackground().getRGB(), out.getRGB(50, 80));
        // A 100 by 200 size in a 100 by 100 box is scaled by min(100/100, 100/200) = 0.5, which
        // gives 50 by 100.
        assertEquals(new java.awt.Dimension(50, 100), ImageWriter.computeScaledSize(100, 200, new java.awt.Dimension(100, 100)));
    }

    @Test
    void layoutBoxRebuildsThePanelsOnceAfterAChange()
    {
        EditorFrame frame = new EditorFrame("editor");
        try
        {
            JPanel a = new JPanel();
            JPanel b = new JPanel();
            frame.addPanel(a);
            frame.addPanel(b);
            // Adding and activating panels only sets relayoutNeeded. The box's children change
            // when doLayout runs, and that clears the flag.
            frame.activatePanel(b);
            assertTrue(EditorFrame.getEditor(frame).relayoutNeeded);
            frame.box.doLayout();
            assertFalse(EditorFrame.getEditor(frame).relayoutNeeded);
            assertSame(a, frame.box.getComponent(0));
            assertSame(b, frame.box.getComponent(1));
            assertSame(b, EditorFrame.getEditor(frame).activePanel);
            // After a panel is removed, another doLayout is needed before the box shows a single
            // child.
            frame.removePanel(a);
            frame.box.doLayout();
            assertEquals(1, frame.box.getComponentCount());
            assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) frame.box.getLayout()).getAxis());
        }
        finally
        {
            // Disposed in finally so a failed assertion does not leave the frame open.
            frame.dispose();
        }
    }
}
