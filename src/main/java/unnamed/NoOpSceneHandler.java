/*
 * Scene handler that declines every model: accepts always returns false and buildGroup always
 * returns null, so it contributes no scene content.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

class NoOpSceneHandler extends EditorModel3D {

	final EditorView scene;
	
	NoOpSceneHandler(EditorView scene, AppHost app, Mode editMode, boolean ghosts, String ghostFilter) {
		super(app, editMode, ghosts, ghostFilter);
		this.scene = scene;
	}

	@Override
	public boolean accepts(EditorModel model) {
		return false;
	}
	
	@Override
	public BranchGroup buildGroup(EditorModel model, BranchGroup selection) {
		return null;
	}
}
