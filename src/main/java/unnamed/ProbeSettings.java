package unnamed;

/**
 * The probe and fit settings as an editable item (FeatureFlags' components tab). Its values
 * are Config's: probeStep, probeScale, sphereRadiusMax, tolerance and rayCount read here are
 * Config's fields.
 */
public class ProbeSettings extends Config {

	public ProbeSettings(AppContext3 context) {
		// Adds nothing to Config; all values are Config's for this context.
		super(context);
	}
}
