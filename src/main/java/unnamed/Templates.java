package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag templates of a project, grouped by their {@link TagKind}. {@link #getActions()} gives them as the tree
 * that the template tree table shows: the templates at the root, a node per kind, the templates below.
 * While the templates are active, one of them may be selected.
 */
public class Templates {
	private final List<TemplateNode> nodes = new ArrayList<>();
	private boolean active;
	private TemplateNode selection;

	/** Adds a template; false when one of that kind and name is there already. */
	public boolean add(TemplateNode node) {
		// Duplicates are matched on kind and name together, so the same name may appear under two
		// kinds.
		if (find(node.getKind(), node.getName()) != null) {
			return false;
		}
		nodes.add(node);
		return true;
	}

	/** The template of that kind and name, or null. */
	public TemplateNode find(TagKind kind, String name) {
		for (TemplateNode node : nodes) {
			if (node.getKind() == kind && node.getName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	public List<TemplateNode> getNodes() {
		// A copy is returned, so callers can't add or remove templates except through add.
		return new ArrayList<>(nodes);
	}

	public void setActive(boolean active) {
		this.active = active;
		// Deactivating drops the selection, and reactivating doesn't bring it back.
		if (!active) {
			selection = null;
		}
	}

	public boolean isActive() {
		return active;
	}

	/** Selects a template (null: none); only active templates keep a selection. */
	public void setSelection(TemplateNode node) {
		// While inactive, any node passed in is ignored. The node is never checked against the
		// list.
		selection = active ? node : null;
	}

	public TemplateNode getSelection() {
		return selection;
	}

	/** The templates as a tree: this at the root, a node per kind, the templates of the kind below it. */
	public ActionSet getActions() {
		ActionSet root = new ActionSet(this);
		// The kinds come in declaration order, and there is a group for every kind, even one with
		// no templates.
		for (TagKind kind : TagKind.values()) {
			ActionSet group = new ActionSet(kind);
			for (TemplateNode node : nodes) {
				if (node.getKind() == kind) {
					group.add(new ActionSet(node));
				}
			}
			root.add(group);
		}
		root.finish();
		return root;
	}

	@Override
	public String toString() {
		// Empty, so the root node built from this has no name of its own.
		return "";
	}
}
