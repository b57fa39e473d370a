// Stand-in for the CAD data SDK's licence activation (package cadex, not served). Like every licence
// stand-in it refuses: no key activates.
package cadex;

public class LicenseManager
{
	public static boolean Activate(String key)
	{
		return false;
	}
}
