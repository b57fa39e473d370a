package unnamed;

/**
 * The view's way of picking one kind of object for a running tool: a tool that begins is given a
 * function that finds the Handle for each kind its steps take (ToolBase.begin).
 */
public interface Handle
{
}
