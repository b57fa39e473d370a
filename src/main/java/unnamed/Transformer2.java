package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Matrix;
import Geometry2.Vector3;

/**
 * Moves and turns the editor's objects by steps: prepared with the object and the drag mode,
 * it applies an amount along (or about) an axis of its frame to the object and the other
 * movable objects of the selection; commit ends the change.
 */
public class Transformer2 {
	private Frame2 frame = new Frame2();
	private Transformable target;
	private DragMode mode;
	private Label label;

	/** The frame whose axes the steps go along (the world frame until one is set). */
	public Frame2 getFrame() {
		return frame;
	}

	public void setFrame(Frame2 frame) {
		this.frame = frame == null ? new Frame2() : frame;
	}

	/** Starts a change of the object in the drag mode (label: the handle picked, or null). */
	public void prepare(Transformable target, DragMode mode, Label label) {
		this.target = target;
		this.mode = mode;
		this.label = label;
	}

	public Label getLabel() {
		return label;
	}

	/**
	 * Applies the amount: a move of amount along the axis (TRANSLATE), or a turn of amount
	 * radians about the axis through the frame's origin (ROTATE), to the object and to the
	 * other movable objects of the selection. Nothing happens for an object not prepared.
	 */
	public void apply(Transformable object, Vector3 axis, double amount, Selection selection) {
		if (object == null || object != target || mode == null) {
			return;
		}
		List<Transformable> objects = new ArrayList<Transformable>();
		objects.add(object);
		if (selection != null) {
			for (Object item : selection.getContent()) {
				if (item instanceof Transformable && !objects.contains(item)) {
					objects.add((Transformable) item);
				}
			}
		}
		switch (mode) {
		case TRANSLATE:
			Vector3 offset = new Vector3(axis.x * amount, axis.y * amount, axis.z * amount);
			for (Transformable t : objects) {
				t.translate(offset);
			}
			break;
		case ROTATE:
			Matrix center = new Matrix(frame.getOrigin());
			for (Transformable t : objects) {
				t.rotate(center, axis, amount);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the change of the object and the selected items; with {@code notify} the views are redrawn.
	 */
	public static void commit(Transformable object, List<Object> content, boolean notify) {
		if (notify && AppHost.getInstance() != null) {
			AppHost.getInstance().update(content);
		}
	}

	private static String lastType;
	private static int lastDeltaX;
	private static int lastDeltaY;

	/**
	 * Notes a drag step that an item carried out itself (type: the item's name of the step), from
	 * (fromX, fromY) to (x, y) on the screen, so that the step widget shows the last step.
	 */
	public static void apply(Object item, String type, Colorizer colorizer, int fromX, int fromY, int x, int y) {
		lastType = type;
		lastDeltaX = x - fromX;
		lastDeltaY = y - fromY;
	}

	/** The last step an item noted: its type, or null. */
	public static String getLastType() {
		return lastType;
	}

	/** The screen movement of the last step noted. */
	public static java.awt.Point getLastDelta() {
		return new java.awt.Point(lastDeltaX, lastDeltaY);
	}
}
