/*
 * Builds a fresh label for each cell, showing the text, tooltip and 16-pixel icon of an ItemState3
 * or ValidationState value. Which state's data is used depends on SecurityCheck.getStatus. When it
 * returns non-null, each case breaks after its own values; otherwise the switch falls through and
 * the default's ERROR values win. Any other value type yields an empty label with no border.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatusCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither constructor keeps state; every call to the render method builds its own JLabel.
	 */
	public StatusCellRenderer() {
	}

	/** A renderer for the table's status column (the table comes with each call). */
	public StatusCellRenderer(JTable table) {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// Read once per cell and only tested against null, never shown.
		String stringValue = SecurityCheck.getStatus();
		JLabel component = new JLabel();

		String text = "";
		String tooltip = "";
		String icon = "";

		// For example, NEW with a non-null status shows NEW's label; with a null status it runs
		// through UP_TO_DATE, OUTDATED, IGNORED and DELETED and ends on ERROR's label, tooltip and
		// icon.
		if (value instanceof ItemState3) {
			// a null status lets each case fall through to the next one
			switch ((ItemState3) value) {
			case UNDEFINED:
				text = ItemState3.UNDEFINED.getLabel();
				tooltip = ItemState3.UNDEFINED.getDescription();
				icon = ItemState3.UNDEFINED.getIconName();
				if (stringValue != null)
					break;
			case NEW:
				text = ItemState3.NEW.getLabel();
				tooltip = ItemState3.NEW.getDescription();
				icon = ItemState3.NEW.getIconName();
				if (stringValue != null)
					break;
			case UP_TO_DATE:
				text = ItemState3.UP_TO_DATE.getLabel();
				tooltip = ItemState3.UP_TO_DATE.getDescription();
				icon = ItemState3.UP_TO_DATE.getIconName();
				if (stringValue != null)
					break;
			case OUTDATED:
				text = ItemState3.OUTDATED.getLabel();
				tooltip = ItemState3.OUTDATED.getDescription();
				icon = ItemState3.OUTDATED.getIconName();
				if (stringValue != null)
					break;
			case IGNORED:
				text = ItemState3.IGNORED.getLabel();
				tooltip = ItemState3.IGNORED.getDescription();
				icon = ItemState3.IGNORED.getIconName();
				if (stringValue != null)
					break;
			case DELETED:
				text = ItemState3.DELETED.getLabel();
				tooltip = ItemState3.DELETED.getDescription();
				icon = ItemState3.DELETED.getIconName();
				if (stringValue != null)
					break;

			default:
				text = ItemState3.ERROR.getLabel();
				tooltip = ItemState3.ERROR.getDescription();
				icon = ItemState3.ERROR.getIconName();
			}

			// Five pixels of left padding keep the icon off the cell edge.
			component.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			component.setText(text);
			component.setToolTipText(tooltip);

			// The first argument is passed empty; the icon name chosen above selects the 16-pixel
			// image.
			Icon iconImage = IconLoader.loadIcon("", icon, 16);
			component.setIcon(iconImage);
		}

		// Tested independently of the first check, so a value matching neither type skips both
		// blocks.
		if (value instanceof ValidationState) {

			// a null status lets each case fall through to the next one
			switch ((ValidationState) value) {
			case PENDING:
				text = ValidationState.PENDING.getLabel();
				tooltip = ValidationState.PENDING.getDescription();
				icon = ValidationState.PENDING.getIconName();
				if (stringValue != null)
					break;
			case REFUSED:
				text = ValidationState.REFUSED.getLabel();
				tooltip = ValidationState.REFUSED.getDescription();
				icon = ValidationState.REFUSED.getIconName();
				if (stringValue != null)
					break;
			case VALIDATED:
				text = ValidationState.VALIDATED.getLabel();
				tooltip = ValidationState.VALIDATED.getDescription();
				icon = ValidationState.VALIDATED.getIconName();
				if (stringValue != null)
					break;
			default:
				text = ValidationState.ERROR.getLabel();
				tooltip = ValidationState.ERROR.getDescription();
				icon = ValidationState.ERROR.getIconName();
			}

			component.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			component.setText(text);
			component.setToolTipText(tooltip);

			Icon iconImage = IconLoader.loadIcon("", icon, 16);
			component.setIcon(iconImage);
		}
		// isSelected and hasFocus are not applied to the returned label.
		return component;
	}
}
