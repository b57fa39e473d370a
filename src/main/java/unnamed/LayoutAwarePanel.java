package unnamed;

import javax.swing.JPanel;

/**
 * Panel that lets its dialog resize after each layout
 */
class LayoutAwarePanel extends JPanel {

	private static final long serialVersionUID = 5440857040241790466L;

	final ScanImportDialog host;
	LayoutAwarePanel(ScanImportDialog host) { 
		super();
		this.host = host;
	}
	
	@Override
	public void doLayout() {
		super.doLayout();
		host.resizeToFit();
		
	}
}
