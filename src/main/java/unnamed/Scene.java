package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;

/**
 * The 3D scene of a model: its root group, the items selected in it and the
 * filters that decide which shapes are shown.
 */
public class Scene
{

	private final BranchGroup root = new BranchGroup();
	private final List<SceneFilter> filters = new ArrayList<>();
	/**
	 * Never null: empty until set, then a copy of the set that was given.
	 */
	private Set<Flags> selection = Collections.emptySet();
	private boolean ascendSelected;

	public Scene()
	{
	}

	public BranchGroup getRoot()
	{
		return root;
	}

	/** The selected items; with {@code ascend} a selected item stands for the items above it as well. */
	public void setSelection(Set<Flags> items, boolean ascend)
	{
		// Copied, so later changes to the caller's set do not reach the scene; null empties the
		// selection.
		selection = items == null ? Collections.<Flags>emptySet() : new HashSet<>(items);
		ascendSelected = ascend;
	}

	public Set<Flags> getSelection()
	{
		// A read-only view; changes go through setSelection.
		return Collections.unmodifiableSet(selection);
	}

	public boolean isAscendSelected()
	{
		return ascendSelected;
	}

	/** Removes all filters and shows every shape again. */
	public void clearFilters()
	{
		filters.clear();
		refresh();
	}

	/** Adds the filter in place of one with the same key; with {@code refresh} the shapes are shown or hidden at once. */
	public void addFilter(SceneFilter filter, boolean refresh)
	{
		// Keys are compared with Objects.equals, so a filter with a null key replaces another with
		// a null key.
		for (Iterator<SceneFilter> it = filters.iterator(); it.hasNext();) {
			if (Objects.equals(it.next().getKey(), filter.getKey()))
				it.remove();
		}
		// The new filter always goes last, wherever the replaced one stood.
		filters.add(filter);
		if (refresh)
			refresh();
	}

	/** Whether the node lies in the scene (is the root or below it). */
	public boolean contains(Node node)
	{
		return node != null && (node == root || find(root, node));
	}

	/** Shows each shape of the scene that every enabled filter lets through and hides the others. */
	/**
	 * Runs the scene on the target: an item target becomes the scene's selection (standing for the items above it too when
	 * ascend is given); with refresh, the scene is drawn again.
	 */
	public void execute(Object target, Set<Flags> others, Boolean ascend, boolean refresh)
	{
		// Duplicates between the target and the others are kept once.
		Set<Flags> items = new java.util.LinkedHashSet<Flags>();
		if (target instanceof Flags)
			items.add((Flags) target);
		if (others != null)
			items.addAll(others);
		// A null ascend counts as false.
		setSelection(items, ascend != null && ascend);
		if (refresh)
			refresh();
	}

	public void refresh()
	{
		refresh(root, new ArrayDeque<Node>());
	}

	private void refresh(Node node, Deque<Node> path)
	{
		// The deque holds the nodes from this one up to the root, with the current node on top, as
		// the filters receive it.
		path.push(node);
		if (node instanceof Shape3D) {
			boolean visible = true;
			for (SceneFilter filter : filters) {
				// One enabled filter that rejects the shape hides it; with no enabled filters
				// every shape shows.
				if (filter.isEnabled() && !filter.accepts(path))
					visible = false;
			}
			setVisible((Shape3D) node, visible);
		} else if (node instanceof Group) {
			Iterator<Node> children = ((Group) node).getAllChildren();
			while (children.hasNext())
				refresh(children.next(), path);
		}
		path.pop();
	}

	private static boolean find(Node node, Node target)
	{
		if (node == target)
			return true;
		if (node instanceof Group) {
			Iterator<Node> children = ((Group) node).getAllChildren();
			while (children.hasNext()) {
				if (find(children.next(), target))
					return true;
			}
		}
		return false;
	}

	private static void setVisible(Shape3D shape, boolean visible)
	{
		Appearance appearance = shape.getAppearance();
		// A shape without an appearance or rendering attributes gets new ones, so every shape can
		// be hidden. The write capability lets its visibility change after the scene is live.
		if (appearance == null) {
			appearance = new Appearance();
			appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
			shape.setAppearance(appearance);
		}
		RenderingAttributes attributes = appearance.getRenderingAttributes();
		if (attributes == null) {
			attributes = new RenderingAttributes();
			attributes.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
			appearance.setRenderingAttributes(attributes);
		}
		attributes.setVisible(visible);
	}

	// View settings: the canvases that show the scene's documents.

	private final List<Canvas> canvases = new ArrayList<>();
	private Canvas activeCanvas;

	/** Adds a canvas; the first one is the main canvas and the active one. */
	public void addCanvas(Canvas canvas)
	{
		canvases.add(canvas);
		// Only the first canvas becomes active by itself; later ones become active only through
		// setActiveCanvas.
		if (activeCanvas == null)
			activeCanvas = canvas;
	}

	public Canvas getMainCanvas()
	{
		// Null until a canvas is added.
		return canvases.isEmpty() ? null : canvases.get(0);
	}

	public Canvas getActiveCanvas()
	{
		return activeCanvas;
	}

	public void setActiveCanvas(Canvas canvas)
	{
		activeCanvas = canvas;
	}

	// PlacementDialog: where the document's placement puts the scene's origin.
	private Geometry2.Matrix matrix = new Geometry2.Matrix();

	public Geometry2.Matrix getMatrix()
	{
		return matrix;
	}

	public void setMatrix(Geometry2.Matrix matrix)
	{
		this.matrix = matrix;
	}
}
