package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A match of the planning frame (its summary dialog, CalendarFrame.showSummaryDialog): a title, the two
 * participants matched, the entries it was found in (each with the item it stands for), the groups it takes
 * part in (TreeActions) and whether it is shown.
 */
public class Item3 {
	private final String title;
	private final ArrayList<Participant> participants = new ArrayList<Participant>();
	private final ArrayList<ItemEntry> entries = new ArrayList<ItemEntry>();
	private final ArrayList<Object> groups = new ArrayList<Object>();
	private boolean visible = true;

	public Item3(String title, Participant first, Participant second) {
		this.title = title;
		// A match always starts with exactly two participants, first then second; nulls are stored
		// as given.
		participants.add(first);
		participants.add(second);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The live list, not a copy: changes made through it change the match.
	 */
	public List<Participant> getParticipants() {
		return participants;
	}

	public List<ItemEntry> getEntries() {
		return entries;
	}

	public void addEntry(ItemEntry entry) {
		entries.add(entry);
	}

	/** The groups the match takes part in. */
	public List<Object> getGroups() {
		return groups;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
