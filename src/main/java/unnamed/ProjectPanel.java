package unnamed;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

/**
 * The properties window of a clip (TreeActions.showPropertiesDialog): a default-mode switch,
 * the mode choice and the stop button. While the default mode is on, the mode choice and the
 * stop button are off (RadioEnablingListener).
 */
class ProjectPanel extends JDialog
{
    /**
     * Keep the default switch, mode choice and stop button in the layout in this order; the two
     * dialog constructors rely on them existing before use.
     */
    private static final long serialVersionUID = 1L;

    final JRadioButton defaultButton = new JRadioButton();
    JComboBox<String> modeCombo = new JComboBox<>();
    JButton stopButton = new JButton();

    ProjectPanel(String title, Frame owner)
    {
        super(owner, title);
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
        defaultButton.addActionListener(new RadioEnablingListener(this));
        getContentPane().add(defaultButton);
        getContentPane().add(modeCombo);
        getContentPane().add(stopButton);
        pack();
    }

    /** The clip whose properties are shown (TreeActions.showPropertiesDialog). */
    Clip clip;

    ProjectPanel(String title, CalendarFrame owner, Clip clip)
    {
        // The delegating constructor builds and packs the window before the clip is set.
        this(title, owner);
        this.clip = clip;
        // A null clip, or one that isn't playing, leaves the default switch off.
        defaultButton.setSelected(clip != null && clip.isPlaying());
        // setSelected fires no action event, so the listener does not run here; the mode choice
        // and stop button are set to match by hand.
        modeCombo.setEnabled(!defaultButton.isSelected());
        stopButton.setEnabled(!defaultButton.isSelected());
    }
}
