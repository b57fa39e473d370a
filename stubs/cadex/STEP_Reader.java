// Stand-in for the CAD data SDK's STEP reader (package cadex, not served): see Base_Reader, it reads no file.
package cadex;

public class STEP_Reader extends Base_Reader
{
	public STEP_Reader()
	{
	}
}
