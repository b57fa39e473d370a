package Geometry2;

/**
 * A coordinate triple handed to a value editor: the same thing as a
 * {@link Tuple} under another name.
 * Also named in the packages {@code geometry}, {@code geom} and {@code c}.
 */
public interface Element extends Tuple
{
}
