// Stand-in for the CAD data SDK's string type (package cadex, not served): holds the text.
package cadex;

public class Base_UTF16String
{
	private final String text;

	public Base_UTF16String(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
