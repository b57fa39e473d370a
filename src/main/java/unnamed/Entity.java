package unnamed;

/**
 * Anything that has properties shown in the program's panels; the items ({@link Item4}) are entities.
 */
public interface Entity {
}
