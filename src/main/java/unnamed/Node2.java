package unnamed;

import java.util.function.Function;

/**
 * A node of a node tree that a {@link Handler} creates and attaches. Items of the program that
 * take part in a tree only as leaves keep the default members, which hold nothing; the plain
 * node that {@link #defaultFactory()} makes keeps its handler, parent, state and tool.
 */
public interface Node2 extends NodeBase
{
	/**
	 * These defaults ignore the call, so a leaf item that takes part in a tree keeps no handler,
	 * parent or state.
	 */
	default void setHandler(Handler handler)
	{
	}

	default void setParent(NodeBase parent)
	{
	}

	default void setState(byte state)
	{
	}

	/**
	 * Called when the node becomes the root of its handler.
	 */
	default void initialize()
	{
	}

	/**
	 * The factory that makes a plain node for a tool.
	 */
	static Function<Tool, Node2> defaultFactory()
	{
		// Each call of the factory makes a new Plain, and the Plain shares the tool it is given.
		return Plain::new;
	}

	/**
	 * A plain node whose tool is the box of the points.
	 */
	static Plain fromPoints(java.util.List<? extends org.jogamp.vecmath.Tuple3f> points)
	{
		// For an empty list, the node's tool is the tool as newly constructed, with nothing
		// extended.
		Tool tool = new Tool();
		for (org.jogamp.vecmath.Tuple3f p : points)
			tool.extend(p.x, p.y, p.z);
		return new Plain(tool);
	}

	/**
	 * A node that only keeps what it is given.
	 */
	class Plain implements Node2
	{
		private final Tool tool;
		private Handler handler;
		private NodeBase parent;
		/**
		 * The state is -1 until setState is called. The handler and parent stay null until they
		 * are set.
		 */
		private byte state = -1;

		public Plain(Tool tool)
		{
			this.tool = tool;
		}

		public Tool getTool()
		{
			return tool;
		}

		public Handler getHandler()
		{
			return handler;
		}

		public NodeBase getParent()
		{
			return parent;
		}

		public byte getState()
		{
			return state;
		}

		@Override
		public void setHandler(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void setParent(NodeBase parent)
		{
			this.parent = parent;
		}

		@Override
		public void setState(byte state)
		{
			this.state = state;
		}
	}
}
