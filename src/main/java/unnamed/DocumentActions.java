package unnamed;

/**
 * The actions on saved document revisions (DocumentPanel.getActions): confirming a pending revision's
 * validation, and refreshing the views of a revision once it is saved (they are told on the bus).
 */
public class DocumentActions {

	/** Confirms the validation of the revision: it is no longer pending, and up to date. */
	public void confirm(FileNameInfo document) {
		// Both fields are set, so a confirmed revision leaves the pending state and also counts as
		// up to date.
		document.setStatus(DocumentStatus.SAVED);
		document.setChangeType(ChangeType.UP_TO_DATE);
	}

	/** Tells the views that the revision changed. */
	public void refresh(FileNameInfo document) {
		// Nothing is changed here; the revision itself goes on the bus under GROUP_SHARED.
		AppHost.getBus().post(Command.GROUP_SHARED, document);
	}
}
