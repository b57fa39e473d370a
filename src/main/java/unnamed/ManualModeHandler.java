/*
 * Applies a manual-mode scene filter on top of the filtering done by RightDividerMouseListener. In
 * manual mode it clears the scene's filters, delegates, then isolates the owner's selected body
 * with a SceneFilter keyed by modeKey.
 */
package unnamed;

import java.util.Set;

class ManualModeHandler extends EditorModel3D {

	final BodyView owner;
	SceneFilter filter;
	private static final String modeKey;

	// unpacks the filter key
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 40;
				break;
			case 2:
				mask = 109;
				break;
			case 3:
				mask = 25;
				break;
			case 4:
				mask = 55;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 50;
				break;
			}
			chars[index] = (char) (chars[index] ^ (40 ^ mask));
			index++;
		} while (index < chars.length);
		modeKey = new String(chars).intern();
	}
	
	ManualModeHandler(BodyView owner, AppHost app, Mode editMode, boolean ghosts, String ghostFilter) {
		super(app, editMode, ghosts, ghostFilter);
		this.owner = owner;
	}

	@Override
	public void apply(Set<Flags> items, ClassInfo classInfo, boolean ascendSelected) {
		// In any other mode it returns at once, so setUpdating(false) below is reached only in
		// manual mode.
		if (mode != Mode.MANUAL) {
			return;
		}
		RightDividerMouseListener.getSceneManager().getScene(classInfo).clearFilters();
		RightDividerMouseListener.apply(items, classInfo, ascendSelected);
		Body body = owner.getSelectedBody();
		if (body != null) {
			filter = new SceneFilter(classInfo.getScene(), null, true, modeKey);
			// The filter is added to the scene only when applying it to the body's geometry
			// reports success.
			if (filter.applyTo(body.getGeometry(), FilterMode.ISOLATE)) {
				RightDividerMouseListener.getSceneManager().getScene(classInfo).addFilter(filter, true);
			}
		}
		RightDividerMouseListener.setUpdating(false);
	}

}
