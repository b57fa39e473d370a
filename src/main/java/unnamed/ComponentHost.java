package unnamed;

/**
 * The owner that VisibilityAdapter2 is built with: any component host. Nothing calls a member
 * of it.
 */
interface ComponentHost {
}
