package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathPlanner extends ModelBase {

    public static final int TYPE_ID = 100004;

    private static final float MAX_AREA_BEFORE_WARNING = 500.0F;

    public static final int TERM_COUNT = 3;

    public static final int TERM_DISTANCE = 0;

    public static final int TERM_SCALED_DISTANCE = 1;

    public static final int TERM_CONSTANT = 2;

    private static final String[] messages;

    @Override // unnamed.ModelBase
    public int getTypeId() {
        return 100004;
    }

    @Override // unnamed.ModelBase
    public int getLevel() {
        return 5;
    }

    public PathPlanner() {
        setTermCount(3);
    }

    @Override // unnamed.ModelBase
    public double evaluate(int depth, double x, double y, double z, double[] p1, double[] p2, double target) {
        double d;
        switch (depth) {
            case 0:
                d = computeX(x, y, z, p1, p2, target);
                break;
            case 1:
                d = computeY(x, y, z, p1, p2, target);
                break;
            case 2:
                d = invalidTerm(x, y, z, p1, p2, target);
                break;
            default:
                d = 0;
                break;
        }
        return d;
    }

    @Override // unnamed.ModelBase
    public double residual(double x, double y, double z, double[] p1, double[] p2, double target) {
        return target - p1[2];
    }

    @Override // unnamed.ModelBase
    public double projectDot(double x, double y, double z, double[] p1, double[] p2) {
        return (x * p2[0]) + (y * p2[1]) + (z * p2[2]);
    }

    @Override // unnamed.ModelBase
    public double[] toPoint(double[] p1) {
        return SphereModel.fromAngles(p1[0], p1[1]);
    }

    private static double computeX(double x, double y, double z, double[] p1, double[] p2, double target) {
        return Geometry.distance(x, y, z, p2[3], p2[4], p2[5]);
    }

    private static double computeY(double x, double y, double z, double[] p1, double[] p2, double target) {
        return p2[13] * Geometry.distance(x, y, z, p2[6], p2[7], p2[8]);
    }

    private static double invalidTerm(double x, double y, double z, double[] p1, double[] p2, double target) {
        return -1;
    }

    public static ModelBase create(Geometry2.Matrix matrix, Geometry2.Vector3 vector3, List<FitPoint> list, short[] regionFlags) {
        if (matrix == null || vector3 == null || CollectionUtil.isEmpty(list)) {
            return null;
        }
        ModelBase model = new PathPlanner();
        model.setParameters(computeNormal(matrix.x, matrix.y, matrix.z, vector3.x, vector3.y, vector3.z));
        model.setSamples(list, regionFlags, new double[list.size()]);
        return model;
    }

    public static double[] computeNormal(double refX, double refY, double refZ, double dirX, double dirY, double dirZ) {
        double[] result = new double[3];
        double[] pathCoords = SphereModel.frameFromDirection(dirX, dirY, dirZ);
        double sinTheta = pathCoords[16];
        double cosTheta = pathCoords[17];
        double entryX = pathCoords[0];
        double entryY = pathCoords[1];
        double entryZ = pathCoords[2];
        result[0] = sinTheta;
        result[1] = cosTheta;
        result[2] = (refX * entryX) + (refY * entryY) + (refZ * entryZ);
        return result;
    }

    private static PathResult buildPath(Frame2 frame2, List<Sector> list2, Bounds bounds, double d, Geometry2.Point3f point3f, int depth, boolean flag, boolean z2, boolean z3, String str) {
        long startTime = System.currentTimeMillis();
        PathSearch search = PathSearch.create(frame2, list2, bounds, d, str);
        if (search == null) {
            Log.LOGGER.debug(messages[23]);
            return null;
        }
        boolean explodeNeighbors = false;
        Geometry2.Point3f localPoint = frame2.toLocal(point3f);
        SearchNode anchor = search.nodeAt(localPoint.x, localPoint.y);
        if (anchor == null || anchor.getRegionId() == -1) {
            Log.LOGGER.debug(messages[21]);
            return null;
        }
        int anchorId = anchor.getRegionId();
        List<Integer> seeds = new ArrayList<>();
        seeds.add(Integer.valueOf(anchorId));
        search.setSeeds(seeds);
        if (flag) {
            search.setSmoothing(0.2d);
        }
        List segments = explodeNeighbors ? search.collectSegments(anchor) : (List) search.getSegmentsByRegion().get(Integer.valueOf(anchorId));
        if (segments == null) {
            Log.LOGGER.debug(messages[4]);
            return null;
        }
        Log.LOGGER.debug(messages[5]);
        Path debugDir = null;
        if (str != null) {
            debugDir = Paths.get(str, messages[13]);
        }
        List<Polyline> regions = search.traceRegions(segments, frame2, depth, z2, z3, debugDir != null ? debugDir.toString() : null);
        Log.LOGGER.debug(messages[14] + (System.currentTimeMillis() - startTime) + messages[33]);
        long refineStart = System.currentTimeMillis();
        if (regions == null || regions.isEmpty()) {
            Log.LOGGER.debug(messages[44]);
            return null;
        }
        String sizeNote = regions.size() > 1 ? messages[16] + (regions.size() - 1) + messages[29] : "";
        Log.LOGGER.debug(messages[37] + sizeNote);
        double subCellSize = d / 16.0d;
        double minX = bounds.getMin().x * d;
        double maxX = bounds.getMax().x * d;
        double minY = bounds.getMin().y * d;
        double maxY = bounds.getMax().y * d;
        int stepsX = (int) ((maxX - minX + 1.0d) / subCellSize);
        int stepsY = (int) ((maxY - minY + 1.0d) / subCellSize);
        List<Polyline> sampled = new ArrayList<>();
        for (Polyline poly : regions) {
            Polyline sampledPoly = new Polyline();
            sampled.add(sampledPoly);
            for (int i = 0; i < poly.size(); i++) {
                Geometry2.Point3f localVertex = poly.get(i);
                double row = frame2.rowOf(localVertex.x, localVertex.y, localVertex.z);
                double col = frame2.columnOf(localVertex.x, localVertex.y, localVertex.z);
                sampledPoly.add(new Geometry2.Point3f(frame2.toWorld(row, col, 0.0d)));
            }
        }
        List<Polyline> filtered = new ArrayList<>();
        for (Polyline poly2 : sampled) {
            Polyline resample = flag ? Conversions.resample(poly2, false) : poly2;
            if (resample.size() > 3) {
                filtered.add(resample);
            } else if (CollectionUtil.isEmpty(filtered)) {
                return null;
            }
        }
        PathResult result = new PathResult(null);
        result.polylines = filtered;
        Log.LOGGER.debug(messages[15] + (System.currentTimeMillis() - refineStart) + messages[28]);
        System.currentTimeMillis();
        return result;
    }

    public static PlanResult process(PlanOptions options, int mode, List<Waypoint> list2, boolean flag2, int seed, boolean flag3, boolean progressEnabled, ModelSource modelSource, String debugDir) {
        PlanResult pipeline = prepare(options, mode, list2, flag2, seed, flag3, progressEnabled, modelSource, debugDir);
        if (pipeline == null) {
            if (progressEnabled) {
                ProgressEvent progressEvent = new ProgressEvent();
                progressEvent.setStage(ProgressStage.DETECT);
                progressEvent.setPayload(null);
                progressEvent.setStatus(ProgressStatus.DONE_FAIL);
                EventBus.post(new ProgressMessage(progressEvent));
            }
            return null;
        }
        Frame2 frame2 = pipeline.frame;
        Bounds bounds = pipeline.bounds;
        List<Sector> sectorList = pipeline.sectors;
        if (frame2 == null || bounds == null || sectorList == null) {
            return null;
        }
        boolean smooth = options.smooth;
        String debugDir2 = options.label;
        pipeline.result = buildPath(frame2, sectorList, bounds, Config.CELL_SIZE, frame2.getOrigin(), Config.SEARCH_DEPTH, smooth, options.planar, options.closed, debugDir2);
        if (progressEnabled) {
            ProgressEvent progressEvent2 = new ProgressEvent();
            progressEvent2.setStage(ProgressStage.DETECT);
            progressEvent2.setPayload(null);
            if (pipeline.result != null) {
                progressEvent2.setStatus(ProgressStatus.ONGOING);
                progressEvent2.setValue(Conversions.round(pipeline.result.getArea(false)));
            } else {
                progressEvent2.setStatus(ProgressStatus.DONE_FAIL);
            }
            EventBus.post(new ProgressMessage(progressEvent2));
        }
        return pipeline;
    }

    private static PlanResult prepare(PlanOptions options, int mode, List<Waypoint> waypoints, boolean flag2, int seed, boolean flag3, boolean progressEnabled, ModelSource modelSource, String debugDir) {
        Geometry2.Matrix matrix = options.matrix;
        Geometry2.Vector3 vector = options.vector;
        if (matrix == null) {
            return null;
        }
        ClassInfo colorCtx = modelSource != null ? modelSource.getContext() : null;
        Frame2 frame2 = PathFactory.buildFrame(matrix, vector, options.colorContext, colorCtx, options.getObstacles(), mode, waypoints, flag2, seed, true, true, 1.0E-4d);
        if (frame2 == null) {
            return null;
        }
        Log.LOGGER.debug(messages[9] + frame2.getOrigin() + messages[10] + frame2.getColumnCount() + messages[26] + frame2.getRowCount() + messages[19] + frame2.getLayerCount());
        return assemble(frame2, colorCtx, Config.CELL_SIZE, Config.SEED_TOLERANCE, Config.GROW_TOLERANCE, Config.LEVEL, options.getObstacles(), mode, waypoints, flag2, seed, flag3, progressEnabled, modelSource, debugDir, options.progress);
    }

    private static PlanResult assemble(Frame2 frame2, ClassInfo colorCtx, double d, double d2, double d3, short s, List<Obstacle> list, int i, List<Waypoint> list2, boolean flag2, int i2, boolean z5, boolean progressEnabled, ModelSource modelSource, String str, ProgressBarHandle progress) {
        Bounds bounds = new Bounds();
        List<Sector> polylines = new ArrayList<>();
        boolean done = false;
        Defaults destNode = null;
        Group2 tracked = null;
        if (z5 && modelSource != null) {
            tracked = new Group2(null);
            tracked.nodes = new ArrayList<>();
            tracked.nodes.add(new GroupNode(""));
        }
        boolean firstPass = true;
        Candidate lastProcessed = null;
        Map<String, Candidate> registry = new HashMap<>();
        while (!done) {
            if (ProgressBarHandle.isCancelled(progress)) {
                if (destNode != null && AppHost.getInstance() != null) {
                    List deleteList = new ArrayList<>();
                    deleteList.add(destNode);
                    AppHost.getInstance().execute(Command.DELETE_ITEMS, deleteList);
                }
                return null;
            }
            Candidate current = null;
            if (!firstPass) {
                // continue with the first candidate that has not been processed yet
                for (Map.Entry<String, Candidate> candidateEntry : registry.entrySet()) {
                    Candidate c = candidateEntry.getValue();
                    if (!c.isProcessed()) {
                        current = c;
                        break;
                    }
                }
            } else {
                int cellX = 0;
                int cellY = 0;
                String key2 = cellX + "" + cellY;
                current = new Candidate((short) cellX, (short) cellY, s, (float) d, (float) d3, (float) d2, frame2);
                current.setGrid(frame2.getGrid());
                lastProcessed = current;
                registry.put(key2, current);
            }
            if (current == null) {
                done = true;
                break;
            }
            boolean success = false;
            List<Obstacle> remainingObstacles = current.getPendingObstacles();
            if (firstPass || !CollectionUtil.isEmpty(remainingObstacles)) {
                success = current.grow(list, colorCtx, i, list2, flag2, i2);
            }
            firstPass = false;
            if (success) {
                if (z5 && modelSource != null) {
                    destNode = DocumentSync.syncLayout(current != null ? current.getPreviewNode() : null, tracked, destNode, modelSource, str, messages[34]);
                }
                Bounds cb = current.getBounds();
                List<Sector> pl = current.getSectors();
                if (Bounds.isValid(cb) && pl != null) {
                    polylines.addAll(pl);
                    bounds.include(cb.getMin());
                    bounds.include(cb.getMax());
                    current.addNeighbors(registry);
                }
                if (bounds != null && !done) {
                    float aw = (float) ((bounds.getMax().x - bounds.getMin().x) * d);
                    float ah = (float) ((bounds.getMax().y - bounds.getMin().y) * d);
                    if (aw * ah > MAX_AREA_BEFORE_WARNING) {
                        Log.LOGGER.debug(messages[1] + aw + messages[6] + ah + messages[20] + (aw * ah) + messages[31]);
                    }
                }
                if (progressEnabled) {
                    ProgressEvent progressEvent = new ProgressEvent();
                    progressEvent.setStage(ProgressStage.PROPAG);
                    progressEvent.setStatus(ProgressStatus.ONGOING);
                    progressEvent.setPayload(null);
                    if (polylines != null) {
                        progressEvent.setValue(polylines.size() * d * d);
                    }
                    EventBus.post(new ProgressMessage(progressEvent));
                }
            }
        }
        if (bounds == null || !bounds.isDefined() || polylines == null) {
            return null;
        }
        PlanResult result = new PlanResult();
        result.bounds = bounds;
        result.sectors = polylines;
        result.previewItem = destNode;
        result.frame = frame2;
        result.origin = lastProcessed;
        result.candidates = registry;
        result.cellSize = d;
        result.level = s;
        result.colorContext = colorCtx;
        Geometry2.Matrix m2 = lastProcessed != null ? lastProcessed.getCenter() : null;
        if (m2 == null) {
            Log.LOGGER.error(messages[24]);
            return result;
        }
        short[] flags = Sector.cellIndex(m2.x, m2.y, m2.z, frame2, d);
        result.originCell = lastProcessed.cellAt(flags[0], flags[1]);
        return result;
    }

    public static String generate(List<Obstacle> list, Geometry2.Matrix matrix, Geometry2.Vector3 vector3, ClassInfo colorContext, int mode, boolean flag2, int seed, String debugDir, Object params, ModelSource modelSource, int batch) {
        PlanOptions options = new PlanOptions(false, false, false, Config.DEFAULT_MODE);
        options.matrix = matrix;
        options.vector = vector3;
        options.colorContext = colorContext;
        options.setObstacles(list);
        options.label = debugDir;
        options.progress = AppHost.getInstance() != null ? AppHost.getInstance().createProgressBar() : null;
        ProgressBarHandle.setTitle(options.progress, Messages.format(messages[11], new Object[0]));
        options.progressMax = 100.0f;
        options.progress.setIndeterminate(true);
        boolean rehearsal = true;
        boolean preserveDup = false;
        boolean main = true;
        boolean preserveSet = true;
        boolean preserveBatches = false;
        boolean preserveSequence = false;
        boolean threaded = false;
        if (params instanceof String) {
            Attributes2 input = Lines.parse((String) params);
            if (input != null) {
                for (Map.Entry<String, String> entry : input.entries()) {
                    String param = entry.getKey();
                    String val = entry.getValue();
                    String lowered = param.toLowerCase();
                    // keys are matched by hash code first, then by the key itself
                    switch (lowered.hashCode()) {
                        case 920878765:
                            if (lowered.equals(messages[2])) {
                                options.planar = val == null || "".equals(val);
                            }
                            break;
                        case -144723020:
                            if (lowered.equals(messages[27])) {
                                options.texturing = val == null || "".equals(val);
                            }
                            break;
                        case -255656583:
                            if (lowered.equals(messages[40])) {
                                rehearsal = val == null || "".equals(val);
                            }
                            break;
                        case -906021636:
                            if (lowered.equals(messages[41])) {
                                threaded = val == null || "".equals(val);
                            }
                            break;
                        case -467383426:
                            if (lowered.equals(messages[39])) {
                                options.closed = val == null || "".equals(val);
                            }
                            break;
                        case -1107236262:
                            if (lowered.equals(messages[30])) {
                                preserveSet = val == null || "".equals(val);
                            }
                            break;
                        case -1049725750:
                            if (lowered.equals(messages[22])) {
                                preserveBatches = val == null || "".equals(val);
                            }
                            break;
                        case 351107458:
                            if (lowered.equals(messages[3])) {
                                preserveDup = val == null || "".equals(val);
                            }
                            break;
                        case -338201869:
                            if (lowered.equals(messages[8])) {
                                main = val == null || "".equals(val);
                            }
                            break;
                        case -1017313436:
                            if (lowered.equals(messages[43])) {
                                options.smoothing = val == null || "".equals(val);
                            }
                            break;
                        case 283616936:
                            if (lowered.equals(messages[17])) {
                                options.smoothing = val == null || "".equals(val);
                            }
                            break;
                        case -1857729960:
                            if (lowered.equals(messages[35])) {
                                preserveSequence = val == null || "".equals(val);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        String title = messages[0] + batch;
        ClassInfo ctx = modelSource != null ? modelSource.getContext() : null;
        String regionsId = messages[42] + title;
        PlanResult planResult = process(options, mode, null, flag2, seed, preserveBatches, rehearsal, modelSource, regionsId);
        if (planResult == null) {
            ProgressBarHandle.finish(options.progress);
            Log.LOGGER.error(messages[25]);
            return preserveDup ? messages[7] : null;
        }
        PathResult geometry = planResult.result;
        if (geometry == null) {
            ProgressBarHandle.finish(options.progress);
            Log.LOGGER.error(messages[18]);
            return preserveDup ? messages[38] : null;
        }
        geometry.properties.put(messages[12], planResult);
        Defaults destRoot = planResult.previewItem;
        Flags flags = geometry.toItem(null, ctx, false, false);
        ModelBase generated = null;
        if (flags instanceof ContainerEntity) {
            Map<String, ResourceHandle> entities = new HashMap<>();
            generated = ((ContainerEntity) flags).buildModel(list, null, flag2, seed, entities, mode);
            for (Map.Entry<String, ResourceHandle> me : entities.entrySet()) {
                ResourceHandle handle = me.getValue();
                if (handle != null) {
                    handle.release();
                }
            }
        }
        double cost = Conversions.round(geometry.getArea(false));
        if (options.texturing && rehearsal) {
            ProgressBarHandle.setProgress(options.progress, 50.0d);
            options.progress.setIndeterminate(false);
            ProgressEvent event = new ProgressEvent();
            event.setStage(ProgressStage.TEXTURING);
            event.setPayload(null);
            event.setStatus(ProgressStatus.ONGOING);
            EventBus.post(new ProgressMessage(event));
        }
        ImportEntry preparedPath = options.texturing ? Effect.applyTexture(geometry, modelSource.getContext(), options, true) : geometry;
        if (destRoot != null) {
            List rollback = new ArrayList<>();
            rollback.add(destRoot);
            AppHost.getInstance().execute(Command.DELETE_ITEMS, rollback);
        }
        if (preparedPath == null) {
            ProgressBarHandle.finish(options.progress);
            Log.LOGGER.error(messages[18]);
            if (rehearsal) {
                ProgressEvent event2 = new ProgressEvent();
                event2.setStage(ProgressStage.DETECT);
                event2.setStatus(ProgressStatus.DONE_FAIL);
                EventBus.post(new ProgressMessage(event2));
            }
            if (preserveDup) {
                return messages[38];
            }
            return null;
        }
        if (preparedPath.properties != null) {
            preparedPath.properties.reset();
        }
        Flags built = preparedPath.toItem(AppHost.getInstance(), modelSource.getContext(), false, true);
        if (options.texturing && (built instanceof Defaults)) {
            ((Defaults) built).setTextured(true);
        }
        built.setName(title, false);
        built.setCreated(new Date());
        boolean enabled = true;
        if (generated != null) {
            built.setAttribute(messages[36], generated.toString(), false);
        }
        FileNamer namer = AppContext3.forSource(modelSource);
        if (namer == null) {
            namer = ProfileRegistry.getDefault();
        }
        ProjectSettings milestones = namer.getProjectSettings();
        Limits limits = namer.getLimits();
        milestones.addItem(built, modelSource, new RenderOptions(main, preserveSet, preserveSequence), enabled, -1, null);
        if (threaded) {
            ProfileRegistry.getInstance().select(built);
        }
        Log.LOGGER.debug(messages[32] + built.getId());
        limits.fire(ChangeEvent2.ITEM_ADDED, modelSource, false, built);
        if (rehearsal) {
            ProgressEvent event3 = new ProgressEvent();
            event3.setStage(ProgressStage.DETECT);
            event3.setPayload(null);
            event3.setStatus(ProgressStatus.DONE_SUCCESS);
            event3.setValue(cost);
            EventBus.post(new ProgressMessage(event3));
        }
        ProgressBarHandle.finish(options.progress);
        return null;
    }

    // Decodes the message table: each chunk is XOR-ed with a key and a 7-value rolling mask
    static {
        String[] decoded = new String[45];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        outer:
        while (true) {
            if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); messages = decoded; break; }
            int key = 127;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 108;
                            break;
                        case 2:
                            mask = 71;
                            break;
                        case 3:
                            mask = 62;
                            break;
                        case 4:
                            mask = 87;
                            break;
                        case 5:
                            mask = 75;
                            break;
                        default:
                            mask = 62;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\t';
                        position = -1;
                        break;
                }
                key = 53;
                position++;
                chunk = data.substring(position, position + chunkLength);
                phase = 0;
            }
        }
    }
}
