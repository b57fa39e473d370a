// Stand-in for the CAD data SDK's progress status (package cadex, not served): a value 0..100 passed on to its observers.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class Base_ProgressStatus implements AutoCloseable
{
	private final List<Base_ProgressObserver> observers = new ArrayList<>();
	private float value;

	public void Register(Base_ProgressObserver observer)
	{
		observers.add(observer);
	}

	public float Value()
	{
		return value;
	}

	public void SetValue(float value)
	{
		this.value = value;
		for (Base_ProgressObserver observer : observers) {
			observer.ChangedValue(this);
		}
	}

	@Override
	public void close()
	{
		for (Base_ProgressObserver observer : observers) {
			observer.Completed(this);
		}
		observers.clear();
	}
}
