/*
 * Renders each list entry with one shared panel holding a centered text field. The field is filled
 * from a Cell's display text and, when borders are enabled, framed in that cell's border color.
 * Because the same panel and field serve every row, each call overwrites what the previous call
 * left.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ItemRenderer
		extends JPanel
		implements ListCellRenderer {
	
	private static final long	serialVersionUID	= 1L;
	
	private JTextField			textField;
	
	private boolean				showBorder;
	
	final ListHost				owner;
	
	public ItemRenderer(final ListHost host, final boolean showBorder) {
		super();
		this.owner = host;
		this.showBorder = showBorder;
		textField = new JTextField();
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Axis value 1 is BoxLayout.Y_AXIS, so children stack vertically.
		setLayout(new BoxLayout(this, 1));
		
		add(textField);
		
	}
	
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		Cell cell = null;
		// Values that are not Cells skip every update, so the field keeps the text and border that
		// the last rendered Cell set.
		if ((value instanceof Cell))
		{
			cell = (Cell) value;
			
			if (cell != null) {
				if (showBorder) {
					// a selected cell gets wider side borders
					int w1 = 2;
					int w2 = 10;
					int horizontal = isSelected ? w2 : w1;
					int vertical = 2;
					Color color = cell.getBorderColor();
					textField.setBorder(BorderFactory.createMatteBorder(vertical, horizontal, vertical, horizontal, color));
				}
				
				textField.setText(cell.getDisplayText());
			}
		}
		return this;
	}
}
