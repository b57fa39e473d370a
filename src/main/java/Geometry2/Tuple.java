package Geometry2;

/**
 * A tuple of three coordinates, as a value that editors take and show.
 * The package {@code Geometry2} is the program's geometry package; the
 * packages {@code geometry}, {@code geom} and {@code c} name the same types.
 */
public interface Tuple
{
	/**
	 * Each getter returns its coordinate as a double, whatever precision it is stored in.
	 */
	double getX();

	double getY();

	double getZ();
}
