package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * FeatureFlags' 3D tab: how the 3D view draws, surfaces filled or as wire frames.
 */
public class View3DPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final ParentWindow owner;
	final JCheckBox wireframeBox = new JCheckBox();

	public View3DPanel(ParentWindow owner) {
		super(new MigLayout());
		this.owner = owner;
		// The label's key is "AppHost.wireframe".
		wireframeBox.setText(Messages.get(AppHost.class.getSimpleName() + ".wireframe"));
		// The box reads the flag once, when the panel is built.
		wireframeBox.setSelected(AppHost.wireframe);
		// Writes the shared static flag, so the choice holds for every reader of
		// AppHost.wireframe.
		wireframeBox.addActionListener(e -> AppHost.wireframe = wireframeBox.isSelected());
		add(wireframeBox);
	}
}
