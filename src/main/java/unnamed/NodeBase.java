package unnamed;

/**
 * An element of a node tree: what a {@link Handler} attaches and what a {@link Node2} has as
 * parent. ChainHandler names it Counts in the first commit; that name is the settings counter
 * class of Settings3 and WeightedCache, so ChainHandler's two uses point here.
 */
public interface NodeBase
{
}
