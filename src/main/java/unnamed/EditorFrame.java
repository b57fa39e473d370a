package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A frame of editor panels stacked in a LayoutBox. Adding or removing a panel marks the
 * editor for a relayout: the box's next layout pass rebuilds the panels and activates the
 * active one again.
 */
class EditorFrame extends JFrame
{
    private static final long serialVersionUID = 1L;

    final Editor editor = new Editor();
    final LayoutBox box;

    EditorFrame(String title)
    {
        super(title);
        // The box is made with the frame as its owner before it goes into the content pane.
        box = new LayoutBox(this, BoxLayout.Y_AXIS);
        getContentPane().add(box);
    }

    static Editor getEditor(EditorFrame frame)
    {
        return frame.editor;
    }

    void addPanel(JComponent panel)
    {
        editor.panels.add(panel);
        box.add(panel);
        // The list and the box change together, and the relayout mark is set after both.
        requestRelayout();
    }

    void removePanel(JComponent panel)
    {
        editor.panels.remove(panel);
        box.remove(panel);
        // The active panel is cleared when removed, so a removed panel never stays active.
        if (editor.activePanel == panel) editor.activePanel = null;
        requestRelayout();
    }

    private void requestRelayout()
    {
        editor.relayoutNeeded = true;
        // revalidate schedules the layout pass that sees relayoutNeeded; repaint shows the change
        // even when the size stays the same.
        box.revalidate();
        box.repaint();
    }

    /** Makes the panel the active one and gives it the focus. */
    void activatePanel(JComponent panel)
    {
        editor.activePanel = panel;
        // A null panel leaves no panel active and moves no focus.
        if (panel != null) panel.requestFocusInWindow();
    }

    /** The panels of the frame, in order, and the relayout state. */
    class Editor
    {
        final List<JComponent> panels = new ArrayList<>();
        JComponent activePanel;
        boolean relayoutNeeded;

        /** Takes the panels out of the box. */
        void removePanels()
        {
            // Only the box changes; the list keeps the panels and their order for restorePanels.
            for (JComponent panel : panels) box.remove(panel);
        }

        /** Puts the panels back into the box, in their order. */
        void restorePanels()
        {
            for (JComponent panel : panels) box.add(panel);
        }
    }
}
