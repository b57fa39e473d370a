// Stand-in for the CAD data SDK's file reader base (package cadex, not served). The SDK's format readers and
// their kernel are not here: ReadFile reports every file as one it can't read (false, and says so on stderr),
// and Transfer has nothing to put into the model.
package cadex;

public abstract class Base_Reader
{
	private Base_ProgressStatus status;

	public void SetProgressStatus(Base_ProgressStatus status)
	{
		this.status = status;
	}

	public boolean ReadFile(Base_UTF16String path)
	{
		System.err.println(getClass().getSimpleName() + ": can't read " + path + " (CAD data SDK not available)");
		return false;
	}

	public boolean Transfer(ModelData_Model model)
	{
		return false;
	}
}
