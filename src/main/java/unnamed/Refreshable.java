package unnamed;

/**
 * Something that can redraw or reload its content on request (see RefreshAction).
 */
interface Refreshable
{
    void refresh();
}
