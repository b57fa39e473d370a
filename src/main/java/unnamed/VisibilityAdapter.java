package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Visibility adapter. */
class VisibilityAdapter extends ComponentAdapter
{	
	
	/** Creates new VisibilityAdapter instance.
	 * @param settingsDialog owning dialog. */
	VisibilityAdapter(SettingsDialog settingsDialog)
	{	
		owner = settingsDialog;
	}	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentAdapter#componentShown(java.awt.event.ComponentEvent) */
	@Override
	public void componentShown(ComponentEvent componentevent)
	{	
		owner.loadSettings();
	}	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentAdapter#componentHidden(java.awt.event.ComponentEvent) */
	@Override
	public void componentHidden(ComponentEvent componentevent)
	{	
	}	
	
	/** Settings dialog. */
	final SettingsDialog owner;
}
