package unnamed;

/**
 * The custom fields of a project licence: project id, licence code (offline licences), registered domain,
 * hardware id (volume serial) and key string.
 */
public enum LicenseField {
	PROJECTID,
	LICCODE,
	LICDNS,
	LICHWID,
	KEYSTRING
}
