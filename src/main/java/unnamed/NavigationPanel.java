/*
 * Builds a floating navigation toolbar for an editor view out of icon buttons, separators and
 * collapsible sub-panels. The create method sets up a panel and hands it to populate, which walks
 * a list of navigation modes and calls one add method per mode. Each add method loads its icons
 * from iconDir, wires a click listener that calls the EditorModel or the AppHost singleton, and
 * appends the button to the panel. bindVisibility ties a button's icons to a live boolean, so
 * toggles show the current state. The static block fills the strings table and derives iconDir
 * from it before any of this runs.
 */
package unnamed;

import annotations.NotNull;

import widget.Background;
import widget.Button;
import widget.Element;
import widget.Icon;
import widget.Nullable;
import widget.ToggleButton;
import widget.WidgetSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationPanel extends Nullable {
    /**
     * Pixel size passed to every icon load.
     */
    private static final int iconSize = 30;
    /**
     * Assigned in the static block from two entries of strings, so it can only be built after
     * strings is filled.
     */
    private static final Path iconDir;
    private static final Paint buttonFill = new Color(160, 160, 160, 250);
    private static final Paint buttonBorder = new Color(160, 160, 160, 150);
    private static final Paint buttonHighlight = new Color(180, 180, 180, 250);
    /**
     * Vertical placement factor used by createBounds: 0 keeps the panel at the top and 1 centres
     * it. create sets 1, while copies made by the copy constructor keep the default 0.
     */
    private float fraction = 0f;
    @Override protected boolean isSelectable() { return false; }
    /**
     * Mouse pressed combined with mouse released, the same pair each button here is built with.
     */
    @Override protected int getEventType() { return EventType.EVT_TYPE_MOUSE_PRESSED.mask(new EventType[]{EventType.EVT_TYPE_MOUSE_RELEASED}); }
    /**
     * createBounds uses this value as the panel height.
     */
    @Override public int getStyle() { return super.getStyle(); }

    /**
     * Despite the name, this yields the largest child width, computed by CollectionUtils.max with
     * 0 as its third argument.
     */
    private Integer getMaxChildIndex() {
        return CollectionUtils.max(children, Element::getWidth, 0);
    }

    /**
     * Copy used for sub-panels: shares the parent's model, paints and options but no children and
     * not fraction, so a copy sits at y = 0.
     */
    NavigationPanel(NavigationPanel other) {
        super(other.model);
        fillPaint = other.fillPaint;
        highlightPaint = other.highlightPaint;
        borderPaint = other.borderPaint;
        options = other.options;
    }

    NavigationPanel(EditorModel editorModel) {
        super(editorModel);
        fillPaint = buttonFill;
        highlightPaint = buttonHighlight;
        borderPaint = buttonBorder;
    }

    /**
     * The x offset is one past the widest child, and y places the panel by fraction inside the
     * free height. Example: a canvas height of 600, style height 40 and fraction 1 give y = (1 *
     * 560) / 2 = 280. With fraction 0, y is 0.
     */
    @Override
    public RoundRectangle2D createBounds(Dimension canvas) {
        int h = getStyle(), w = getWidth();
        int x = getMaxChildIndex() + 1;
        int y = (int) (fraction * (canvas.height - h) / 2);
        return new RoundRectangle2D.Double(x, y, w, h, 10, 10);
    }

    /**
     * The copy starts hidden; the toggle button built in addMoveAroundMenu or addMoveLegacyMenu
     * shows and hides it.
     */
    private static NavigationPanel copyWithModeItems(NavigationPanel parent, NavigationMode mode) {
        var copy = new NavigationPanel(parent);
        copy.setVisible(false);
        for (var e : createModeButtons(parent.getModel(), mode))
            copy.add(e);
        return copy;
    }

    /**
     * Deliberate fall-through builds nested sets. MOVE_AROUND yields 8 view buttons + 4 move
     * buttons + forward/backward = 14. MOVE_LEGACY yields 4 + 2 = 6, and ZOOM only
     * forward/backward = 2. Any other mode returns an empty list.
     */
    private static List<Button>
    createModeButtons(EditorModel model, NavigationMode mode) {
        List<Button> acc = new ArrayList<>();
        switch (mode) {
            case MOVE_AROUND:
                acc.add(createViewButton(model, ViewAxis.FRONT, strings[31]));
                acc.add(createViewButton(model, ViewAxis.RIGHT, strings[27]));
                acc.add(createViewButton(model, ViewAxis.BACK, strings[49]));
                acc.add(createViewButton(model, ViewAxis.LEFT, strings[47]));
                acc.add(createViewButton(model, ViewAxis.UP, strings[5]));
                acc.add(createViewButton(model, ViewAxis.DOWN, strings[46]));
                acc.add(createViewButton(model, ViewAxis.LEFT_45, strings[8]));
                acc.add(createViewButton(model, ViewAxis.RIGHT_45, strings[28]));
                // falls through to the movement buttons
            case MOVE_LEGACY:
                acc.add(createMoveButton(model, MoveDirection.MOVE_RIGHT, strings[24]));
                acc.add(createMoveButton(model, MoveDirection.MOVE_LEFT, strings[39]));
                acc.add(createMoveButton(model, MoveDirection.MOVE_UP, strings[29]));
                acc.add(createMoveButton(model, MoveDirection.MOVE_DOWN, strings[41]));
                // falls through to forward and backward
            case ZOOM:
                // ZOOM, and the cases that fall into it, leave the switch here and pick up the
                // forward and backward buttons below.
                break;
            default:
                // Returning here skips the forward/backward buttons, so other modes get nothing.
                return acc;
        }
        acc.add(createMoveButton(model, MoveDirection.MOVE_FORWARD, strings[36]));
        acc.add(createMoveButton(model, MoveDirection.MOVE_BACKWARD, strings[3]));
        return acc;
    }

    /**
     * The same icon serves as both normal and pressed image. The tooltip text is a fixed prefix
     * plus the axis enum name.
     */
    private static Button createViewButton(EditorModel model, ViewAxis newView, String file) {
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(file), iconSize, model);
        Button btn = new Button(
            icon, icon,
            Color.DARK_GRAY.brighter(),
            new Messages(strings[6].concat(newView.name())),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        // The lambda captures model and newView, so clicking always applies this one axis to this
        // one model.
        btn.addClickListener(event -> model.applyView(newView));
        return btn;
    }

    private static Button createMoveButton(
        EditorModel model, MoveDirection direction, String file
    ) {
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(file), iconSize, model);
        // Built like a view button, except that the click calls direction.apply on the model
        // rather than a model method.
        Button btn = new Button(
            icon, icon,
            Color.DARK_GRAY.brighter(),
            new Messages(strings[42].concat(direction.name())),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        btn.addClickListener(event -> direction.apply(model));
        return btn;
    }

    /** creates the panel and fills it with the controls for the given modes */
    public static NavigationPanel create(@NotNull EditorModel model, List<NavigationMode> newElements) {
        var panel = new NavigationPanel(model);
        panel.fraction = 1.0f;
        populate(panel, newElements);
        return panel;
    }

    /** adds the controls for each mode, in list order */
    private static void populate(NavigationPanel panel, List<NavigationMode> newElements) {
        // A null panel or list is ignored rather than failing, which lets addButtonCreating call
        // create with a null list.
        if (panel == null || newElements == null)
            return;
        for (var newElement : newElements) {
            // Modes map to add methods by the code below, not by their names; for example FLY_WALK
            // adds addDataButton and SWITCH_STATIONS adds addZoomControls. Each mode occurrence
            // adds its controls again, so a mode listed twice yields duplicate buttons.
            switch (newElement) {
                case SEPARATOR -> addBackground(panel);
                case MOVE_AROUND -> addMoveAroundMenu(panel);
                case MOVE_LEGACY -> addMoveLegacyMenu(panel);
                case ZOOM -> addZoomButtons(panel);
                case FLY_WALK -> addDataButton(panel);
                case HUMAN_HEIGHT -> addDrawButton(panel);
                case DISPLAY_POINT_CLOUD -> addView3DButton(panel);
                case DISPLAY_STATIONS -> addToggleButton(panel);
                case DISPLAY_AUTOLOAD -> addAutoloadButton(panel);
                case PROJECTION_CAMERA -> addProjectionButton(panel);
                case LOCALIZE_ON_2D -> addAutoloadToggle(panel);
                case RESET_VIEW -> addResetButton(panel);
                case SCREENSHOT -> addScreenshotButton(panel);
                case SWITCH_STATIONS -> addZoomControls(panel);
                case FOREIGN_STATIONS -> {
                    // The foreign-stations toggle is only added while Settings2 reports the
                    // feature enabled, checked once at build time.
                    if (Settings2.isForeignStationsEnabled())
                        addLegacyToggle(panel);
                }
            }
        }
    }

    private static void addZoomButtons(NavigationPanel panel) {
        // Adds the ZOOM set, which is just the forward and backward move buttons, directly to this
        // panel instead of a hidden sub-panel.
        var zoomNav = createModeButtons(panel.getModel(), NavigationMode.ZOOM);
        for (var element : zoomNav)
            panel.add(element);
    }

    /**
     * Two buttons that step to the previous and next station. The model is fetched at click time
     * and a null model makes the click do nothing.
     */
    private static void addZoomControls(@NotNull NavigationPanel panel) {
        addButton(
            panel, strings[50], strings[32], strings[12],
            event -> {
                var model = panel.getModel();
                if (model != null)
                    model.previousStation();
            }
        );
        addButton(
            panel, strings[38], strings[40], strings[0],
            event -> {
                var model = panel.getModel();
                if (model != null)
                    model.nextStation();
            }
        );
    }

    private static void addScreenshotButton(NavigationPanel panel) {
        // The panel's model is read at click time and passed to the host's screenshot call.
        addButton(
            panel, strings[57], strings[4], strings[35],
            event -> AppHost.getInstance().takeScreenshot(panel.getModel())
        );
    }

    private static void addAutoloadToggle(NavigationPanel panel) {
        addButton(
            panel, strings[21],
            strings[62], strings[34],
            event -> {
                // The click does nothing when there is no model or it has no localization target.
                var model = panel.getModel();
                var folder = model != null ? model.getLocalizationTarget() : null;
                if (folder != null)
                    AppHost.getInstance().localizeIn2D(folder, true, true);
            }
        );
    }

    /**
     * Creates an empty panel when none is given, then appends one button, and returns the panel so
     * the caller can keep using it.
     */
    public static NavigationPanel addButtonCreating(
        NavigationPanel panel, EditorModel model, String desc,
        String icon, String iconPressed, Consumer<Label> onClick
    ) {
        if (panel == null)
            panel = create(model, null);
        addButton(panel, desc, icon, iconPressed, onClick);
        return panel;
    }

    private static void addResetButton(NavigationPanel panel) {
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[13]), iconSize, panel);
        Icon iconPressed = WidgetSupport.loadIcon(iconDir.resolve(strings[59]), iconSize, panel);
        Button btn = new Button(
            icon, iconPressed,
            Color.DARK_GRAY,
            new Messages(strings[9]),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        // The model is read at click time and dereferenced without a null check.
        btn.addClickListener(event -> {
            EditorModel model = panel.getModel();
            model.resetView();
        });
        panel.add(btn);
    }

    /**
     * Shared builder for plain action buttons: loads separate normal and pressed icons from
     * iconDir and appends the button after registering the action.
     */
    public static void addButton(
        NavigationPanel panel, String text,
        String icon, String iconPressed, Consumer<Label> action
    ) {
        Icon iconPaint = WidgetSupport.loadIcon(iconDir.resolve(icon), iconSize, panel);
        Icon iconPressedPaint = WidgetSupport.loadIcon(iconDir.resolve(iconPressed), iconSize, panel);
        Button btn = new Button(
            iconPaint, iconPressedPaint,
            Color.DARK_GRAY,
            new Messages(text),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        btn.addClickListener(action);
        panel.add(btn);
    }

    /**
     * A black Background element added as a visual separator between groups.
     */
    private static void addBackground(Nullable panel) {
        var bkg = new Background();
        WidgetSupport.setColor(bkg, Color.BLACK);
        panel.add(bkg);
    }

    private static void addProjectionButton(NavigationPanel panel) {
        // Built without icons; bindVisibility below supplies both images from the current
        // projection.
        Button btn = new Button(
            iconSize,
            new Messages(strings[54])
        );
        Icon perspective = WidgetSupport.loadIcon(
            iconDir.resolve(strings[15]), iconSize, panel
        );
        Icon orthogonal = WidgetSupport.loadIcon(
            iconDir.resolve(strings[51]), iconSize, panel
        );
        bindVisibility(
            btn, perspective, orthogonal, () -> {
                var model = panel.getModel();
                return model.getProjection() == ProjectionType.PERSPECTIVE;
            }
        );
        // Each click flips the projection, so any projection other than PERSPECTIVE switches to
        // PERSPECTIVE.
        btn.addClickListener(
            event -> {
                var model = panel.getModel();
                if (model.getProjection() == ProjectionType.PERSPECTIVE)
                    model.setProjection(ProjectionType.ORTHOGRAPHIC);
                else
                    model.setProjection(ProjectionType.PERSPECTIVE);
            }
        );
        panel.add(btn);
    }

    private static void addAutoloadButton(NavigationPanel panel) {
        // When the feature flag is off, no button is added at all.
        if (!Feature.ImportAutoload.isEnabled()) return;
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[33]), iconSize, panel);
        Button btn = new Button(
            icon, icon, Color.DARK_GRAY,
            new Messages(strings[22]),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        var namer = Settings2.getInstance().getProject();
        // Without a project, or without an active autoload file set, the button is still added but
        // has no click listener and a fixed icon.
        if (namer != null) {
            var item = namer.getFileSets().get(FileSetKind.AutoloadFiles);
            var model = panel.getModel();
            if (item != null && item.isActive()) {
                btn.setDescription(new Messages(strings[16]));
                Icon optIcon = WidgetSupport.loadIcon(iconDir.resolve(strings[20]), iconSize, panel);
                // The 3D and map checks are independent: each model kind binds its own draw flag,
                // and a model matching both would get both listeners.
                if (model instanceof EditorModel3D) {
                    bindVisibility(
                        btn, optIcon, icon, () -> item.isDrawnIn3D()
                    );
                    btn.addClickListener(
                        event -> item.setDrawFlag(DrawMode.DRAWN_IN_3D, !item.isDrawnIn(model), true)
                    );
                }
                if (model instanceof Canvas) {
                    bindVisibility(
                        btn, optIcon, icon, () -> item.isDrawnInMap()
                    );
                    btn.addClickListener(
                        event -> item.setDrawFlag(DrawMode.DRAWN_IN_MAP, !item.isDrawnIn(model), true)
                    );
                }
            }
        }
        panel.add(btn);
    }

    private static void addLegacyToggle(NavigationPanel panel) {
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[26]), iconSize, panel);
        Icon iconPressed = WidgetSupport.loadIcon(iconDir.resolve(strings[61]), iconSize, panel);
        Button btn = new Button(
            icon, iconPressed,
            Color.DARK_GRAY,
            new Messages(strings[18]),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        // Reads and writes the host's foreign-station state on each click, so the toggle stays
        // right even if that state changes elsewhere.
        btn.addClickListener(event -> AppHost.getInstance().setForeignStationsShown(
            !AppHost.getInstance().isForeignStationsShown(), true
        ));
        bindVisibility(btn, icon, iconPressed, () ->
            AppHost.getInstance().isForeignStationsShown()
        );
        panel.add(btn);
    }

    private static void addToggleButton(NavigationPanel panel) {
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[2]), iconSize, panel);
        Button btn = new Button(
            icon, icon,
            Color.DARK_GRAY.brighter(),
            new Messages(strings[37]),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        btn.addClickListener(event -> {
            var model = panel.getModel();
            model.setStationsDisplayed(!model.isStationsDisplayed(), true);
        });
        // The icon follows the model's station display flag through a method reference bound to
        // the model fetched now, not at click time.
        bindVisibility(btn, icon, WidgetSupport.loadIcon(
            iconDir.resolve(strings[58]), iconSize, panel
        ), panel.getModel()::isStationsDisplayed);
        panel.add(btn);
    }

    private static void addView3DButton(NavigationPanel panel) {
        var host = AppHost.getInstance();
        // Without a host instance the error is logged and no button is added.
        if (host == null) {
            Log.LOGGER.error(strings[11]);
            return;
        }
        Button btn = new Button(
            iconSize,
            new Messages(strings[25])
        );
        // The new state is the negation of the model's current point cloud flag, applied through
        // the host for the 3D view mode.
        btn.addClickListener(event -> host.setPointCloudDisplayed(
            !panel.getModel().isPointCloudDisplayed(), ViewMode.VIEW3D
        ));
        Icon cancelIcon = WidgetSupport.loadIcon(iconDir.resolve(strings[10]), iconSize, panel);
        Icon optIcon = WidgetSupport.loadIcon(iconDir.resolve(strings[48]), iconSize, panel);
        bindVisibility(btn, optIcon, cancelIcon, panel.getModel()::isPointCloudDisplayed);
        panel.add(btn);
    }

    // depends on a 3d view
    private static void addDataButton(NavigationPanel panel) {
        // Only 3D models support fly mode; other models get a logged error and no button.
        if (!(panel.getModel() instanceof EditorModel3D)) {
            Log.LOGGER.error(strings[53]);
            return;
        }
        EditorModel3D model = (EditorModel3D) panel.getModel();
        Button btn = new Button(
            iconSize,
            new Messages(strings[14])
        );
        Icon iconPressed = WidgetSupport.loadIcon(iconDir.resolve(strings[56]), iconSize, panel);
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[45]), iconSize, panel);
        // While fly mode is on, icon shows as the normal image and iconPressed as the pressed one,
        // swapped when it is off.
        bindVisibility(btn, icon, iconPressed, model::isFlyMode);
        btn.addClickListener(event -> model.toggleFlyMode());
        panel.add(btn);
    }

    // depends on a 3d view
    private static void addDrawButton(NavigationPanel panel) {
        // Same 3D-only guard as addDataButton; here the click applies human height to the model.
        if (!(panel.getModel() instanceof EditorModel3D)) {
            Log.LOGGER.error(strings[7]);
            return;
        }
        EditorModel3D model = (EditorModel3D) panel.getModel();
        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[1]), iconSize, panel);
        Button btn = new Button(
            icon, icon,
            Color.DARK_GRAY.brighter(),
            new Messages(strings[55]),
            EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        btn.addClickListener(event -> model.applyHumanHeight());
        panel.add(btn);
    }

    /**
     * Sets the normal icon from conditionalPaint(on, off, exp) and the pressed icon from the same
     * pair in swapped order. The supplier is passed on rather than evaluated here, so the icons
     * follow the state it reports.
     */
    private static void bindVisibility(
        @NotNull Button btn, @NotNull Paint on, @NotNull Paint off, @NotNull BooleanSupplier exp
    ) {
        WidgetSupport.setIcon(btn, WidgetSupport.conditionalPaint(on, off, exp));
        WidgetSupport.setPressedIcon(btn, WidgetSupport.conditionalPaint(off, on, exp));
    }

    private static void addMoveAroundMenu(NavigationPanel panel) {
        // The hidden sub-panel is added before its toggle button, so it precedes the button among
        // the panel's children.
        NavigationPanel info = copyWithModeItems(panel, NavigationMode.MOVE_AROUND);
        panel.add((Element) info);

        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[19]), iconSize, panel);
        Icon iconPressed = WidgetSupport.loadIcon(iconDir.resolve(strings[52]), iconSize, panel);
        ToggleButton btn = new ToggleButton(
            icon, icon, iconPressed, Color.DARK_GRAY.brighter(),
            new Messages(strings[23]), EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        // The toggle flips the sub-panel's visibility, whatever it was.
        btn.addClickListener(event -> info.setVisible(!info.isVisible()));
        panel.add((Element) btn);
    }

    private static void addMoveLegacyMenu(NavigationPanel panel) {
        // Same layout as addMoveAroundMenu, but the sub-panel holds the 6 MOVE_LEGACY buttons.
        NavigationPanel info = copyWithModeItems(panel, NavigationMode.MOVE_LEGACY);
        panel.add((Element) info);

        Icon icon = WidgetSupport.loadIcon(iconDir.resolve(strings[43]), iconSize, panel);
        Icon iconPressed = WidgetSupport.loadIcon(iconDir.resolve(strings[44]), iconSize, panel);
        ToggleButton btn = new ToggleButton(
            icon, icon, iconPressed, Color.DARK_GRAY.brighter(),
            new Messages(strings[17]), EventType.EVT_TYPE_MOUSE_PRESSED,
            EventType.EVT_TYPE_MOUSE_RELEASED
        );
        btn.addClickListener(event -> info.setVisible(!info.isVisible()));
        panel.add((Element) btn);
    }

    /**
     * Lookup table of 63 entries used for icon file names, tooltip texts, log messages and the
     * iconDir parts. It is filled in the static block below.
     */
    private static final String[] strings;

    static {
        // Decoded entries are stored in order through count, and the table size fixes how many can
        // be stored.
        String[] decoded = new String[63];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 17;
        int key = 30;
        boolean secondBlob = false;
        int pos = -1;
        while (true) {
            // An empty blob ends the loop and fills every slot not yet decoded with an empty
            // string, so no entry stays null.
            if (blob.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            pos++;
            // pos starts at -1 and is incremented before each read, so the first chunk begins at 0
            // and later chunks begin just after their length character. Example: with a first
            // length of 17, the chunk is [0, 17), the next length is read at 17, and the next
            // chunk starts at 18.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // each chunk is xor-ed with the blob key and a seven-step rolling key
            do {
                int rolling;
                switch (index % 7) {
                    case 0:
                        rolling = 74;
                        break;
                    case 1:
                        rolling = 68;
                        break;
                    case 2:
                        rolling = 78;
                        break;
                    case 3:
                        rolling = 65;
                        break;
                    case 4:
                        rolling = 57;
                        break;
                    case 5:
                        rolling = 16;
                        break;
                    default:
                        rolling = 63;
                        break;
                }
                // Each character is XORed with key XOR the rolling value for its position modulo
                // 7, so the same character decodes differently at different positions.
                chars[index] = (char) (chars[index] ^ (key ^ rolling));
                index++;
            } while (index < chars.length);
            // Interned so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // While characters remain, the one at pos gives the next chunk's length and the loop
            // continues with that chunk.
            if (pos < blobLength) {
                // the length of the next chunk is stored just before it
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The second blob has been consumed, so decoding is complete.
            if (secondBlob) {
                break;
            }
            // Switches to the second blob with its own first chunk length and key, resetting pos
            // so the next read starts at its beginning.
            secondBlob = true;
            blob = "";
            blobLength = blob.length();
            chunkLength = 19;
            key = 74;
            pos = -1;
        }
        // strings must be assigned before iconDir, since iconDir is built from two of its entries.
        strings = decoded;
        iconDir = Paths.get(strings[30], strings[60]);
    }
}
