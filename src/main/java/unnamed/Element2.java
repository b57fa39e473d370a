package unnamed;

/**
 * Something the user picks as a tool's input (a clicked location: RouteItem; a path: SplinePath).
 * A tool's input steps (ClassSetHolder) name the Element2 classes each step takes.
 */
public interface Element2
{
}
