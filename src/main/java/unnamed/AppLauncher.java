package unnamed;

/**
 * ItemEditorDialog's start: opens the dialog on a new project (no user items yet) and closes
 * it when it is answered.
 */
class AppLauncher implements Runnable
{
    @Override
    public void run()
    {
        ItemEditorDialog dialog = new ItemEditorDialog(new Flags(), null);
        dialog.setVisible(true);
        // Disposes the dialog once setVisible returns, releasing its window resources.
        dialog.dispose();
    }
}
