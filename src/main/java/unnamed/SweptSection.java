package unnamed;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector3f;

import annotations.Exposed;
import annotations.NotNull;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;

import styles.ShapeStyle;

public class SweptSection extends Body{

	public static final int TYPE_CODE = 3501;
	// Share of the largest extent of the control points used as the thickness.
	private static final float THICKNESS_RATIO = 0.15f;

	private static final String[] STRINGS;

	// Decodes the packed string table.
	static {
		String[] table = new String[172];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int position = -1;
		int seed = 77;
		boolean lastPart = false;
		while (true) {
			if (packed.isEmpty()) {
				Arrays.fill(table, count, table.length, "");
				break;
			}
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 20;
						break;
					case 1:
						key = 107;
						break;
					case 2:
						key = 37;
						break;
					case 3:
						key = 35;
						break;
					case 4:
						key = 32;
						break;
					case 5:
						key = 67;
						break;
					default:
						key = 77;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\n';
			position = -1;
			seed = 102;
			lastPart = true;
		}
		STRINGS = table;
	}
	
	private boolean autoSize = true;
	private int layerCount = 1;
	
	private List<Point3f> topVertices = new ArrayList<Point3f>();
	private List<Point3f> bottomVertices = new ArrayList<Point3f>();
	private List<Point3f> outline = null;
	private SolidModel solid;
	private String customName = null;
	private Frame2 frame = null;
	
	private double edgeLength1 = 0;
	private double edgeLength2 = 0;
	private List<Matrix> cornerPoints = null;								// Points that correspond to the planes corners.	
	private Frame2 cornerFrame = null;


	public List<Point3f> getOutline(){
		return outline;
	}
	
	@Override
	public Frame2 getFrame(int priority){
		return frame;
	}

	public SweptSection() {}

	public SweptSection(AppHost context, ClassInfo definition) {
		super(context, definition);
	}

	@Override
	public void initialize(AppHost context, ClassInfo definition) {
		super.initialize(context, definition);
	}
	
	@Override
	public void attach(Attachment attachment) {

		super.attach(attachment);
		
		if(settings == null) return;		// If there's no settings we can't do anything here.
		
		String name = (String)this.settings.get(STRINGS[4]);
		String customNameFromSettings = getDisplayName();
		
		// If the current name is empty, use 'name' as the custom name.
		if(customNameFromSettings == null || customNameFromSettings.isEmpty()){
			setCustomName(name, false);
		}
		customName = name;
		
		if(hostFrame != null){
			outline = hostFrame.corners(0,0,0, sizeX, sizeY);
			Point3f p1 = outline.get(0);
			Point3f p2 = outline.get(1);
			Point3f p3 = outline.get(2);
			solid = new PlaneSolid(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, p3.x, p3.y, p3.z);
			List<Point3f> basePoints = new ArrayList<Point3f>();
            for(Point3f point : outline){
            	basePoints.add(new Point3f( point.x, 0, point.z));
            }
		}
	}

	
	@Override
	public void loadCorners(){
		super.loadCorners();

		this.edgeLength1 = 0;
		this.edgeLength2 = 0;
		this.cornerPoints = null;	
		this.cornerFrame = null;
		
		if (!this.hasCorners()) return;
		String cornerList = (String)properties.get(STRINGS[76]);

		this.cornerPoints = new ArrayList<Matrix>();

		// Parse the cornerList; each corner is stored as (-x, z, y).
		int index = 0;
		String token;
		String[] split = cornerList.trim().split(" ");	

		token = split[index++].trim();
		double ax = -Double.parseDouble(token);

		token = split[index++].trim();
		double ay = Double.parseDouble(token);

		token = split[index++].trim();
		double az = Double.parseDouble(token);

		this.cornerPoints.add(new Matrix(ax, az, ay));


		token = split[index++].trim();
		double bx = -Double.parseDouble(token);

		token = split[index++].trim();
		double by = Double.parseDouble(token);

		token = split[index++].trim();
		double bz = Double.parseDouble(token);

		this.cornerPoints.add(new Matrix(bx, bz, by));


		token = split[index++].trim();
		double dx = -Double.parseDouble(token);

		token = split[index++].trim();
		double dy = Double.parseDouble(token);

		token = split[index++].trim();
		double dz = Double.parseDouble(token);

		this.cornerPoints.add(new Matrix(dx, dz, dy));

		token = split[index++].trim();
		double cx = -Double.parseDouble(token);

		token = split[index++].trim();
		double cy = Double.parseDouble(token);

		token = split[index++].trim();
		double cz = Double.parseDouble(token);

		this.cornerPoints.add(new Matrix(cx, cz, cy));

		// Calculate cornerFrame info.
		edgeLength1 = Geometry.distance(this.cornerPoints.get(0), this.cornerPoints.get(1));
		edgeLength2 = Geometry.distance(this.cornerPoints.get(1), this.cornerPoints.get(2));

		this.cornerFrame = new Frame2();
		Vector3 xDirVector = new Vector3(this.cornerPoints.get(1).x - this.cornerPoints.get(0).x, this.cornerPoints.get(1).y - this.cornerPoints.get(0).y, this.cornerPoints.get(1).z - this.cornerPoints.get(0).z); 
		xDirVector.normalize();
		Vector3 yDirVector = new Vector3(this.cornerPoints.get(2).x - this.cornerPoints.get(1).x, this.cornerPoints.get(2).y - this.cornerPoints.get(1).y, this.cornerPoints.get(2).z - this.cornerPoints.get(1).z);

		yDirVector.normalize();
		Vector3 zDirVector = Geometry.cross(Geometry.cross(xDirVector, yDirVector), xDirVector);
		this.cornerFrame.setAxisVectors(xDirVector, zDirVector, false, false);
		this.cornerFrame.setOrigin(Geometry.midpoint(new Matrix(this.cornerPoints.get(0)), new Matrix(this.cornerPoints.get(2))));
	}


	@Override
	public Attributes2 buildPropertyMap(){
		
		Attributes2 map = new Attributes2();
		addFrameProperties(map, -1, this.getSweptType(), this.hostFrame, this.sizeX, this.sizeY, this.frame, this.getCoordinateSystem());
		
		
		if(this.frame != null){
			Frame2 currentFrame = this.frame;
			currentFrame.getDirX();
			currentFrame.getDirY();
			
			Vector3 parentDirX = currentFrame.toWorldVector(this.sizeX, 0, 0);
			Vector3 parentDirY = currentFrame.toWorldVector(0, this.sizeY, 0);
			
			double parentAreaX = this.hostFrame.measureAlong(parentDirX.x, parentDirX.y, parentDirX.z);
			double parentAreaY = this.hostFrame.measureAlong(parentDirY.x, parentDirY.y, parentDirY.z);
			map.put(Metric.create(STRINGS[46], -1, -1, false, false, false, false, false), Double.valueOf(parentAreaX));
			map.put(Metric.create(STRINGS[90], -1, -1, false, false, false, false, false), Double.valueOf(parentAreaY));
		}
		
		
		if(STRINGS[70].equals(this.getSweptType())){
			// Parent item; may be null.
            Body parent = ItemResolver.findParent(this);

            if(parent != null && parent instanceof SweptSection && STRINGS[70].equals(parent.getSweptType())){
            	
            	// Connected to another swept section: build a height adjustment reference map.
            	SweptSection parentSwept = (SweptSection)parent;
            	
            	Attributes2 heightReferenceMap = PairComparison.compare(
            			this.hostFrame, 
            			parentSwept.getPlacementFrame(), 
            			this.frame, 
            			parentSwept.getFrame(1), 
            			this.sizeX, 
            			this.sizeY, 
            			parentSwept.getFitWidth(), 
            			parentSwept.getFitHeight(), 
            			this.getCoordinateSystem());
            	
            	
            	if(heightReferenceMap != null){
            			
            			map.putAll(heightReferenceMap);
            	}
            }
		}

		return map;
	}
	
	
	@Override
	public int validate(){
		if(!this.hasCornerData()){
			if(this.getCornerState() == 0) return 1;
			else return -1;
		}
		
		if(SizeCheck.fits(sizeX, sizeY, edgeLength1, edgeLength2, ItemResolver.sizeTolerance, null) == false){
			return 0;
		}

		return 1;
	}

	
	@Override
	public void fitTo(Frame2 fitFrame, double sizeEpsilon, double angleEpsilon, Item rotationWidget){

		if(outline.size() != 4) return; // Error unknown state
		
		// Find closest corner on planes and search in regular and flipped order
		// (accounting for clockwise vs counter-clockwise)
		int closestIndex = 0;
		
		double fitWidth = getFitWidth();
		double fitHeight = getFitHeight();

		List<Point3f> points = fitFrame.corners(0, 0, 0, fitWidth, fitHeight); // Outside corners of the bounds.
		
		if(fitWidth == fitHeight){
			
			double[] errorSums = new double[4];
			for(int spin = 0; spin < 4; spin++){
				errorSums[spin] = 0;
				for(int corner = 0; corner < 4; corner++){
					double distance = Geometry.pointDistance(points.get((corner + spin) % 4), outline.get(corner));
					errorSums[spin] += distance * distance;
				}	
				
				// Compute average err sum.
				errorSums[spin] /= 4.0;
			}
			
			
			int spinOffset = 0;
			double smallestAverageError = errorSums[spinOffset];
			for(int offset = 1; offset < 4; offset++){
				if(errorSums[offset] < smallestAverageError){
					spinOffset = offset;
					smallestAverageError = errorSums[offset];
				}
			}
			
			closestIndex = spinOffset;
		}else{				
			
			double[] errorSums = new double[2]; // flipped (x,y) and unflipped
			for(int orderingSwitch = 0; orderingSwitch < 2; orderingSwitch++){
				errorSums[orderingSwitch] = 0;
				for(int corner = 0; corner < 4; corner++){
					double distance = Geometry.pointDistance(points.get((corner + 2 * orderingSwitch) % 4), outline.get(corner)); // This swaps the ordering when turned on
					errorSums[orderingSwitch] += distance * distance;
				}

				// Compute average err sum.
				errorSums[orderingSwitch] /= 4.0;
			}
			
			int orderingSwitch = 0;
			if(errorSums[1] < errorSums[0]){
				// order is flipped
				orderingSwitch = 2;				
			}
			
			closestIndex = orderingSwitch;
		}
		
		
		// Build the new control points from the bounds corners.
		controlPoints = new ArrayList<Point3f>();
		for(int i = 0; i < 4; i++){
			controlPoints.add(points.get((i + closestIndex) % 4));
		}
		
		
		this.layerCount = 1;
		this.rebuildGeometry();
		
		this.revision = this.savedRevision;
		fitted = true;	
		markChanged(true);
	}

	@Override
	public boolean canDrag(ManipulatorOverlay overlay, Colorizer colorizer){

        if (this.isLocked()) return false;
		return true;
	}
	
	
	@Override
	public boolean drag(boolean firstHit, Colorizer colorizer, Label r, int startX, int startY, Matrix projectedSrc, boolean resetTemporaryControlPoint, boolean copiedWhileMoving){

		if(firstHit) revision++;
		
		Hit hit = null;
		if(colorizer != null) hit = colorizer.getHit();
		Item node = null;
		if(hit != null) node = hit.getItem();
		
		ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
		boolean dragOn = this.canDrag(overlay, colorizer);
		String type = "";
		
		DragMode inputMode = DragMode.DEFAULT;
		if(overlay != null) inputMode = overlay.dragMode;
		
		if(overlay == null || overlay.isIdle() || inputMode == DragMode.DEFAULT){
			if(resetTemporaryControlPoint == false && dragOn) return dragOn;
			
			this.setModified(new Date());
			
			if(this.getHandleState().activeCorner() != -1){
                type = STRINGS[63];
                this.applyAction(type, overlay, colorizer, r, startX, startY, projectedSrc, node);
            }else if(this.getHandleState().activeEdge() != -1){
				type = STRINGS[58];
                this.applyAction(type, overlay, colorizer, r, startX, startY, projectedSrc, node);
            }else if(this.getHandleState().activeSide() != -1){
				type = STRINGS[125];
                this.applyAction(type, overlay, colorizer, r, startX, startY, projectedSrc, node);
            }else{
				boolean wasTemporaryControlPoint = this.isTemporaryControlPoint();	// Save old value.			
				setTemporaryControlPoint(copiedWhileMoving);
		
				if(wasTemporaryControlPoint){
					type = STRINGS[24];
				}
				else type = STRINGS[138];

	            this.applyAction(type, overlay, colorizer, r, startX, startY, projectedSrc, node);
				
				if(revision == savedRevision){
					this.rebuildGeometry();
					markChanged(true);
				}
            }
			
			fireChange(ChangeEvent2.STRUCTURE_MODIFIED, true);
			
			return dragOn;
		}else switch(inputMode){

		case TRANSLATE:
			type = STRINGS[159];
            this.applyAction(type, overlay, colorizer, r, startX, startY, projectedSrc, node);
			this.fireChange(ChangeEvent2.STRUCTURE_MODIFIED, true);
			break;

		case ROTATE:
			type = STRINGS[115];

            this.applyAction(type, overlay, colorizer, r, startX, startY, projectedSrc, node);
			this.fireChange(ChangeEvent2.STRUCTURE_MODIFIED, true);
			
			break;
			
		default:
			return dragOn;
		}
		
		return dragOn;
	}

	protected void applyAction(String type, ManipulatorOverlay overlay, Colorizer colorizer, Label r, int startX, int startY, Matrix projectedSrc, Item node){

		if(colorizer == null) return;


		ContextFilter 
		filter = new ContextFilter(colorizer);
        final int dragType = filter.dragType;
        Frame2 parentFrame = filter.showOutline() ? filter.frameFor(this) : this.frame;
        ViewMapping projectInfo = new ViewMapping(colorizer, new Angles3(startX, startY), new Angles3(r.x, r.y), this.getCoordinateSystem());
        Matrix source = projectInfo.getSource();
        Matrix target = projectInfo.getTarget();

        List<Point3f> viewCoords = this.controlPoints;

        if(type.equals(STRINGS[123])){
        	boolean didChange = false;
        	Attributes2 info = overlay != null ? overlay.getDragInfo() : null;
        	if(info == null) return;
        	
        	
        	Matrix localSource = parentFrame.toLocal(source);
        	Matrix localTarget = parentFrame.toLocal(target);
            Vector3 parentVector = parentFrame.toWorldVector(localTarget.x - localSource.x, localTarget.y - localSource.y, 0);
        	ArrayList<Point3f> originalPoints = (ArrayList<Point3f>)info.get(STRINGS[171]);
        	
        	if(originalPoints == null){
        		// Lazy set
        		originalPoints = new ArrayList<Point3f>();
        		info.put(STRINGS[145], originalPoints);
        		
        		// Saves the original positions when the move started so we can move it absolutely.
        		for(Point3f v : this.controlPoints){
        			originalPoints.add(new Point3f(v));
        		}
        	}
        	
        	switch(dragType){
        	
	        	case 2:
	        	{
		            List<Point3f> transformedPoints = Conversions.translate(originalPoints, parentVector);
		            
		            if(transformedPoints != null){      
		            	this.controlPoints = transformedPoints;
		            	didChange = true;
		            }
		            break;
	        	}
            
	        	default:
	        	{
		        	if(overlay.mode != null && overlay.mode.flipped){
		        			
		        			int start = this.getStartIndex();
		        			
		        			if(start != -1){
			        			List<Point3f> flippedPoints = Conversions.flip(originalPoints, start, (start + 2) % 4, parentVector);
			        			
			        			if(flippedPoints != null){
			        				this.controlPoints = flippedPoints;
			        				didChange = true;
			        			}
		        			}
	        			}else{
	        				List<Point3f> transformedPoints = Conversions.translate(originalPoints, parentVector);
				            
				            if(transformedPoints != null){      
				            	this.controlPoints = transformedPoints;
				            	didChange = true;
				            }
	        			}
	             }
        	}
	            	
            if(didChange){
            	updateUndoRedo();
                invalidate();
                this.rebuildGeometry();
            }
        }
		
		Transformer2.apply(this, type, colorizer, r.x, r.y, startX, startY);

	}
	
	@Override
	public void rebuildGeometry(){
		super.rebuildGeometry();

        topVertices.clear();
        bottomVertices.clear();
        this.frame = null;

        double modelHeight = getModelHeight();
        if(this.controlPoints != null && this.controlPoints.size() > 3){
        	
        	List<Point3f> firstPoints = new ArrayList<Point3f>();
        	firstPoints.add(getControlPoint(0));
        	firstPoints.add(getControlPoint(1));
        	firstPoints.add(getControlPoint(2));
        	
        	Vector3 planeNormal = Conversions.planeNormal(firstPoints);
        	Vector3f normal = null;
        	
        	if(planeNormal == null) return; // the first three points are in a line: no plane, no geometry
        	normal = new Vector3f(planeNormal);
        	
        	if(Geometry.dot(normal, hostFrame.getDirZ()) < 0){
        		// Reverse outward facing direction
        		normal.negate();
        	}
        	
            Vector3f axisX = Geometry.direction(getControlPoint(0), getControlPoint(1));
            Vector3f axisY = Geometry.direction(getControlPoint(1), getControlPoint(2));

            double height = modelHeight * this.layerCount;
            
            for(int i = 0; i < 4; i++){
                    this.topVertices.add(new Point3f((float)(getControlPoint(i).x - height * normal.x), (float)(getControlPoint(i).y - height * normal.y), (float)(getControlPoint(i).z - height * normal.z)));
            }

            for(int i = 0; i < 4; i++)
                    this.bottomVertices.add(new Point3f(getControlPoint(i).x, getControlPoint(i).y, getControlPoint(i).z));

            

            this.frame = null;
            if(axisX != null && axisY != null){
            	
            	Vector3f modelDirX = hostFrame.getDirX();
            	Vector3f modelDirY = hostFrame.getDirY();
                if(Geometry.dot(axisX, modelDirX) < 0 || Geometry.dot(axisY, modelDirY) < 0){
                        axisX.negate();
                        axisY.negate();
                }


                this.frame = new Frame2();
                this.frame.setAxes(axisX, axisY, false, false);
                this.frame.setOriginPoint(Geometry.pointMidpoint(getControlPoint(0), getControlPoint(2))); 
            }
            
            // Compute min/max of outline points in order to set up thickness

            double minX = Double.POSITIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            double minZ = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY; 
            double maxZ = Double.NEGATIVE_INFINITY; 
            for(Point3f p : this.controlPoints){
                    p = this.frame.toLocalPoint(p);
                    
                    if(p.x < minX)
                            minX = p.x;
                    if(p.y < minY)
                            minY = p.y;
                    if(p.z < minZ)
                            minZ = p.z;
                            
                    if(p.x > maxX)
                            maxX = p.x;
                    if(p.y > maxY)
                            maxY = p.y;
                    if(p.z > maxZ)
                            maxZ = p.z;
            }
            
            
            double largestExtent = Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));
            this.radius = THICKNESS_RATIO * (float)largestExtent;
            updateAppearance();
        }
	}
	
	@Override
	public void render(BranchGroup view, Colorizer colorizer, RenderOptions hints) {
		
		drawSelf(view, colorizer, ItemResolver.showOutlines, true, true, true, false, false, true);
	
        addDecorations(view, colorizer);

	}
	
	private boolean drawSelf(BranchGroup group, Colorizer colorizer, boolean showGuides, boolean includeModel, boolean includeLabel, boolean includeControls, boolean ignoreSelection, boolean hideName, boolean includeBounds){
		
		if(colorizer == null) return false;
		
        boolean selected = ignoreSelection ? false : isSelected();
        boolean hilited = ignoreSelection ? false : isHighlighted();
        String name = hideName ? "" : labelFor(colorizer.getViewId());
        
        return buildSweptModel(
        		group, 
        		this.hostFrame, 
        		this.frame, 
        		this.sizeX, 
        		this.sizeY, 
        		this.sizeZ,
        		this.sizeX, 
        		this.sizeY, 
        		this.sizeZ, 
        		colorizer, 
        		showGuides,
        		includeModel,
        		includeLabel,
        		includeControls,
        		this.getAppearance(),
        		name,
        		includeBounds,
        		selected, 
        		hilited,
        		this.getRenderMode(true),
        		this.getStyle(),
        		this.getStartIndex(),
        		this.getSweptType(),
        		this.layerCount);

	}
	
	@Override
	public void renderOverlay(BranchGroup view, Colorizer colorizer, int startX, int startY){
		
		super.renderOverlay(view, colorizer, startX, startY);

		
		if(colorizer == null) return;
		
		
		String controlRole = STRINGS[131];
		
		if(this.getRenderMode(true) == 1){
			controlRole = STRINGS[136];
		}
        
		boolean selected = isSelected();
        boolean hilited = isHighlighted();
        String label = labelFor(colorizer.getViewId());
        
		Lines.add(view, this.controlPoints, this.getStyle(), controlRole, true, false, 0, false, colorizer, selected, hilited, label);

		if(this.outline != null && ItemResolver.showOutlines){
			
        	String outlineRole = STRINGS[47];
        	
        	// do selection / hilite
        	boolean enableOutlineScaling = false;
        	
        	if(selected || hilited){
        		outlineRole = STRINGS[135];
        		enableOutlineScaling = true;
        	}
			
        	Lines.add(view, this.outline, this.getStyle(), outlineRole, true, false, 0, enableOutlineScaling, colorizer, selected, hilited, label);
				
			double arrowLength = 0.3 * Math.min(this.getFitWidth(), this.getFitHeight());
	        addMoveArrows(view, colorizer, this.hostFrame, arrowLength, this.layerCount, STRINGS[155], this.getStyle(), selected, hilited, labelFor(colorizer.getViewId()));
			
		}
		
		
		addDecorations(view, colorizer);
	}

	private Matrix cornerAt(int corner) {
		
		if(this.frame == null) return null;
        if(corner == 0){
        	return this.frame.toWorld(-0.5 * sizeX, -0.5 * sizeY, 0);
        }
        if(corner == 1){
        	return this.frame.toWorld(0.5 * sizeX, -0.5 * sizeY, 0);
        }
        if(corner == 2){
        	return this.frame.toWorld(0.5 * sizeX, 0.5 * sizeY, 0);
        }
        if(corner == 3){
        	return this.frame.toWorld(-0.5 * sizeX, 0.5 * sizeY, 0);
        }
        
        return null;
	}
		
	
	@Override
	public void draw2D(Colorizer colorizer, Graphics2D g2){
    	ActionRegistry registry = ActionRegistry.getInstance();

		Color selectedColorQueued = Colorizer.resolveColor(ColorRole.SELECTED_VERTEX, "", this.getStyle(), null, colorizer);

		ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
		
		List<Matrix> worldControlPoints = this.toWorldPoints(this.controlPoints);
		
		if(CollectionUtils.isEmpty(worldControlPoints) || this.hostFrame == null){
			drawLabels(colorizer, g2);
			return;
		}
		
		
        ContextFilter filter = new ContextFilter(colorizer);
        int dragType = filter.dragType;
        int outlineResolution = filter.outlineResolution;
        int cpType = filter.controlPointType;
        
        
        boolean showOutline = filter.showOutline();
        if(showOutline == false){
        	
        	if(this.isSelected() && getSelectionCount() > 1){
        		// Exception we need to draw control points sometimes.
        		
        		for(int i = 0; i < worldControlPoints.size(); i++){
        		
	        		int cpOutlineRes = 12;
	        			
	        		if(i != getStartIndex()){
	        			cpOutlineRes = 6;
	        		}
	        			
	        		
	        		Composite alphaComposite = AppearanceStyles.alphaComposite50;
	        		
	        		boolean isStart = i == getStartIndex();
	        		
	        		if(isStart){
	        			alphaComposite = AppearanceStyles.alphaComposite20;	
	        		}
	
	        		Drawing.drawMarker(worldControlPoints.get(i), cpOutlineRes, colorizer, g2, this.getStyle(), selectedColorQueued, true, true, alphaComposite);
	        		
        			if(!overlay.hideGuides && (i < worldControlPoints.size() - 1 || worldControlPoints.size() == 4)){
		        		Drawing.drawLine(worldControlPoints.get(i), worldControlPoints.get(((i + 1) % controlPoints.size())), 0.01, Color.white, colorizer, g2);
        			}
        		} 
	        	
        		if(!overlay.hideGuides && getHoveredCorner() != -1){
        			Drawing.drawLine(this.getHandlePosition(getHoveredCorner()), null, registry.getHighlightSize(), getRoleColor(ColorRole.SELECTED), colorizer, g2);
        		}
        	}
        	
        	drawLabels(colorizer, g2);
            return;
        }
		
		// Draw the control point markers.
    	for(int i = 0; i < worldControlPoints.size(); i++){
    		
    		int cpOutlineRes = 12;
    			
    		if(i != getStartIndex()){
    			cpOutlineRes = 6;
    		}
    			
    		
    		Composite alphaComposite = AppearanceStyles.alphaComposite50;
    		
    		boolean isStart = i == getStartIndex();
    		
    		if(isStart){
    			alphaComposite = AppearanceStyles.alphaComposite20;	
    		}

    		Drawing.drawMarker(worldControlPoints.get(i), cpOutlineRes, colorizer, g2, this.getStyle(), selectedColorQueued, true, true, alphaComposite);
    	}
        
		switch(dragType){
		
		case 1:
		{
	    	if(!overlay.hideGuides){
	        	if(STRINGS[70].equals(this.getSweptType())){
	        		Drawing.drawLine(worldControlPoints.get(0), worldControlPoints.get(1), 0.01, Color.white, colorizer, g2);
	        	}else{
	        		for(int i = 0; i < worldControlPoints.size(); i++){
	        			if(i < worldControlPoints.size() - 1 || worldControlPoints.size() == 4){
			        		Drawing.drawLine(worldControlPoints.get(i), worldControlPoints.get(((i + 1) % controlPoints.size())), 0.01, Color.white, colorizer, g2);
	        			}
	        		} 
	        	}
	        	
	        	if(getHoveredCorner() != -1){
	        		Drawing.drawLine(this.getHandlePosition(getHoveredCorner()), null, registry.getHighlightSize(), getRoleColor(ColorRole.SELECTED), colorizer, g2);
	        	}
	        	
	        	if(hostFrame != null && ItemResolver.showOutlines){
	        		// Guide lines from the corners to the original outline.
	        		for(int corner = 0; corner < controlPoints.size(); corner++){
	        			if(!STRINGS[70].equals(this.getSweptType()) || corner == 0 || corner == 1){
	        				Matrix cornerWorld = this.cornerAt(corner);
	        				Point3f outlineCorner = outline.get(corner);
	        				Matrix local = hostFrame.toLocal(cornerWorld);
	        				Matrix projected = hostFrame.toWorld(local.x, local.y, 0);
	        				drawGuideLine(new Point3f(projected), outlineCorner, hostFrame, colorizer, g2, Color.cyan);
	        			}
	        		}
	        		
        			if(outline != null && fitted && controlPoints.size() > 2 && !STRINGS[70].equals(this.getSweptType())){
        				Point3f controlCenter = Geometry.pointMidpoint(controlPoints.get(0), controlPoints.get(2));
        				Point3f outlineCenter = Geometry.pointMidpoint(outline.get(0), outline.get(2));
        				
        				Matrix localCenter = hostFrame.toLocal(new Matrix(controlCenter));
        				Matrix projectedCenter = hostFrame.toWorld(localCenter.x, localCenter.y, 0);
	
        				drawGuideLine(new Point3f(projectedCenter), outlineCenter, hostFrame, colorizer, g2, Color.cyan);
        			}
	        	}
	    	}
        	break;
		}
		
		case 2:
        {
			if(!overlay.hideGuides && hostFrame != null && ItemResolver.showOutlines){
	        	Tool box = Tool.fromFrames(this.frame, this.hostFrame, this.sizeX, this.sizeY);
	        	if(Tool.isUsable(box)){
		        	double minX = box.getMin().x;
		        	double minY = box.getMin().y;
		        	double minZ = box.getMin().z;
		        
		        	double maxX = box.getMax().x;
		        	double maxY = box.getMax().y;
		        	double maxZ = box.getMax().z;
		        	
		        	if(!STRINGS[70].equals(this.getSweptType())){
			        	{
			        		Matrix a = this.hostFrame.toWorld(minX, minY, minZ);
			        		Matrix b = this.hostFrame.toWorld(minX, minY, maxZ);
			
			        		drawGuideLine(new Point3f(a), new Point3f(b), this.hostFrame, colorizer, g2, Color.cyan);
			        	}
		
			        	{
			        		Matrix a = this.hostFrame.toWorld(minX, maxY, minZ);
			        		Matrix b = this.hostFrame.toWorld(minX, maxY, maxZ);
			
			        		drawGuideLine(new Point3f(a), new Point3f(b), this.hostFrame, colorizer, g2, Color.cyan);
			        	}
			
			        	{
			        		Matrix a = this.hostFrame.toWorld(maxX, maxY, minZ);
			        		Matrix b = this.hostFrame.toWorld(maxX, maxY, maxZ);
	
			        		drawGuideLine(new Point3f(a), new Point3f(b), this.hostFrame, colorizer, g2, Color.cyan);
			        	}
			
			        	{
			        		Matrix a = this.hostFrame.toWorld(maxX, minY, minZ);
			        		Matrix b = this.hostFrame.toWorld(maxX, minY, maxZ);
			
			        		drawGuideLine(new Point3f(a), new Point3f(b), this.hostFrame, colorizer, g2, Color.cyan);
			        	}
		        	}else{
		        		{
				        	Matrix a = hostFrame.toWorld(minX, minY, minZ);
				        	Matrix b = hostFrame.toWorld(minX, minY, maxZ);
				        	
				    		drawGuideLine(new Point3f(a), new Point3f(b), hostFrame, colorizer, g2, Color.cyan);
				    	}
				    	
				    	{
				        	Matrix a = hostFrame.toWorld(maxX, maxY, minZ);
				        	Matrix b = hostFrame.toWorld(maxX, maxY, maxZ);
				        	
				        	drawGuideLine(new Point3f(a), new Point3f(b), hostFrame, colorizer, g2, Color.cyan);
				    	}
		        	}
	        	}
        	}
        	break;
        }
		
		default:
			break;
        }
		
		
		drawLabels(colorizer, g2);
	}

	@Override
	@Deprecated
	public void drawHover(Colorizer colorizer, Graphics2D g2, int mouseX, int mouseY) {
	}
	

	@Override
	public List<String> toParams() {	
		
		List<String> params = super.toParams();
		
		params.add(STRINGS[146] + layerCount);
		params.add(STRINGS[132] + (autoSize == true ? "" : ""));
				
		return params;
	}
	
	@Override
	public void fromParams(List<String> params, LocatorContext locator) {
		super.fromParams(params, locator);
		
		autoSize = true;
		for(String s : params){
			
			String[] split = s.split(STRINGS[147]);
			
    		// Get the property name and value from key value pair
    		String key = split[0];
    		String value = "";
    		if(split.length == 2){
    			value = split[1];
    		}

    		if(key.equals(STRINGS[121])){
    			if(value.trim().equals("")){
    				autoSize = true;	
				}else{
					autoSize = false;	
					layerCount = Integer.parseInt(value.trim());
				}
    		}else if(key.equals(STRINGS[66])){
    			layerCount = Integer.parseInt(value.trim());
    		}
    	}
		
		attach(null);
		this.rebuildGeometry();
		
		this.loadCorners();
	}

	@Override
	public int getTypeCode(){
		return TYPE_CODE;
	}
	
	
	/**
	 * Delegates hit detection to the inner solid model.
	 */
	@Override
	public double hitDistance(double testX, double testY, double testZ){
		if(fitted) return super.rawHitDistance(testX, testY, testZ);
		
		if(solid == null || solid.isValid() == false) return Double.POSITIVE_INFINITY;
        
        return this.solid.distanceTo(testX, testY, testZ);
	}

	@Override
	public double surfaceDistance(double testX, double testY, double testZ){
		if(fitted) return super.surfaceDistance(testX, testY, testZ);
		
		if(solid == null || solid.isValid() == false) return Double.POSITIVE_INFINITY;
        
        return this.solid.distanceTo(testX, testY, testZ);
	}
	
	@Override
	public Tool getBounds() {
		if(fitted && !CollectionUtils.isEmpty(controlPoints)) return BoundsFactory.of(this.controlPoints);
		
		// Original (not updated) bounds
		return BoundsFactory.of(outline);
	}

	@Override
	public List<Matrix> getHull(Matrix translation) {
		if(fitted) return super.getHull(translation);
		
        List<Matrix> hullMatrices = new ArrayList<Matrix>();
        for(Point3f p : outline){
                hullMatrices.add(new Matrix(p));
        }
        
        return hullMatrices;
	}

	@Override
	public boolean intersects(Tool box) {
		if(fitted) return super.intersects(box);
		
		if(solid == null || solid.isValid() == false) return false;
        return solid.intersects(box);
	}

	@Override
	public ArrayList<String> getSupportTypes(int boundingFlags, Attachment boxState){
		
		LocatorContext scope = this.getLocator();
		ArrayList<String> supportTypes = null;
		
        String userParams = this.getProperty(STRINGS[160]);
        if(userParams != null){
                supportTypes = new ArrayList<String>();
                supportTypes.add(userParams);
        }

        return ItemResolver.findSupportTypes(this.getId(), this.hostFrame.getOrigin(), this.hostFrame.getDirZ(), supportTypes, boundingFlags, scope, boxState);
	}
	
	@Override
	public boolean typesChanged(Attributes2 map) {
		
		if(map == null) return false;
		
		ArrayList<String> acceptableTypes = (ArrayList<String>)map.get(STRINGS[113]);
		
		if(acceptableTypes == null) return false;

		if(acceptedTypes == null || acceptedTypes.size() != acceptableTypes.size()){
			return true;
		}

		for(String s : acceptableTypes){
			if(!acceptedTypes.contains(s)){
			
				return true;
			}
		}
		return false;

	}

	@Override
	public String resolveName(String arg0) {
		return getDisplayName();
	}
	
	@Override
	public String getDisplayName(){
		// Without accepted types the custom name is used.
		if(CollectionUtils.isEmpty(this.acceptedTypes)) return customName != null ? customName : "";
		return this.acceptedTypes.get(0); // First entry.
	}
	
	
	@Override
	public Attributes2 getConnectionInfo(int boundingFlags, String itemSubtype, Attachment boxState){

		Attributes2 paramMap = new Attributes2();
		
        ArrayList<String> acceptableTypes = this.getSupportTypes(boundingFlags, boxState);
        paramMap.put(STRINGS[119], acceptableTypes);
        if(acceptableTypes != null && acceptableTypes.size() > 0)
                paramMap.put(STRINGS[62], acceptableTypes.get(0));
        
        return paramMap;
	}

	@Override
	public boolean needsConnection(String itemSubtype) {
		if(this.frame != null && hostFrame != null) return false;

		return true;
	}

	@Override
	public int checkNeighbors(){

		List<String> types = ItemResolver.connectableTypes(this.getCatalogType());
		
		if(types != null){
	        for(String typeName : types){
	        	int result = checkNearby(Metric.typeCode(typeName));
	
	    		if(result != 1){
	        		return result;
	        	}
	        }
	        return 1;
    	}

		int result = checkNearby(Metric.typeCode(STRINGS[170]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[163]));
		if(result != 1){
    		return result;
    	}

		result = checkNearby(Metric.typeCode(STRINGS[99]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[105]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[96]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[134]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[80]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[5]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[110]));
		if(result != 1){
    		return result;
    	}
		
		result = checkNearby(Metric.typeCode(STRINGS[102]));
		if(result != 1){
    		return result;
    	}
		
		return 1;
	}
	
	
	@Override
  public String getCategory(){
  	return super.getCategory();
  }
	
	@Override
	public void export(SceneExporter exporter, Transform transform) {
		
		BranchGroup branch = new BranchGroup();
        boolean renderFlag = drawSelf(branch, new Colorizer(), false, true, false, false, true, true, false);
    
        
        if(!renderFlag){
                return;
        }
        
        Transform exportTransform = FileNamer.transformFor(this.getCoordinateSystem(), true);
		
        try {
			exporter.write(branch, exportTransform);
		} catch (InterruptedIOException iioe) {
			Log.logger.debug(Log.format(iioe));
		} catch (IOException ioe) {
			Log.logger.debug(Log.format(ioe));
		}
	}
	
	@Override
	public Object evaluate(String input) {
		return Expressions.evaluate(input, this);
	}

	@Override
	public String evaluateToString(String input) {
		Object evaluated = evaluate(input);
		if(evaluated == null)
			return "";
		return evaluated.toString();
	}

	@Override
	public String getSweptType() {
		return this.getProperty(STRINGS[98]);
	}
	
	@Override
	@Exposed
	public String getIconName() {
		String type = getSweptType();
		if(type.equals(STRINGS[70])){
			return STRINGS[94];
		}
		if(type.equals(STRINGS[40])){
			return STRINGS[57];
		}
		return super.getIconName();
	}
	
	
	@Exposed
	@Override
	public String getTypeLabel(){
		String type = getSweptType();
		if(type.equals(STRINGS[70])){
			return Messages.format(STRINGS[60], new Object[0]);
		}
		if(type.equals(STRINGS[40])){
			return Messages.format(STRINGS[33], new Object[0]);
		}
		
		return Messages.format(STRINGS[15], new Object[0]);
	}
	
	@Exposed
	@Override
	public String getStatusText(){
		if(this.properties != null && this.properties.containsKey(STRINGS[133]) && this.properties.get(STRINGS[154]).equals("")){
			return STRINGS[81];
		}
		
		if(fitted) return STRINGS[51];
		return STRINGS[65];
	}
	
	
	@Exposed
	@Override
	public String getSubtitle(){
		return super.getSubtitle();
	}
	
	
	@Override
	public Attributes2 buildOptions(String materialCategory, Attributes2 supportTypes){

		Attributes2 map = super.buildOptions(materialCategory, supportTypes);

		ShapeOptions createOptions = (ShapeOptions)map.get(STRINGS[101]);
		
		if(getSweptType().equals(STRINGS[70])){
			createOptions.scaleX = ItemResolver.joinedScaleX;
			createOptions.scaleY = ItemResolver.joinedScaleY;
			createOptions.offsetX = ItemResolver.joinedOffsetX;
			createOptions.offsetY = ItemResolver.joinedOffsetY;
	
			createOptions.joined = true;
			createOptions.standalone = false;
			
			createOptions.detail = 2;
			createOptions.style = ShapeStyle.STANDARD;
			
			createOptions.autoAlign = true;
			createOptions.showEdges = isDetailed() ? ItemResolver.joinedShowEdges : false;
			createOptions.edgeWidth = ItemResolver.joinedEdgeWidth;
			createOptions.edgeOffset = ItemResolver.joinedEdgeOffset;
			createOptions.edgeColor = ItemResolver.joinedEdgeColor;
			
			createOptions.showFloor = false;
			
			return map;
		}

		
		createOptions.offsetX = ItemResolver.defaultOffsetX;
		createOptions.offsetY = ItemResolver.defaultOffsetY;				

		createOptions.scaleX = ItemResolver.minScaleX;
		createOptions.scaleY = ItemResolver.minScaleY;
		
		boolean sizeOverride = false;
		
		String connection = getProperty(STRINGS[44]);
		
		if(connection != null){
			List<Body> matches = ItemResolver.findConnected(connection);
			
			if(matches != null){
				boolean allAligned = true;
				
				Frame2 placementFrame = this.hostFrame;
				Tool combinedBounds = new Tool(placementFrame);
				
				for(Body match : matches){
					
					if(!(match instanceof SweptSection)){
						allAligned = false;
						break;
					}
					if(match != this && ((SweptSection)match).getPlacementFrame().isAligned(placementFrame, ItemResolver.angleTolerance, 0.05) == false){
						allAligned = false;
						break;
					}
					List<Point3f> vertices = ((SweptSection)match).getOutline();
					combinedBounds.include(vertices);
				}
				
				
				if(allAligned == true && combinedBounds.hasArea()){
					sizeOverride = true;

					double maxX = 2 * combinedBounds.getExtentX();
					double maxY = 2 * combinedBounds.getExtentY();
					
					
					createOptions.scaleX = Math.max(maxX / sizeX, ItemResolver.minScaleX);
					createOptions.scaleY = Math.max(maxY / sizeY, ItemResolver.minScaleY);
				}
			}
		}

		createOptions.rotation = 0;


		createOptions.joined = false;
		createOptions.standalone = true;
		createOptions.detail = 3;
		createOptions.style = ShapeStyle.STANDARD;

		createOptions.showEdges = isDetailed() ? ItemResolver.defaultShowEdges : false;
		createOptions.edgeWidth = ItemResolver.defaultEdgeWidth;
		createOptions.edgeOffset = ItemResolver.defaultEdgeOffset;
		createOptions.edgeColor = ItemResolver.defaultEdgeColor;
		
		createOptions.showFloor = false;

		return map;
	}
	
	
	public static Attributes2 describeEntity(Flags entity){
		
		Attributes2 map = new Attributes2();
		
        map.put(STRINGS[118], Integer.valueOf(entity.getKind()));
        map.put(STRINGS[165], entity.getClass().getName());

        // Settings
        FileNamer settings = Settings2.lookup(entity);
        if(settings == null){
                Log.logger.error(STRINGS[42] + entity.getId() + STRINGS[122]);
                return null;
        }

        map.put(STRINGS[143], Integer.valueOf(settings.getFormat().code()));
        map.put(STRINGS[169], Integer.valueOf(-1));
        map.put(STRINGS[107], Integer.valueOf(entity.getLevel()));
        map.put(STRINGS[30], Integer.valueOf(0));
        map.put(STRINGS[166], entity.getDisplayName());
        map.put(STRINGS[14], Integer.valueOf(entity.getVersion()));
        map.put(STRINGS[95], entity.getOwner());

        map.put(STRINGS[55], new java.sql.Date(entity.getCreated().getTime()));
        
        if(entity.getModified() == null){
	        map.put(STRINGS[68], new java.sql.Date(entity.getCreated().getTime()));
        }else{
        	map.put(STRINGS[120], new java.sql.Date(entity.getModified().getTime()));
        }
        
        
        map.put(STRINGS[37], entity.getId());
        
        int destroyed = entity.isDestroyed() ? 1 : 0;map.put(STRINGS[8], Integer.valueOf(destroyed));int moving = entity.isMoving() ? 1 : 0;map.put(STRINGS[108], Integer.valueOf(moving));int hasKnownSize = entity.hasKnownSize() ? 1 : 0;map.put(STRINGS[69], Integer.valueOf(hasKnownSize));int vertexCompression = entity.usesVertexCompression() ? 1 : 0;map.put(STRINGS[129], Integer.valueOf(vertexCompression));int precompressTriangleData = entity.precompressesTriangles() ? 1 : 0;map.put(STRINGS[86], Integer.valueOf(precompressTriangleData));
        
        map.put(STRINGS[2], entity.getPrimaryTag());
        map.put(STRINGS[39], entity.getSecondaryTag());
        
        int grounded = entity.isGrounded() ? 1 : 0;map.put(STRINGS[142], Integer.valueOf(grounded));
        
        map.put(STRINGS[89], entity.getNotes());                
        map.put(STRINGS[17], entity.getProvider());

        map.put(STRINGS[84], entity.getRevisionLabel());

        map.put(STRINGS[64], new Timestamp(entity.getCreated().getTime()));
        if(entity.getModified() == null){
	        map.put(STRINGS[168], new Timestamp(entity.getCreated().getTime()));
        }else{
        	map.put(STRINGS[54], new Timestamp(entity.getModified().getTime()));
        }
        

        // Replace null with an empty string.
        String searchTypeRank = entity.getSearchInfo().getRank();
        if(searchTypeRank == null){
                searchTypeRank = "";
        }
        
        map.put(STRINGS[18], searchTypeRank);
        map.put(STRINGS[149], Integer.valueOf(entity.getTypeCode()));


      return map;
	}

	@Override
	public boolean fitToCurrent(){

		if(outline.size() != 4) return false; // Error unknown state
		
		Frame2 fitFrame = this.getFitFrame();
		if(fitFrame == null) return false;
		
		double fitWidth = getFitWidth();
		double fitHeight = getFitHeight();
		
		List<Point3f> points = fitFrame.corners(0, 0, 0, this.getFitWidth(), this.getFitHeight()); // Outside corners of the bounds.
		
		int closestIndex = 0;
		
		if(fitWidth == fitHeight){
			// Find closest corner on planes and search in regular and flipped order
			// (accounting for clockwise vs counter-clockwise)
			
			double[] errorSums = new double[4];
			for(int spin = 0; spin < 4; spin++){
				errorSums[spin] = 0;
				for(int corner = 0; corner < 4; corner++){
					double distance = Geometry.pointDistance(points.get((corner + spin) % 4), outline.get(corner));
					errorSums[spin] += distance * distance;
				}	
				
				// Compute average err sum.
				errorSums[spin] /= 4.0;
			}
			
			
			int spinOffset = 0;
			double smallestAverageError = errorSums[spinOffset];
			for(int offset = 1; offset < 4; offset++){
				if(errorSums[offset] < smallestAverageError){
					spinOffset = offset;
					smallestAverageError = errorSums[offset];
				}
			}
			
			closestIndex = spinOffset;
		}else{				
			
			double[] flipErrorSums = new double[2]; // flipped (x,y) and unflipped
			for(int orderingSwitch = 0; orderingSwitch < 2; orderingSwitch++){
				flipErrorSums[orderingSwitch] = 0;
				for(int corner = 0; corner < 4; corner++){
					double distance = Geometry.pointDistance(points.get((corner + 2 * orderingSwitch) % 4), outline.get(corner)); // This swaps the ordering when turned on
					flipErrorSums[orderingSwitch] += distance * distance;
				}

				// Compute average err sum.
				flipErrorSums[orderingSwitch] /= 4.0;
			}
			
			int orderingSwitch = 0;
			if(flipErrorSums[1] < flipErrorSums[0]){
				// order is flipped
				orderingSwitch = 2;				
			}
			
			closestIndex = orderingSwitch;
		}
			
		// Build the new control points from the bounds corners.
		controlPoints = new ArrayList<Point3f>();
		for(int i = 0; i < 4; i++){
			controlPoints.add(points.get((i + closestIndex) % 4));
		}
		
		this.layerCount = 1;
		fitted = true;
		rebuildGeometry();
		
		this.revision = this.savedRevision;
		markChanged(true);
		return true;
	}

    @Override
    public int pickControlPoint(int startX, int startY, Colorizer colorizer, Matrix srcMatrix, double depth){
        if(CollectionUtils.isEmpty(controlPoints)) return -1;
        return Picker.pickPoint(startX, startY, toWorldPoints(controlPoints), null, true, colorizer, depth);
    }

	@Override
	public int pickSegment(int startX, int startY, Colorizer colorizer, Matrix moveSrcMatrix, double depth){
		if(CollectionUtils.isEmpty(controlPoints)) return -1;
		return Picker.pickSegment(startX, startY, toWorldPoints(controlPoints), null, colorizer, depth);
	}
	
	@Override
	public boolean canMerge() {
		return false;
	}

	@Override
	public void onRemove() {
		
		Selection.getInstance().clear();
		super.onRemove();
	}
	
	@Override
	public Attributes2 saveState() {

		Attributes2 map = super.saveState();
		
		List<Point3f> points = null;
		if(this.controlPoints == null) return map;
		points = new ArrayList<Point3f>();
		
		for(int i = 0; i < controlPoints.size(); i++){			
			points.add(new Point3f(getControlPoint(i)));
		}
		
		// Store each control point.
		map.put(STRINGS[167], points);
		
		return map;
	}

	@Override
	public float getRadius(){
		return this.radius;
	}
	

	@Override
	public boolean allowsDrag(DragMode inputMode, int controlPointIndex) {
		return true;
	}
	
	@Override
	public Point3f[] getHandleOffsets(int controlPointIndex, boolean roundYAxis) {
		return null;
	}

	@Override
	public ArrayList<Point3f> getHandlePath(int controlPointIndex, boolean roundYAxis) {
		return null;
	}


	@Override
	public void restoreState(Snapshot snapshot, Transform transform) {	

		if(transform == null || snapshot == null) return;
		@SuppressWarnings("unchecked")
		List<Point3f> lastPoints = (List<Point3f>)snapshot.get(STRINGS[7]);
		
		if(lastPoints == null) return;
		
		for(int i = 0; i < controlPoints.size(); i++){			
			Point3f v = lastPoints.get(i);
	
			Point3f restored = new Point3f(v);
			
			transform.transform(restored);
			controlPoints.get(i).set(restored);
		}
		
		invalidate();
		this.rebuildGeometry();

        updateUndoRedo();
	}
	
	@Override
	public boolean hasHost(){
		if(hostFrame != null) return true;
		return false;
	}
	
	@Override
	public Frame2 getHost() {
		return this.hostFrame;
	}

	@Override
	public void write(@NotNull StateWriter dos){
		super.write(dos);
		
		try {
			dos.getStream().writeInt(layerCount);
			dos.getStream().writeBoolean(autoSize);
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}

	}

    @Override
    public boolean readFrom(DataInputStream dis, String file, String itemId){

            super.readFrom(dis, file, itemId);

            if (file == null)
                    file = STRINGS[21];
            file = file.trim().toLowerCase();

            try
            {
                    this.layerCount = dis.readInt();
                    this.autoSize = dis.readBoolean();
                                    
                    this.attach(null);
					this.rebuildGeometry();
					this.loadCorners();
                    return true;
            } catch (Exception e) {
                  Log.logger.debug(Log.format(e));
                  return false;
            }
    }
    
	@Override
	public double distanceToPlane(Matrix point, int specificity){
		
		if (this.frame == null) return Double.POSITIVE_INFINITY;	
		return this.frame.signedDistance(point.x, point.y, point.z);

	}
	
	@Override
	public Map<Action2, String> getPropertyNames() {
		Map<Action2, String> names = super.getPropertyNames();
		names.put(CenterKey.CENTER_X,STRINGS[31]);
		names.put(CenterKey.CENTER_Y,STRINGS[103]);
		names.put(CenterKey.CENTER_Z,STRINGS[85]);
		
		names.put(GeometryKey.DIR_X_X,STRINGS[104]);
		names.put(GeometryKey.DIR_X_Y,STRINGS[100]);
		names.put(GeometryKey.DIR_X_Z,STRINGS[124]);
		names.put(GeometryKey.DIR_Y_X,STRINGS[148]);
		names.put(GeometryKey.DIR_Y_Y,STRINGS[19]);
		names.put(GeometryKey.DIR_Y_Z,STRINGS[114]);
		names.put(GeometryKey.DIR_Z_X,STRINGS[127]);
		names.put(GeometryKey.DIR_Z_Y,STRINGS[77]);
		names.put(GeometryKey.DIR_Z_Z,STRINGS[158]);
		
		names.put(GeometryKey.WIDTH,STRINGS[12]);
		names.put(GeometryKey.DEPTH,STRINGS[126]);
		names.put(GeometryKey.HEIGHT,STRINGS[151]);
		return names;
	}

	@Override
	public Map<Action2, String> getPropertyValues() {
		Map<Action2, String> values = super.getPropertyValues();

		Frame2 currentFrame = this.getFrame(1);
		if(currentFrame != null){
			Point3f origin = currentFrame.getOrigin();
			Matrix center = getCoordinateSystem().toDisplayPoint(origin, true);
			
			Vector3f dirX = currentFrame.getDirX();
			Vector3f dirY = currentFrame.getDirY();
			Vector3f dirZ = currentFrame.getDirZ();
			
			Vector3 vX = getCoordinateSystem().toDisplayVector(dirX, true);
			Vector3 vY = getCoordinateSystem().toDisplayVector(dirY, true);
			Vector3 vZ = getCoordinateSystem().toDisplayVector(dirZ, true);
			
			ReportExporter.putFormatted(CenterKey.CENTER_X, Double.valueOf(center.x), values);
			ReportExporter.putFormatted(CenterKey.CENTER_Y, Double.valueOf(center.y), values);
			ReportExporter.putFormatted(CenterKey.CENTER_Z, Double.valueOf(center.z), values);
			
			ReportExporter.putFormatted(GeometryKey.DIR_X_X, Double.valueOf(vX.x), values);
			ReportExporter.putFormatted(GeometryKey.DIR_X_Y, Double.valueOf(vX.y), values);
			ReportExporter.putFormatted(GeometryKey.DIR_X_Z, Double.valueOf(vX.z), values);
			
			ReportExporter.putFormatted(GeometryKey.DIR_Y_X, Double.valueOf(vY.x), values);
			ReportExporter.putFormatted(GeometryKey.DIR_Y_Y, Double.valueOf(vY.y), values);
			ReportExporter.putFormatted(GeometryKey.DIR_Y_Z, Double.valueOf(vY.z), values);
			
			ReportExporter.putFormatted(GeometryKey.DIR_Z_X, Double.valueOf(vZ.x), values);
			ReportExporter.putFormatted(GeometryKey.DIR_Z_Y, Double.valueOf(vZ.y), values);
			ReportExporter.putFormatted(GeometryKey.DIR_Z_Z, Double.valueOf(vZ.z), values);
			
			ReportExporter.putFormatted(GeometryKey.WIDTH, Double.valueOf(sizeX), values);
			ReportExporter.putFormatted(GeometryKey.HEIGHT, Double.valueOf(sizeY), values);
			ReportExporter.putFormatted(GeometryKey.DEPTH, Double.valueOf(depth), values);
		}
		
		return values;
	}

	@Override
	public boolean stampGround(){
		String currentType = getSweptType();
		
		if(!(STRINGS[116].equals(currentType) || STRINGS[70].equals(currentType))){
			return false;
		}
		if(!isOnGround()) return false;
		if(frame == null) return false;
		
		int level = 1;
		SurfaceData tile = getSurfaceData(level);
		if(tile == null) return false;
        
		Frame2 surfaceFrame = getSurfaceFrame(level);
        
        String path = tile.imagePath;

        BufferedImage groundImage = null;
        
        if(path != null){
            try {
                    groundImage = ImageIO.read(new File(path));
              } catch (IOException e) {
                      Log.logger.error(STRINGS[78] + path);
              }
        }
        
        
        if(groundImage == null) return false;
        
		double unitsPerPixel = tile.width / groundImage.getWidth();
        
        if(stampImage(groundImage, unitsPerPixel, surfaceFrame, frame, this.controlPoints, sizeX, sizeY, currentType) == false) return false;
        
    if(cornerPoints != null && properties != null && this.getCornerState() == 1){    		
        Matrix framePosition = frame.getPosition();
        Vector3 frameScale = frame.getScale();
        Vector3 surfaceScale = surfaceFrame.getScale();
        
        List<Point3f> corners = new ArrayList<Point3f>();
        for(Matrix m : cornerPoints){
        	corners.add(new Point3f(m));
        }

        
        ShapeOptions.fitCorners(frameScale, framePosition, surfaceScale, corners, this.edgeLength1, this.edgeLength2);
       

		cornerPoints.clear();

		for(Point3f corner : corners){

			cornerPoints.add(new Matrix(corner));
		}
		
        // Create a string list of the (new) positions.
        String cornerList = "";
        double roundToMillimeters = 1000;
        String separator = " ";
        
        for(Matrix m : cornerPoints){
        	
            double x = m.x;
            double y = m.y;
            double z = m.z;
            y = Math.round(y * roundToMillimeters);
            x = Math.round(x * roundToMillimeters);
            z = Math.round(z * roundToMillimeters);
            x /= roundToMillimeters;
            y /= roundToMillimeters;
            z /= roundToMillimeters;
            
            // Stored as (-x, z, y)
            String entry = "" + (-x) + separator + z + separator + y;
            
            if(cornerList.equals("")){
            	cornerList = entry;
            }else{
            	cornerList = cornerList + separator + entry;
            }
        }
        
        properties.put(STRINGS[153], cornerList);
        
        this.loadCorners();	
    }
		
	this.invalidate();
	this.rebuildGeometry();
	
	return true;
	}
	
	private static boolean stampImage(BufferedImage groundImage, double metersPerPixel, Frame2 surfaceFrame, Frame2 itemFrame, List<Point3f> vertices, double width, double height, String currentType){
		if(itemFrame != null && surfaceFrame != null && vertices != null && groundImage != null){
			
			Angles3 topLeftParentSpace;
			Angles3 topRightParentSpace;
			
			if(STRINGS[70].equals(currentType)){
				topLeftParentSpace = new Angles3(0.5 * width + ItemResolver.tileInset + ItemResolver.tileGap, 0.5 * height + ItemResolver.tileInset + ItemResolver.tileGap);
				topRightParentSpace = new Angles3(0.5 * width + ItemResolver.tileInset, 0.5 * height + ItemResolver.tileInset);
			}else{
				if(width < 2.0 * ItemResolver.tileMargin) return false;
				if(height < 2.0 * ItemResolver.tileMargin) return false;
				
				topLeftParentSpace = new Angles3(0.5 * width - ItemResolver.tileMargin, 0.5 * height - ItemResolver.tileMargin);
				topRightParentSpace = null;
			}
			
			if(topLeftParentSpace == null) return false;
			
			// Stamp our model into the output image.
			return ShapeOptions.stamp(groundImage, metersPerPixel, surfaceFrame, ItemResolver.stampScale, itemFrame, vertices, width, height, topLeftParentSpace, topRightParentSpace);
		}
		return false;
	}
	

	@Override
	@Deprecated
	public String getCatalogType() {
		String type = getSweptType();
		
		if(STRINGS[0].equals(type) && ItemResolver.findParent(this) != null) {
			type = STRINGS[91];
		}
		return type;
	}

	@Override
	public String getSizeCode() {

		String type = getCatalogType();
        
        if(type.equals(STRINGS[70])){
            return STRINGS[117];
        }
        if(type.equals(STRINGS[40])){
                String code = "";
                if(sizeX == sizeY){
                        int size = (int)Math.max(sizeX * 1000, sizeY * 1000);
                        code = "" + String.valueOf(size);
                        return code;
                }
                int size = (int)Math.min(sizeX * 1000, sizeY * 1000);
                code = STRINGS[22] + String.valueOf(size);
                return code;
        }
        if(type.equals(STRINGS[130])){
                return STRINGS[26];
        }
        return "";
	}

	@Override
	public String getOrientationCode() {
        
		Vector3 normal = getNormal();
        
		if(normal == null) return "";
		
		if(normal.y > 0.9999){
			return STRINGS[27];
		}else if(normal.y < -0.9999){
			return STRINGS[11];
		}else{
			return STRINGS[61];
		}
	}

	@Override
	public Stream<Action2> getPropertyKeys() {
		return Stream.concat(super.getPropertyKeys(), Stream.of(GeometryKey.values()));
	}
	
	@Override
	public Object getPropertyValue(Action2 key) {
		GeometryKey geometryKey = key.as(GeometryKey.class);
		
		if(geometryKey == null) {
			return super.getPropertyValue(key);
		} else {
			Log.logger.error(
					STRINGS[152] + getClass().getSimpleName() + STRINGS[1] + key + "");
			return null;
		}
	}

	@Override
	public boolean setPropertyValue(Action2 key, Object value, boolean isFinal) {
		GeometryKey geometryKey = key.as(GeometryKey.class);
		
		if(geometryKey == null) {
			return super.setPropertyValue(key, value, isFinal);
		} else {
			Log.logger.error(
					STRINGS[73] + getClass().getSimpleName() + STRINGS[109] + key + "");
			return false;
		}
	}
	@Override
	public List<Pair<String, String>> getSummary(String prefix){
		
		List<Pair<String, String>> parameters = new ArrayList<Pair<String, String>>();

		parameters.add(new Pair<String, String>(STRINGS[52], getTitle()));
		
		List<String> validTypes = new ArrayList<String>();
		validTypes.add(STRINGS[162]);
		validTypes.add(STRINGS[53]);
		
		for(String type : validTypes){

			String value = getParameter(type);
			parameters.add(new Pair<String, String>(type, value != null ? value : ""));
		}
		
		
		parameters.add(new Pair<String, String>(STRINGS[10], getMaterial()));
		parameters.add(new Pair<String, String>(STRINGS[139], getFinish()));
		
		String size = "";
		
		String sweptType = this.getSweptType();
		if(sweptType.equals(STRINGS[70])){
			size = new StringBuilder().append((int)(sizeX * 1000)).append("").append((int)(sizeY * 1000)).append("").append((int)(sizeZ * 1000)).toString();
		}else if(sweptType.equals(STRINGS[40])){
			size = new StringBuilder().append((int)(sizeX * 1000)).append("").append((int)(sizeY * 1000)).toString();
		}
		
		parameters.add(new Pair<String, String>(STRINGS[45], size));

		parameters.add(new Pair<String, String>(STRINGS[164], formatParameter(STRINGS[87])));
		

		sweptType = this.getSweptType();
		if(sweptType.equals(STRINGS[70])){
			parameters.add(new Pair<String, String>(STRINGS[88], formatParameter(STRINGS[161])));
			parameters.add(new Pair<String, String>(STRINGS[83], formatParameter(STRINGS[36])));
			parameters.add(new Pair<String, String>(STRINGS[111], formatParameter(STRINGS[128])));
			parameters.add(new Pair<String, String>(STRINGS[41], formatParameter(STRINGS[150])));
			parameters.add(new Pair<String, String>(STRINGS[71], formatParameter(STRINGS[28])));
			parameters.add(new Pair<String, String>(STRINGS[48], formatParameter(STRINGS[6])));
			parameters.add(new Pair<String, String>(STRINGS[20], formatParameter(STRINGS[72])));
			parameters.add(new Pair<String, String>(STRINGS[43], formatParameter(STRINGS[144])));
			parameters.add(new Pair<String, String>(STRINGS[29], formatParameter(STRINGS[106])));
			parameters.add(new Pair<String, String>(STRINGS[79], formatParameter(STRINGS[157])));
			parameters.add(new Pair<String, String>(STRINGS[9], formatParameter(STRINGS[50])));
			parameters.add(new Pair<String, String>(STRINGS[32], formatParameter(STRINGS[13])));
			parameters.add(new Pair<String, String>(STRINGS[49], formatParameter(STRINGS[112])));
			parameters.add(new Pair<String, String>(STRINGS[75], formatParameter(STRINGS[140])));
		}else if(sweptType.equals(STRINGS[40])){
			parameters.add(new Pair<String, String>(STRINGS[97], formatParameter(STRINGS[35])));
			parameters.add(new Pair<String, String>(STRINGS[82], formatParameter(STRINGS[38])));
			
			parameters.add(new Pair<String, String>(STRINGS[141], formatParameter(STRINGS[156])));
			parameters.add(new Pair<String, String>(STRINGS[59], formatParameter(STRINGS[3])));
			
			parameters.add(new Pair<String, String>(STRINGS[16], formatParameter(STRINGS[34])));
			parameters.add(new Pair<String, String>(STRINGS[23], formatParameter(STRINGS[67])));
			
			parameters.add(new Pair<String, String>(STRINGS[74], formatParameter(STRINGS[56])));
			parameters.add(new Pair<String, String>(STRINGS[93], formatParameter(STRINGS[92])));
			
			parameters.add(new Pair<String, String>(STRINGS[25], formatParameter(STRINGS[137])));
		}

		return parameters;
	}

}
