package unnamed;

/**
 * Evaluates an expression of an item's values: a number is itself, any other
 * text is a code of the item whose value is looked up.
 */
public final class Expressions
{

	private Expressions()
	{
		// Goes through the public constructor so the final expression is set; with null, resolve
		// and resolveWith always give null.
		this(null, null);
	}

	// A named script of a scope (ObjectMenuProvider's scripted menus): the expression names a value of the
	// scope (a map entry, or what a method of that name without arguments gives), or a method of an object
	// that takes the arguments as a map.

	private final String expression;
	private Object scope;
	private Object target;
	private java.lang.reflect.Method method;

	public Expressions(String expression, Object scope)
	{
		// Trimmed once here, so every lookup uses the bare name; null stays null.
		this.expression = expression == null ? null : expression.trim();
		this.scope = scope;
	}

	/** The value the expression names in the scope (kept as the target), or null for none. */
	public Object resolve(Object in)
	{
		// Cleared first, so a failed or empty lookup never leaves the previous call's value for
		// getTarget.
		target = null;
		if (expression == null || expression.isEmpty() || in == null)
			return null;
		if (in instanceof Attributes2)
			target = ((Attributes2) in).get(expression);
		else if (in instanceof java.util.Map)
			target = ((java.util.Map<?, ?>) in).get(expression);
		else
		{
			try
			{
				// getMethod finds only public methods without parameters; an exception thrown by
				// the method itself also ends in null.
				target = in.getClass().getMethod(expression).invoke(in);
			}
			catch (ReflectiveOperationException e)
			{
				target = null;
			}
		}
		return target;
	}

	public Object getTarget()
	{
		return target;
	}

	/** The method of the object that the expression names and that takes the arguments, or null. */
	public Object resolveWith(Object object, Attributes2 arguments)
	{
		method = null;
		// The object becomes the scope, so invoke calls the method on it.
		scope = object;
		if (expression == null || expression.isEmpty() || object == null)
			return null;
		try
		{
			// Only a public method with a single Attributes2 parameter matches; arguments is not
			// used in the lookup.
			method = object.getClass().getMethod(expression, Attributes2.class);
		}
		catch (NoSuchMethodException e)
		{
			method = null;
		}
		return method;
	}

	/** Calls the method found by resolveWith with the arguments; null when there is none. */
	public Object invoke(Attributes2 arguments)
	{
		if (method == null)
			return null;
		try
		{
			return method.invoke(scope, arguments);
		}
		catch (ReflectiveOperationException e)
		{
			Log.logger.error(Log.format(e));
			return null;
		}
	}

	/** The value, or null for no expression or an unknown code. */
	public static Object evaluate(String expression, Body body)
	{
		if (expression == null)
			return null;
		String s = expression.trim();
		if (s.isEmpty())
			return null;
		try
		{
			// Double.valueOf also accepts forms such as "1e3", "NaN", "Infinity" or "2d", so these
			// count as numbers, not codes.
			return Double.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return body.getCodeValue(s);
		}
	}
}
