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
		// The options array is kept as given; create always passes a fresh one.
		this.options = options;
	}

	/** The parts of a code (a key made from a code): its text, and what it says. */
	public String code;
	/** The code's item prefix: the text before the first '.', or the whole code. */
	public String prefix;
	/** Whether there is a code at all (not null or blank). */
	public boolean valid;
	/** Whether the code is of the surface, not of an item: it has no prefix (starts with '.'). */
	public boolean surfaceRelated;
	/** Whether the short form of the value is asked: the code ends with '.'. */
	public boolean shortForm;

	/**
	 * The key of a code, {@code [prefix].name[.]}: see {@link #prefix}, {@link #surfaceRelated} and
	 * {@link #shortForm}.
	 */
	public Metric(String code)
	{
		// The key's name is the code, its side and index are -1, and its options are all false.
		// The code fields below take no part in equals or hashCode.
		this(code, -1, -1, new boolean[5]);
		this.code = code;
		this.valid = code != null && !code.trim().isEmpty();
		if (valid)
		{
			int dot = code.indexOf('.');
			// For example, "a.b." gives prefix "a" and short form, and ".b" gives prefix "" and is
			// surface related.
			this.prefix = dot < 0 ? code : code.substring(0, dot);
			this.surfaceRelated = dot == 0;
			// The length test keeps a lone "." from counting as the short form.
			this.shortForm = code.length() > 1 && code.endsWith(".");
		}
	}

	/** The code of a rule line: its first word; null for no line. */
	public static String parse(String rule)
	{
		if (rule == null)
			return null;
		String s = rule.trim();
		int space = s.indexOf(' ');
		// Only a space splits the line, not a tab. For example, "  x y" gives "x".
		return space < 0 ? s : s.substring(0, space);
	}

	/** Same as {@link #parse}. */
	public static String typeCode(String rule)
	{
		return parse(rule);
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
		// The options are compared by content, so keys built from separate arrays with the same
		// switches are equal.
		return side == m.side && index == m.index && Objects.equals(name, m.name) && Arrays.equals(options, m.options);
	}

	@Override
	public int hashCode()
	{
		// The hash is built from the same parts as equals, so equal keys hash alike.
		return Objects.hash(name, side, index) * 31 + Arrays.hashCode(options);
	}

	@Override
	public String toString()
	{
		return name;
	}

	/** The metric of the name on the side at the index, with no flags (query's short form: SummaryPanel). */
	public static Metric query(String name, int side, int index)
	{
		return query(name, side, index, false, false, false, false, false);
	}
}
