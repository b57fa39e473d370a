package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Share button of a list's property panel: marks a shareable list as shared (its SHARE
 * property). The first commit names no place the list is sent to.
 */
public class ShareAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final transient ListItem list;

	public ShareAction(String name, ListItem list) {
		super(name);
		this.list = list;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A list that is not shareable is left unchanged; pressing again sets the same value
		// again.
		if (list.isShareable()) {
			list.setProperty(ListKind.SHARE, Boolean.TRUE);
		}
	}
}
