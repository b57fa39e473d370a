package unnamed;

/**
 * The clip editor window (TreeActions.showCreateItemDialog): the base dialog
 * ({@link OptionDialog}) with the clip editor panel ({@link ItemEditPanel}) in its middle and
 * OK and Cancel below; OK writes the panel's values to the clip.
 */
public class ClipDialog extends OptionDialog {
	private static final long serialVersionUID = 1L;
	private final Clip clip;
	private ItemEditPanel editPanel;

	public ClipDialog(String title, CalendarFrame frame, Clip clip) {
		super(title, frame, (byte) (FLAG_MIDDLE | FLAG_BOTTOM));
		this.clip = clip;
		// Build the UI only after clip is assigned, because addMiddleContent makes the edit panel
		// from clip.
		buildUi();
	}

	@Override
	protected void addMiddleContent() {
		editPanel = new ItemEditPanel(this, clip);
		addDialogListener(editPanel);
		middlePanel.add(editPanel);
	}

	@Override
	protected void onOk() {
		// editPanel is null until addMiddleContent has run.
		editPanel.applyTo(clip);
	}

	public ItemEditPanel getEditPanel() {
		return editPanel;
	}
}
