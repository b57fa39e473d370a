package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Enables or disables two components of the panel.
 */
class RadioEnablingListener implements ActionListener
{

    /** The parent panel. */
    final ProjectPanel owner;

    /**
     * Creates a new instance.
     *
     * @param owner The panel.
     */
    RadioEnablingListener(ProjectPanel owner)
    {
        this.owner = owner;
    }

    /**
     * Sets the enabledness of the components depending on the 
     * radio button selected.
     * 
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        JRadioButton source = (JRadioButton) e.getSource();
        boolean selected = source.isSelected();
        if (owner.modeCombo != null) owner.modeCombo.setEnabled(!selected);
        if (owner.stopButton != null) owner.stopButton.setEnabled(!selected);        
    }
    
}
