package unnamed;

/**
 * A menu entry that names its item (the first entry of an item's menu, KeyPlanItem.buildActions): its text,
 * and whether it is the menu's default entry (shown in bold, chosen by a double click).
 */
public class ActionImpl implements MenuEntry {
	private final Messages text;
	private boolean isDefault;

	public ActionImpl(Messages text) {
		this.text = text;
	}

	public String getLabel() {
		// A null text shows as "null" instead of throwing.
		return String.valueOf(text);
	}

	/** Makes this the menu's default entry. */
	@Override
	public void setDefault() {
		// This is one-way: nothing here clears the default again.
		this.isDefault = true;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
