package unnamed;

/**
 * Opens the scene path recorder ({@link SceneEditorFrame}) on a new scene of an empty project.
 */
class StartupTask implements Runnable {

	@Override
	public void run() {
		// A fresh AppContext4 and a null second argument give the empty project and new scene that
		// this task opens.
		SceneEditorFrame frame = new SceneEditorFrame(new AppContext4(), null);
		frame.setVisible(true);
	}
}
