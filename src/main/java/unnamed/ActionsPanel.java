package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The right part of the subscription details bar, where the context's action buttons go.
 * The first commit names no action of it; it holds the context they would act on.
 */
public class ActionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private AppContext3 context;

	public ActionsPanel(AppContext3 context) {
		// Right aligned, with 2-pixel gaps between buttons and none above or below.
		super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		this.context = context;
	}

	/**
	 * Only stores the context; nothing on the panel is rebuilt.
	 */
	public void setContext(AppContext3 context) {
		this.context = context;
	}

	public AppContext3 getContext() {
		return context;
	}
}
