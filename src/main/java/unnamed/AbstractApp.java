package unnamed;

/**
 * The application context an editor panel works in (AbstractEditorPanel.getContext).
 */
public interface AbstractApp
{
}
