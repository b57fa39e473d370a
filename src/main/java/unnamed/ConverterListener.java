package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Brings SettingsDialog2's fields up to date when the units or the locale change.
 */
@SuppressWarnings("deprecation")
class ConverterListener implements Observer {

	final SettingsDialog2 owner;

	ConverterListener(SettingsDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable source, Object value) {
		// The source and the value are ignored; the whole dialog state is refreshed.
		owner.refreshState();
	}
}
