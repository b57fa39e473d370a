package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

public class PathTool extends ToolBase {
    private static final String[] strings;
    static boolean legacyMode = false;
    
    List<Waypoint> collected;

    private ActionRecorder recorder;

    private boolean optimize = true;

    public PathTool() {
        super();
        recorder = new ActionRecorder(this, strings[7]);
        setActive(false);
    }

    public PathTool(List<MenuEntry> path, int kind) {
        super(path, kind);
        recorder = new ActionRecorder(this, strings[7]);
        setActive(false);
    }
    
    public PathTool(List<MenuEntry> path, int kind, boolean optimize) {
        super(path, kind);
        recorder = new ActionRecorder(this, strings[7]);
        this.optimize = optimize;
        setActive(false);
    }

    public PathTool(JToolBar toolBar, int kind) {
        super(toolBar, kind);
        recorder = new ActionRecorder(this, strings[8]);
        setActive(false);
    }

    @Override
    public List<ClassSetHolder> getDescriptors() {
        if (legacyMode) {
            return ArrayHelper.toList(new ClassSetHolder[]{new ClassSetHolder(RouteItem.class, new Messages(strings[15]), null), new ClassSetHolder(RouteItem.class, new Messages(strings[24]), null)});
        }
        return ArrayHelper.toList(new ClassSetHolder[]{new ClassSetHolder(RouteItem.class, new Messages(strings[11]), null), new ClassSetHolder(RouteItem.class, new Messages(strings[1]), null), new ClassSetHolder(RouteItem.class, new Messages(strings[24]), null), new ClassSetHolder(RouteItem.class, new Messages(strings[4]), null)});
    }

    @Override
    public Messages getTitle() {
        return new Messages(strings[27]);
    }

    @Override
    public String getTypeName() {
        return strings[14];
    }

    @Override
    public boolean checkUnique(Object ref) {
        if (!super.checkUnique(ref)) {
            return false;
        }
        AppContext2.Matrix position = ((RouteItem) ref).getPosition();

        for (int i = 0; i < itemCount; i++) {

            if (getItem(i).getPosition().equals(position)) {
                Log.logger.error(strings[20]);
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean accept(Element2 element) {
        if (!super.accept(element)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean allowsMultiple() {
        return true;
    }

    @Override
    public void begin(Object object, Function<Object, Handle> getByClass) {    	
        super.begin(object, getByClass);
        
        recorder.start();

        collected = new ArrayList();        
    }

    @Override
    protected void end() {
        super.end();
        recorder.stop();
        
        collected = null;
    }

    @Override
    protected boolean recordItem(RouteItem item) {
    	
        if (!legacyMode) {
            return false;
        }
        if (count() > 0) {
            collected.add(item.toWaypoint());
            
            if (item.owner != null) {
            	item.owner.hasSurface();
            }
            
            return true;
        }
        return true;
    }

    @Override
    protected boolean tryAdd(RouteItem item) {
    	
        try {
            addElement(item);
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
            return true;
        }
        
        return true;
    }

    public RouteItem getItem(int index) {
        Element2 item = elements.get(index);
        
        return item instanceof RouteItem ?  (RouteItem) item : null;
    }

    public int count() {
        return elements.size();
    }

    @Override
    public Object computeResult() {
    
        List<Waypoint> waypoints = new ArrayList<Waypoint>();
        if (!legacyMode) {
            Log.logger.debug(strings[16]);
            
            for (int i = 0; i < count(); i++) {
                AppContext2.Matrix position = getItem(i).getPosition();
                waypoints.add(new PointRef(position));
            }
        } else {
            waypoints = collected;
        }

        return buildRoute(waypoints);
    }

    /**********************************************
     * Build route from selected settings 
     **********************************************/
    private SphereItem buildRoute(List<Waypoint> waypoints) {
    	ProgressBarHandle progress = AppHost.getInstance() != null ? AppHost.getInstance().getProgressBar() : null;
    	
        ProgressBarHandle.show(progress,Messages.format(strings[22], new Object[0]));
        if (progress != null) {
            progress.setCancellable(true);
        }

        Log.logger.debug(strings[9]);
        CylinderModel model = new CylinderModel();
        
        boolean success = model.fit(waypoints);
        
        Log.logger.debug(strings[2]);
        if (!success) {
            Log.logger.debug(strings[21]);
            Display.refresh();
            ProgressBarHandle.close(progress);
            return null;
        }
        if (ProgressBarHandle.isCancelled(progress)) {
            Display.refresh();
            ProgressBarHandle.close(progress);
            return null;
        }
 
        double[] routeSphere = model.getSphere();
        AppContext2.Matrix center = new AppContext2.Matrix(routeSphere[0], routeSphere[1], routeSphere[2]);
        double radius = routeSphere[3];

        if (radius > ProbeSettings.sphereRadiusMax) {
            Log.logger.debug(strings[6]);
            Display.refresh();
            ProgressBarHandle.close(progress);
            return null;
        }

        ListItem selection = ActionRegistry.getSelected();
        if (selection == null) {
            Display.refresh();
            ProgressBarHandle.close(progress);
            return null;
        }
        ClassInfo context = selection.getClassInfo();
        AppContext2.Matrix sceneCenter = FileNamer.transform(center, context);

        // Build the shell of the original region first
        Log.logger.debug(strings[26]);
        List scattererGroup = Settings2.getScatterers();
        SphereItem original = new SphereItem(null, context);
        original.setCenter(sceneCenter, context, false);
        original.setRadius(radius, false);
        original.setName(strings[0], false);
        original.setVisible(true, false);
        original.update();
        FileItem shell = original.buildShell(scattererGroup, null, false, 0, null, 2);
        if (shell != null) {
            original.setProperty(strings[23], shell.toString(), false);
        }
        Log.logger.debug(strings[19]);

        SphereItem recreated = original;
        
        if (optimize) {
            Log.logger.debug(strings[17]);
        	            
            SphereItem external = new SphereItem(null, context);
            external.setCenter(sceneCenter, context, false);
            external.setRadius(radius * 1.1, false);
            external.update();
            
            SphereItem internal = new SphereItem(null, context);
            internal.setCenter(sceneCenter, context, false);
            internal.setRadius(radius * 0.9, false);
            internal.update();

            List<Constraint> outClauses = new ArrayList<>();
            outClauses.add(new Constraint(external));
            List<Constraint> inClause = new ArrayList<>();
            inClause.add(new Constraint(internal, FilterMode.EXCLUDE));
            
            List<Waypoint> found = Optimizer.search(outClauses, scattererGroup, inClause, context, 2, false, 0, null, 0, Candidate::new, null);
            List<Waypoint> filtered = new ArrayList<Waypoint>();
            for (Waypoint waypoint : found) {
                if (!internal.contains(waypoint.getLocation())) {
                    filtered.add(waypoint);
                }
            }
            if (ProgressBarHandle.isCancelled(progress)) {
                Display.refresh();
                ProgressBarHandle.close(progress);
                return null;
            }

            Log.logger.debug(strings[5]);
            Result2 filteredModel = CylinderModel.refine(center, radius, filtered, null);

            if (filteredModel != null) {
                Log.logger.debug(strings[3]);

                double[] routeSphereNew = filteredModel.getSphere();
                AppContext2.Matrix newCenter = new AppContext2.Matrix(routeSphereNew[0], routeSphereNew[1], routeSphereNew[2]);

                double routeRadiusNew = routeSphereNew[3];
                SphereItem rebuiltModel = new SphereItem(null, context);
                rebuiltModel.setCenter(newCenter, context, false);
                rebuiltModel.setRadius(routeRadiusNew, false);
                rebuiltModel.setName(recreated.getName(), false);
                rebuiltModel.setVisible(true, false);
                rebuiltModel.update();

                Log.logger.debug(strings[12]);
                FileItem rebuiltShell = rebuiltModel.buildShell(scattererGroup, null, false, 0, null, 2);
                if (shell != null) {
                    rebuiltModel.setProperty(strings[25], shell.toString(), false);
                }
                if (shell == null || (rebuiltShell != null && rebuiltShell.getCost() < shell.getCost())) {
                    Log.logger.debug(strings[18]);
                    recreated = rebuiltModel;
                } else {
                	Log.logger.debug(strings[13]);
                }
            }
        }

        Log.logger.debug(strings[10]);
        recreated.attach(selection, null);
        Display.zoomTo(2.0F * recreated.getRadius(false));
        ProgressBarHandle.close(progress);
        return recreated;
    }
    
    // Decodes the string table
    static {
        String[] buffer = new String[28];
        int count = 0;
        String input = "";
        int inputLength = "".length();
        char charSize = '\u000f';
        int k = -1;
        int key = 99;
        boolean secondPart = false;

        while (true) {
            if (input.isEmpty()) { Arrays.fill(buffer, count, buffer.length, ""); break; }
            k++;
            String segment = input.substring(k, k + charSize);
            char[] chars = segment.toCharArray();

            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }

            String element = new String(chars).intern();
            buffer[count++] = element;
            if ((k += charSize) < inputLength) {
                charSize = input.charAt(k);
                continue;
            }
            if (secondPart) {
                break;
            }
            input = "";
            inputLength = "".length();
            charSize = '6';
            k = -1;
            key = 104;
            secondPart = true;
        }
        strings = buffer;
        legacyMode = false;
    }

}
