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
        return TYPE_ID;
    }

    @Override // unnamed.ModelBase
    public int getLevel() {
        return 5;
    }

    public PathPlanner() {
        setTermCount(TERM_COUNT);
    }

    @Override // unnamed.ModelBase
    public double evaluate(int term, double x, double y, double z, double[] p1, double[] p2, double target) {
        double d;
        switch (term) {
            case TERM_DISTANCE:
                d = computeX(x, y, z, p1, p2, target);
                break;
            case TERM_SCALED_DISTANCE:
                d = computeY(x, y, z, p1, p2, target);
                break;
            case TERM_CONSTANT:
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

    public static ModelBase create(Geometry2.Matrix point, Geometry2.Vector3 direction, List<FitPoint> samples, short[] regionFlags) {
        if (point == null || direction == null || CollectionUtil.isEmpty(samples)) {
            return null;
        }
        ModelBase model = new PathPlanner();
        model.setParameters(computeNormal(point.x, point.y, point.z, direction.x, direction.y, direction.z));
        model.setSamples(samples, regionFlags, new double[samples.size()]);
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

    private static PathResult buildPath(Frame2 frame2, List<Sector> sectors, Bounds bounds, double cellSize, Geometry2.Point3f origin, int depth, boolean smooth, boolean planar, boolean closed, String debugFolder) {
        long startTime = System.currentTimeMillis();
        PathSearch search = PathSearch.create(frame2, sectors, bounds, cellSize, debugFolder);
        if (search == null) {
            Log.LOGGER.debug(messages[23]);
            return null;
        }
        boolean explodeNeighbors = false;
        Geometry2.Point3f localPoint = frame2.toLocal(origin);
        SearchNode anchor = search.nodeAt(localPoint.x, localPoint.y);
        if (anchor == null || anchor.getRegionId() == -1) {
            Log.LOGGER.debug(messages[21]);
            return null;
        }
        int anchorId = anchor.getRegionId();
        List<Integer> seeds = new ArrayList<>();
        seeds.add(Integer.valueOf(anchorId));
        search.setSeeds(seeds);
        if (smooth) {
            search.setSmoothing(0.2d);
        }
        List segments = explodeNeighbors ? search.collectSegments(anchor) : search.getSegmentsByRegion().get(Integer.valueOf(anchorId));
        if (segments == null) {
            Log.LOGGER.debug(messages[4]);
            return null;
        }
        Log.LOGGER.debug(messages[5]);
        Path debugDir = null;
        if (debugFolder != null) {
            debugDir = Paths.get(debugFolder, messages[13]);
        }
        List<Polyline> regions = search.traceRegions(segments, frame2, depth, planar, closed, debugDir != null ? debugDir.toString() : null);
        Log.LOGGER.debug(messages[14] + (System.currentTimeMillis() - startTime) + messages[33]);
        long refineStart = System.currentTimeMillis();
        if (regions == null || regions.isEmpty()) {
            Log.LOGGER.debug(messages[44]);
            return null;
        }
        String sizeNote = regions.size() > 1 ? messages[16] + (regions.size() - 1) + messages[29] : "";
        Log.LOGGER.debug(messages[37] + sizeNote);
        double subCellSize = cellSize / 16.0d;
        double minX = bounds.getMin().x * cellSize;
        double maxX = bounds.getMax().x * cellSize;
        double minY = bounds.getMin().y * cellSize;
        double maxY = bounds.getMax().y * cellSize;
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
        for (Polyline poly : sampled) {
            Polyline resample = smooth ? Conversions.resample(poly, false) : poly;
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

    public static PlanResult process(PlanOptions options, int mode, List<Waypoint> waypoints, boolean flag2, int seed, boolean showPreview, boolean progressEnabled, ModelSource modelSource, String previewTitle) {
        PlanResult pipeline = prepare(options, mode, waypoints, flag2, seed, showPreview, progressEnabled, modelSource, previewTitle);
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
        pipeline.result = buildPath(frame2, sectorList, bounds, Config.CELL_SIZE, frame2.getOrigin(), Config.SEARCH_DEPTH, smooth, options.planar, options.closed, options.label);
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

    private static PlanResult prepare(PlanOptions options, int mode, List<Waypoint> waypoints, boolean flag2, int seed, boolean showPreview, boolean progressEnabled, ModelSource modelSource, String previewTitle) {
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
        return assemble(frame2, colorCtx, Config.CELL_SIZE, Config.SEED_TOLERANCE, Config.GROW_TOLERANCE, Config.LEVEL, options.getObstacles(), mode, waypoints, flag2, seed, showPreview, progressEnabled, modelSource, previewTitle, options.progress);
    }

    private static PlanResult assemble(Frame2 frame2, ClassInfo colorCtx, double cellSize, double seedTolerance, double growTolerance, short level, List<Obstacle> obstacles, int mode, List<Waypoint> waypoints, boolean flag2, int seed, boolean showPreview, boolean progressEnabled, ModelSource modelSource, String previewTitle, ProgressBarHandle progress) {
        Bounds bounds = new Bounds();
        List<Sector> sectors = new ArrayList<>();
        boolean done = false;
        Defaults destNode = null;
        Group2 tracked = null;
        if (showPreview && modelSource != null) {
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
                String key = cellX + "" + cellY;
                current = new Candidate((short) cellX, (short) cellY, level, (float) cellSize, (float) growTolerance, (float) seedTolerance, frame2);
                current.setGrid(frame2.getGrid());
                lastProcessed = current;
                registry.put(key, current);
            }
            if (current == null) {
                done = true;
                break;
            }
            boolean success = false;
            List<Obstacle> remainingObstacles = current.getPendingObstacles();
            if (firstPass || !CollectionUtil.isEmpty(remainingObstacles)) {
                success = current.grow(obstacles, colorCtx, mode, waypoints, flag2, seed);
            }
            firstPass = false;
            if (success) {
                if (showPreview && modelSource != null) {
                    destNode = DocumentSync.syncLayout(current != null ? current.getPreviewNode() : null, tracked, destNode, modelSource, previewTitle, messages[34]);
                }
                Bounds tileBounds = current.getBounds();
                List<Sector> tileSectors = current.getSectors();
                if (Bounds.isValid(tileBounds) && tileSectors != null) {
                    sectors.addAll(tileSectors);
                    bounds.include(tileBounds.getMin());
                    bounds.include(tileBounds.getMax());
                    current.addNeighbors(registry);
                }
                if (bounds != null && !done) {
                    float aw = (float) ((bounds.getMax().x - bounds.getMin().x) * cellSize);
                    float ah = (float) ((bounds.getMax().y - bounds.getMin().y) * cellSize);
                    if (aw * ah > MAX_AREA_BEFORE_WARNING) {
                        Log.LOGGER.debug(messages[1] + aw + messages[6] + ah + messages[20] + (aw * ah) + messages[31]);
                    }
                }
                if (progressEnabled) {
                    ProgressEvent progressEvent = new ProgressEvent();
                    progressEvent.setStage(ProgressStage.PROPAG);
                    progressEvent.setStatus(ProgressStatus.ONGOING);
                    progressEvent.setPayload(null);
                    if (sectors != null) {
                        progressEvent.setValue(sectors.size() * cellSize * cellSize);
                    }
                    EventBus.post(new ProgressMessage(progressEvent));
                }
            }
        }
        if (bounds == null || !bounds.isDefined() || sectors == null) {
            return null;
        }
        PlanResult result = new PlanResult();
        result.bounds = bounds;
        result.sectors = sectors;
        result.previewItem = destNode;
        result.frame = frame2;
        result.origin = lastProcessed;
        result.candidates = registry;
        result.cellSize = cellSize;
        result.level = level;
        result.colorContext = colorCtx;
        Geometry2.Matrix center = lastProcessed != null ? lastProcessed.getCenter() : null;
        if (center == null) {
            Log.LOGGER.error(messages[24]);
            return result;
        }
        short[] cell = Sector.cellIndex(center.x, center.y, center.z, frame2, cellSize);
        result.originCell = lastProcessed.cellAt(cell[0], cell[1]);
        return result;
    }

    public static String generate(List<Obstacle> obstacles, Geometry2.Matrix point, Geometry2.Vector3 direction, ClassInfo colorContext, int mode, boolean flag2, int seed, String debugDir, Object params, ModelSource modelSource, int batch) {
        PlanOptions options = new PlanOptions(false, false, false, Config.DEFAULT_MODE);
        options.matrix = point;
        options.vector = direction;
        options.colorContext = colorContext;
        options.setObstacles(obstacles);
        options.label = debugDir;
        options.progress = AppHost.getInstance() != null ? AppHost.getInstance().createProgressBar() : null;
        ProgressBarHandle.setTitle(options.progress, Messages.format(messages[11], new Object[0]));
        options.progressMax = 100.0f;
        if (options.progress != null) options.progress.setIndeterminate(true); // no progress bar without a host
        boolean reportProgress = true;
        boolean preserveDup = false;
        boolean main = true;
        boolean preserveSet = true;
        boolean showPreview = false;
        boolean preserveSequence = false;
        boolean selectResult = false;
        if (params instanceof String) {
            Attributes2 input = Lines.parse((String) params);
            if (input != null) {
                for (Map.Entry<String, String> entry : input.entries()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    String lowered = key.toLowerCase();
                    // keys are matched by hash code first, then by the key itself
                    switch (lowered.hashCode()) {
                        case 920878765:
                            if (lowered.equals(messages[2])) {
                                options.planar = value == null || "".equals(value);
                            }
                            break;
                        case -144723020:
                            if (lowered.equals(messages[27])) {
                                options.texturing = value == null || "".equals(value);
                            }
                            break;
                        case -255656583:
                            if (lowered.equals(messages[40])) {
                                reportProgress = value == null || "".equals(value);
                            }
                            break;
                        case -906021636:
                            if (lowered.equals(messages[41])) {
                                selectResult = value == null || "".equals(value);
                            }
                            break;
                        case -467383426:
                            if (lowered.equals(messages[39])) {
                                options.closed = value == null || "".equals(value);
                            }
                            break;
                        case -1107236262:
                            if (lowered.equals(messages[30])) {
                                preserveSet = value == null || "".equals(value);
                            }
                            break;
                        case -1049725750:
                            if (lowered.equals(messages[22])) {
                                showPreview = value == null || "".equals(value);
                            }
                            break;
                        case 351107458:
                            if (lowered.equals(messages[3])) {
                                preserveDup = value == null || "".equals(value);
                            }
                            break;
                        case -338201869:
                            if (lowered.equals(messages[8])) {
                                main = value == null || "".equals(value);
                            }
                            break;
                        case -1017313436:
                            if (lowered.equals(messages[43])) {
                                options.smoothing = value == null || "".equals(value);
                            }
                            break;
                        case 283616936:
                            if (lowered.equals(messages[17])) {
                                options.smoothing = value == null || "".equals(value);
                            }
                            break;
                        case -1857729960:
                            if (lowered.equals(messages[35])) {
                                preserveSequence = value == null || "".equals(value);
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
        String previewTitle = messages[42] + title;
        PlanResult planResult = process(options, mode, null, flag2, seed, showPreview, reportProgress, modelSource, previewTitle);
        if (planResult == null) {
            ProgressBarHandle.finish(options.progress);
            Log.LOGGER.error(messages[25]);
            return preserveDup ? messages[7] : null;
        }
        PathResult geometry = planResult.result;
        if (geometry == null) {
            if (planResult.previewItem != null) { // no path: the growing's preview goes as well
                AppHost.getInstance().execute(Command.DELETE_ITEMS, planResult.previewItem);
            }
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
            generated = ((ContainerEntity) flags).buildModel(obstacles, null, flag2, seed, entities, mode);
            for (Map.Entry<String, ResourceHandle> me : entities.entrySet()) {
                ResourceHandle handle = me.getValue();
                if (handle != null) {
                    handle.release();
                }
            }
        }
        double cost = Conversions.round(geometry.getArea(false));
        if (options.texturing && reportProgress) {
            ProgressBarHandle.setProgress(options.progress, 50.0d);
            if (options.progress != null) options.progress.setIndeterminate(false);
            ProgressEvent event = new ProgressEvent();
            event.setStage(ProgressStage.TEXTURING);
            event.setPayload(null);
            event.setStatus(ProgressStatus.ONGOING);
            EventBus.post(new ProgressMessage(event));
        }
        ImportEntry preparedPath = options.texturing ? Effect.applyTexture(geometry, ctx, options, true) : geometry;
        if (destRoot != null) {
            List rollback = new ArrayList<>();
            rollback.add(destRoot);
            AppHost.getInstance().execute(Command.DELETE_ITEMS, rollback);
        }
        if (preparedPath == null) {
            ProgressBarHandle.finish(options.progress);
            Log.LOGGER.error(messages[18]);
            if (reportProgress) {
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
        Flags built = preparedPath.toItem(AppHost.getInstance(), ctx, false, true);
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
        ProjectSettings projectSettings = namer.getProjectSettings();
        Limits limits = namer.getLimits();
        projectSettings.addItem(built, modelSource, new RenderOptions(main, preserveSet, preserveSequence), enabled, -1, null);
        if (selectResult) {
            ProfileRegistry.getInstance().select(built);
        }
        Log.LOGGER.debug(messages[32] + built.getId());
        limits.fire(ChangeEvent2.ITEM_ADDED, modelSource, false, built);
        if (reportProgress) {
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
