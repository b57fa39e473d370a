// Stand-in for the CAD data SDK's progress observer (package cadex, not served): told when the value changes.
package cadex;

public abstract class Base_ProgressObserver
{
	public abstract void ChangedValue(Base_ProgressStatus status);

	public void Completed(Base_ProgressStatus status)
	{
	}
}
