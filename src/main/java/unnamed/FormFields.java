/*
 * Groups a label with two check boxes and three text fields, each null until assigned.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class FormFields {
  public String label = "";
  
  public JCheckBox enabledBox = null;
  
  public JCheckBox visibleBox = null;
  
  public JTextField nameField = null;
  
  public JTextField valueField = null;
  
  public JTextField codeField = null;
  
  /**
   * Requires enabledBox to be assigned first.
   */
  void setEnabledBoxSelected(boolean enabled) { this.enabledBox.setSelected(enabled); }
}
