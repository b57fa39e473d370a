package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * The key of one measured value: its name, side and index, and five option
 * switches. Two keys made from the same parts are equal, so a key made
 * again finds the value stored under it.
 * {@link #query} is the same as {@link #create}.
 */
public final class Metric
{

	private final String name;
	private final int side;
	private final int index;
	private final boolean[] options;

	private Metric(String name, int side, int index, boolean[] options)
	{
		this.name = name;
		this.side = side;
		this.index = index;
		this.options = options;
	}

	public static Metric create(String name, int side, int index, boolean a, boolean b, boolean c, boolean d, boolean e)
	{
		return new Metric(name, side, index, new boolean[] { a, b, c, d, e });
	}

	public static Metric query(String name, int side, int index, boolean a, boolean b, boolean c, boolean d, boolean e)
	{
		return create(name, side, index, a, b, c, d, e);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof Metric))
			return false;
		Metric m = (Metric) o;
		return side == m.side && index == m.index && Objects.equals(name, m.name) && Arrays.equals(options, m.options);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(name, side, index) * 31 + Arrays.hashCode(options);
	}

	@Override
	public String toString()
	{
		return name;
	}
}
