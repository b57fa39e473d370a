package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Plain holder grouping a check box, a combo box, a button and their Document4 options.
 */
public class ControlGroup {
  public JCheckBox checkBox;
  
  public JComboBox comboBox;
  
  public JButton button;
  
  public Document4 options;
}
