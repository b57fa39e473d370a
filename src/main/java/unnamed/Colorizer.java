package unnamed;

/**
 * The context of a 3D view: what it draws with and how it maps between the scene and the screen.
 */
public class Colorizer {
}
