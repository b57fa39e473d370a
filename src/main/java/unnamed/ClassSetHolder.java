/*
 * Bundles a list of element classes with a message handler and an optional name so they travel as
 * one object; every constructor stores its values through assign, and the getters and setters read
 * or replace the fields directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ClassSetHolder
{
	protected List<Class<? extends Element2>>	types;
	protected Messages	handler;
	protected String name;

	ClassSetHolder(List<Class<? extends Element2>> types, Messages handler, String name)
	{
		assign(types, handler, name);
	}

	ClassSetHolder(Class<? extends Element2> column, Messages handler, String name)
	{
		// A new one-element list is built so a single class is held the same way as a list of
		// them.
		List<Class<? extends Element2>> types = new ArrayList<Class<? extends Element2>>();
		types.add(column);
		assign(types, handler, name);
	}

	ClassSetHolder(List<Class<? extends Element2>> types, Messages handler)
	{
		// With no name given, name is stored as null.
		assign(types, handler, null);
	}

	public void assign(List<Class<? extends Element2>> types, Messages handler, String name)
	{
		this.types = types;
		this.handler = handler;
		this.name = name;
	}

	public List<Class<? extends Element2>> getTypes()
	{
		return types;
	}

	public void setTypes(List<Class<? extends Element2>> types)
	{
		this.types = types;
	}

	public Messages getHandler()
	{
		return handler;
	}

	public void setHandler(Messages handler)
	{
		this.handler = handler;
	}

}
