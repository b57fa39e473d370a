package unnamed;

/**
 * How a view shows an item of the item tree: its text and whether it is shown.
 */
public class ItemView {
	private String text;
	/**
	 * Shown until setVisible(false). The text is kept as given, null included.
	 */
	private boolean visible = true;

	public ItemView(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
