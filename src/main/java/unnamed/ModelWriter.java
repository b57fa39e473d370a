package unnamed;

import Geometry2.Vector3f;

import annotations.NotNull;

import cadex.Base_ProgressStatus;
import cadex.Base_Reader;
import cadex.Base_UTF16String;
import cadex.ModelAlgo_BRepMesher;
import cadex.ModelAlgo_BRepMesherParameters;
import cadex.ModelAlgo_BoundingBox;
import cadex.ModelData_Appearance;
import cadex.ModelData_Axis2Placement;
import cadex.ModelData_Axis3Placement;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Body;
import cadex.ModelData_BodyList;
import cadex.ModelData_BodyType;
import cadex.ModelData_Box2d;
import cadex.ModelData_Circle;
import cadex.ModelData_Color;
import cadex.ModelData_Curve;
import cadex.ModelData_CurveType;
import cadex.ModelData_CylindricalSurface;
import cadex.ModelData_Direction;
import cadex.ModelData_Edge;
import cadex.ModelData_Ellipse;
import cadex.ModelData_Face;
import cadex.ModelData_IndexedTriangleSet;
import cadex.ModelData_Line;
import cadex.ModelData_Model;
import cadex.ModelData_Plane;
import cadex.ModelData_Point;
import cadex.ModelData_Point2d;
import cadex.ModelData_PolyLineSet;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_PolyShapeList;
import cadex.ModelData_PolyVertexSet;
import cadex.ModelData_Shape;
import cadex.ModelData_ShapeType;
import cadex.ModelData_Surface;
import cadex.ModelData_SurfaceType;
import cadex.ModelData_Transformation;
import cadex.ModelData_Vector;
import cadex.ModelData_Vectorf;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.vecmath.TexCoord2f;

public class ModelWriter {
    private ModelAlgo_BRepMesherParameters mesherParams; // Settings for meshing B-Rep bodies
    public static double cachedX;
    public static double cachedY;
    public static Geometry2.Matrix cachedMatrix;
    private static AppHost host;                         // Host passed to created entities
    private static ClassInfo classInfo;                  // Shared information needed to create entity
    private CadStreamExporter exporter;                  // Iterate over a data model to export it
    private Geometry2.Transform transform;               // Transform applied to converted coordinates
    private boolean antialias;                           // Antialiasing flag
    private boolean locked;                              // Document locked flag
    private boolean compact;                             // Compact representation flag
    private boolean enabled;
    private StreamWriter writer;                         // Writes model data to the buffer
    private ByteArrayOutputStream buffer;                // In-memory buffer for model data
    private String environmentName;                      // Name of current environment
    private String label;                                // Label data
    private boolean ready;                               // If model data is ready for processing
    final ExecutorService executor;
    private static final Map<String, Class<? extends Base_Reader>> readers; // Registered readers
    public static int sourceCount;
    public static int edgeCount;
    public static int curveCount;
    public static int triangleCount;
    static final Geometry2.Vector3 tempVector;           // Temporary vector for processing
    Consumer<Float> progress;
    private int totalCount;

    /**
     * Get stream containing model data.
     * @return ByteArrayOutputStream containing model data
     */
    public ByteArrayOutputStream getStream() {
        return buffer;
    }

    /**
     * Get current environment name.
     * @return String containing environment name
     */
    public String getEnvironmentName() {
        return environmentName;
    }

    /**
     * Get model label.
     * @return String containing label name
     */
    public String getLabel() {
        return label;
    }

    /**
     * Determine if model data is ready for processing.
     * @return boolean ready flag
     */
    public boolean isReady() {
        return ready;
    }
    
    /**
     * Initialize ModelWriter object and read the model file.
     * @param path     String representing file path of model
     * @param document Document3 used for settings
     * @param model    ModelData_Model of model data
     * @param ci       ClassInfo shared information needed to create entity
     */
    public ModelWriter(String path, @NotNull Document3 document, ModelData_Model model, ClassInfo ci) {
        PlatformInfo.probe();
        mesherParams = new ModelAlgo_BRepMesherParameters(ModelAlgo_BRepMesherParameters.Granularity.Fine);
        executor = Executors.newWorkStealingPool(2);
        if (document.getSettings() != null) {
            document.getSettings().start(0);
            progress = value -> document.getSettings().update(value.floatValue());
        }
        if (!readFile(path, model)) Log.logger.error(strings[23] + path);
        host = document.getOwner();
        classInfo = ci;
        transform = document.getParser();
        antialias = document.isAntialias();
        locked = document.isLocked();
        compact = document.isCompact();
        environmentName = Environment2.getName();
        label = strings[22];
        buffer = new ByteArrayOutputStream();
        writer = new StreamWriter(buffer);
        ready = true;
        enabled = document.isEnabled();
        if (Settings.current() == null) PlatformInfo.reset(new int[3]);
    }

    /**
     * Convert a single ModelData_Body object to an ArrayList of Flags objects.
     * @param body      ModelData_Body
     * @param transform ModelData_Transform transformation matrix
     * @param app       ModelData_Appearance
     * @param color     Color
     * @return          ArrayList of Flags
     */
    ArrayList<Flags> convertBody(ModelData_Body body, ModelData_Transformation transform, ModelData_Appearance app, Color color) {
        return convertTriangles(body, transform, app, color);
    }

    /**
     * Convert a body made of one cylinder and its caps to a single entity,
     * falling back to triangles for any other body.
     * @param body      ModelData_Body
     * @param transform ModelData_Transform transformation matrix
     * @param app       ModelData_Appearance
     * @param color     Color
     * @return          ArrayList of Flags
     */
    @SuppressWarnings("unchecked")
    ArrayList<Flags> convertBodyFaces(ModelData_Body body, ModelData_Transformation transform, ModelData_Appearance app, Color color) {
        ModelData_ShapeType shapeType = ModelData_ShapeType.ModelData_ST_Face;
        ModelData_Shape.Iterator faceIter = new ModelData_Shape.Iterator(body, shapeType);
        boolean cylTest = true;
        Geometry2.Angles3 angles = null;
        Frame2 frame = null;
        double radius = Double.NEGATIVE_INFINITY;
        Geometry2.Vector3 axis = null;
        Geometry2.Matrix closePoint = null;
        ArrayList<Attributes2> planeList = null;
        ArrayList<Attributes2> cylList = null;
        ModelData_Face face;
        ModelData_Surface surface;
        Attributes2 cylProp;
        Attributes2 planeProp;
        while (faceIter.HasNext()) {
            face = ModelData_Face.Cast(faceIter.Next());
            surface = face.Surface();
            ModelData_Box2d box = new ModelData_Box2d();
            ModelAlgo_BoundingBox.Compute(face, box);
            String typeName;
            switch (surfaceMap()[surface.Type().ordinal()]) {
                case 1: {
                    typeName = strings[43];
                    if (!cylTest) break;
                    if (planeList == null) planeList = new ArrayList<>();
                    ModelData_Plane plane = ModelData_Plane.Cast(surface);
                    ModelData_Direction direction = plane.Direction();
                    double dx = direction.X();
                    double dy = direction.Y();
                    double dz = direction.Z();
                    ModelData_Axis3Placement placement = plane.Position();
                    double px = placement.Location().X();
                    double py = placement.Location().Y();
                    double pz = placement.Location().Z();
                    Attributes2 planeAttr = new Attributes2();
                    planeList.add(planeAttr);
                    Frame2 planeFrame = new Frame2();
                    planeAttr.put(strings[19], planeFrame);
                    planeFrame.setPosition(px, py, pz);
                    planeFrame.setAxisDirection(dx, dy, dz, true);
                    ArrayList<String> edgeTypes = new ArrayList<>();
                    ArrayList<Geometry2.Point2f> ranges = new ArrayList<>();
                    planeAttr.put(strings[5], edgeTypes);
                    planeAttr.put(strings[25], ranges);
                    ModelData_Point2d min = box.MinCorner();
                    ModelData_Point2d max = box.MaxCorner();
                    min.X();
                    max.X();
                    min.Y();
                    max.Y();
                    break;
                }
                case 2: {
                    typeName = strings[8];
                    ModelData_CylindricalSurface cylinder = ModelData_CylindricalSurface.Cast(surface);
                    if (radius == Double.NEGATIVE_INFINITY) {
                        radius = cylinder.Radius();
                    } else if (radius != cylinder.Radius()) {
                        cylTest = false;
                    }
                    if (cylTest) {
                        ModelData_Axis3Placement placement = cylinder.Position();
                        double x = placement.Location().X();
                        double y = placement.Location().Y();
                        double z = placement.Location().Z();
                        if (closePoint == null) {
                            closePoint = new Geometry2.Matrix(x, y, z);
                        } else if (GeomUtil.distance(closePoint.x, closePoint.y, closePoint.z, x, y, z) > Tolerance.epsilon) {
                            cylTest = false;
                        }
                    }
                    if (cylTest) {
                        ModelData_Direction direction = cylinder.Direction();
                        double x = direction.X();
                        double y = direction.Y();
                        double z = direction.Z();
                        if (axis == null) {
                            axis = new Geometry2.Vector3(x, y, z);
                        } else if (GeomUtil.distance(axis.x, axis.y, axis.z, x, y, z) > Tolerance.epsilon) {
                            cylTest = false;
                        }
                    }
                    if (cylTest) {
                        ModelData_Point2d min = box.MinCorner();
                        ModelData_Point2d max = box.MaxCorner();
                        double low = min.Y();
                        double high = max.Y();
                        if (angles == null) {
                            angles = new Geometry2.Angles3(low, high);
                        } else if (GeomUtil.planarDistance(angles.x, angles.y, low, high) > Tolerance.epsilon) {
                            cylTest = false;
                        }
                    }
                    if (!cylTest) break;
                    ModelData_Point2d min = box.MinCorner();
                    ModelData_Point2d max = box.MaxCorner();
                    double u1 = min.X();
                    double u2 = max.X();
                    if (frame == null) {
                        frame = new Frame2();
                        frame.setOrigin(closePoint);
                        frame.setAxis(axis, true);
                    }
                    if (cylList == null) cylList = new ArrayList<>();
                    Attributes2 cylAttr = new Attributes2();
                    cylList.add(cylAttr);
                    cylAttr.put(strings[2], Double.valueOf(u1));
                    cylAttr.put(strings[63], Double.valueOf(u2));
                    ArrayList<String> edgeTypes = new ArrayList<>();
                    cylAttr.put(strings[5], edgeTypes);
                    break;
                }
                case 3:
                    typeName = strings[13];
                    cylTest = false;
                    break;
                case 4:
                    typeName = strings[15];
                    cylTest = false;
                    break;
                case 5:
                    typeName = strings[6];
                    cylTest = false;
                    break;
                case 6:
                    typeName = strings[59];
                    cylTest = false;
                    break;
                case 7:
                    typeName = strings[42];
                    cylTest = false;
                    break;
                case 8:
                    typeName = strings[54];
                    cylTest = false;
                    break;
                case 9:
                    typeName = strings[39];
                    cylTest = false;
                    break;
                case 10:
                    typeName = strings[3];
                    cylTest = false;
                    break;
                case 11:
                    typeName = strings[50];
                    cylTest = false;
                    break;
                case 12:
                    typeName = strings[16];
                    cylTest = false;
                    break;
                default:
                    typeName = "";
                    cylTest = false;
                    break;
            }
            if (!cylTest) return convertTriangles(body, transform, app, color);
            cylProp = (cylList != null) ? cylList.get(cylList.size() - 1) : null;
            planeProp = (planeList != null) ? planeList.get(planeList.size() - 1) : null;
            ModelData_Shape.Iterator edgeIter = new ModelData_Shape.Iterator(face);
            double[] paramStart = new double[1];
            double[] paramEnd = new double[1];
            Geometry2.Matrix local = new Geometry2.Matrix();
            while (edgeIter.HasNext()) {
                ModelData_Shape.Iterator vertexIter = new ModelData_Shape.Iterator(edgeIter.Next());
                while (vertexIter.HasNext()) {
                    ModelData_Edge edge = ModelData_Edge.Cast(vertexIter.Next());
                    if (edge.IsDegenerated()) {
                        cylTest = false;
                        break;
                    }
                    ModelData_Curve curve = edge.Curve(paramStart, paramEnd);
                    ModelData_CurveType curveType = curve.Type();
                    String curveName;
                    switch (curveMap()[curveType.ordinal()]) {
                        case 1: {
                            curveName = strings[10];
                            ModelData_Line line = ModelData_Line.Cast(curve);
                            switch (surfaceMap()[surface.Type().ordinal()]) {
                                case 1:
                                    cylTest = false;
                                    break;
                                case 2: {
                                    ModelData_Direction direction = line.Direction();
                                    Geometry2.Vector3 localDir = frame.toLocalDirection(direction.X(), direction.Y(), direction.Z());
                                    if (Math.abs(localDir.x) > Tolerance.coarseEpsilon || Math.abs(localDir.y) > Tolerance.epsilon) {
                                        cylTest = false;
                                        break;
                                    }
                                    double start = paramStart[0];
                                    double end = paramEnd[0];
                                    String edgeType = strings[37];
                                    ((ArrayList<String>) cylProp.get(strings[5])).add(edgeType);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        case 2: {
                            curveName = strings[34];
                            ModelData_Circle circle = ModelData_Circle.Cast(curve);
                            switch (surfaceMap()[surface.Type().ordinal()]) {
                                case 1: {
                                    if (circle.Radius() != radius) {
                                        cylTest = false;
                                        break;
                                    }
                                    ModelData_Axis2Placement placement = circle.Position();
                                    double x = placement.Location().X();
                                    double y = placement.Location().Y();
                                    double z = placement.Location().Z();
                                    frame.toLocal(x, y, z, local);
                                    if (Math.abs(local.x) > Tolerance.coarseEpsilon || Math.abs(local.y) > Tolerance.epsilon) {
                                        cylTest = false;
                                        break;
                                    }
                                    double start = paramStart[0];
                                    double end = paramEnd[0];
                                    double height = local.z;
                                    String edgeType;
                                    if (Math.abs(angles.x - height) < Tolerance.epsilon) {
                                        edgeType = strings[32];
                                    } else if (Math.abs(angles.y - height) < Tolerance.epsilon) {
                                        edgeType = strings[45];
                                    } else {
                                        cylTest = false;
                                        break;
                                    }
                                    ((ArrayList<String>) planeProp.get(strings[5])).add(edgeType);
                                    ArrayList<Geometry2.Point2f> ranges = (ArrayList<Geometry2.Point2f>) planeProp.get(strings[25]);
                                    ranges.add(new Geometry2.Point2f((float) start, (float) end));
                                    break;
                                }
                                case 2: {
                                    if (circle.Radius() != radius) {
                                        cylTest = false;
                                        break;
                                    }
                                    ModelData_Axis2Placement placement = circle.Position();
                                    double x = placement.Location().X();
                                    double y = placement.Location().Y();
                                    double z = placement.Location().Z();
                                    frame.toLocal(x, y, z, local);
                                    if (Math.abs(local.x) > Tolerance.epsilon || Math.abs(local.y) > Tolerance.epsilon) {
                                        cylTest = false;
                                        break;
                                    }
                                    double start = paramStart[0];
                                    double end = paramEnd[0];
                                    double height = local.z;
                                    String edgeType;
                                    if (Math.abs(angles.x - height) < Tolerance.epsilon) {
                                        edgeType = strings[46];
                                    } else if (Math.abs(angles.y - height) < Tolerance.epsilon) {
                                        edgeType = strings[51];
                                    } else {
                                        cylTest = false;
                                        break;
                                    }
                                    ((ArrayList<String>) cylProp.get(strings[5])).add(edgeType);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        case 3:
                            curveName = strings[52];
                            ModelData_Ellipse.Cast(curve);
                            cylTest = false;
                            break;
                        case 4:
                            curveName = strings[44];
                            cylTest = false;
                            break;
                        case 5:
                            curveName = strings[40];
                            cylTest = false;
                            break;
                        case 6:
                            curveName = strings[24];
                            cylTest = false;
                            break;
                        case 7:
                            curveName = strings[29];
                            cylTest = false;
                            break;
                        case 8:
                            curveName = strings[35];
                            cylTest = false;
                            break;
                        case 9:
                            curveName = strings[27];
                            cylTest = false;
                            break;
                        case 10:
                            curveName = strings[30];
                            cylTest = false;
                            break;
                        case 11:
                            curveName = strings[55];
                            cylTest = false;
                            break;
                        default:
                            curveName = "";
                            cylTest = false;
                            break;
                    }
                    if (!cylTest) break;
                }
                if (!cylTest) break;
            }
            if (!cylTest) return convertTriangles(body, transform, app, color);
        }
        Attributes2 profile = null;
        if (cylTest) profile = buildProfile(radius, axis, closePoint, angles, frame, cylList, planeList);
        if (profile != null) {
            double rad = (Double) profile.get(strings[64]);
            Geometry2.Matrix p1 = (Geometry2.Matrix) profile.get(strings[0]);
            Geometry2.Matrix p2 = (Geometry2.Matrix) profile.get(strings[61]);
            boolean hasInternal = (Boolean) profile.get(strings[21]);
            Geometry2.Matrix w1 = mapPoint(p1.x, p1.y, p1.z);
            Geometry2.Matrix w2 = mapPoint(p2.x, p2.y, p2.z);
            double r = rad / 1000.0;
            if (this.transform != null) {
                Geometry2.Vector3f transformVector = new Geometry2.Vector3f((float) r, 0.0f, 0.0f);
                this.transform.transform(transformVector);
                r = transformVector.length();
            }
            SourceFile ent = new SourceFile(host, classInfo);
            ent.setSpan(w1, w2, r);
            ent.seal();
            ent.prepare();
            ArrayList<Flags> entities = new ArrayList<>();
            entities.add(ent);
            ++sourceCount;
            return entities;
        }
        else return convertTriangles(body, transform, app, color);
    }

    private Geometry2.Matrix mapPoint(double x, double y, double z) {
        x /= 1000.0;
        y /= 1000.0;
        z /= 1000.0;
        double x2 = MatrixIO.convertX(x, y, z, 1.0, transform);
        double y2 = MatrixIO.convertY(x, y, z, 1.0, transform);
        double z2 = MatrixIO.convertZ(x, y, z, 1.0, transform);
        return new Geometry2.Matrix(x2, y2, z2);
    }

    /**
     * Build profile object for a body made of one cylinder and its caps.
     * @param cylinders ArrayList of Attributes2 objects for cylinder faces
     * @param planes    ArrayList of Attributes2 objects for plane faces
     * @return profile, or null if the faces do not form a full cylinder
     */
    @SuppressWarnings("unchecked")
    private static Attributes2 buildProfile(double radius, Geometry2.Vector3 axis, Geometry2.Matrix closePoint, Geometry2.Angles3 angles, Frame2 frame, ArrayList<Attributes2> cylinders, ArrayList<Attributes2> planes) {
        boolean[] coverage = new boolean[360];
        int angle1;
        int angle2;
        for (Attributes2 atr : cylinders) {
            ArrayList<String> edgeTypes = (ArrayList<String>) atr.get(strings[9]);
            int firstCount = 0;
            int secondCount = 0;
            int thirdCount = 0;
            int total = 0;
            if (edgeTypes != null) {
                for (String type : edgeTypes) {
                    if (type.equals(strings[60])) {
                        ++firstCount;
                    } else if (type.equals(strings[20])) {
                        ++secondCount;
                    } else if (type.equals(strings[17])) {
                        ++thirdCount;
                    }
                    ++total;
                }
            }
            if (total != 4 || firstCount != 1 || secondCount != 1 || thirdCount != 2) {
                return null;
            }
            double a1 = atr.getDouble(strings[33], 0.0);
            double a2 = atr.getDouble(strings[4], 0.0);
            angle1 = (int)(a1 * 57.29577951308232);
            angle2 = (int)(a2 * 57.29577951308232);
            if (angle2 < angle1) {
                angle2 += 360;
            }
            for (int i = angle1; i <= angle2; ++i) {
                coverage[i % 360] = true;
            }
        }
        int count = 0; // number of uncovered degrees
        for (int i = 0; i < 360; ++i) {
            count += (!coverage[i]) ? 1 : 0;
        }
        if (count != 0) return null;
        if (planes != null && planes.size() > 2) return null;
        boolean hollow = false;
        if (planes != null && planes.size() == 2) {
            hollow = true;
            for (Attributes2 atr : planes) {
                ArrayList<String> edgeTypes = (ArrayList<String>) atr.get(strings[5]);
                if (edgeTypes == null) return null;
                ArrayList<Geometry2.Point2f> edgePoints = (ArrayList<Geometry2.Point2f>) atr.get(strings[1]);
                if (edgePoints == null) return null;
                int firstCount = 0;
                int secondCount = 0;
                int total = 0;
                for (String type : edgeTypes) {
                    if (type.equals(strings[7])) {
                        ++firstCount;
                    } else if (type.equals(strings[26])) {
                        ++secondCount;
                    }
                    ++total;
                }
                if (total != 2) return null;
                if (firstCount != 2 && secondCount != 2) return null;
                for (int i = 0; i < 360; ++i) {
                    coverage[i] = false;
                }
                for (Geometry2.Point2f pair : edgePoints) {
                    double minAngle = pair.x;
                    double maxAngle = pair.y;
                    angle1 = (int)(minAngle * 57.29577951308232);
                    angle2 = (int)(maxAngle * 57.29577951308232);
                    if (angle2 < angle1) {
                        angle2 += 360;
                    }
                    for (int i = angle1; i <= angle2; ++i) {
                        coverage[i % 360] = true;
                    }
                }
                int gaps = 0;
                for (int i = 0; i < 360; ++i) {
                    gaps += (!coverage[i]) ? 1 : 0;
                }
                if (gaps != 0) return null;
            }
        }
        Attributes2 profile = new Attributes2();
        profile.put(strings[62], Double.valueOf(radius));
        profile.put(strings[47], GeomUtil.pointOnAxis(closePoint, axis, angles.x));
        profile.put(strings[28], GeomUtil.pointOnAxis(closePoint, axis, angles.y));
        profile.put(strings[38], Boolean.valueOf(hollow));
        return profile;
    }

    /**
     * Convert given ModelData_Body object to an ArrayList of Flags object.
     * @param body      ModelData_Body to be meshed
     * @param transform ModelData_Transform transformation matrix
     * @param app       ModelData_Appearance
     * @param color     Color passed to the exporter with each generated object
     * @return ArrayList of Flags objects representing constructed entities
     */
    protected ArrayList<Flags> convertTriangles(ModelData_Body body, ModelData_Transformation transform,ModelData_Appearance app, Color color) {
        boolean isTriangles = true;
        ModelData_ShapeType faceType = ModelData_ShapeType.ModelData_ST_Face;
        ModelData_Shape.Iterator iFace = new ModelData_Shape.Iterator(body, faceType);
        for (; iFace.HasNext(); ) {
            ModelData_Face face = ModelData_Face.Cast(iFace.Next());
            if (face.Surface().Type() == ModelData_SurfaceType.ModelData_ST_Cylinder ||
                    face.Surface().Type() == ModelData_SurfaceType.ModelData_ST_Trimmed) {
                isTriangles = false;
                break ;
            }
        }
        ModelData_Appearance brepApp = new ModelData_BRepRepresentation(body).Appearance(body);
        Color meshColor = null;
        ModelData_Color cadexColor = new ModelData_Color();
        if (brepApp != null && brepApp.ToColor(cadexColor)) {
            meshColor = new Color(cadexColor.R(), cadexColor.G(), cadexColor.B());
        }
        ModelData_PolyShapeList polys = new ModelAlgo_BRepMesher(mesherParams).Compute(body);
        ArrayList<Flags> entities = new ArrayList<>();
        for (long i = 0; i < polys.Size(); ++i) {
            ModelData_PolyVertexSet vertexSet = polys.Access(i);
            Flags entity = null;
            if (vertexSet.TypeId() == ModelData_IndexedTriangleSet.GetTypeId()) {
                entity = convertTriangleSet(vertexSet, transform, isTriangles, app);
            }
            else if (vertexSet.TypeId() == ModelData_PolyLineSet.GetTypeId()) {
                ModelData_PolyLineSet polyLineSet = ModelData_PolyLineSet.Cast(vertexSet);
                entity = convertPolyLines(polyLineSet, transform);
            } else {
                Log.logger.info(strings[18] + vertexSet.TypeId());
            }
            if (entity != null) {
                if (strings[41].equals(entity.getName())) {
                    int start = 0;
                    int end = 1;
                }
                if (meshColor != null) entity.setColor(meshColor, false, false);
                entities.add(entity);
                exporter.addEntity(entity, color);
            }
        }
        return entities;
    }

    /**
     * Convert a ModelData_PolyLineSet object to a ContainerEntity object.
     * @param polyLineSet ModelData_PolyLineSet
     * @param transform   ModelData_Transform instance
     * @return            Flags instance
     */
    private Flags convertPolyLines(ModelData_PolyLineSet polyLineSet, ModelData_Transformation transform) {
        if (polyLineSet == null) return null;
        ArrayList<Geometry2.Point3f> pointList = new ArrayList<>();
        double[] xPoints = new double[1];
        double[] yPoints = new double[1];
        double[] zPoints = new double[1];
        for (int i = 0; i < polyLineSet.NumberOfPolyLines(); ++i) {
            for (int j = 0; j < polyLineSet.NumberOfVertices(i); ++j) {
                ModelData_Point mp = polyLineSet.Coordinate(i, j);
                xPoints[0] = mp.X();
                yPoints[0] = mp.Y();
                zPoints[0] = mp.Z();
                transform.Transform(xPoints, yPoints, zPoints);
                double x = xPoints[0] / 1000.0;
                double y = yPoints[0] / 1000.0;
                double z = zPoints[0] / 1000.0;
                double x2 = MatrixIO.convertX(x, y, z, 1.0, this.transform);
                double y2 = MatrixIO.convertY(x, y, z, 1.0, this.transform);
                double z2 = MatrixIO.convertZ(x, y, z, 1.0, this.transform);
                Geometry2.Point3f point = new Geometry2.Point3f((float)x2, (float)y2, (float)z2);
                pointList.add(point);
            }
        }
        ContainerEntity entity = new ContainerEntity(host, classInfo);
        entity.setChildren(pointList);
        entity.prepare();
        return entity;
    }

    /**
     * Convert a ModelData_PolyVertexSet to an entity through a Group2 object.
     * @param vertexSet            ModelData_PolyVertexSet instance
     * @param transform            ModelData_Transform
     * @param isTriangles          boolean value
     * @param app ModelData_Appearance
     * @return                     Flags entity
     */
    private Flags convertTriangleSet(ModelData_PolyVertexSet vertexSet, ModelData_Transformation transform, boolean isTriangles, ModelData_Appearance app) {
        Path texturePath = exporter.resolveTexturePath(app);
        String id = null;
        TextureLoader texLoader = null;
        if (texturePath != null) {
            id = strings[53];
            texLoader = TextureLoader.load(id, false, texturePath.toString());
        }
        ArrayList<Geometry2.Matrix> points = new ArrayList<>();
        ArrayList<Vector3f> normals = new ArrayList<>();
        ArrayList<TexCoord2f> texCoords = new ArrayList<>();
        ArrayList<GroupNode> faceList = new ArrayList<>();
        GroupNode group = new GroupNode("");
        faceList.add(group);
        ModelData_IndexedTriangleSet triangleSet = ModelData_IndexedTriangleSet.Cast(vertexSet);
        for (int i = 0; i < triangleSet.NumberOfVertices(); ++i) {
            ModelData_Point mp = triangleSet.Coordinate(i);
            double[] xp = new double[1];
            double[] yp = new double[1];
            double[] zp = new double[1];
            xp[0] = mp.X();
            yp[0] = mp.Y();
            zp[0] = mp.Z();
            transform.Transform(xp, yp, zp);
            double x2 = xp[0] / 1000.0;
            double y2 = yp[0] / 1000.0;
            double z2 = zp[0] / 1000.0;
            double x3 = MatrixIO.convertX(x2, y2, z2, 1.0, this.transform);
            double y3 = MatrixIO.convertY(x2, y2, z2, 1.0, this.transform);
            double z3 = MatrixIO.convertZ(x2, y2, z2, 1.0, this.transform);
            Geometry2.Matrix point = new Geometry2.Matrix(x3, y3, z3);
            points.add(point);
        }
        for (int i = 0; i < triangleSet.NumberOfNormals(); ++i) {
            ModelData_Vectorf meshNormal = triangleSet.Normal(i);
            ModelData_Vector normal = new ModelData_Vector(meshNormal.X(), meshNormal.Y(), meshNormal.Z());
            normal.Transform(transform);
            double normalX = MatrixIO.convertX(normal.X(), normal.Y(), normal.Z(), 0.0, this.transform);
            double normalY = MatrixIO.convertY(normal.X(), normal.Y(), normal.Z(), 0.0, this.transform);
            double normalZ = MatrixIO.convertZ(normal.X(), normal.Y(), normal.Z(), 0.0, this.transform);
            Vector3f unitNormal = new Vector3f((float)normalX, (float)normalY, (float)normalZ);
            unitNormal.normalize();
            normals.add(unitNormal);
        }
        if (triangleSet.HasUVCoordinates()) {
            for (int i = 0; i < triangleSet.NumberOfUVCoordinates(); ++i) {
                ModelData_Point2d mp = triangleSet.UVCoordinate(i);
                double x = mp.X();
                double y = mp.Y();
                TexCoord2f texture = new TexCoord2f((float)x, (float)y);
                texCoords.add(texture);
            }
        }
        Geometry2.Matrix[] coordinates = null;
        Vector3f[] vertexNormals = null;
        TexCoord2f[] textureCoordinates = null;
        int faceCount = triangleSet.NumberOfFaces();
        for (int i = 0; i < faceCount; ++i) {
            FaceVertex faceVertex = new FaceVertex();
            if (id != null) faceVertex.material = id;
            for (int j = 0; j < 3; ++j) {
                faceVertex.setCoordinateIndex(triangleSet.CoordinateIndex(i, j));
                faceVertex.setNormalIndex(triangleSet.NormalIndex(i, j));
                if (triangleSet.HasUVCoordinates()) faceVertex.setUvIndex(triangleSet.UVCoordinateIndex(i, j));
            }
            group.addVertex(faceVertex);
        }
        coordinates = points.toArray(new Geometry2.Matrix[points.size()]);
        vertexNormals = normals.toArray(new Vector3f[normals.size()]);
        if (!CollectionUtil.isEmpty(texCoords)) textureCoordinates = texCoords.toArray(new TexCoord2f[texCoords.size()]);
        Group2 facetedModel = new Group2(null);
        facetedModel.points = coordinates;
        facetedModel.normals = vertexNormals;
        if (textureCoordinates != null) facetedModel.texCoords = textureCoordinates;
        facetedModel.nodes = faceList;
        facetedModel.build();
        if (id != null && texLoader != null) {
            if (facetedModel.textures == null) {
                facetedModel.textures = new HashMap<>();
            }
            facetedModel.textures.put(id, texLoader);
        }
        Flags entity = facetedModel.toEntity(host, classInfo, true, enabled);
        if (triangleCount % 1000 == 0) Log.logger.debug(strings[57] + triangleCount);
        ++triangleCount;
        return entity;
    }

    /**
     * Format ModelData point to string.
     * @param point ModelData_Point
     * @return      String vector with dimensions
     */
    static String formatPoint(ModelData_Point point) {
        tempVector.set(point.X(), point.Y(), point.Z());
        return tempVector.toString();
    }

    /**
     * Format ModelData direction to string.
     * @param direction  ModelData_Direction
     * @return String vector with dimensions
     */
    static String formatDirection(ModelData_Direction direction) {
        tempVector.set(direction.X(), direction.Y(), direction.Z());
        return tempVector.toString();
    }

    /**
     * Format the axis of a placement to string.
     * @param placement ModelData_Axis3Placement
     * @return String value
     */
    static String formatAxis3(ModelData_Axis3Placement placement) {
        tempVector.set(placement.Axis().X(), placement.Axis().Y(), placement.Axis().Z());
        return tempVector.toString();
    }

    /**
     * Format the axis of a placement to string.
     * @param placement ModelData_Axis2Placement
     * @return String value
     */
    static String formatAxis2(ModelData_Axis2Placement placement) {
        tempVector.set(placement.Axis().X(), placement.Axis().Y(), placement.Axis().Z());
        return tempVector.toString();
    }

    /**
     * Convert ModelData_Transformation to Transform, scaling the translation by 1/1000.
     * @param transformation ModelData_Transformation
     * @return Transform
     */
    static Geometry2.Transform toTransform(ModelData_Transformation transformation) {
        Geometry2.Transform matrix = new Geometry2.Transform();
        matrix.m00 = transformation.Data(0, 0);
        matrix.m10 = transformation.Data(1, 0);
        matrix.m20 = transformation.Data(2, 0);
        matrix.m30 = 0;
        matrix.m01 = transformation.Data(0, 1);
        matrix.m11 = transformation.Data(1, 1);
        matrix.m21 = transformation.Data(2, 1);
        matrix.m31 = 0;
        matrix.m02 = transformation.Data(0, 2);
        matrix.m12 = transformation.Data(1, 2);
        matrix.m22 = transformation.Data(2, 2);
        matrix.m32 = 0;
        matrix.m03 = transformation.Data(0, 3) / 1000.0;
        matrix.m13 = transformation.Data(1, 3) / 1000.0;
        matrix.m23 = transformation.Data(2, 3) / 1000.0;
        matrix.m33 = 1;
        return matrix;
    }

    /**
     * Convenience method to print out the elements of a matrix.
     * @param matrix Transform instance to print
     * @param n      int number of times the prefix is printed before each row
     */
    static void printMatrix(Geometry2.Transform matrix, int n) {
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < n; ++j) {
                System.out.print(strings[48]);
            }
            for (int j = 0; j < 4; ++j) {
                String matrixString = String.format(strings[58], matrix.getElement(j, i)) + " ";
                System.out.print(matrixString);
            }
            System.out.println();
        }
    }

    /**
     * Convenience method to print out the elements of a matrix.
     * @param matrix Transform instance to print
     */
    static void printMatrix(Geometry2.Transform matrix) {
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                String matrixString = String.format(strings[49], matrix.getElement(i, j)) + " ";
                System.out.print(matrixString);
            }
            System.out.println();
        }
    }

    /**
     * Convert the triangle sets of a poly representation and pass them to the exporter.
     * @param representation ModelData_PolyRepresentation
     * @param transformation ModelData_Transformation
     * @param appearance     ModelData_Appearance
     */
    void addPolyRepresentation(ModelData_PolyRepresentation representation, ModelData_Transformation transformation, ModelData_Appearance appearance) {
        ModelData_PolyShapeList shapes = representation.Get();
        for (int i = 0; i < shapes.Size(); ++i) {
            ModelData_PolyVertexSet vertexSet = shapes.Access(i);
            Flags entity = null;
            if (vertexSet.TypeId() == ModelData_IndexedTriangleSet.GetTypeId()) {
                entity = convertTriangleSet(vertexSet, transformation, true, appearance);
                Color color = toColor(vertexSet.Appearance());
                entity.setColor(color, false, false);
                exporter.addEntity(entity, color);
            }
            else Log.logger.error(strings[56] + vertexSet.TypeId());
        }
    }

    /**
     * Convert the wireframe, sheet and solid bodies of a B-Rep representation.
     * @param representation ModelData_BRepRepresentation
     * @param transformation ModelData_Transformation
     */
    void addBRep(ModelData_BRepRepresentation representation, ModelData_Transformation transformation) {
        ModelData_BodyList bodies = representation.Get();
        for (long i = 0; i < bodies.Size(); ++i) {
            ModelData_Body body = bodies.Access(i);
            boolean convert = false;
            ModelData_BodyType type = body.BodyType();
            switch (bodyMap()[type.ordinal()]) {
                case 3:
                case 4:
                case 5:
                    convert = true;
                    break;
                default:
                    Log.logger.info(strings[12] + type);
            }
            Color color = bodyColor(representation, body);
            if (convert) convertBody(body, transformation, representation.Appearance(body), color);
        }
    }

    /**
     * Get appearance as Color object.
     * @param appearance ModelData_Appearance
     * @return color java.awt.Color object
     */
    private Color toColor(ModelData_Appearance appearance) {
        Color color = null;
        ModelData_Color cadexColor = new ModelData_Color();
        if (appearance != null && appearance.ToColor(cadexColor)) {
            color = new Color(cadexColor.R(), cadexColor.G(), cadexColor.B());
        }
        return color;
    }

    /**
     * Get color from ModelData_BRepRepresentation and ModelData_Body.
     * @param representation ModelData_BRepRepresentation
     * @param body           ModelData_Body
     * @return java.awt.Color object
     */
    public Color bodyColor(ModelData_BRepRepresentation representation, ModelData_Body body) {
        Color color = null;
        if (representation != null) {
            ModelData_Appearance appearance = representation.Appearance(body);
            color = toColor(appearance);
        }
        return color;
    }

    /**
     * Visit the model with the exporter and finish the output stream.
     * @param path               String representing path to file
     * @param model              ModelData_Model of model data to visit and process
     * @param source             ModelSource instance passed to the exporter
     * @param bEnableHighlight   boolean flag passed to the exporter
     * @param compressPolygons   boolean flag passed to the exporter
     * @param inworldSource      boolean flag passed to the exporter
     * @param bCompressLineAttrs boolean flag passed to the exporter
     */
    public void write(String path, ModelData_Model model, ModelSource source, boolean bEnableHighlight, boolean compressPolygons, boolean inworldSource, boolean bCompressLineAttrs) {
        long start = System.currentTimeMillis();
        exporter = new CadStreamExporter(path, bEnableHighlight, source, compressPolygons, inworldSource, bCompressLineAttrs, transform, host, this, locked, antialias, compact, writer, environmentName, label, ready);
        if (model != null) {
            ModelVisitor counter = new ModelVisitor(this);
            model.Accept(counter);
            totalCount = counter.count;
            model.Accept(exporter);
            long end = System.currentTimeMillis();
            Log.logger.info(strings[31] + (end - start));
        }
        try {
            writer.writeUTF(strings[36]);
        }
        catch (IOException e) {
            Log.logger.error(strings[11]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Report progress of the export to the progress listener.
     * @param count number of processed items
     */
    void reportProgress(int count) {
        float progressVal = ((float) count / totalCount) * 100;
        if (progress != null) progress.accept(20.0f + 0.8f * progressVal);
    }

    /**
     * Read file using Cadex library.
     * @param filename String representing file name
     * @param model ModelData_Model
     * @return True if file is read successfully, false if otherwise
     */
    private boolean readFile(String filename, ModelData_Model model) {
        Base_Reader reader;
        String extension = FilenameUtils.getExtension(filename).toUpperCase();
        Class<? extends Base_Reader> readerClass = readers.get(extension);
        if (readerClass == null) return false;
        try {
            try (Base_ProgressStatus progressStatus = new Base_ProgressStatus()) {
                Constructor<? extends Base_Reader> ctor = readerClass.getConstructor();
                reader = ctor.newInstance();
                if (progress != null) {
                    progressStatus.Register(new ProgressHandler(this, filename));
                    reader.SetProgressStatus(progressStatus);
                }
                return reader.ReadFile(new Base_UTF16String(filename)) && reader.Transfer(model);
            }
        }
        catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Register a Base_Reader for a type of file.
     * @param ext  String file extension name
     * @param reader Base_Reader class
     */
    public static void registerReader(String ext, Class<? extends Base_Reader> reader) {
        readers.put(ext.toUpperCase(), reader);
    }

    /**
     * Parse reader's class to get simple name.
     * @param reader Base_Reader
     * @return lower-case name prefix of the reader class
     */
    private static String readerName(Base_Reader reader) {
        String name = reader.getClass().getName().replaceAll(strings[14], "");
        return name.substring(0, name.indexOf('_')).toLowerCase();
    }

    /**
     * Lookup table from surface type ordinal to switch index.
     * @return int[]
     */
    static int[] surfaceMap() {
        if (surfaceOrdinals == null) {
            int[] codes = new int[ModelData_SurfaceType.values().length];
            try {
                codes[ModelData_SurfaceType.ModelData_ST_BSpline.ordinal()] = 9;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Bezier.ordinal()] = 8;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Cone.ordinal()] = 3;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Cylinder.ordinal()] = 2;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_LinearExtrusion.ordinal()] = 6;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Offset.ordinal()] = 10;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Plane.ordinal()] = 1;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Revolution.ordinal()] = 7;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Sphere.ordinal()] = 4;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Torus.ordinal()] = 5;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_Trimmed.ordinal()] = 11;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_ST_UserDefined.ordinal()] = 13;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_SurfaceType.ModelData_SrfT_Undefined.ordinal()] = 12;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            surfaceOrdinals = codes;
        }
        return surfaceOrdinals;
    }

    /**
     * Lookup table from curve type ordinal to switch index.
     * @return int[]
     */
    static int[] curveMap() {
        if (curveOrdinals == null) {
            int[] codes = new int[ModelData_CurveType.values().length];
            try {
                codes[ModelData_CurveType.ModelData_CT_BSpline.ordinal()] = 7;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Bezier.ordinal()] = 6;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Circle.ordinal()] = 2;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Ellipse.ordinal()] = 3;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Hyperbola.ordinal()] = 4;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Line.ordinal()] = 1;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Offset.ordinal()] = 8;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Parabola.ordinal()] = 5;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Trimmed.ordinal()] = 9;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_Undefined.ordinal()] = 10;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                codes[ModelData_CurveType.ModelData_CT_UserDefined.ordinal()] = 11;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            curveOrdinals = codes;
        }
        return curveOrdinals;
    }

    /**
     * Lookup table from body type ordinal to switch index.
     * @return int[]
     */
    static int[] bodyMap() {
        if (bodyOrdinals == null) {
            int[] codes = new int[ModelData_BodyType.values().length];
            try {
                codes[ModelData_BodyType.ModelData_BT_Acorn.ordinal()] = 2;
            }
            catch (NoSuchFieldError nsfe) {}
            try {
                codes[ModelData_BodyType.ModelData_BT_General.ordinal()] = 6;
            }
            catch (NoSuchFieldError nsfe) {}
            try {
                codes[ModelData_BodyType.ModelData_BT_Sheet.ordinal()] = 4;
            }
            catch (NoSuchFieldError nsfe) {}
            try {
                codes[ModelData_BodyType.ModelData_BT_Solid.ordinal()] = 5;
            }
            catch (NoSuchFieldError nsfe) {}
            try {
                codes[ModelData_BodyType.ModelData_BT_Undefined.ordinal()] = 1;
            }
            catch (NoSuchFieldError nsfe) {}
            try {
                codes[ModelData_BodyType.ModelData_BT_Wireframe.ordinal()] = 3;
            }
            catch (NoSuchFieldError nsfe) {}
            bodyOrdinals = codes;
        }
        return bodyOrdinals;
    }
    
    private static volatile int[] surfaceOrdinals;
    private static volatile int[] curveOrdinals;
    private static volatile int[] bodyOrdinals;
    private static final String[] strings;

    // Decodes the string table, then initializes the remaining static fields
    static {
        String[] decoded = new String[65];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        int seed = 67;
        boolean lastPart = false;
        while (true) {
            if (data.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (seed ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\b';
            pos = -1;
            seed = 23;
            lastPart = true;
        }
        strings = decoded;
        cachedX = 0.0;
        cachedY = 0.0;
        cachedMatrix = null;
        readers = new HashMap<>();
        sourceCount = 0;
        edgeCount = 0;
        curveCount = 0;
        triangleCount = 0;
        tempVector = new Geometry2.Vector3(0.0, 0.0, 0.0);
    }
}
