package geometry;

/**
 * The shared geometry that the entities of one model load are placed into (a loader's
 * {@code geometry}, handed to each entity it reads). SceneLoader imports it as
 * {@code geometry.Geometry2}; it is not the geometry package {@code Geometry2} that other files'
 * {@code geometry.*} imports name, so it keeps its own package.
 */
public class Geometry2
{
}
