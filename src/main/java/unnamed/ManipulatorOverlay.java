package unnamed;

import annotations.Deprecated;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jogamp.java3d.Group;

/**
 * Holds the display state of the manipulator and draws its helper geometry.
 */
public class ManipulatorOverlay {

	/** Key of the x axis constraint in {@link #listCache}. */
	public static final String KEY_X_AXIS;
	/** Key of the y axis constraint in {@link #listCache}. */
	public static final String KEY_Y_AXIS;
	/** Key of the z axis constraint in {@link #listCache}. */
	public static final String KEY_Z_AXIS;
	/** Key of the x-y plane constraint in {@link #listCache}. */
	public static final String KEY_XY_PLANE;
	/** Key of the x-z plane constraint in {@link #listCache}. */
	public static final String KEY_XZ_PLANE;
	/** Key of the y-z plane constraint in {@link #listCache}. */
	public static final String KEY_YZ_PLANE;

	private static final String[] STRINGS;

	/** The constraints found by the last end point computation, keyed by axis or plane. */
	public static final Attributes2 listCache;

	static {
		String[] decoded = new String[43];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0006';
		int index = -1;
		int key = 43;
		boolean lastBlock = false;
		while (true) {
			if (data.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			char[] chars = data.substring(++index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 12;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\r';
			index = -1;
			key = 35;
			lastBlock = true;
		}
		STRINGS = decoded;
		KEY_YZ_PLANE = STRINGS[37];
		KEY_XZ_PLANE = STRINGS[36];
		KEY_X_AXIS = STRINGS[39];
		KEY_Z_AXIS = STRINGS[15];
		KEY_XY_PLANE = STRINGS[25];
		KEY_Y_AXIS = STRINGS[4];
		listCache = new Attributes2();
	}

	/** Snap state flag. */
	private boolean snapEnabled = false;
	/** Grid state flag. */
	private boolean gridEnabled = false;
	/** Axis state flag. */
	private boolean axisEnabled = false;
	/** The reference node of the manipulator, if any. */
	private Flags targetNode = null;
	/** A value associated with the manipulator. */
	private Object userData = null;
	/** Attributes associated with the manipulator. */
	private Attributes2 keyValues = new Attributes2();

	/** Rotate state flag. */
	private boolean rotateEnabled = false;
	/** Translate state flag. */
	private boolean translateEnabled = false;
	/** Scale state flag. */
	private boolean scaleEnabled = false;
	/** Plane drag state flag. */
	private boolean planeEnabled = false;

	private Geometry2.Matrix anchorPoint = null;
	public Geometry2.Matrix getAnchorPoint() {
		return anchorPoint;
	}
	public void setAnchorPoint(Geometry2.Matrix p) {
		anchorPoint = p;
	}

	public Label mode = null;
	/** The constraint handle picked for the drag (active while the drag keeps to it). */
	public Label constraint = null;
	public boolean hideGuides = false;
	private Attributes2 dragInfo = null;

	/** What the running drag keeps between its steps; null when no drag runs. */
	public Attributes2 getDragInfo() {
		if (!isDragging()) {
			dragInfo = null;
			return null;
		}
		if (dragInfo == null) {
			dragInfo = new Attributes2();
		}
		return dragInfo;
	}

	public boolean isIdle() {
		return !isDragging();
	}

	/** Makes sure the shared overlay exists before handles are drawn. */
	public static void prepare() {
		getInstance();
	}
	public int rotationSteps = 0;
	public int translationSteps = 0;

	public boolean visibleFlag = false;
	public boolean lockedFlag = false;

	public boolean hiddenFlag = false;
	public boolean highlightFlag = false;
	public boolean selectedFlag = false;

	private boolean dirtyFlag = false;

	private boolean active = false;


	public boolean isActive() {
		return this.active;
	}

	private LabelShape labelShape;

	public void updateLabel(boolean active, FileNamer centerNode, FileNamer endNode) {
		if (this.active != active) {
			GenericRecorder.getInstance().removeLabel(this.labelShape);
		}
		this.active = active;

		if (this.active) {
			if (this.labelShape == null || GenericRecorder.getInstance().getLabel() != this.labelShape) {
				String l = Messages.format(STRINGS[2], endNode.getName(), centerNode.getName());
				TextLabel textLabel = new TextLabel(l, 100, 15);
				textLabel.setColor(Color.red.darker());
				this.labelShape = textLabel;
				GenericRecorder.getInstance().addLabel(this.labelShape);
			}
		}
	}

	/** The current drag mode for the manipulator overlay. */
	public DragMode dragMode = DragMode.DEFAULT;

	public boolean isDragging() {
		if (this.dragMode == null) return false;
		switch (this.dragMode) {
		case TRANSLATE:
		case ROTATE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Tells if plane dragging is enabled.
	 */
	public boolean isPlaneEnabled() {
		return planeEnabled;
	}

	/**
	 * Sets if plane dragging is enabled.
	 */
	public void setPlaneEnabled(boolean planeEnabled) {
		this.planeEnabled = planeEnabled;
	}

	/**
	 * Returns the dirty flag.
	 */
	public boolean isDirty() {
		return dirtyFlag;
	}

	/**
	 * Sets the dirty flag.
	 */
	public void setDirty(boolean dirty) {
		this.dirtyFlag = dirty;
	}

	/** Returns the snap state flag. */
	public boolean isSnapEnabled() {
		return snapEnabled;
	}
	/** Returns the grid state flag. */
	public boolean isGridEnabled() {
		return gridEnabled;
	}
	/** Returns the axis state flag. */
	public boolean isAxisEnabled() {
		return axisEnabled;
	}
	/** Returns the rotate state flag. */
	public boolean isRotateEnabled() {
		return rotateEnabled;
	}
	/** Returns the translate state flag. */
	public boolean isTranslateEnabled() {
		return translateEnabled;
	}
	/** Returns the scale state flag. */
	public boolean isScaleEnabled() {
		return scaleEnabled;
	}

	/** Sets the snap state flag. */
	public void setSnapEnabled(boolean snapEnabled) {
		this.snapEnabled = snapEnabled;
	}
	/** Sets the grid state flag. */
	public void setGridEnabled(boolean gridEnabled) {
		this.gridEnabled = gridEnabled;
	}
	/** Sets the axis state flag. */
	public void setAxisEnabled(boolean axisEnabled) {
		this.axisEnabled = axisEnabled;
	}
	/** Sets the rotate state flag. */
	public void setRotateEnabled(boolean rotateEnabled) {
		this.rotateEnabled = rotateEnabled;
	}
	/** Sets the translate state flag. */
	public void setTranslateEnabled(boolean translateEnabled) {
		this.translateEnabled = translateEnabled;
	}
	/** Sets the scale state flag. */
	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	/** Returns the reference node, if any, of the manipulator. */
	public Flags getTargetNode() {
		return targetNode;
	}
	/** Sets the reference node, if any, of the manipulator. */
	public void setTargetNode(Flags targetNode) {
		this.targetNode = targetNode;
	}

	/** Returns the associated data of the manipulator. */
	public Object getUserData() {
		return userData;
	}
	/** Sets the associated data of the manipulator. */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	/** Returns the associated attributes of the manipulator. */
	public Attributes2 getKeyValues() {
		return keyValues;
	}

	/** The render ref. */
	public BackupSource getRenderer() {
		return ActionRegistry.getSource();
	}

	private static ManipulatorOverlay instance = null;

	/** Returns the shared instance of the manipulator overlay, creating it on first use. */
	@Deprecated
	public static ManipulatorOverlay getInstance() {
		if (instance == null) {
			instance = new ManipulatorOverlay();
		}
		return instance;
	}

	/** Returns the drag mode of the shared instance. */
	public static DragMode getDragMode() {
		return getInstance().dragMode;
	}

	public ManipulatorOverlay() {
		Log.logger.debug(STRINGS[27]);
	}

	/** Resets the display state flags and the reference parameters. */
	public void reset() {
		this.snapEnabled = false;
		this.gridEnabled = false;
		this.axisEnabled = false;
		this.targetNode = null;
		this.userData = null;
		this.keyValues.clear();
		this.updateLabel(false, null, null);
	}

	/**
	 * Draws the direction line at one end point of the given segment.
	 *
	 * @param segment the working segment object to be used
	 * @param endPointIndex the working segment end point index to be used
	 * @param showAllPoints if true, nothing is drawn
	 * @param segmentBranch the group node to put the geometry under
	 * @param boneColor not used
	 * @param modelViewMode an object that represents the current model view mode
	 */
	public void drawSegmentEnds(Segments segment, int endPointIndex, boolean showAllPoints, Group segmentBranch, Color boneColor, Colorizer modelViewMode) {
		List points = segment.getPoints(STRINGS[42], (Geometry2.Matrix4) null);
		if (endPointIndex >= 0 && endPointIndex < points.size() && (!showAllPoints)) {
			if (endPointIndex == 0 || endPointIndex == (points.size() - 1)) {
				boolean isTail = (endPointIndex == 0);
				Geometry2.Point3f origin = (Geometry2.Point3f) points.get(endPointIndex);
				int segEndPointIndex = (isTail) ? 0 : Math.max(0, points.size() - 2);
				Geometry2.Vector3f normal = segment.getNormal(STRINGS[16], segEndPointIndex, null);
				drawDirection(segmentBranch, origin, normal, AppearanceStyles.whiteColor, STRINGS[26], modelViewMode, true, true, ""); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Draws the axis and plane constraints stored in {@link #listCache}.
	 *
	 * @param segmentBranch the group node to put the geometry under
	 * @param modelViewMode an object that represents the current model view mode
	 * @param showRelative passed on to the line drawing
	 * @param enableSceneLighting passed on to the line drawing
	 * @param labelText passed on to the line drawing
	 * @param boneColor the color of the lines
	 * @param globalRelativeMatrix transform applied to the points and axes, may be null
	 * @param currentNode the node whose local frame gives the axes
	 */
	public static void drawAxes(Group segmentBranch,
			Colorizer modelViewMode, boolean showRelative,
			boolean enableSceneLighting, String labelText, Color boneColor,
			Geometry2.Matrix4 globalRelativeMatrix, FileNamer currentNode) {
		if (listCache != null && listCache.size() != 0) {
			Frame2 localFrame = ActionRegistry.getFrame(currentNode);
			Geometry2.Vector3f xAxisDirection = localFrame.getXAxis();
			Geometry2.Vector3f yAxisDirection = localFrame.getYAxis();
			Geometry2.Vector3f zAxisDirection = localFrame.getZAxis();
			boolean hasRelativeMatrix = globalRelativeMatrix != null;
			if (hasRelativeMatrix) {
				xAxisDirection = new Geometry2.Vector3f(xAxisDirection);
				globalRelativeMatrix.transform(xAxisDirection);
				yAxisDirection = new Geometry2.Vector3f(yAxisDirection);
				globalRelativeMatrix.transform(yAxisDirection);
				zAxisDirection = new Geometry2.Vector3f(zAxisDirection);
				globalRelativeMatrix.transform(zAxisDirection);
			}
			String name = STRINGS[22];
			for (int i = 0; i < listCache.size(); i++) {
				String key = (String) listCache.getKey(i);
				name += key + STRINGS[23];
				boolean singleAxis = key.equals(STRINGS[33]) || key.equals(STRINGS[6]) || key.equals(STRINGS[30]);
				boolean axisPair = key.equals(STRINGS[31]) || key.equals(STRINGS[9]) || key.equals(STRINGS[34]);
				if (singleAxis) {
					Geometry2.Point3f origin = (Geometry2.Point3f) listCache.getValue(key);
					if (origin == null) continue;
					String ydTxt = (STRINGS[39].equals(key)) ?
						STRINGS[3] :
							(STRINGS[4].equals(key)) ?
								STRINGS[28] :
								STRINGS[13];
					Geometry2.Vector3f dir = (STRINGS[39].equals(key)) ?
						xAxisDirection :
							(STRINGS[4].equals(key)) ?
								yAxisDirection :
									zAxisDirection;

					if (hasRelativeMatrix) {
						origin = new Geometry2.Point3f(origin);
						globalRelativeMatrix.transform(origin);
					}
					drawDirection(segmentBranch, origin, dir,
							boneColor, ydTxt, modelViewMode, showRelative, enableSceneLighting, labelText);
					continue;
				} else if (!axisPair) {
					continue;
				}
				Geometry2.Point3f[] points = (Geometry2.Point3f[]) listCache.getValue(key);
				if (points == null) continue;
				String leftTxt = (STRINGS[36].equals(key)) ?
					STRINGS[35] :
						(STRINGS[25].equals(key)) ?
							STRINGS[35] :
								STRINGS[28];
				String rightTxt = (STRINGS[36].equals(key)) ?
					STRINGS[40] :
						(STRINGS[25].equals(key)) ?
							STRINGS[28] :
								STRINGS[40];
				Geometry2.Vector3f lDir = (STRINGS[36].equals(key)) ?
					xAxisDirection :
						(STRINGS[25].equals(key)) ?
							xAxisDirection :
								yAxisDirection;
				Geometry2.Vector3f rDir = (STRINGS[36].equals(key)) ?
					zAxisDirection :
						(STRINGS[25].equals(key)) ?
							yAxisDirection :
								zAxisDirection;
				Geometry2.Point3f start = points[0];
				Geometry2.Point3f end = points[1];
				if (hasRelativeMatrix) {
					start = new Geometry2.Point3f(points[0]);
					globalRelativeMatrix.transform(start);
					end = new Geometry2.Point3f(points[1]);
					globalRelativeMatrix.transform(end);
				}
				drawArrowPair(segmentBranch,
						start.x, start.y, start.z,
						end.x, end.y, end.z,
						lDir.x, lDir.y, lDir.z,
						rDir.x, rDir.y, rDir.z,
						boneColor, leftTxt, rightTxt, modelViewMode, showRelative, enableSceneLighting, labelText);
			}
		}
	}

	// ====================================================================================================

	/** Draws a line through the given position along the given vector. */
	public static void drawVectorFromPoint(Group segmentBranch,
			Geometry2.Matrix currNodePosition,
			Geometry2.Vector3 displacementVector, Color boneColor, String namingTxt,
			ViewMode shapesRef, Colorizer modelViewMode,
			boolean showRelative, boolean enableSceneLighting, String labelText) {
		if (currNodePosition != null && displacementVector != null) {
			drawLine(segmentBranch,
					currNodePosition.x, currNodePosition.y, currNodePosition.z,
					displacementVector.x, displacementVector.y, displacementVector.z,
					boneColor, namingTxt, modelViewMode, showRelative, enableSceneLighting, labelText);
		}
	}

	// ====================================================================================================

	/** Draws a line through the given point along the given direction. */
	public static void drawDirection(Group grpNode,
			Geometry2.Point3f origin, Geometry2.Vector3f direction,
			Color theColor,
			String namingTxt,
			Colorizer modelViewMode, boolean showRelative, boolean queryStatus, String labelText) {
		if (origin != null && direction != null) {
			drawLine(grpNode,
					origin.x, origin.y, origin.z,
					direction.x, direction.y, direction.z,
					theColor, namingTxt, modelViewMode, showRelative, queryStatus, labelText);
		}
	}

	// ====================================================================================================

	/**
	 * Draws a line through the given position along the given direction.
	 *
	 * @param grpNode the node reference.
	 * @param origin the position the line passes through.
	 * @param direction the line direction.
	 */
	public static void drawPointFrame(Group grpNode,
			Geometry2.Matrix origin, Geometry2.Vector3f direction,
			Color theColor,
			String namingTxt,
			Colorizer modelViewMode, boolean showRelative, boolean queryStatus, String labelText) {
		if (origin != null && direction != null) {
			drawLine(grpNode,
					origin.x, origin.y, origin.z,
					direction.x, direction.y, direction.z,
					theColor, namingTxt, modelViewMode, showRelative, queryStatus, labelText);
		}
	}

	// ====================================================================================================

	/** Draws a line through the given point along the given vector. */
	public static void drawPoint(Group segmentBranch,
			Geometry2.Point3f origin, Geometry2.Vector3 displacementVector,
			Color boneColor, String namingTxt,
			Colorizer modelViewMode, boolean useRelativeMatrix, boolean enableSceneLighting, String labelText) {
		if (origin != null && displacementVector != null) {
			drawLine(segmentBranch,
					origin.x, origin.y, origin.z,
					displacementVector.x, displacementVector.y, displacementVector.z,
					boneColor, namingTxt, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
		}
	}

	// ====================================================================================================

	/** Draws a long line through (x, y, z) along (dx, dy, dz). */
	public static void drawLine(Group segmentBranch,
			double x, double y, double z,
			double dx, double dy, double dz,
			Color boneColor, String namingTxt,
			Colorizer modelViewMode, boolean useRelativeMatrix, boolean enableSceneLighting, String labelText) {

		double kLine = 1000.0;

		double xa = x - kLine * dx;
		double ya = y - kLine * dy;
		double za = z - kLine * dz;
		double xb = x + kLine * dx;
		double yb = y + kLine * dy;
		double zb = z + kLine * dz;

		Color lineColor = boneColor;
		boolean checkIntersection = false;
		float pickTolerance = 0.0F;
		boolean createBranchNode = true;
		Lines.addLine(segmentBranch,
				xa, ya, za, xb, yb, zb, lineColor, namingTxt,
				checkIntersection, pickTolerance, createBranchNode,
				modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
	}

	// ====================================================================================================

	/**
	 * Draws the plane spanned by u2 and v2 at the start point as a filled
	 * parallelogram reaching to the end point.
	 *
	 * @param segmentBranch the group node to put the geometry under
	 * @param startPoint the corner where u2 and v2 start
	 * @param endPoint the opposite corner
	 * @param u2 the first plane direction
	 * @param v2 the second plane direction
	 * @param boneColor the color of the geometry
	 * @param namingH the name of the u2 line
	 * @param namingV the name of the v2 line
	 * @param modelViewMode an object that represents the current model view mode
	 */
	public static void drawPlane(Group segmentBranch,
			Geometry2.Point3f startPoint, Geometry2.Point3f endPoint,
			Geometry2.Vector3f u2, Geometry2.Vector3f v2, Color boneColor,
			String namingH, String namingV,
			Colorizer modelViewMode, boolean useRelativeMatrix, boolean enableSceneLighting, String labelText) {

		if (startPoint != null && endPoint != null && u2 != null && v2 != null) {

			drawDirection(segmentBranch, startPoint, u2,
					boneColor, namingH, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
			drawDirection(segmentBranch, startPoint, v2,
					boneColor, namingV, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);

			// Project the start-end vector onto u2 and v2.
			Geometry2.Vector3f moveDirection = Geometry.vectorBetween(startPoint, endPoint);
			float moveDirectionUComponent = Geometry.dot(moveDirection, u2);
			float moveDirectionVComponent = Geometry.dot(moveDirection, v2);
			Geometry2.Point3f u2Point = new Geometry2.Point3f(
					startPoint.x + moveDirectionUComponent * u2.x,
					startPoint.y + moveDirectionUComponent * u2.y,
					startPoint.z + moveDirectionUComponent * u2.z);
			Geometry2.Point3f v2Point = new Geometry2.Point3f(
					startPoint.x + moveDirectionVComponent * v2.x,
					startPoint.y + moveDirectionVComponent * v2.y,
					startPoint.z + moveDirectionVComponent * v2.z);

			// Draw the sides of the parallelogram.
			Lines.addLine(segmentBranch,
					endPoint.x, endPoint.y, endPoint.z,
					u2Point.x, u2Point.y, u2Point.z,
					boneColor, STRINGS[24], false, 0.0F,
					true, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
			Lines.addLine(segmentBranch,
					endPoint.x, endPoint.y, endPoint.z,
					v2Point.x, v2Point.y, v2Point.z,
					boneColor, STRINGS[0], false, 0.0F,
					true, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);

			// Fill the parallelogram.
			List<Geometry2.Point3f> coords = new ArrayList<>();
			coords.add(new Geometry2.Point3f(startPoint));
			coords.add(u2Point);
			coords.add(endPoint);
			coords.add(v2Point);
			Lines.addPolygon(segmentBranch, coords,
					boneColor, STRINGS[1], false, true,
					modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
		}
	}

	// ====================================================================================================

	/** Draws the plane spanned by two directions at the start point as a filled parallelogram reaching to the end point. */
	public static void drawArrowPair(Group segmentBranch,
			double startX, double startY, double startZ,
			double endX, double endY, double endZ,
			double uX, double uY, double uZ,
			double vX, double vY, double vZ,
			Color boneColor,
			String namingH, String namingV,
			Colorizer modelViewMode, boolean useRelativeMatrix, boolean enableSceneLighting, String labelText) {

		drawLine(segmentBranch,
				startX, startY, startZ,
				uX, uY, uZ,
				boneColor, namingH, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
		drawLine(segmentBranch,
				startX, startY, startZ,
				vX, vY, vZ,
				boneColor, namingV, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);

		// Project the start-end vector onto both normalized directions.
		double pax = Math.sqrt(uX * uX + uY * uY + uZ * uZ);
		double pbx = Math.sqrt(vX * vX + vY * vY + vZ * vZ);

		double ax = uX / pax;
		double ay = uY / pax;
		double az = uZ / pax;
		double bx = vX / pbx;
		double by = vY / pbx;
		double bz = vZ / pbx;

		double ta = Geometry.dotComponents(endX - startX, endY - startY, endZ - startZ, ax, ay, az);
		double tb = Geometry.dotComponents(endX - startX, endY - startY, endZ - startZ, bx, by, bz);

		double px = startX + ta * ax;
		double py = startY + ta * ay;
		double pz = startZ + ta * az;
		double qx = startX + tb * bx;
		double qy = startY + tb * by;
		double qz = startZ + tb * bz;

		boolean checkIntersection = false;
		float pickTolerance = 0.0F;
		boolean createBranchNode = true;
		Lines.addLine(segmentBranch,
				endX, endY, endZ,
				px, py, pz, boneColor, STRINGS[0], checkIntersection, pickTolerance,
				createBranchNode, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
		Lines.addLine(segmentBranch,
				endX, endY, endZ,
				qx, qy, qz, boneColor, STRINGS[0], checkIntersection, pickTolerance,
				createBranchNode, modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);

		List<Geometry2.Point3f> coords = new ArrayList<>();
		coords.add(new Geometry2.Point3f((float) startX, (float) startY, (float) startZ));
		coords.add(new Geometry2.Point3f((float) px, (float) py, (float) pz));
		coords.add(new Geometry2.Point3f((float) endX, (float) endY, (float) endZ));
		coords.add(new Geometry2.Point3f((float) qx, (float) qy, (float) qz));
		Lines.addPolygon(segmentBranch, coords,
				boneColor, STRINGS[10], false, true,
				modelViewMode, useRelativeMatrix, enableSceneLighting, labelText);
	}

	// ====================================================================================================

	/** Computes the new end and start positions of a dragged segment; returns { end, start }. */
	public Geometry2.Matrix[] computePoints(
			Geometry2.Point3f startPoint, Geometry2.Point3f endPoint,
			Geometry2.Matrix u2, Geometry2.Vector3 p2, Geometry2.Matrix offsetMatrix,
			FileNamer node) {
		String n = GenericRecorder.getMarker();
		Geometry2.Vector3 p1 = new Geometry2.Vector3(
				endPoint.x - startPoint.x,
				endPoint.y - startPoint.y,
				endPoint.z - startPoint.z);
		Geometry2.Vector3 u1 = new Geometry2.Vector3(p1);
		if (p1.lengthSquared() == 0. || n == null) {
			u1 = new Geometry2.Vector3(1.0, 0.0, 0.0);
		} else {
			u1.normalize();
		}
		Frame2 localFrame = ActionRegistry.getFrame(node);
		Geometry2.Vector3f xLocalAxis = localFrame.getXAxis();
		Geometry2.Vector3f yLocalAxis = localFrame.getYAxis();
		Geometry2.Vector3f zLocalAxis = localFrame.getZAxis();
		Geometry2.Matrix startMatrix;
		Geometry2.Matrix endMatrix;
		if (u2 != null) {
			startMatrix = Geometry.projectOntoLine(u2, startPoint, u1, false);
			Geometry2.Point3f startPointM = startPoint;
			axisDrag:
			if (Geometry.difference(startPointM, startMatrix) != null) {
				boolean isPlaneDrag = this.isPlaneEnabled();
				boolean isAxisDragX = isPlaneDrag ? false : this.isRotateEnabled();
				boolean isAxisDragY = isPlaneDrag ? false : this.isTranslateEnabled();
				boolean isAxisDragZ = isPlaneDrag ? false : this.isScaleEnabled();
				if (isAxisDragX) {
					startMatrix = Geometry.constrainToAxis(startMatrix, xLocalAxis, startPointM, xLocalAxis);
					listCache.put(STRINGS[39], new Geometry2.Point3f(startPointM));
					if (n != null) break axisDrag;
				}
				if (isAxisDragY) {
					startMatrix = Geometry.constrainToAxis(startMatrix, yLocalAxis, startPointM, yLocalAxis);
					listCache.put(STRINGS[4], new Geometry2.Point3f(startPointM));
					if (n != null) break axisDrag;
				}
				if (isAxisDragZ) {
					startMatrix = Geometry.constrainToAxis(startMatrix, zLocalAxis, startPointM, zLocalAxis);
					listCache.put(STRINGS[15], new Geometry2.Point3f(startPointM));
				}
			}
			endMatrix = new Geometry2.Matrix(
					startMatrix.x + p1.x,
					startMatrix.y + p1.y,
					startMatrix.z + p1.z);
		} else {
			endMatrix = Geometry.closestPoint(endPoint, u1, offsetMatrix, p2);
			startMatrix = Geometry.translate(endMatrix, p1, -1.0);
		}
		return new Geometry2.Matrix[] { endMatrix, startMatrix };
	}

	/**
	 * Computes the constrained end point using this overlay's drag flags.
	 *
	 * @param node the node whose local frame gives the axes.
	 *
	 * @return the constrained end point position
	 */
	@java.lang.Deprecated
	public Geometry2.Matrix computeEndPointFromNode(Geometry2.Point3f tailPosition, Geometry2.Point3f tipPosition,
			FileNamer node) {
		boolean showRotateDrag = this.isRotateEnabled();
		boolean showTranslateDrag = this.isTranslateEnabled();
		boolean showScaleDrag = this.isScaleEnabled();
		boolean showPlaneDrag = this.isPlaneEnabled();
		Frame2 localFrame = ActionRegistry.getFrame(node);
		return computeEndPoint(tailPosition, tipPosition, localFrame, showRotateDrag, showTranslateDrag, showScaleDrag, showPlaneDrag);
	}

	public static Geometry2.Matrix computeEndPoint(Geometry2.Point3f tailPosition, Geometry2.Point3f tipPosition,
			Frame2 localFrame, boolean showAxisDrag, boolean showTranslateDrag, boolean showScaleDrag, boolean showPlaneDrag) {
		String n = GenericRecorder.getMarker();
		double minAxisTolerance = 0.1;
		Geometry2.Point3f coords = tailPosition;
		// Use the default axes without a local frame.
		Geometry2.Vector3f xAxisDirection = (localFrame != null) ? localFrame.getXAxis() : Geometry.defaultXAxis();
		Geometry2.Vector3f yAxisDirection = (localFrame != null) ? localFrame.getYAxis() : Geometry.defaultYAxis();
		Geometry2.Vector3f zAxisDirection = (localFrame != null) ? localFrame.getZAxis() : Geometry.defaultZAxis();
		Geometry2.Vector3 centerToTipDirection = Geometry.directionBetween(
			tipPosition.x, tipPosition.y, tipPosition.z,
			tailPosition.x, tailPosition.y, tailPosition.z);
		listCache.clear();
		constraint:
		if (centerToTipDirection != null) {
			// Plane drags disable all axis constraints.
			boolean showDragX = showPlaneDrag ? false : showAxisDrag;
			boolean showDragY = showPlaneDrag ? false : showTranslateDrag;
			boolean showDragZ = showPlaneDrag ? false : showScaleDrag;
			// Two enabled axes turn into a plane constraint.
			boolean showParallelProjectionXY = false;
			if (showDragX && showDragY) {
				showParallelProjectionXY = true;
				showDragX = false;
				showDragY = false;
				showDragZ = false;
			}
			boolean showParallelProjectionXZ = false;
			if (showDragX && showDragZ) {
				showParallelProjectionXZ = true;
				showDragX = false;
				showDragY = false;
				showDragZ = false;
			}
			boolean showParallelProjectionYZ = false;
			if (showDragY && showDragZ) {
				showParallelProjectionYZ = true;
				showDragX = false;
				showDragY = false;
				showDragZ = false;
			}
			double xDeviation = Geometry.axisDeviation(tailPosition.x, tailPosition.y, tailPosition.z,
					tipPosition.x, tipPosition.y, tipPosition.z, xAxisDirection.x, xAxisDirection.y, xAxisDirection.z);
			double yDeviation = Geometry.axisDeviation(tailPosition.x, tailPosition.y, tailPosition.z,
					tipPosition.x, tipPosition.y, tipPosition.z, yAxisDirection.x, yAxisDirection.y, yAxisDirection.z);
			double zDeviation = Geometry.axisDeviation(tailPosition.x, tailPosition.y, tailPosition.z,
					tipPosition.x, tipPosition.y, tipPosition.z, zAxisDirection.x, zAxisDirection.y, zAxisDirection.z);
			if (showDragX) {
				coords = Geometry.constrainPointToAxis(tailPosition, xAxisDirection, tipPosition, xAxisDirection);
				listCache.put(STRINGS[39], tipPosition);
				if (n != null) break constraint;
			}
			if (showDragY) {
				coords = Geometry.constrainPointToAxis(tailPosition, yAxisDirection, tipPosition, yAxisDirection);
				listCache.put(STRINGS[4], tipPosition);
				if (n != null) break constraint;
			}
			if (showDragZ) {
				coords = Geometry.constrainPointToAxis(tailPosition, zAxisDirection, tipPosition, zAxisDirection);
				listCache.put(STRINGS[15], tipPosition);
				if (n != null) break constraint;
			}
			// Near one of the plane axes the drag falls back to that axis.
			if (showParallelProjectionXY) {
				if (yDeviation < minAxisTolerance) {
					coords = Geometry.constrainPointToAxis(tailPosition, yAxisDirection, tipPosition, yAxisDirection);
					listCache.put(STRINGS[4], tipPosition);
					if (n != null) break constraint;
				}
				if (xDeviation < minAxisTolerance) {
					coords = Geometry.constrainPointToAxis(tailPosition, xAxisDirection, tipPosition, xAxisDirection);
					listCache.put(STRINGS[39], tipPosition);
					if (n != null) break constraint;
				}
				coords = Geometry.projectOntoPlane(tailPosition, tipPosition, zAxisDirection, false);
				Geometry2.Point3f[] planeBounds = new Geometry2.Point3f[2];
				planeBounds[0] = tipPosition;
				planeBounds[1] = new Geometry2.Point3f(coords);
				listCache.put(STRINGS[25], planeBounds);
				if (n != null) break constraint;
			}
			if (showParallelProjectionXZ) {
				if (xDeviation < minAxisTolerance) {
					coords = Geometry.constrainPointToAxis(tailPosition, xAxisDirection, tipPosition, xAxisDirection);
					listCache.put(STRINGS[39], tipPosition);
					if (n != null) break constraint;
				}
				if (zDeviation < minAxisTolerance) {
					coords = Geometry.constrainPointToAxis(tailPosition, zAxisDirection, tipPosition, zAxisDirection);
					listCache.put(STRINGS[15], tipPosition);
					if (n != null) break constraint;
				}
				coords = Geometry.projectOntoPlane(tailPosition, tipPosition, yAxisDirection, false);
				Geometry2.Point3f[] planeBounds = new Geometry2.Point3f[2];
				planeBounds[0] = tipPosition;
				planeBounds[1] = new Geometry2.Point3f(coords);
				listCache.put(STRINGS[36], planeBounds);
				if (n != null) break constraint;
			}
			if (showParallelProjectionYZ) {
				if (yDeviation < minAxisTolerance) {
					coords = Geometry.constrainPointToAxis(tailPosition, yAxisDirection, tipPosition, yAxisDirection);
					listCache.put(STRINGS[4], tipPosition);
					if (n != null) break constraint;
				}
				if (zDeviation < minAxisTolerance) {
					coords = Geometry.constrainPointToAxis(tailPosition, zAxisDirection, tipPosition, zAxisDirection);
					listCache.put(STRINGS[15], tipPosition);
					if (n != null) break constraint;
				}
				coords = Geometry.projectOntoPlane(tailPosition, tipPosition, xAxisDirection, false);
				Geometry2.Point3f[] planeBounds = new Geometry2.Point3f[2];
				planeBounds[0] = tipPosition;
				planeBounds[1] = new Geometry2.Point3f(coords);
				listCache.put(STRINGS[37], planeBounds);
			}
		}
		return new Geometry2.Matrix(coords);
	}

	/** Returns a string representation of this object.
	 * @return a string representation of this object.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		Field[] flist = ManipulatorOverlay.class.getDeclaredFields();
		for (Field f : flist) {
			String info = fieldValue(f.getName());
			if (info != null) {
				sb.append("\n"); sb.append(f.getName()); //$NON-NLS-1$
				sb.append(STRINGS[18]); sb.append(info);
			}
		}
		return sb.toString();
	}

	private String fieldValue(String name) {
		if (name != null) {
			if (STRINGS[17].equals(name)) {
				return Boolean.toString(this.gridEnabled);
			}
			if (STRINGS[32].equals(name)) {
				return Boolean.toString(this.visibleFlag);
			}
			if (STRINGS[11].equals(name)) {
				return Boolean.toString(this.axisEnabled);
			}
			if (STRINGS[7].equals(name)) {
				return Integer.toString(this.rotationSteps);
			}
			if (STRINGS[41].equals(name)) {
				return Integer.toString(this.translationSteps);
			}
			if (STRINGS[8].equals(name)) {
				return Boolean.toString(this.hiddenFlag);
			}
			if (STRINGS[38].equals(name)) {
				return Boolean.toString(this.selectedFlag);
			}
			if (STRINGS[14].equals(name)) {
				return Boolean.toString(this.lockedFlag);
			}
			if (STRINGS[20].equals(name)) {
				return (this.mode != null) ? this.mode.toString() : STRINGS[12];
			}
			if (STRINGS[19].equals(name)) {
				return Boolean.toString(this.highlightFlag);
			}
			if (STRINGS[29].equals(name)) {
				return (this.targetNode != null) ? this.targetNode.toString() : STRINGS[5];
			}
			if (STRINGS[21].equals(name)) {
				return Boolean.toString(this.snapEnabled);
			}
		}
		return null;
	}
}
