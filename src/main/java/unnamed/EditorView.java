package unnamed;

/**
 * A view of the editor's scene; the scene handler of a view keeps it as its
 * owner.
 */
public class EditorView
{
}
