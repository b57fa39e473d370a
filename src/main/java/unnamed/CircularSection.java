package unnamed;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector3f;

import annotations.Exposed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;

public class CircularSection
        extends Body
{
    
    public final static int TYPE_ID = 3504;
    private final static float SNAP_FACTOR = 0.15f;
    public final static int SEGMENT_COUNT = 32;
    
    // Decoded string table, filled by the static initializer
    private static final String[] STRINGS;
    
    private final static String DEFAULT_NAME;
    private final static String DEFAULT_LABEL;
    
    private static final Map<String, String> aliasMap = new HashMap<>();
    private static final Map<String, String> reverseAliasMap = new HashMap<>();
    
    static
    {
        String[] decoded = new String[185];
        int count = 0;
        
        // Two encoded blocks, each a run of length-prefixed chunks
        String blob = "";
        int blobLength = "".length();
        int chunkLength = 7;
        int position = -1;
        int key = 98;
        boolean lastBlock = false;
        
        while (true)
        {
            if (blob.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do
            {
                int mask;
                switch (i % 7)
                {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            }
            while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            
            position += chunkLength;
            if (position < blobLength)
            {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlock) break;
            
            // Switch to the second block
            blob = "";
            blobLength = "".length();
            chunkLength = 10;
            position = -1;
            key = 118;
            lastBlock = true;
        }
        
        STRINGS = decoded;
        DEFAULT_NAME = STRINGS[65];
        DEFAULT_LABEL = STRINGS[102];
        
        aliasMap.put(STRINGS[170], STRINGS[8]);
        aliasMap.put(STRINGS[164], STRINGS[25]);
        aliasMap.put(STRINGS[70], STRINGS[36]);
        aliasMap.put(STRINGS[103], STRINGS[28]);
        aliasMap.put(STRINGS[148], STRINGS[57]);
        aliasMap.put(STRINGS[29], STRINGS[92]);
        aliasMap.put(STRINGS[177], STRINGS[82]);
        aliasMap.put(STRINGS[146], STRINGS[37]);
        aliasMap.put(STRINGS[2], STRINGS[77]);
        aliasMap.put(STRINGS[137], STRINGS[163]);
        
        reverseAliasMap.put(STRINGS[166], STRINGS[156]);
        reverseAliasMap.put(STRINGS[180], STRINGS[22]);
        reverseAliasMap.put(STRINGS[13], STRINGS[161]);
        reverseAliasMap.put(STRINGS[27], STRINGS[84]);
        reverseAliasMap.put(STRINGS[80], STRINGS[154]);
        reverseAliasMap.put(STRINGS[98], STRINGS[119]);
        reverseAliasMap.put(STRINGS[43], STRINGS[32]);
        reverseAliasMap.put(STRINGS[61], STRINGS[44]);
        reverseAliasMap.put(STRINGS[147], STRINGS[125]);
        reverseAliasMap.put(STRINGS[67], STRINGS[6]);
    }
    
    public List<Point3f> getCirclePoints()
    {
        return circlePoints;
    }
    
    public List<Point3f> getOutlinePoints()
    {
        return outlinePoints;
    }
    
    // --- Rendering caches -----------------------------------------------
    private List<Point3f> outlinePoints = new ArrayList<>();
    private List<Point3f> circlePoints = new ArrayList<>();
    private Curve outlineShape;
    private Curve circleShape;
    
    // --- Circle data ----------------------------------------------------
    private Point3f center = null;
    private double radius = 0.0;
    private Frame2 frame = null;
    private SurfaceMesh surface = null;
    
    // --- Cached name ----------------------------------------------------
    private String cachedName = null;
    
    // Cached mapping from enum ordinal to internal field id
    private static volatile int[] ordinalMap;
    
    @Override
    public Frame2 getFrame(int handleIndex)
    {
        return frame;
    }
    
    // --- Constructors ---------------------------------------------------
    public CircularSection() { super(); }
    
    public CircularSection(AppHost context, ClassInfo stub)
    {
        super(context, stub);
    }
    
    @Override
    public void setup(AppHost context, ClassInfo stub)
    {
        super.setup(context, stub);
    }
    
    /**
     * Attaches geometry to this section, creating the surface mesh and the
     * base circle points.
     *
     * @param attachment optional attachment definition, may be {@code null}
     */
    @Override
    public void attach(Attachment attachment)
    {
        // Apply base attachment first
        super.attach(attachment);
        
        // Without source attributes there is nothing more to do
        if (sourceAttributes == null) return;
        
        double mmToMeter = SessionState.mmToMeter;
        double cmToMeter = SessionState.cmToMeter;
        double chordRadiusM = 0.5 * baseRadius;
        
        // Create a new surface mesh descriptor for this object
        surface = new SurfaceMesh(null, namer());
        
        surface.setFlag(STRINGS[78], false);
        
        // Define the local origin given the base frame and thickness
        Matrix localOrigin = baseFrame.toWorld(0.0, 0.0, -thickness);
        // Define the main axis origin
        Matrix axisOrigin = baseFrame.toWorld(0.0, 0.0, 0.0);
        
        // Apply a yellow color to the surface
        surface.setColor(Color.YELLOW, false, false);
        
        surface.setName(STRINGS[0]);
        surface.setAxis(localOrigin, axisOrigin, chordRadiusM);
        surface.setCaps(new boolean[] { false, false });
        surface.rebuild();
        surface.setVisible(true);
        
        // Generate base circle points for snapping and drawing
        this.circlePoints =
                Arrays.asList(Discretizer.circle(baseFrame, 0.5 * baseRadius, SEGMENT_COUNT));
        
        // Rebuild the base circle polyline
        this.circleShape = new PolyShape(circlePoints, false);
        
        // Preload selection name from the source attributes
        String selectedName = (String) sourceAttributes.get(STRINGS[158]);
        
        // If no selection yet, use the loaded name
        if (getSelectedName() == null || "".equals(getSelectedName()))
            setSelectedName(selectedName, false);
        
        // Cache the resolved name for later use
        cachedName = selectedName;
        
    }
    
    // ========================================================================
    // Attributes / geometry -------------------------------------------------
    // ========================================================================
    
    /**
     * Builds the attribute map, adding the relative X/Y distances to the
     * coupled body when both frames are known.
     *
     * @return populated attribute collection for this section
     */
    @Override
    public Attributes2 getMeasurements()
    {
        Attributes2 attrs = new Attributes2();
        
        a:
        fillAttributes(attrs, -1, getTypeLabel(), baseFrame, baseRadius, baseHeight, frame, namer());
        
        // Resolve coupled body, if any
        Body couple = SessionState.getCounterpart(this);
        Frame2 coupleFrame = (couple != null) ? couple.getFrame(1) : null;
        
        // Only compute relative geometry if both frames are available
        if (coupleFrame != null && this.frame != null)
        {
            Matrix p1;
            Matrix p2;
            Frame2 refFrame;
            
            // Choose reference points and frames based on the section side
            if (isPrimarySide())
            {
                p1 = this.frame.getPosition();
                p2 = coupleFrame.getPosition();
                refFrame = baseFrame;
            }
            else
            {
                p1 = coupleFrame.getPosition();
                p2 = this.frame.getPosition();
                refFrame = couple.baseFrame;
            }
            
            // Difference vector in world space
            Vector3 d = Geometry.difference(p1, p2);
            
            // Distance along local X and Y
            Vector3 ld = refFrame.toLocalVector(d.x, d.y, d.z);
            double dx = Math.abs(ld.x);
            double dy = Math.abs(ld.y);
            
            attrs.put(Metric.create(STRINGS[9], -1, -1, false, false, false, false, false), dx);
            attrs.put(Metric.create(STRINGS[66], -1, -1, false, false, false, false, false), dy);
        }
        
        return attrs;
    }
    
    // ========================================================================
    // Height / manipulator --------------------------------------------------
    // ========================================================================
    
    /**
     * Computes the height of the section relative to its coupled counterpart,
     * scaled and limited by the session settings.
     *
     * @return height, or 0.0 if geometry is unavailable
     */
    @Override
    public double getHeight()
    {
        // Require both local and base frames for any meaningful height
        if (frame == null || baseFrame == null) return 0;
        
        // Resolve coupled body; without it, geometry is underspecified
        Body couple = SessionState.getCounterpart(this);
        if (couple == null) return 0;
        
        Frame2 coupleFrame = (couple != null) ? couple.getFrame(1) : null;
        if (coupleFrame == null) return 0;
        Matrix p1;
        Matrix p2;
        Frame2 refFrame;
        if (isPrimarySide())
        {
            p1 = frame.getPosition();
            p2 = coupleFrame.getPosition();
            refFrame = baseFrame;
        }
        else
        {
            p1 = coupleFrame.getPosition();
            p2 = frame.getPosition();
            refFrame = couple.baseFrame;
        }
        Vector3 d = Geometry.difference(p1, p2);
        Vector3 ld = refFrame.toLocalVector(d.x, d.y, d.z);
        final double height = Math.abs(ld.z);
        
        // Scale the height and cap it at the session maximum
        return Math.min(SessionState.heightScale * height, SessionState.maxHeight);
    }
    
    /**
     * Indicates whether the side view manipulator is allowed for this object.
     *
     * @param mo         currently active manipulator
     * @param colorizer  current colorizer
     * @return {@code true} unless the object is disabled
     */
    @Override
    public boolean isSideViewAllowed(ManipulatorOverlay mo,
                                     Colorizer colorizer)
    {
        return !isDisabled();
    }
    
    // ========================================================================
    // Manipulation ----------------------------------------------------------
    // ========================================================================
    
    /**
     * Applies an interactive drag to the control points of this section.
     *
     * @return {@code true} if geometry was modified
     */
    @Override
    public boolean drag(ManipulatorOverlay mo,
                        Colorizer colorizer,
                        Label label,
                        int x,
                        int y,
                        Matrix oldMatrix,
                        boolean bakeView,
                        Item item)
    {
        boolean modified = false;
        
        boolean release = Orientation.isRelease();
        
        // Build a small filter from the colorizer context
        ContextFilter mapper = new ContextFilter(colorizer);
        int ctxIndex   = mapper.mode;
        
        // Decide which frame to use: relative frame or section frame
        final Frame2 box = mapper.isRelative() ? mapper.frameFor(this) : frame;
        
        // Convert screen coordinates into 3D points
        final ViewMapping proj = new ViewMapping(colorizer, new Angles3(x, y), new Angles3(label.x, label.y),
                                               namer());
        final Matrix p1 = proj.getSource();
        final Matrix p2 = proj.getTarget();
        
        // Attributes must exist to edit outline data
        final Attributes2 attributes = (mo != null) ? mo.getDragInfo() : null;
        if (attributes == null) return modified;
        
        // In mode 2 the points are only edited when the inverted flag is set
        if (ctxIndex != 2 || release)
        {
            // Try to read precomputed outline points from attributes
            @SuppressWarnings("unchecked") ArrayList<Point3f> list = (ArrayList<Point3f>) attributes
                    .get(STRINGS[172]);
            
            int handleIndex = attributes.getInt(STRINGS[162], -1);
            
            // If no outline points exist yet, create them from current shape
            if (list == null)
            {
                Log.logger.debug(STRINGS[173]);
                
                list = new ArrayList<>();
                attributes.put(STRINGS[24], list);
                
                // Copy current control points into attribute list
                Iterator<Point3f> iterator = points.iterator();
                boolean first = release;
                while (first || iterator.hasNext())
                {
                    first = false;
                    list.add(new Point3f(iterator.next()));
                }
                
                // Re-evaluate which handle is under the cursor
                handleIndex = orderOf(getCursor());
                attributes.put(STRINGS[131], Integer.valueOf(handleIndex));
            }
            
            // Convert both mouse points into the frame of the manipulated box
            final Matrix m1 = box.toLocal(p1);
            final Matrix m2 = box.toLocal(p2);
            
            // 2D delta in the X/Y plane of the frame
            final Vector3 d = box.toWorldVector(m2.x - m1.x, m2.y - m1.y, 0.0);
            
            // If a handle is active, push it by the computed delta
            if (handleIndex != -1)
            {
                Point3f handlePoint = list.get(handleIndex);
                Matrix movedPoint = Geometry.offset(handlePoint.x, handlePoint.y, handlePoint.z, d.x, d.y, d.z);
                if (mo.constraint != null && mo.constraint.active)
                {
                    moveHandle(movedPoint, handleIndex, item, false, false);
                    if (release)
                    {
                        points = Conversions.translate(list, new Vector3f(d));
                    }
                }
                else
                {
                    // Otherwise move all points by the delta
                    points = Conversions.translate(list, new Vector3f(d));
                }
                modified = true;
            }
        }
        
        // When geometry has changed, propagate metadata and rebuild render caches
        if (modified)
        {
            markModified();
            updateDisplay();
            rebuild();
        }
        
        return modified;
    }
    
    /**
     * Returns the drag modes supported by this section.
     *
     * @param colorizer current colorizer
     * @return array of supported drag modes
     */
    @Override
    public DragMode[] getDragModes(Colorizer colorizer)
    {
        return DragModes.ALL;
    }
    
    // ========================================================================
    // Caches / mesh rebuilding ----------------------------------------------
    // ========================================================================
    
    /**
     * Rebuilds all derived state from the control points, including center,
     * radius, local frame, and sampled outline used for rendering.
     */
    @Override
    public void rebuild()
    {
        super.rebuild();
        
        // Drop any previous derived geometry
        center = null;
        frame      = null;
        outlinePoints    = null;
        outlineShape = null;
        
        // Require at least 3 points in circle mode to derive a circle
        if (points == null || points.size() <= 2 || !circleMode) return;
        
        // Build outline polygon
        outlineShape = new PolyShape(points, false);
        
        // Compute circle center from first three points
        center = new Point3f(CollectionPoint.circleCenter(points.get(0), points.get(1), points.get(2)));
        
        // Radius is the distance to the first point
        radius = Geometry.distance(center, points.get(0));
        
        // Build a local frame around the circle plane
        frame = new Frame2();
        frame.setOrigin(center);
        
        // Plane normal from the control points
        Vector3 n = Conversions.normalOf(points);
        
        // Project the base X axis onto the circle plane
        Vector3 x = Geometry.projectOnPlane(baseFrame.xAxis(), n, false);
        x.normalize();
        
        // Project the base Y axis onto the circle plane
        Vector3 y = Geometry.projectOnPlane(baseFrame.yAxis(), n, false);
        y.normalize();
        
        // Orient the frame from the projected axes
        frame.setAxes(x, y, false, false);
        
        // Sample the circle perimeter into discrete points for rendering / snapping
        outlinePoints = Arrays.asList(Discretizer.circle(frame, radius, SEGMENT_COUNT));
        
        // Derive snapping radius from the factor and current radius
        snapRadius = SNAP_FACTOR * (float) radius;
        
        invalidateOverlays();
    }
    
    // ========================================================================
    // Drawing and overlays --------------------------------------------------
    // ========================================================================
    
    /**
     * Main rendering entry point for world view drawing.
     *
     * @param branchGroup  target branch group to attach visuals to
     * @param colorizer    current colorizer
     * @param mode         render options
     */
    @Override
    public void render(BranchGroup branchGroup,
                       Colorizer colorizer,
                       RenderOptions mode)
    {
        drawAll(branchGroup, colorizer, SessionState.drawSurfaces,
                true,
                true,
                true,
                false,
                false,
                true);
        
        renderExtras(branchGroup, colorizer);
    }
    
    /**
     * Core drawing routine for the circular section.
     *
     * @param bg            branch group to attach geometry to
     * @param colorizer     current colorizer; nothing is drawn when {@code null}
     * @param drawSurface   whether to draw the surface mesh
     * @param drawEdges     passed on to the relative-context drawing
     * @param drawLabels    not used
     * @param drawCircle    whether to draw the fitted circle
     * @param plain         whether to ignore the selection and hidden state
     * @param noLabel       whether to omit the label text
     * @param inCam         passed on to the relative-context drawing
     * @return {@code true} if any visual was added to {@code bg}
     */
    private boolean drawAll(BranchGroup bg,
                            Colorizer colorizer,
                            boolean drawSurface,
                            boolean drawEdges,
                            boolean drawLabels,
                            boolean drawCircle,
                            boolean plain,
                            boolean noLabel,
                            boolean inCam)
    {
        boolean release = Orientation.isRelease();
        if (colorizer == null) return false;
        boolean drawn = false;
        
        // Derive selection/visibility flags
        boolean isSelected =
                (plain) ? false : isSelected();
        
        boolean disabled = (plain) ? false : isHidden();
        
        String labelText = (noLabel) ? "" : getLabelText(colorizer.getViewMode());
        
        ContextFilter mapper = new ContextFilter(colorizer);
        boolean relative    = mapper.isRelative();
        
        // Relative context uses the shared shape drawing
        if (relative)
        {
            drawn = drawShape(bg,
                              outlinePoints,
                              this.circlePoints,
                              baseFrame,
                              colorizer,
                              drawSurface,
                              drawEdges,
                              false,
                              drawCircle,
                              getOutlineFlags(),
                              getLabelText(colorizer.getViewMode()),
                              inCam,
                              isSelected,
                              disabled,
                              getSurfaceState(true),
                              getContextInfo(),
                              -1);
            if (!release) return drawn;
        }
        
        int surfaceState = getSurfaceState(true);
        // Choose color role based on the surface state
        String role = surfaceState == 1
                              ? STRINGS[23]
                              : surfaceState == 0
                                        ? STRINGS[50]
                                        : STRINGS[71];
        
        Color color = AppearanceStyles.toColor(Colorizer.resolve(ColorRole.UNSELECTED, role, null, colorizer));
        // Draw surface mesh if requested
        if (drawSurface && surface != null)
        {
            // Build the surface mesh for the branch group
            MeshNode node = surface.build(colorizer, this).node;
            
            if (node != null) bg.addChild(node);
            
            Lines.draw(bg,
                       circlePoints,
                       color,
                       STRINGS[127],
                       true,
                       false,
                       0.0F,
                       false,
                       colorizer,
                       isSelected,
                       disabled,
                       labelText);
            
            // Indicator size: 30% of the smaller of width and depth
            double indicatorSize =
                    0.3 * Math.min(getWidth(), getDepth());
            
            // Add direction indicators to the surface
            drawDirection(bg,
                          colorizer,
                          baseFrame,
                          indicatorSize,
                          1,
                          STRINGS[53],
                          getContextInfo(),
                          isSelected,
                          disabled,
                          getLabelText(colorizer.getViewMode()));
            drawn = true;
        }
        
        // Draw the fitted circle if enabled and valid
        if (circleMode            &&
                        outlinePoints != null &&
                        outlinePoints.size() >= 3 &&
                        drawCircle)
        {
            Lines.draw(bg,
                       outlinePoints,
                       color,
                       role,
                       true,
                       false,
                       0.0F,
                       false,
                       colorizer,
                       isSelected,
                       disabled,
                       labelText);
            drawn = true;
        }
        
        return drawn;
    }
    
    /**
     * Draws handles for this section in screen space.
     *
     * @param colorizer  current colorizer
     * @param g          graphics context
     */
    @Override
    public void drawHandles(Colorizer colorizer,
                            Graphics2D g)
    {
        boolean release = Orientation.isRelease();
        ActionRegistry.update();
        
        // Compute vertex selection color
        Color vertexColor = Colorizer.colorFor(ColorRole.SELECTED_VERTEX,
                                               "", getContextInfo(), null, colorizer);
        
        ManipulatorOverlay.prepare();
        
        // Handle positions from control points
        List<Matrix> matrices = handlesOf(points);
        
        // Without enough handles only the vertices are drawn
        if (CollectionUtils.isEmpty(matrices) || baseFrame == null || getHandleCount() <= 1)
        {
            drawVertices(colorizer, g);
            return;
        }
        
        ContextFilter mapper = new ContextFilter(colorizer);
        
        if (mapper.isRelative() || isSelected())
        {
            for (int i = 0; (release && i == 0) || i < matrices.size(); ++i)
            {
                // Highlight the current handle
                int handleBoxSize = (i != getHighlightIndex()) ? 6 : 12;
                
                Composite comp = (i != getHighlightIndex()) ?
                                         AppearanceStyles.alphaComposite50 :
                                         AppearanceStyles.alphaComposite20;
                
                Drawing.drawHandle(matrices.get(i),
                                   handleBoxSize,
                                   colorizer,
                                   g,
                                   getContextInfo(),
                                   vertexColor,
                                   true,
                                   true,
                                   comp,
                                   false);
            }
        }
        
        drawVertices(colorizer, g);
    }
    
    @Override
    public List<String> getTextLines()
    {
        return super.getTextLines();
    }
    
    /**
     * Applies attribute lines to this section and rebuilds the surface and
     * derived geometry.
     *
     * @param lines   list of textual attribute lines
     * @param locator locator context
     */
    @Override
    public void applyLines(List<String> lines,
                           LocatorContext locator)
    {
        super.applyLines(lines, locator);
        
        // Re-attach surface and recompute derived frames and shapes
        attach(null);
        rebuild();
        updateBounds();
    }
    
    /**
     * Returns the type identifier of this class.
     *
     * @return section type identifier
     */
    @Override
    public int getTypeCode()
    {
        return CircularSection.TYPE_ID;
    }
    
    /**
     * Computes the distance from a point to this section, taking the smaller
     * of the circle distance and the surface distance.
     *
     * @param worldX x coordinate of the sample point
     * @param worldY y coordinate
     * @param worldZ z coordinate
     * @return distance to the nearest feature
     */
    @Override
    public double distanceTo(double worldX,
                             double worldY,
                             double worldZ)
    {
        Frame2 circleFrame = (circleMode) ? frame : baseFrame;
        double actualRadius = (circleMode) ? radius : 0.5 * baseRadius;
        
        // Distance to the circle in the local XY plane
        double h = circleFrame.localX(worldX, worldY, worldZ);
        double v = circleFrame.localY(worldX, worldY, worldZ);
        double distance = CollectionPoint.circleDistance(h, v, 0.0, 0.0, actualRadius);
        
        // Use the surface mesh distance when it is closer
        if (surface != null)
        {
            double surfaceDistance = surface.distanceTo(worldX, worldY, worldZ);
            if (Math.abs(surfaceDistance) < Math.abs(distance)) distance = surfaceDistance;
        }
        
        return distance;
    }
    
    /**
     * Returns the tool representation including surface and outline.
     *
     * @return tool built from the surface and the outline
     */
    @Override
    public Tool createTool()
    {
        Tool tool = new Tool();
        // Add surface mesh if available
        if (surface != null)
            tool.add(surface.toShape());
        
        // Add circular outline if available
        if (!CollectionUtils.isEmpty(outlinePoints))
            tool.add(Node2.fromPoints(outlinePoints));
        
        return tool;
    }
    
    // ========================================================================
    // Not implemented behaviors ---------------------------------------------
    // ========================================================================
    
    /**
     * Not supported for circular sections.
     *
     * @param matrix coordinate point
     * @return always {@code null}
     */
    @Override
    public List<Matrix> getCutPoints(Matrix matrix)
    {
        return null;
    }
    
    /**
     * Finds probe codes for this section.
     *
     * @param range       search range
     * @param attachment  attachment context
     * @return list of codes
     */
    @Override
    public ArrayList<String> findProbes(int range,
                                        Attachment attachment
    )
    {
        LocatorContext locator = getLocator();
        
        @SuppressWarnings("unchecked") ArrayList<String> labelList = null;
        
        String label = (String) getAttribute(STRINGS[107]);
        if (label != null)
        {
            labelList = new ArrayList<>();
            labelList.add(label);
        }
        
        // Extract center and normal from the base frame
        Point3f baseCenter      = baseFrame.getCenter();
        Vector3f normal   = baseFrame.zAxis();
        
        return SessionState.findProbes(getName(),
                                       baseCenter,
                                       normal,
                                       labelList,
                                       range,
                                       locator,
                                       attachment);
    }
    
    @Override
    public boolean hasSelectionChanged(Attributes2 attributes)
    {
        boolean debugMode = Orientation.isDebugMode();
        if (attributes == null) return false;
        
        @SuppressWarnings("unchecked") ArrayList<String> list = (ArrayList<String>) attributes.get(STRINGS[176]);
        if (list == null) return false;
        
        boolean changed = false;
        if (selectedNames == null || selectedNames.size() != list.size())
        {
            changed = true;
            if (debugMode) return changed;
        }
        
        Iterator<String> iterator = list.iterator();
        boolean first = !debugMode;
        while (first || iterator.hasNext())
        {
            first = false;
            String name = iterator.next();
            if (!selectedNames.contains(name))
            {
                changed = true;
                if (debugMode) break;
            }
        }
        return changed;
    }
    
    @Override
    public String getNameFor(String s)
    {
        return getSelectedName();
    }
    
    /**
     * Applies moved control points from the settings to this section.
     *
     * @param settings settings holding the moved points
     * @param transform transform to apply
     */
    @Override
    public void applySettings(Settings2 settings,
                              Transform transform)
    {
        if (transform == null) return;
        if (settings == null) return;
        
        @SuppressWarnings("unchecked") ArrayList<Point3f> list = (ArrayList<Point3f>)settings.get(STRINGS[87]);
        
        if (list == null) return;
        
        int handleIndex     = -1;
        boolean moveAll     = false;
        
        handleIndex     = settings.getInt(STRINGS[21], -1);
        Label label = settings.getLabel();
        Frame2 lf  = settings.getFrame();
        if (lf == null) return;
        
        moveAll = !label.constrained;
        if (PointTransforms.apply(list,
                                  transform,
                                  handleIndex,
                                  -1,
                                  moveAll,
                                  null,
                                  points))
        {
            updateDisplay();
            rebuild();
            markModified();
        }
    }
    
    /**
     * Indicates whether a base frame is present.
     *
     * @return {@code true} if base frame is defined
     */
    @Override
    public boolean hasFrame()
    {
        return baseFrame != null;
    }
    
    /**
     * Returns the base frame of this section.
     *
     * @return base frame instance
     */
    @Override
    public Frame2 getBaseFrame()
    {
        return baseFrame;
    }
    
    // ========================================================================
    // Serialization / import-export ----------------------------------------
    // ========================================================================
    
    /**
     * Reads the section from a binary stream and rebuilds the surface and
     * derived geometry.
     *
     * @param stream    binary input stream
     * @param basePath  optional base path, may be null
     * @param variant   optional variant identifier
     * @return {@code true} if the rebuild completed successfully
     */
    @Override
    public boolean read(DataInputStream stream,
                        String basePath,
                        String variant)
    {
        // Delegate to the core body serialization logic
        super.read(stream, basePath, variant);
        
        String effectiveBasePath = (basePath != null) ? basePath : STRINGS[1];
        // The normalized value is not used
        effectiveBasePath.trim().toLowerCase();
        
        try
        {
            // Re-attach surfaces and recompute derived geometry
            attach(null);
            rebuild();
            updateBounds();
        }
        catch (Exception e)
        {
            Log.logger.debug(Log.describe(e));
            return false;
        }
        
        return true;
    }
    
    // ========================================================================
    // Distance / intersection ----------------------------------------------
    // ========================================================================
    
    /**
     * Distance of a point along the Z axis of the circle frame, or +inf if
     * that frame is unavailable.
     *
     * @param m     input point
     * @param index handle index
     * @return distance along the frame's Z axis
     */
    @Override
    public double distanceToHandle(Matrix m,
                                   int index)
    {
        if (frame == null) return Double.POSITIVE_INFINITY;
        
        return frame.localZ(m.x, m.y, m.z);
    }
    
    // ========================================================================
    // Report / export -------------------------------------------------------
    // ========================================================================
    
    /**
     * Returns the report keys, extending the base mapping with the
     * circle-specific fields.
     *
     * @return report key map
     */
    @Override
    public Map<Action2, String> getReportKeys()
    {
        Map<Action2, String> map = super.getReportKeys();
        
        // Center position (X/Y/Z)
        map.put(ViewKey.CENTER_X, STRINGS[169]);
        map.put(ViewKey.CENTER_Y, STRINGS[138]);
        map.put(ViewKey.CENTER_Z, STRINGS[56]);
        
        // Circle size and local axes directions
        map.put(ViewKey.DIAMETER,      STRINGS[150]);
        map.put(ViewKey.DIR_X_X,  STRINGS[157]);
        map.put(ViewKey.DIR_X_Y,  STRINGS[108]);
        map.put(ViewKey.DIR_X_Z,  STRINGS[141]);
        map.put(ViewKey.DIR_Y_X,  STRINGS[133]);
        map.put(ViewKey.DIR_Y_Y,  STRINGS[19]);
        map.put(ViewKey.DIR_Y_Z,  STRINGS[95]);
        map.put(ViewKey.DIR_Z_X, STRINGS[139]);
        map.put(ViewKey.DIR_Z_Y, STRINGS[113]);
        map.put(ViewKey.DIR_Z_Z, STRINGS[101]);
        
        return map;
    }
    
    /**
     * Adds the circle center, diameter and axis directions to the report
     * values of the base implementation.
     *
     * @return populated map keyed by Action2
     */
    @Override
    public Map<Action2, String> getReportValues()
    {
        Map<Action2, String> map = super.getReportValues();
        FileNamer namer = namer();
        
        Frame2 absf = getFrame(1);
        if (absf != null)
        {
            // Frame center in output coordinates
            Matrix outputCenter      = namer.toOutput(absf.getCenter(), true);
            
            Vector3f xAxis = absf.xAxis();
            Vector3f yAxis  = absf.yAxis();
            Vector3f zAxis = absf.zAxis();
            
            // Transform axis vectors into output coordinates
            Vector3 dx   = namer.toOutput(xAxis , true);
            Vector3 dy   = namer.toOutput(yAxis  , true);
            Vector3 dz = namer.toOutput(zAxis, true);
            
            // Write out position and orientation keys
            ReportExporter.putFormatted(CenterKey.CENTER_X, outputCenter.x, map);
            ReportExporter.putFormatted(CenterKey.CENTER_Y, outputCenter.y, map);
            ReportExporter.putFormatted(CenterKey.CENTER_Z, outputCenter.z, map);
            
            ReportExporter.putFormatted(ViewKey.DIAMETER, radius * 2, map);
            ReportExporter.putFormatted(ViewKey.DIR_X_X, dx.x, map);
            ReportExporter.putFormatted(ViewKey.DIR_X_Y, dx.y, map);
            ReportExporter.putFormatted(ViewKey.DIR_X_Z, dx.z, map);
            
            ReportExporter.putFormatted(ViewKey.DIR_Y_X, dy.x, map);
            ReportExporter.putFormatted(ViewKey.DIR_Y_Y, dy.y, map);
            ReportExporter.putFormatted(ViewKey.DIR_Y_Z, dy.z, map);
            
            ReportExporter.putFormatted(ViewKey.DIR_Z_X, dz.x, map);
            ReportExporter.putFormatted(ViewKey.DIR_Z_Y, dz.y, map);
            ReportExporter.putFormatted(ViewKey.DIR_Z_Z, dz.z, map);
        }
        
        return map;
    }
    
    /**
     * Returns a plane name chosen by the Y component of the plane normal.
     *
     * @return plane name or empty string
     */
    @Override
    public String getPlaneName()
    {
        Vector3 n = getPlaneNormal();
        if (n == null) return "";
        
        return n.y > 0.9999 ? STRINGS[74] : n.y < -0.9999 ? STRINGS[73] : STRINGS[14];
    }
    
    // ========================================================================
    // Property accessors ----------------------------------------------------
    // ========================================================================
    
    /**
     * Returns the parent actions together with all ViewKey entries.
     *
     * @return stream of actions
     */
    @Override
    public Stream<Action2> getReportActions()
    {
        return Stream.concat(super.getReportActions(),
                             Stream.of(ViewKey.values()));
    }
    
    /**
     * Returns an array mapping each ViewKey ordinal to a field type id.
     * Built lazily on first access.
     *
     * @return mapping of enum ordinal to field id
     */
    static int[] getFieldTypeMap()
    {
        int[] cached = ordinalMap;
        if (cached != null) return cached;
        
        int[] map = new int[ViewKey.values().length];
        
        try { map[ViewKey.CENTER_X.ordinal()]        = 1; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.CENTER_Y.ordinal()]        = 2; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.CENTER_Z.ordinal()]        = 3; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIAMETER.ordinal()]             = 4; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_X_X.ordinal()]    = 5; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_X_Y.ordinal()]    = 6; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_X_Z.ordinal()]    = 7; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_Y_X.ordinal()]    = 8; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_Y_Y.ordinal()]    = 9; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_Y_Z.ordinal()]    = 10; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_Z_X.ordinal()] = 11; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_Z_Y.ordinal()] = 12; }
        catch (NoSuchFieldError ignored) { }
        
        try { map[ViewKey.DIR_Z_Z.ordinal()] = 13; }
        catch (NoSuchFieldError ignored) { }
        
        ordinalMap = map;
        return map;
    }
    
    /**
     * Resolves a report key to its value; ViewKey entries are not supported
     * and are logged as errors.
     *
     * @param propertyKey report key
     * @return resolved value, or {@code null} for ViewKey entries
     */
    @Override
    public Object getReportValue(Action2 propertyKey)
    {
        // Interpret the action as a ViewKey for dispatch
        ViewKey field = propertyKey.as(ViewKey.class);
        if (field == null) return super.getReportValue(propertyKey);
        int fieldTypeIndex = getFieldTypeMap()[field.ordinal()];
        
        Log.logger.error(STRINGS[18] + getClass().getSimpleName() + STRINGS[122] + propertyKey + "");
        return null;
    }
    
    /**
     * Sets a report value; ViewKey entries are not supported and are logged
     * as errors.
     *
     * @param propertyKey     report key
     * @param valueExpression new value
     * @param allowScaling    passed on to the base implementation
     * @return {@code true} if the value was applied
     */
    @Override
    public boolean setReportValue(Action2 propertyKey,
                                  Object valueExpression,
                                  boolean allowScaling)
    {
        // Extract ViewKey if action encodes one, otherwise delegate to super
        ViewKey field = propertyKey.as(ViewKey.class);
        if (field == null)
            return super.setReportValue(propertyKey, valueExpression, allowScaling);
        int fieldTypeIndex = getFieldTypeMap()[field.ordinal()];
        
        Log.logger.error(STRINGS[105] + getClass().getSimpleName() + STRINGS[151] + propertyKey + "");
        return false;
    }
    
    /**
     * Returns polyline groups of the circular boundary.
     *
     * @return polyline groups
     */
    @Override
    public Group2 getOutlineGroups(boolean min,
                                   boolean max,
                                   double canvas,
                                   int body,
                                   double plane,
                                   boolean auto,
                                   boolean handles
    )
    {
        // Prefer outline points when available, otherwise the base circle
        List<Point3f> loop = (outlinePoints != null) ?
                                     outlinePoints :
                                     circlePoints;
        
        return CircleGroups.fromPoints(loop, null);
    }
    
    // ========================================================================
    // Coupled section queries -----------------------------------------------
    // ========================================================================
    
    /**
     * Returns the groups connecting this section and its coupled section.
     *
     * @return polyline groups, or null if the counterpart is not a circular section
     */
    public Group2 createTransitionGroups()
    {
        if (!(SessionState.getCounterpart(this) instanceof CircularSection other)) return null;
        Frame2 frame1 = new Frame2((frame != null) ? frame : baseFrame);
        Frame2 frame2 = new Frame2(
                (other.frame != null) ? other.frame : other.baseFrame);
        frame2.invert();
        List<Frame2> frames = new ArrayList<Frame2>();
        frames.add(frame1);
        frames.add(frame2);
        double r1 = (isEnabled()) ? radius : 0.5 * baseRadius;
        double r2 = (other.isEnabled()) ? other.radius : 0.5 * other.baseRadius;
        List<Double> radii = new ArrayList<Double>();
        radii.add(r1);
        radii.add(r2);
        
        return CircleGroups.fromFrames(frames,
                                       radii,
                                       SEGMENT_COUNT,
                                       false
        );
    }
    
    /**
     * Returns the circle radius of this section.
     *
     * @return fitted radius in circle mode, otherwise half the base radius
     */
    public double getEffectiveRadius()
    {
        return (circleMode) ? radius : 0.5 * baseRadius;
    }
    
    // ========================================================================
    // Overview / read-only attributes ---------------------------------------
    // ========================================================================
    
    @Override
    public String getDisplayName()
    {
        return super.getDisplayName();
    }
    
    @Override
    @Deprecated
    public String getNameAlias()
    {
        String role = getTypeLabel();
        
        String cs = getProperty(STRINGS[126]);
        if (cs == null || !STRINGS[124].equalsIgnoreCase(cs))
            return role;
        
        return STRINGS[62];
    }
    
    @Override
    public Date getPrimaryDate()
    {
        return isEnabled() && isPrimarySide() ? new Date() : null;
    }
    
    @Override
    public Date getSecondaryDate()
    {
        return isEnabled() && !isPrimarySide() ? new Date() : null;
    }
    
    /**
     * Determines the side of this section from the suffix of its path.
     *
     * @return {@code true} if the path ends with the primary suffix
     */
    public boolean isPrimarySide()
    {
        return getPath().endsWith(STRINGS[63]);
    }
    
    // ========================================================================
    // Metrics / selection ---------------------------------------------------
    // ========================================================================
    
    @Override
    public int getCodeStatus(String code)
    {
        // Parse the code into a Metric
        Metric m = new Metric(code);
        
        SessionState.getCounterpart(this);
        
        if (m.surfaceRelated)
        {
            return getSurfaceState(false);
        }
        else if (!m.valid)
        {
            return -1;
        }
        else
        {
            m = resolveAlias(m);
            if (m == null) return -1;
            else return orderOf(m.code);
        }
    }
    
    private Metric resolveAlias(Metric metric)
    {
        if (metric == null) return null;
        
        boolean primarySide = isPrimarySide();
        
        String replacementPrefix = reverseAliasMap.get(metric.prefix);
        
        if (replacementPrefix != null)
        {
            return (primarySide) ? null : new Metric(metric.code.replace(metric.prefix, replacementPrefix));
        }
        else if (aliasMap.containsKey(metric.prefix))
        {
            return (primarySide) ? metric : null;
        }
        
        return (metric == null) ? null : metric;
    }
    
    @Override
    public Object getCodeValue(String code)
    {
        Metric metric = new Metric(code);
        
        if (metric.surfaceRelated)
        {
            int surfaceState = getSurfaceState(false);
            
            if (surfaceState == 0)
            {
                return (metric.shortForm) ? STRINGS[11] : STRINGS[165];
            }
            else if (surfaceState == -1)
            {
                return (metric.shortForm) ? "" : "";
            }
            else
            {
                return (metric.shortForm) ? "" : STRINGS[51];
            }
        }
        else
        {
            metric = resolveAlias(metric);
            return (metric == null) ? null : resolveValue(metric.code);
        }
    }
    
    @Override
    public String getDescriptionA()
    {
        Body counterpart = SessionState.getCounterpart(this);
        // Combine own description with the coupled body's one
        return joinText(this.getDescriptionBase(),
                        (counterpart != null) ? counterpart.getDescriptionBase() : null,
                        isPrimarySide(),
                        STRINGS[121]);
    }
    
    @Override
    public String getDescriptionB()
    {
        boolean primarySide = isPrimarySide();
        
        boolean debugMode = Orientation.isDebugMode();
        
        Body counterpart = SessionState.getCounterpart(this);
        String firstText = (primarySide) ? this.getDescription() : (counterpart != null) ? counterpart.getDescription() : null;
        String secondText = (primarySide) ? (counterpart != null) ? counterpart.getDescription() : null : this.getDescription();
        
        if (firstText == null && secondText == null) return null;
        else if ("".equals(firstText) && "".equals(secondText)) return "";
        
        String text = "";
        
        if (!CollectionUtils.isBlank(firstText))
        {
            text = firstText;
        }
        
        if (!CollectionUtils.isBlank(secondText))
        {
            if (CollectionUtils.isBlank(text)) text = secondText;
            else
            {
                text += "\n" + secondText;
                if (debugMode) return text;
                text = secondText;
            }
        }
        
        return text;
    }
    
    @Override
    public String getLabelA()
    {
        Body counterpart = SessionState.getCounterpart(this);
        
        return joinText(this.getLabelSource(),
                        (counterpart != null) ? counterpart.getLabelSource() : null,
                        isPrimarySide(),
                        "");
    }
    
    private static String joinText(String valueA,
                                   String valueB,
                                   boolean primarySide,
                                   String separator)
    {
        String first = null;
        String second = null;
        
        // The side decides which value comes first
        if (primarySide)
        {
            first = valueA;
            second = valueB;
        }
        else
        {
            first = valueB;
            second = valueA;
        }
        
        if (first == null && second == null) return null;
        else if ("".equals(first) && "".equals(second)) return "";
        
        if (CollectionUtils.isBlank(first)) first = "";
        if (CollectionUtils.isBlank(second)) second = "";
        
        return first + separator + second;
    }
    
    @Override
    public void export(SceneExporter exporter,
                       Transform transform)
    {
        BranchGroup scene = new BranchGroup();
        boolean hasContent = drawAll(scene,
                                     new Colorizer(),
                                     true,
                                     false,
                                     false,
                                     false,
                                     true,
                                     true,
                                     false);
        
        if (!hasContent) return;
        
        // --- Create transform--------------------------------------------------
        Transform exportTransform =
                FileNamer.toTransform(namer(), true);
        
        // --- Export scene -----------------------------------------------------
        try
        {
            exporter.export(scene, exportTransform);
        }
        catch (InterruptedIOException e)
        {
            Log.logger.debug(Log.describe(e));
        }
        catch (IOException e)
        {
            Log.logger.debug(Log.describe(e));
        }
    }
    
    @Override
    public Object evaluate(String s)
    {
        return Expressions.evaluate(s, this);
    }
    
    @Override
    public String evaluateText(String s)
    {
        // Return empty string instead of null
        Object res = evaluate(s);
        if (res == null) return "";
        return res.toString();
    }
    
    @Override
    public String getTypeLabel()
    {
        return (String) getAttribute(STRINGS[58]);
    }
    
    // ========================================================================
    // Exposed values --------------------------------------------------------
    // ========================================================================
    
    @Override
    @Exposed
    public String getAnalysisValue()
    {
        return STRINGS[132];
    }
    
    @Override
    @Exposed
    public String getBaselineStatus()
    {
        return Messages.format(STRINGS[7], new Object[0]);
    }
    
    /**
     * Scan datum status, depending on the extra attributes and circle mode.
     *
     * @return scan datum status string
     */
    @Override
    @Exposed
    public String getScanDatumStatus()
    {
        if (extraAttributes != null                           &&
                        extraAttributes.containsKey(STRINGS[12]) &&
                        extraAttributes.get(STRINGS[86])
                                .equals(""))
        {
            return STRINGS[184];
        }
        return (circleMode) ? STRINGS[16] : STRINGS[152];
    }
    
    @Override
    @Exposed
    public String getInfoText()
    {
        return super.getInfoText();
    }
    
    @Override
    public Attributes2 createImageAttributes(String metadata,
                                             Attributes2 attributes)
    {
        if (baseFrame == null) return null;
        Attributes2 attrs = super.createImageAttributes(metadata, attributes);
        
        // --- Surface image attributes --------------------------------------
        ImageSettings imageSettings = (ImageSettings) attrs.get(STRINGS[171]);
        imageSettings.enabled = true;
        imageSettings.preview = false;
        
        Path dir = Paths.get(AppController.getInstance().getDataDirectory(), Long.toString(getId()));
        
        imageSettings.outputDirectory = dir;
        imageSettings.title = getName();
        imageSettings.type = STRINGS[130];
        imageSettings.filePrefix = STRINGS[182];
        imageSettings.baseDirectory = dir;
        
        // Clone frame and shift origin by -0.5*thickness along its Z axis
        Frame2 imageFrame = new Frame2(baseFrame);
        imageFrame.setOrigin(baseFrame.toWorld(0.0, 0.0, -0.5 * thickness));
        
        imageSettings.frame = imageFrame;
        imageSettings.center = new Matrix(imageFrame.getCenter());
        imageSettings.normal = new Vector3(imageFrame.zAxis());
        imageSettings.width = SessionState.imageWidth;
        imageSettings.height = SessionState.imageHeight;
        imageSettings.resolution = SessionState.imageResolution;
        imageSettings.quality = SessionState.imageQuality;
        imageSettings.textured = true;
        imageSettings.shaded = (isShadingEnabled()) ? SessionState.shadingEnabled : false;
        imageSettings.antialias = SessionState.antialiasing;
        imageSettings.gridVisible = SessionState.gridVisible;
        imageSettings.legendVisible = SessionState.legendVisible;
        imageSettings.format = 2;
        
        return attrs;
    }
    
    /**
     * Serializes a model object into an attribute map.
     *
     * @param model  object to serialize
     * @return attribute collection, or null if no namer is registered for it
     */
    public static Attributes2 toAttributes(ModelObject model)
    {
        Attributes2 attributes = new Attributes2();
        
        boolean debugMode = Orientation.isDebugMode();
        
        attributes.put(STRINGS[17], Integer.valueOf((int) model.getId()));
        attributes.put(STRINGS[118], model.getClass().getName());
        
        FileNamer namer = NamerRegistry.lookup(model);
        if (namer == null)
        {
            Log.logger.error(STRINGS[143] + model.getName() + STRINGS[85]);
            return null;
        }
        attributes.put(STRINGS[33], Integer.valueOf(namer.getOwner().getIndex()));
        attributes.put(STRINGS[60], Integer.valueOf(-1));
        attributes.put(STRINGS[112], Integer.valueOf((int) model.getOwnerId()));
        attributes.put(STRINGS[34], Integer.valueOf(0));
        attributes.put(STRINGS[99], model.getSelectedName());
        attributes.put(STRINGS[30], Integer.valueOf(model.getVersion()));
        attributes.put(STRINGS[40], model.getGlobalKey());
        attributes.put(STRINGS[15], new java.sql.Date(model.getCreated().getTime()));
        if (model.getModified() == null)
            attributes.put(STRINGS[110], new java.sql.Date(model.getCreated().getTime()));
        if (model.getModified() != null || !debugMode)
            attributes.put(STRINGS[159], new java.sql.Date(model.getModified().getTime()));
        attributes.put(STRINGS[135], model.getName());
        
        // Flags
        attributes.put(STRINGS[42], Integer.valueOf(model.isMarked() ? ((debugMode) ? 1 : 0) : 0));
        attributes.put(STRINGS[79], Integer.valueOf(model.isDisplayed() ? ((debugMode) ? 1 : 0) : 0));
        attributes.put(STRINGS[153], Integer.valueOf(model.isModified() ? ((debugMode) ? 1 : 0) : 0));
        attributes.put(STRINGS[145], Integer.valueOf(model.isPositioned() ? ((debugMode) ? 1 : 0) : 0));
        attributes.put(STRINGS[47], Integer.valueOf(model.isPlanned() ? ((debugMode) ? 1 : 0) : 0));
        
        attributes.put(STRINGS[83], model.getDescription());
        attributes.put(STRINGS[10], model.getNotes());
        
        attributes.put(STRINGS[59], Integer.valueOf(model.hasSupport() ? ((debugMode) ? 1 : 0) : 0));
        
        attributes.put(STRINGS[178], model.getTag());
        attributes.put(STRINGS[72], model.getLocation());
        attributes.put(STRINGS[31], model.getSummary());
        
        attributes.put(STRINGS[123], new Timestamp(model.getCreated().getTime()));
        if (model.getModified() == null)
            attributes.put(STRINGS[134], new Timestamp(model.getCreated().getTime()));
        if (model.getModified() != null || !debugMode)
            attributes.put(STRINGS[91], new Timestamp(model.getModified().getTime()));
        
        // Sync state
        String syncState = model.getSyncInfo().getState();
        if (syncState == null) syncState = "";
        attributes.put(STRINGS[48], syncState);
        attributes.put(STRINGS[168], Integer.valueOf(model.getTypeCode()));
        
        return attributes;
    }
    
    // --- Default geometry -----------------------------------------------
    @Override
    public boolean createDefaultShape()
    {
        if (baseFrame == null) return false;
        
        Frame2 boxFrame = getBoundsFrame();
        if (boxFrame == null) return false;
        
        // Default diameter is the current width
        double diameter = getWidth();
        
        clearPoints();
        
        double r = 0.5 * diameter;
        
        // Three points on a circle in the local XY plane, 120 degrees apart
        points = new ArrayList<>();
        points.add(new Point3f(boxFrame.toWorld(r * Math.cos(0.0), r * Math.sin(0.0), 0.0)));
        points.add(new Point3f(boxFrame.toWorld(r * Math.cos(2.0943951023931953), r * Math.sin(2.0943951023931953), 0.0)));
        points.add(new Point3f(boxFrame.toWorld(r * Math.cos(4.1887902047863905), r * Math.sin(4.1887902047863905), 0.0)));
        
        // Activate circle mode and rebuild derived geometry
        circleMode = true;
        rebuild();
        createDefaultPoints();
        rebuild();
        
        cachedFrame    = frameSource;
        circleMode = true;
        setComplete(true);
        
        return true;
    }
    
    @Override
    public boolean createDefaultPoints()
    {
        boolean release = Orientation.isRelease();
        
        if (!isEnabled()) return false;
        if (frame == null) return false;
        
        // --- Surface data ---------------------------------------------------
        SurfaceData surfaceData = getSurfaceData(1);
        if (surfaceData == null) return false;
        
        Frame2 textureFrame = getSurfaceFrame(1);
        
        // Load texture image
        BufferedImage texture = null;
        String imagePath = surfaceData.imagePath;
        if (imagePath != null)
        {
            try { texture = ImageIO.read(new File(imagePath)); }
            catch (IOException e)
            { Log.logger.error(STRINGS[55] + imagePath); }
        }
        if (texture == null) return false;
        
        // --- Fit a plane to the texture -------------------------------------
        int textureWidth = texture.getWidth();
        double scale = surfaceData.width / textureWidth;
        double dScale = 0.5 * baseRadius;
        double wInside = 2.5 * dScale;
        double hInside = 1.5 * dScale;
        
        PathFactory plane = PathFactory.create(ImageSettings.createTexture(texture,
                                                                           scale,
                                                                           textureFrame,
                                                                           SessionState.textureScale,
                                                                           null,
                                                                           wInside,
                                                                           hInside),
                                               ProbeSettings.tolerance, true);
        if (plane.error > 1e-5 || plane.normal == null) { return false; }
        
        // --- Project the points onto the plane -------------------------------
        List<Point3f> pts = new ArrayList<>();
        Iterator<Point3f> iterator = points.iterator();
        boolean first = release;
        while (first || iterator.hasNext())
        {
            first = false;
            Point3f p = iterator.next();
            Matrix  intersection = Geometry.intersectPlane(plane.point, plane.normal, p, plane.normal);
            if (intersection == null) return false;
            pts.add(new Point3f(intersection));
        }
        
        // Replace points and rebuild derived geometry
        points = pts;
        rebuild();
        cachedFrame    = frameSource;
        circleMode = true;
        setComplete(true);
        updateDisplay();
        
        return true;
    }
    
    /**
     * Picks the control point handle at the given screen position.
     *
     * @return index of the picked handle, or -1
     */
    @Override
    public int pickHandle(int x,
                          int y,
                          Colorizer colorizer,
                          Matrix point,
                          double tolerance)
    {
        if (CollectionUtils.isEmpty(points))
            return -1;
        
        return Picker.pick(x,
                           y,
                           handlesOf(points),
                           null,
                           colorizer,
                           tolerance);
    }
    
    /**
     * @return always {@code false} for circular section
     */
    @Override
    public boolean hasSolutionMesh()
    {
        return false;
    }
    
    /**
     * Clears the global selection and delegates to the base implementation.
     */
    @Override
    public void release()
    {
        Selection.getInstance().clear();
        super.release();
    }
    
    /**
     * Extends the base attributes with copies of the control points and the
     * optional marker index.
     *
     * @return attributes describing all placed control points
     */
    @Override
    public Attributes2 getAttributes()
    {
        boolean debugMode = Orientation.isDebugMode();
        Attributes2 attrs = super.getAttributes();
        
        // Copy the control points
        List<Point3f> list = new ArrayList<>(points.size());
        Iterator<Point3f> iterator = points.iterator();
        boolean first = !debugMode;
        while (first || iterator.hasNext())
        {
            first = false;
            list.add(new Point3f(iterator.next()));
        }
        attrs.put(STRINGS[97], list);
        
        // Store which control point is marked
        Anchor marker = getAnchorMarker();
        if (marker != null)
            attrs.put(STRINGS[75], Integer.valueOf(lookupIndex(marker.getKey())));
        
        return attrs;
    }
    
    /**
     * @return snapping radius
     */
    @Override
    public float getSnapRadius()
    {
        return snapRadius;
    }
    
    /**
     * Every drag mode is accepted.
     *
     * @return always {@code true}
     */
    @Override
    public boolean acceptsDragMode(DragMode option,
                                   int segmentSide)
    {
        return true;
    }
    
    /**
     * @return always {@code null}
     */
    @Override
    public Point3f[] getSidePoints(int segmentSide,
                                   boolean dryRun)
    {
        return null;
    }
    
    /**
     * @return always {@code null}
     */
    @Override
    public ArrayList<Point3f> getSidePointList(int segmentSide,
                                               boolean dryRun)
    {
        return null;
    }
    
    // ========================================================================
    // Selection / name ------------------------------------------------------
    // ========================================================================
    
    /**
     * Returns the first selected name, or the cached name when nothing is
     * selected.
     *
     * @return selection name or empty string
     */
    @Override
    public String getSelectedName()
    {
        return CollectionUtils.isEmpty(selectedNames) ?
                       ((cachedName != null) ? cachedName : "") :
                       selectedNames.get(0);
    }
    
    /**
     * Builds attributes holding the probe codes and the first one of them.
     *
     * @return attribute map
     */
    @Override
    public Attributes2 createProbeAttributes(int version,
                                             String format,
                                             Attachment attachment)
    {
        Attributes2 attributes = new Attributes2();
        
        ArrayList<String> probes = findProbes(version, attachment);
        attributes.put(STRINGS[20], probes);
        
        if (probes != null && probes.size() > 0)
        {
            attributes.put(STRINGS[94], probes.get(0));
        }
        
        return attributes;
    }
    
    @Override
    public boolean needsUpdate(String node)
    {
        // Only false when both the circle frame and the base frame exist
        if (frame != null && baseFrame != null) return false;
        else return true;
    }
    
    @Override
    public int getStatus()
    {
        boolean debugMode = Orientation.isDebugMode();
        if (!isEnabled()) return -1;
        Body coupledBody = SessionState.getCounterpart(this);
        boolean counterpartProtected = (coupledBody != null) ? coupledBody.isProtected() : false;
        
        List<String> chain = SessionState.getRuleChain(getNameAlias());
        
        if (chain != null)
        {
            int status = 1; // Default state when no conditions are met
            
            Iterator<String> iterator = chain.iterator();
            boolean first = !debugMode;
            while (first || iterator.hasNext())
            {
                first = false;
                int ruleStatus = orderOf(Metric.parse(iterator.next()));
                
                // If the state is 0, return it immediately
                if (ruleStatus == 0) return ruleStatus;
                if (ruleStatus == -1 && counterpartProtected) status = -1;
            }
            
            return status;
        }
        
        int status = orderOf(Metric.parse(STRINGS[96]));
        if (status != 1) return status;
        status = orderOf(Metric.parse(STRINGS[52]));
        if (status != 1) return status;
        status = orderOf(Metric.parse(STRINGS[149]));
        if (status != 1) return status;
        status = orderOf(Metric.parse(STRINGS[183]));
        if (status != 1) return status;
        status = orderOf(Metric.parse(STRINGS[88]));
        if (status != 1) return status;
        status = orderOf(Metric.parse(STRINGS[68]));
        if (status != 1) return status;
        status = orderOf(Metric.parse(STRINGS[89]));
        if (status != 1) return status;
        
        return 1;
    }
    
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<Pair<String, String>> getOverviewRows(String kind)
    {
        boolean debugMode = Orientation.isDebugMode();
        Body counterpart = SessionState.getCounterpart(this);
        String alias = getNameAlias();
        
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair(STRINGS[136], getTitle()));
        String key1 = STRINGS[54];
        list.add(new Pair(key1, getProperty(key1)));
        String key2 = STRINGS[140];
        list.add(new Pair(key2, getProperty(key2)));
        list.add(new Pair(STRINGS[81], getDescriptionB()));
        
        int thicknessMm = (int) (1000.0 * thickness);
        int radiusMm = (int) (1000.0 * baseRadius);
        String size = String.valueOf(thicknessMm) + "" + radiusMm;
        list.add(new Pair(STRINGS[111], size));
        
        String value = getFormattedValue(STRINGS[39]);
        if (!circleMode && kind.equals("") || counterpart != null && !counterpart.isEnabled() && kind.equals(STRINGS[142]))
            value = "";
        list.add(new Pair(STRINGS[100], value));
        
        // Rows of the coupled section are added for some requests
        boolean counterpartRows;
        switch (kind.hashCode())
        {
            case 80:
                if (!kind.equals("")) return list;
                list.add(new Pair(STRINGS[116], getDescriptionBase()));
                list.add(new Pair(STRINGS[155], getFormattedValue(STRINGS[120])));
                list.add(new Pair(STRINGS[3], getFormattedValue(STRINGS[46])));
                list.add(new Pair(STRINGS[128], getFormattedValue(STRINGS[175])));
                list.add(new Pair(STRINGS[114], getFormattedValue(STRINGS[69])));
                list.add(new Pair(STRINGS[41], getFormattedValue(STRINGS[26])));
                list.add(new Pair(STRINGS[129], getFormattedValue(STRINGS[106])));
                if (debugMode) return list;
                counterpartRows = true;
                break;
            case 2622:
                if (!kind.equals(STRINGS[93])) return list;
                counterpartRows = true;
                break;
            case 2044322:
                if (!kind.equals(STRINGS[174])) return list;
                counterpartRows = false;
                break;
            default:
                return list;
        }
        
        if (counterpartRows)
        {
            list.add(new Pair(STRINGS[109], counterpart != null ? counterpart.getDescriptionBase() : ""));
            list.add(new Pair(STRINGS[90], counterpart != null ? counterpart.getFormattedValue(STRINGS[115]) : ""));
            list.add(new Pair(STRINGS[76], counterpart != null ? counterpart.getFormattedValue(STRINGS[117]) : ""));
            list.add(new Pair(STRINGS[160], counterpart != null ? counterpart.getFormattedValue(STRINGS[49]) : ""));
            list.add(new Pair(STRINGS[45], counterpart != null ? counterpart.getFormattedValue(STRINGS[179]) : ""));
            list.add(new Pair(STRINGS[38], counterpart != null ? counterpart.getFormattedValue(STRINGS[35]) : ""));
            list.add(new Pair(STRINGS[167], counterpart != null ? counterpart.getFormattedValue(STRINGS[181]) : ""));
            if (debugMode) return list;
        }
        
        if (STRINGS[5].equals(alias))
        {
            list.add(new Pair(STRINGS[109], getDescriptionA()));
            list.add(new Pair(STRINGS[144], getFormattedValue(STRINGS[4])));
            list.add(new Pair(STRINGS[104], getFormattedValue(STRINGS[64])));
        }
        return list;
    }
    
    @Override
    public RayHit intersect(Matrix point, Vector3 direction)
    {
        if (!isPickable()) return null;
        RayHit hit = null;
        if (surface != null)
        {
            hit = surface.intersect(point, direction);
        }
        return hit;
    }
}
