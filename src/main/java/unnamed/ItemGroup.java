package unnamed;

import java.util.ArrayList;

/**
 * A group (sequence, layer) of clips on the timeline.
 *
 * Also named {@code Layer}.
 */
public class ItemGroup {
	private final ArrayList<Object> members = new ArrayList<Object>();

	/** The scene objects attached to the group (its layer). */
	public ArrayList<Object> getMembers() {
		return members;
	}
}
