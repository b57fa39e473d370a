package unnamed;

/**
 * The licensing system a licence comes from: License4J licence files, or Cryptlex activation.
 */
public enum LicenseType {
	LICENSE4J,
	CRYPTLEX
}
