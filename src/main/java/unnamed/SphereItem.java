/*
 * A sphere item that the user places interactively and that can be measured, picked and exported.
 * It is placed in two steps: the first point sets the centre pose and the second sets the radius
 * by casting a ray from the pointer. After that, the eight corners of the surrounding cube act as
 * resize handles. Area and volume come from the effective radius and are reported as read-only
 * measures, except that volume can be written to change the radius. The radius, `kind` and
 * `pointCount` fields are shared by every path, and `rebuild` must run after they change so the
 * bounds and handle scale stay consistent. When `kind` matches `FRAMED_KIND`, the item also keeps
 * a wire box entry that `onCreated` later turns into a separate item.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Point3f;
import Geometry2.Quaternion;
import Geometry2.Transform;
import Geometry2.Vector3;

public class SphereItem
extends CenteredShapeItem {
    private static final int DEFAULT_COUNT = 2;
    /**
     * Same literal that `getTypeId` returns; keep the two in step if either changes.
     */
    public static final int TYPE_ID = 3408;
    @Deprecated
    public static final String LEGACY_ATTRIBUTE;
    @Deprecated
    public static final String LEGACY_PROPERTY;
    @Deprecated
    public static final String LEGACY_SETTING;
    @Deprecated
    public static final String LEGACY_OPTION;
    @Deprecated
    public static final String LEGACY_PARAMETER;
    @Deprecated
    public static final String LEGACY_FIELD;
    private static final String RESERVED_KEY;
    private static final String FRAMED_KIND;
    /**
     * Variant tag read from definitions by `applyProperties`; comparing it with `FRAMED_KIND`
     * turns on the framed wire box and makes the item non-editable once defined.
     */
    private String kind;
    /**
     * Placement points taken so far, counted by `onPlace` from 0 up to 2; `getPointCount` exposes
     * it, so `onHandleDrag` accepts only indices below it.
     */
    private int pointCount = 0;
    /**
     * Lookup table filled once by the static initializer; every label, entry key, log fragment and
     * property keyword in this class is read from it by fixed index.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // The table has 70 slots; slots the chunk loop does not reach are filled with empty
        // strings before the named constants are copied out of fixed indexes.
        String[] decoded = new String[70];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        // Each outer pass cuts one chunk whose length is the character just before it in the
        // packed text, transforms it in place, interns it and stores it in the next slot. When the
        // packed text runs out, the loop either moves to a second packed source with seed 109 or
        // publishes the table and exits.
        outer: while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                strings = decoded;
                String[] table = SphereItem.strings;
                LEGACY_PARAMETER = table[15];
                LEGACY_ATTRIBUTE = table[1];
                LEGACY_OPTION = table[19];
                LEGACY_SETTING = table[60];
                FRAMED_KIND = table[59];
                LEGACY_FIELD = table[63];
                RESERVED_KEY = table[32];
                LEGACY_PROPERTY = table[41];
                break;
            }
            int seed = 27;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int previousPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int state;
                // Chunks of zero or one character skip the transform loop and are stored as they
                // are.
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentKey = key;
                        limit = currentLimit;
                        // Once `index` reaches the chunk length, every character has been
                        // processed and the chunk is stored; until then the inner loop handles one
                        // character per pass.
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // Pass -1 handles the first source and, when it ends, resets `packed`
                            // and the chunk length for the second source; pass 0 handles the
                            // second source and publishes the table when it ends.
                            switch (currentPass) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        strings = decoded;
                                        String[] table = SphereItem.strings;
                                        LEGACY_PARAMETER = table[15];
                                        LEGACY_ATTRIBUTE = table[1];
                                        LEGACY_OPTION = table[19];
                                        LEGACY_SETTING = table[60];
                                        FRAMED_KIND = table[59];
                                        LEGACY_FIELD = table[63];
                                        RESERVED_KEY = table[32];
                                        LEGACY_PROPERTY = table[41];
                                        break outer;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            seed = 109;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int slot = position;
                        int mix = mixKey;
                        char original = target[position];
                        int salt;
                        // Each character is XORed with the seed combined with one of seven salts
                        // picked by its position modulo 7, so equal characters at positions 0 and
                        // 1 produce different results.
                        switch (index % 7) {
                            case 0:
                                salt = 111;
                                break;
                            case 1:
                                salt = 86;
                                break;
                            case 2:
                                salt = 113;
                                break;
                            case 3:
                                salt = 97;
                                break;
                            case 4:
                                salt = 17;
                                break;
                            case 5:
                                salt = 34;
                                break;
                            default:
                                salt = 41;
                                break;
                        }
                        output[slot] = (char) (original ^ (mix ^ salt));
                        index++;
                        if (key != 0) {
                            state = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    @Override
    public int getTypeId() {
        return 3408;
    }

    @Override
    public boolean isVolumetric() {
        return true;
    }

    @Override
    public Stream<Action2> getMeasureKeys() {
        // Superclass keys come first, followed by every `MeasureKey` value, so the sphere offers
        // both area and volume in addition to the inherited keys.
        return Stream.concat(super.getMeasureKeys(), Stream.of(MeasureKey.values()));
    }

    @Override
    public Map<Action2, String> getDisplayNames() {
        Map<Action2, String> displayNames = super.getDisplayNames();
        // Labels are formatted with no arguments; entries put here replace any the superclass set
        // for the same keys.
        displayNames.put(SphereProperty.AREA, Messages.format(strings[3], new Object[0]));
        displayNames.put(MeasureKey.AREA, Messages.format(strings[52], new Object[0]));
        displayNames.put(MeasureKey.VOLUME, Messages.format(strings[6], new Object[0]));
        return displayNames;
    }

    @Override
    public Map<Action2, String> getHiddenKeys() {
        Map<Action2, String> hiddenKeys = super.getHiddenKeys();
        // Area and volume are excluded from the shown keys; volume is also hidden through the
        // single-key helper.
        this.hideKeys(hiddenKeys, new Action2[]{SphereProperty.AREA, MeasureKey.VOLUME});
        this.hideKey(MeasureKey.VOLUME, hiddenKeys);
        return hiddenKeys;
    }

    @Override
    public int getPointCount() {
        return this.pointCount;
    }

    public SphereItem() {
    }

    public SphereItem(AppHost host, ClassInfo classInfo) {
        super(host, classInfo);
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public boolean isDefined() {
        // Both conditions must hold: a zero radius counts as undefined even with the flag set.
        // Area, volume, handles and hit tests all bail out on this check.
        return this.radiusFlag && this.radius != 0.0f;
    }

    @Override
    public void rebuild() {
        // Refreshes the placement from the current matrix first, so both bounds below are built
        // against the up-to-date pose.
        this.setPlacement(this.getMatrix());
        this.minBounds = new Tool();
        this.maxBounds = new Tool();
        // A zero radius is replaced by `ProbeSettings.probeStep` so the handle scale below is
        // never zero.
        if (this.radius == 0.0f) {
            this.radius = (float)ProbeSettings.probeStep;
        }
        // Provisional handle scale, used when the item is undefined and the method returns early.
        // Example: radius 1 and unit scale 1 give 1.1.
        this.handleScale = 1.1f * this.getUnitScale() * this.radius;
        if (!this.isDefined()) {
            return;
        }
        // `minBounds` is the local cube of ±radius around the origin; `maxBounds` below is built
        // around the actual centre using the effective radius.
        this.minBounds.extend(-this.radius, -this.radius, -this.radius);
        this.minBounds.extend(this.radius, this.radius, this.radius);
        Point3f center = this.getCenter();
        double centerX = center.x;
        double centerY = center.y;
        double centerZ = center.z;
        float effectiveRadius = this.getEffectiveRadius(false);
        this.maxBounds.extend(centerX - (double)effectiveRadius, centerY - (double)effectiveRadius, centerZ - (double)effectiveRadius);
        this.maxBounds.extend(centerX + (double)effectiveRadius, centerY + (double)effectiveRadius, centerZ + (double)effectiveRadius);
        if (this.maxBounds.isValid()) {
            // For the local cube every side is 2·radius, so this becomes 2.2 · unitScale · radius.
            // Example: radius 1 and unit scale 1 give 2.2 in place of the provisional 1.1.
            this.handleScale = 1.1f * this.getUnitScale() * (float)Math.min(this.minBounds.getSizeX(), Math.max(this.minBounds.getSizeY(), this.minBounds.getSizeZ()));
        }
        this.afterRebuild();
    }

    @Override
    @Deprecated
    public boolean applyProperties(String definition) {
        int[] guard = Guard.flags();
        // A null or empty definition changes nothing and reports success.
        if (definition != null && !"".equals(definition)) {
            PropertyMap properties = Lines.parse(definition);
            // Becomes false as soon as any key is unrecognised, but the remaining entries are
            // still applied.
            boolean complete = true;
            if (properties != null) {
                Iterator iterator = properties.entries().iterator();
                boolean checkNext = guard != null;
                while (true) {
                    if (checkNext) {
                        if (!iterator.hasNext()) {
                            // Refresh and rebuild run once after all entries are applied, so the
                            // bounds reflect the final radius and position.
                            this.refresh();
                            this.rebuild();
                            return complete;
                        }
                        checkNext = false;
                        continue;
                    }
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    checkNext = true;
                    unknownKey: {
                        kindKey: {
                            String lowerKey;
                            // Keys are lower-cased, then matched first by hash and then by
                            // `equals` against the table, so a hash collision with a different
                            // keyword falls through to the unknown case.
                            switch ((lowerKey = key.toLowerCase()).hashCode()) {
                                case -1364013995:
                                    // This keyword parses three space-separated numbers as a
                                    // position. X is negated and the second and third values are
                                    // swapped: "1 2 3" becomes (-1, 3, 2).
                                    if (!lowerKey.equals(strings[23])) {
                                        break unknownKey;
                                    }
                                    break;
                                case -938578798:
                                    // This keyword sets the raw radius directly without clamping;
                                    // `rebuild` at the end replaces a zero radius.
                                    if (!lowerKey.equals(strings[48])) {
                                        break unknownKey;
                                    }
                                    this.radius = Float.parseFloat(value);
                                    if (guard == null) {
                                        break;
                                    }
                                    continue;
                                case 1369963679:
                                    // This keyword stores the value as `kind`, which later
                                    // controls the framed box behaviour.
                                    if (!lowerKey.equals(strings[33])) {
                                        break unknownKey;
                                    }
                                    break kindKey;
                                default:
                                    break unknownKey;
                            }
                            String[] coords = value.split(" ");
                            this.setCoordinates(-Float.parseFloat(coords[0].trim()), Float.parseFloat(coords[2].trim()), Float.parseFloat(coords[1].trim()));
                            if (guard != null) {
                                continue;
                            }
                        }
                        this.kind = value;
                        if (guard != null) {
                            continue;
                        }
                    }
                    complete = false;
                }
            }
            return complete;
        }
        return true;
    }

    @Override
    public ItemState setAttributeAccess(Action2 key, Object value) {
        MeasureKey measureKey = key.unwrap(MeasureKey.class);
        // Keys that are not sphere measures are left to the superclass.
        if (measureKey == null) return super.setAttributeAccess(key, value);
        switch (measureKey) {
            case AREA: 
            // Both area and volume report read-only access, even though `setValue` can still
            // change the radius through volume.
            case VOLUME: {
                return ItemState.READ_ONLY;
            }
            default: {
                // Any other measure key is logged with the class name and the key, and is treated
                // as read-only.
                Log.logger.error(strings[47] + this.getClass().getSimpleName() + strings[31] + key + "");
                return ItemState.READ_ONLY;
            }
        }
    }

    @Override
    public Object getValue(Action2 key) {
        MeasureKey measureKey = key.unwrap(MeasureKey.class);
        if (measureKey == null) return super.getValue(key);
        switch (measureKey) {
            case AREA: {
                // Area is computed unscaled, using the effective radius, and wrapped in a
                // `Measure`.
                return new Measure(LengthUnit.PIVOT, this.getArea(false));
            }
            case VOLUME: {
                return new Measure(VolumeUnit.PIVOT, this.getVolume(false));
            }
            default: {
                // Unknown measure keys are logged and yield null, which `setValue` captures as the
                // old value.
                Log.logger.error(strings[68] + this.getClass().getSimpleName() + strings[17] + key + "");
                return null;
            }
        }
    }

    @Override
    public boolean setValue(Action2 key, Object value, boolean updateMetrics) {
        int[] guard = Guard.flags();
        MeasureKey measureKey = key.unwrap(MeasureKey.class);
        if (measureKey == null) return super.setValue(key, value, updateMetrics);
        // The current value is captured before the radius changes, so `applyAttribute` can pass
        // the previous volume to listeners.
        Object old = this.getValue(key);
        switch (measureKey) {
            case AREA: {
                // Area cannot be written; the caller sees false and nothing changes.
                return false;
            }
            case VOLUME: {
                if (value instanceof Measure measure) {
                    // Only a `Measure` of volume quantity is accepted. Any other object or
                    // quantity returns false without touching the radius.
                    if (measure.is(Quantity.VOLUME)) {
                        // radius of a sphere with the given volume: (V / (4/3 * pi))^(1/3)
                        this.setRadius(Math.pow(measure.valueIn(VolumeUnit.METRE3).doubleValue() / 4.1887902047863905, 0.3333333333333333), updateMetrics);
                        if (guard != null) {
                            this.applyAttribute(key, old, true, updateMetrics, updateMetrics);
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            default: {
                Log.logger.error(strings[68] + this.getClass().getSimpleName() + strings[10] + key + "");
                return false;
            }
        }
    }

    @Override
    public void setRadius(double radius, boolean updateMetrics) {
        // Negative input is mirrored. The result is then raised to at least half a probe step.
        // Example: with a probe step of 0.1, −0.02 becomes 0.02 and then 0.05.
        if (radius < 0.0) {
            radius = -radius;
        }
        if (radius < ProbeSettings.probeStep / 2.0) {
            radius = ProbeSettings.probeStep / 2.0;
        }
        // Old area and volume are captured before the superclass changes the radius, so the two
        // notifications below carry the previous values.
        Measure oldArea = new Measure(LengthUnit.METRE2, this.getArea(false));
        Measure oldVolume = new Measure(VolumeUnit.METRE3, this.getVolume(false));
        super.setRadius(radius, updateMetrics);
        this.notifyValueChanged(MeasureKey.AREA, oldArea);
        this.notifyValueChanged(MeasureKey.VOLUME, oldVolume);
    }

    /**
     * Returns 0 when undefined; `computeArea` returns -1 in that case. With scaling, the area is
     * divided by unitScale². Example: unit scale 2 turns 50.27 into 12.57.
     */
    public double getArea(boolean includeScaling) {
        if (!this.isDefined()) {
            return 0.0;
        }
        double result = this.computeArea();
        if (includeScaling) {
            result /= (double)(this.getUnitScale() * this.getUnitScale());
        }
        return result;
    }

    public double computeArea() {
        if (!this.isDefined()) {
            return -1.0;
        }
        double effectiveRadius = this.getEffectiveRadius(false);
        // 12.566… is 4π, so the result is 4πr². Example: effective radius 2 gives ≈ 50.27.
        return 12.566370614359172 * effectiveRadius * effectiveRadius;
    }

    /**
     * Returns 0 when undefined. With scaling, the volume is divided by unitScale³, the cubic
     * counterpart of `getArea`.
     */
    public double getVolume(boolean includeScaling) {
        if (!this.isDefined()) {
            return 0.0;
        }
        double result = this.calculateVolume();
        if (includeScaling) {
            result /= (double)(this.getUnitScale() * this.getUnitScale() * this.getUnitScale());
        }
        return result;
    }

    @Override
    public double calculateVolume() {
        if (!this.isDefined()) {
            return -1.0;
        }
        double effectiveRadius = this.getEffectiveRadius(false);
        // Computes 4πr³/3. Example: effective radius 3 gives 4π·27/3 ≈ 113.1.
        return 12.566370614359172 * effectiveRadius * effectiveRadius * effectiveRadius / 3.0;
    }

    /**
     * A null pose is rejected with false. Otherwise the old centre is read before the pose
     * changes, so the `CENTER` notification carries the previous position.
     */
    public boolean placeAt(Matrix pose) {
        Point3f oldCenter;
        if (pose == null) {
            return false;
        }
        oldCenter = this.getCenter();
        this.setPose(pose);
        this.notifyValueChanged(Anchor.CENTER, oldCenter);
        return true;
    }

    @Override
    public void onPlace(ManipulatorOverlay overlay, Colorizer colorizer, Matrix point, Vector3 surfaceHit, Item anchor, boolean addMode) {
        int[] guard = Guard.flags();
        // The point is converted into the item's local frame for the centre; the radius step below
        // uses the original world point for screen projection.
        Matrix adjusted = FileNamer.toLocal(point, this.getInfo());
        Log.logger.debug(strings[7]);
        // The first placement point fixes the centre and counts as one point.
        if (this.pointCount == 0) {
            this.placeAt(adjusted);
            ++this.pointCount;
            if (guard != null) return;
        }
        // The second point projects to screen coordinates and sizes the radius by a pointer ray.
        // After two points, further calls change nothing because neither branch matches.
        if (this.pointCount == 1) {
            Angles3 angles = colorizer.project(point);
            this.tryPick(colorizer, (int)angles.x, (int)angles.y);
            ++this.pointCount;
            this.refresh();
        }
    }

    @Override
    public void onHandleDrag(ManipulatorOverlay overlay, Colorizer colorizer, Matrix point, int pointIndex, Item anchor, boolean addMode) {
        int[] guard = Guard.flags();
        // Handle -1, or an index not yet placed, is ignored. Index 0 moves the centre and index 1
        // re-picks the radius.
        if (pointIndex != -1 && pointIndex < this.getPointCount()) {
            Matrix adjusted = FileNamer.toLocal(point, this.getInfo());
            boolean updated = false;
            handle: {
                if (pointIndex == 0) {
                    this.placeAt(adjusted);
                    updated = true;
                    if (guard != null) break handle;
                }
                if (pointIndex == 1) {
                    Angles3 angles = colorizer.project(point);
                    this.tryPick(colorizer, (int)angles.x, (int)angles.y);
                    updated = true;
                }
            }
            if (updated) {
                this.refresh();
                // Framed spheres rebuild their wire box after each successful drag so it follows
                // the new size and position.
                if (strings[59].equals(this.kind) && this.isDefined()) {
                    this.updateGeometry();
                }
            }
        }
    }

    /**
     * Builds or updates the framed wire box around the sphere. It needs a scene with a root and a
     * defined sphere, and it reuses existing frame and wire entries instead of creating
     * duplicates.
     */
    private void updateGeometry() {
        double inflate = 0.05;
        Scene scene = this.getInfo().getScene();
        if ((scene != null ? scene.getRoot() : null) == null) return;
        if (!this.isDefined()) return;
        // Bounds are computed with a 0.05 inflation and stored as an entry before the usability
        // check, so even an unusable box is recorded.
        Tool box = SubItem.computeBounds(inflate, this, new Matrix(this.getCenter()));
        this.addEntry(strings[38], box, false);
        if (!Tool.isUsable(box)) {
            return;
        }
        // The box grows by the same 0.05 on each axis before its half extents are taken.
        box.grow(inflate, inflate, inflate);
        Frame2 frame;
        if (this.getEntry(strings[27]) instanceof Frame2) {
            frame = (Frame2)this.getEntry(strings[27]);
        } else {
            frame = new Frame2();
            this.addEntry(strings[27], frame, false);
        }
        frame.setPosition((Tuple3d)box.getCenter());
        frame.setOrientation(Geometry.identityOrientation(), false);
        // Half extents come from the box sizes: height from Y, depth from X and thickness from Z.
        // Example: sizes X 2, Y 4, Z 6 give depth 1, height 2 and thickness 3.
        double boxHeight = 0.5 * box.getSizeY();
        double boxDepth = 0.5 * box.getSizeX();
        double boxThickness = 0.5 * box.getSizeZ();
        ShapeNode wire;
        if (this.getEntry(strings[28]) instanceof ShapeNode) {
            wire = (ShapeNode)this.getEntry(strings[28]);
        } else {
            // `createBox` takes depth, thickness and height in that order; it is only called when
            // no wire entry exists yet.
            wire = ShapeNode.createBox(frame, this.getInfo(), boxDepth, boxThickness, boxHeight, "", this.getLineWidth(), false, false, this.getMaterial(), this.getTexture(), this.getShading());
            wire.finish();
            this.addEntry(strings[28], wire, false);
        }
        // The box is reset from the current half extents on every call, so an existing wire tracks
        // the latest bounds.
        wire.setBox(frame, -boxDepth, -boxThickness, -boxHeight, boxDepth, boxThickness, boxHeight);
        wire.refresh();
    }

    @Override
    public void applyData(Object data, LocatorContext cache) {
    }

    @Override
    public Point3f getHandle(int index, boolean local) {
        if (!this.isDefined()) {
            return null;
        }
        if (index == 0) {
            if (local) return new Point3f();
            return this.getCenter();
        }
        if (index == 1) {
            return null;
        }
        return this.getHandlePosition(index - 2, local);
    }

    // Corner handles of the cube around the sphere.
    private Point3f getHandlePosition(int index, boolean local) {
        Matrix4 placement = this.getPlacement();
        int[] guard = Guard.flags();
        float size = this.radius;
        Point3f point = new Point3f();
        corner: {
            if (index == 0) {
                point.set(-size, -size, -size);
                if (guard != null) break corner;
            }
            if (index == 1) {
                point.set(size, -size, -size);
                if (guard != null) break corner;
            }
            if (index == 2) {
                point.set(size, size, -size);
                if (guard != null) break corner;
            }
            if (index == 3) {
                point.set(-size, size, -size);
                if (guard != null) break corner;
            }
            if (index == 4) {
                point.set(-size, -size, size);
                if (guard != null) break corner;
            }
            if (index == 5) {
                point.set(size, -size, size);
                if (guard != null) break corner;
            }
            if (index == 6) {
                point.set(size, size, size);
                if (guard != null) break corner;
            }
            if (index == 7) {
                point.set(-size, size, size);
            }
        }
        // World coordinates are produced only when a placement exists. With no placement, the
        // local corner is returned even if world coordinates were asked for.
        if (!local && placement != null) {
            placement.transform(point);
        }
        return point;
    }

    /**
     * Returns one cube face in the same corner order as `getHandlePosition`. Face 0 is z = −radius
     * and any other index is z = +radius, so list position i on face f matches corner 4f + i.
     */
    private List<Point3f> getFacePoints(int faceIndex, boolean local) {
        Matrix4 placement = this.getPlacement();
        float sz = this.radius;
        float zSign = faceIndex == 0 ? -1.0f : 1.0f;
        new Point3f();
        List<Point3f> points = new ArrayList<>();
        Point3f point = new Point3f(-sz, -sz, zSign * sz);
        if (!local && placement != null) {
            placement.transform(point);
        }
        points.add(point);
        point = new Point3f(sz, -sz, zSign * sz);
        if (!local && placement != null) {
            placement.transform(point);
        }
        points.add(point);
        point = new Point3f(sz, sz, zSign * sz);
        if (!local && placement != null) {
            placement.transform(point);
        }
        points.add(point);
        point = new Point3f(-sz, sz, zSign * sz);
        if (!local && placement != null) {
            placement.transform(point);
        }
        points.add(point);
        return points;
    }

    @Override
    public float getScale() {
        // The scale handed to `createShape` is the effective radius including unit scaling.
        return this.getEffectiveRadius(true);
    }

    @Override
    public Object getRelatedItems() {
        List result = new ArrayList();
        // One related entry is listed unless `kind` matches the table entry at index 20 and a
        // `ShapeNode` exists under the table key at index 46.
        if (!strings[20].equals(this.kind) || !(this.getEntry(strings[46]) instanceof ShapeNode)) {
            result = ListUtil.append(result, ListUtil.entry(strings[26]));
        }
        return result;
    }

    @Override
    public BranchGroup buildBranchGroup(Colorizer colorizer) {
        // Only a sphere that already holds a wire `ShapeNode` produces a scene branch; otherwise
        // null is returned.
        if (colorizer != null && this.getEntry(strings[28]) instanceof ShapeNode) {
            ShapeNode wire = (ShapeNode)this.getEntry(strings[28]);
            Matrix4 wireMatrix = wire.getWorldMatrix();
            Matrix4 subMatrix = MatrixIO.invert(this.getWorldMatrix());
            // The inverse of the sphere's world matrix times the wire's world matrix places the
            // wire relative to the sphere. This keeps it aligned when the branch is attached under
            // the sphere's own transform.
            Matrix4 matrix = MatrixIO.multiply(new Matrix4[]{subMatrix, wireMatrix});
            BranchGroup bg = new BranchGroup();
            TransformGroup tg = MatrixIO.createTransformGroup(matrix);
            tg.setCapability(13);
            tg.setCapability(14);
            tg.setCapability(18);
            tg.setCapability(6);
            // User data on the transform group and the shape points back to this item, so picks on
            // the rendered wire resolve to the sphere.
            tg.setUserData(this);
            bg.addChild(tg);
            Object wireGeometry = wire.getGeometry();
            if (wireGeometry != null) {
                Shape3D wireShape = new Shape3D();
                ListUtil.setGeometry(wireShape, wireGeometry);
                wireShape.setCapability(13);
                wireShape.setCapability(15);
                wireShape.setUserData(this);
                wireShape.setPickable(this.isPickable());
                boolean filled = this.isFilled();
                boolean lighted = this.isLit();
                wireShape.setAppearance(Colorizer.createAppearance(this.getAppearanceMode(), filled, lighted, this.getLineWidth(), this.getDisplayColor(colorizer != null ? colorizer.getViewContext() : null), null, this.getColor(), colorizer, true));
                tg.addChild(wireShape);
            }
            return bg;
        }
        return null;
    }

    @Override
    public void paintOverlay(Colorizer colorizer, Graphics2D g) {
        ActionRegistry registry = ActionRegistry.getInstance();
        int[] guard = Guard.flags();
        // When highlighted, corner markers use the item colour for their outline and the
        // selected-vertex colour for their fill; otherwise they use white and dark grey.
        boolean picked = this.isHighlighted(colorizer.getViewContext(), false, true);
        Color selectedVertexColor = Colorizer.resolveColor(ColorRole.SELECTED_VERTEX, "", this.getColor(), null, colorizer);
        Color edgeColor = Color.DARK_GRAY;
        Color unselectedColor = Colorizer.resolveColor(ColorRole.UNSELECTED, "", this.getColor(), null, colorizer);
        ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
        ClassInfo info = this.getInfo();
        // Framed spheres skip the corner and centre markers; details and annotations below are
        // still painted.
        if (this.isVisible() && this.isDefined() && !strings[59].equals(this.kind)) {
            Color fill = edgeColor;
            Color line = Color.WHITE;
            if (picked) {
                line = this.getColor();
                fill = selectedVertexColor;
            }
            // Corner markers are hidden while the manipulator overlay is locked; the centre marker
            // is still drawn.
            if (!overlay.lockedFlag) {
                for (int face = 0; face < 2; ++face) {
                    int baseIndex = 4 * face;
                    for (int corner = 0; corner < 4; ++corner) {
                        Matrix point = FileNamer.toWorld(this.getHandlePosition(baseIndex + corner, false), info);
                        // Handle numbers are 2 + corner index, matching `getHandle`. Example: face
                        // 1, corner 2 is handle 8. The selected corner gets only the large,
                        // fainter marker.
                        if (2 + corner + baseIndex != this.getSelectedIndex()) {
                            Drawing.drawMarker(point, 6, colorizer, g, line, fill, true, true, AppearanceStyles.alphaComposite50);
                            if (guard == null) {
                                Drawing.drawMarker(point, 12, colorizer, g, line, fill, true, true, AppearanceStyles.alphaComposite20);
                            }
                        } else {
                            Drawing.drawMarker(point, 12, colorizer, g, line, fill, true, true, AppearanceStyles.alphaComposite20);
                        }
                    }
                }
            }
            Matrix center = FileNamer.toWorld(this.getCenter(), info);
            Drawing.drawMarker(center, 3, colorizer, g, edgeColor, unselectedColor, true, true, AppearanceStyles.alphaComposite50);
            // A label with the position and the diameter (twice the effective radius) appears only
            // while a corner handle (index 2 or more) is selected.
            if (this.getSelectedIndex() > 1) {
                String positionText = Drawing.formatLabel(center, null, registry.getDisplaySettings());
                String label = strings[36] + positionText + strings[53];
                Drawing.drawText(center, label + strings[54] + CollectionUtils.formatNumber((double)(2.0f * this.getEffectiveRadius(false)), 3, 0), true, true, null, null, 0, 0, 5, null, colorizer, g, true);
            }
        }
        if (Flags.showDetails) {
            this.paintDetails(colorizer, g);
        }
        this.paintAnnotations(colorizer, g);
    }

    @Override
    public void applyLines(List<String> definitions, LocatorContext cache) {
        int[] guard = Guard.flags();
        // Placement is reset to identity first, so a definition without a pose line leaves the
        // sphere at the origin instead of keeping an earlier pose.
        this.setPlacement(MatrixIO.identityMatrix());
        boolean noCoords = false;
        Iterator<String> iterator = definitions.iterator();
        boolean checkNext = guard != null;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    // After all lines, the item is rebuilt and flagged, so bounds match the final
                    // radius and pose.
                    this.rebuild();
                    this.setFlagged(true);
                    return;
                }
                checkNext = false;
                continue;
            }
            // Each line is split on a separator from the table. Lines without exactly one
            // separator get an empty parameter.
            String[] splitted = iterator.next().split(strings[11]);
            String keyword = splitted[0];
            String parameter;
            if (splitted.length == 2) {
                parameter = splitted[1];
                if (guard == null) {
                    parameter = "";
                }
            } else {
                parameter = "";
            }
            checkNext = true;
            pose: {
                switch (keyword.hashCode()) {
                    case -1885249390: {
                        if (!keyword.equals(strings[8])) continue;
                        break;
                    }
                    case -1810661438: {
                        if (!keyword.equals(strings[64])) continue;
                        // A blank parameter on this keyword sets `noCoords`, so a later pose line
                        // is parsed without resolving the reference frame. The flag therefore only
                        // affects pose lines that come after it.
                        noCoords = "".equals(parameter.trim());
                        if (guard == null) break;
                        continue;
                    }
                    case 1984282709: {
                        if (!keyword.equals(strings[18])) continue;
                        break pose;
                    }
                    default: {
                        continue;
                    }
                }
                // This keyword sets the raw radius from the trimmed parameter, with no clamping;
                // the final `rebuild` replaces a zero radius.
                this.radius = Float.parseFloat(parameter.trim());
                if (guard != null) continue;
            }
            // The pose is parsed against the frame resolved from `referenceName` in the cache,
            // unless `noCoords` is set, in which case null is passed.
            this.setPose(PointFormat.parse(parameter, noCoords ? null : cache.resolve(this.referenceName)));
        }
    }

    @Override
    public List<String> describe() {
        // Produces a header line, the effective radius and the centre; a missing centre is written
        // as the origin.
        ArrayList<String> data = new ArrayList<String>();
        data.add(strings[42]);
        data.add(strings[24] + this.getEffectiveRadius(false));
        Point3f point = this.getCenter();
        if (point == null) {
            point = new Point3f();
        }
        data.add(strings[34] + PointFormat.format(point));
        return data;
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Only a sphere holding a wire `ShapeNode` does anything beyond the superclass. The wire
        // is promoted to an item of its own and the sphere is then discarded.
        if (!(this.getEntry(strings[28]) instanceof ShapeNode)) {
            return;
        }
        ShapeNode wire = (ShapeNode)this.getEntry(strings[28]);
        // The three entries, including the wire itself, are removed from the sphere before the
        // wire is configured, so the sphere no longer holds a reference to it.
        this.removeEntry(strings[62], false);
        this.removeEntry(strings[57], false);
        this.removeEntry(strings[28], false);
        wire.setCreated(new Date());
        wire.setTitle(wire.getTitle(), false);
        wire.setTag(strings[28], false);
        AppHost host = this.getAppHost();
        if (host != null) {
            wire.setCreator(host.getCurrentUser());
        }
        wire.setLineWidth(this.getLineWidth(), false);
        // The owner's default style is applied only when both info and owner are present; line
        // width, measure value and layer are copied regardless.
        if (this.getInfo() != null && this.getOwner() != null) {
            wire.applyStyle(this.getOwner().getDefaultStyle(true), null, this.getMaterial(), this.getTexture(), this.getShading(), false);
        }
        wire.setMeasureValue(this.getMeasureValue());
        wire.setLayer(this.getLayer(), false);
        if (this.getParentItem() != null) {
            wire.setParentItem(this.getParentItem(), true, false);
        }
        ListItem folder = this.getFolder();
        // Without its own folder, the wire goes to the owner's root folder.
        if (folder == null) {
            folder = this.getOwner().getRootFolder();
        }
        // The wire is finished and refreshed before the added event fires, so listeners see a
        // complete item.
        wire.finish();
        wire.refresh();
        folder.getModel().getEvents().fire(ChangeEvent2.ITEM_ADDED, folder.getModel(), false, wire);
        ActionRegistry.getInstance().register(wire);
        if (host != null) {
            // The create command for the wire runs before the sphere is discarded; both steps are
            // skipped when there is no host.
            host.execute(Command.CREATE_ITEM, wire);
        }
        if (host != null) {
            host.discard(this);
        }
    }

    @Override
    public boolean isEditable() {
        // A defined framed sphere is locked against editing; a framed sphere that is still
        // undefined can still be edited.
        if (strings[59].equals(this.kind) && this.isDefined()) return false;
        return true;
    }

    @Override
    public boolean isEmpty(ManipulatorOverlay overlay, Colorizer colorizer) {
        return !this.isDefined();
    }

    @Override
    public boolean handleAction(String command, ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX, int mouseY, Matrix terrainAnchor, boolean addMode, Item anchor) {
        boolean handled = false;
        // Only a double click is handled. On a defined framed sphere it regenerates the wire box.
        if (this.clickCount == 2) {
            handled = true;
            if (strings[59].equals(this.kind) && this.isDefined()) {
                this.updateGeometry();
            }
        }
        return handled;
    }

    @Override
    public boolean onDragStart(ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX, int mouseY, Matrix terrainAnchor, boolean addMode, Item anchor) {
        // The press position is unprojected and passed as the surface hit. Placement itself uses
        // `terrainAnchor`, then the item is rebuilt and true is returned.
        Vector3 start = colorizer.unproject(label.pressX, label.pressY, (FileNamer)null);
        colorizer.unproject(mouseX, mouseY, (FileNamer)null);
        this.onPlace(overlay, colorizer, terrainAnchor, start, anchor, false);
        boolean ok = true;
        this.rebuild();
        return ok;
    }

    @Override
    public boolean onRemoveLast(ManipulatorOverlay overlay, Colorizer colorizer, Label hitNode, int mouseX, int mouseY, Matrix terrainAnchor, boolean addMode, Item anchor) {
        // Re-applies the newest point (`pointCount` − 1) at the anchor. With no points placed the
        // index is −1, which `onHandleDrag` ignores.
        this.onHandleDrag(overlay, colorizer, terrainAnchor, this.getPointCount() - 1, anchor, false);
        boolean ok = true;
        this.rebuild();
        return ok;
    }

    @Override
    public boolean onClickAdd(ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX, int mouseY, Matrix terrainAnchor, boolean addMode, Item anchor) {
        // No selection, or handle 1 (which has no position), cannot be added to.
        if (this.getSelectedIndex() == -1) {
            return false;
        }
        if (this.getSelectedIndex() == 1) {
            return false;
        }
        // The centre handle with a terrain anchor moves the sphere to that anchor in local
        // coordinates.
        if (this.getSelectedIndex() == 0 && terrainAnchor != null) {
            this.setPose(FileNamer.toLocal(terrainAnchor, this.getInfo()));
            boolean ok = true;
            this.rebuild();
            return ok;
        }
        // Corner handles map to cube corners by subtracting 2; for example, handle 5 becomes
        // corner 3. The centre handle without an anchor falls back to corner 0.
        return this.tryAddFace(overlay, colorizer, label, mouseX, mouseY, this.getSelectedIndex() >= 2 ? this.getSelectedIndex() - 2 : 0);
    }

    private boolean tryAddFace(ManipulatorOverlay overlay, Colorizer colorizer, Label node, int mouseX, int mouseY, int index) {
        // Drag state lives in the overlay's key map; without an overlay or map, nothing can be
        // resized.
        PropertyMap map = overlay != null ? overlay.getKeyValues() : null;
        if (map == null) {
            return false;
        }
        ClassInfo info = this.getInfo();
        Matrix gizmoPosition = (Matrix)map.get(strings[69]);
        float scale = map.getFloat(strings[43], 0.0f);
        // On the first call of a drag, the corner's world position and the current effective
        // radius are stored in the map as the gizmo reference.
        if (gizmoPosition == null) {
            gizmoPosition = new Matrix(this.getHandlePosition(index, false));
            map.put(strings[0], gizmoPosition);
            scale = this.getEffectiveRadius(true);
            map.put(strings[2], Float.valueOf(scale));
        }
        double dist = Lines.measureDrag(node.pressX, node.pressY, mouseX, mouseY, colorizer, gizmoPosition, new Matrix(this.getCenter()), info);
        boolean ok = false;
        // A positive drag distance scales the reference radius; for example, distance 1.5 with
        // reference 2 requests radius 3. Zero or negative distances leave the sphere unchanged.
        if (dist > 0.0) {
            this.setRadius(dist * scale, false);
            ok = true;
            this.applyAttribute(SphereProperty.RADIUS, Float.valueOf(scale), true, false, false);
        }
        return ok;
    }

    private boolean tryPick(Colorizer colorizer, int mouseX, int mouseY) {
        ClassInfo info = this.getInfo();
        Matrix sphereToWorld = new Matrix();
        Matrix worldToSphere = new Matrix();
        Vector3 originWorld = new Vector3();
        Vector3 directionWorld = new Vector3();
        // The camera ray for the pointer is computed into the two matrices and world vectors
        // passed in. The eye ray is then read separately, and both feed the closest-approach test.
        colorizer.getCamera(info).computeRay(mouseX, mouseY, 0, 0, info, sphereToWorld, worldToSphere, originWorld, directionWorld);
        Vector3 localOrigin = new Vector3();
        Vector3 localDir = new Vector3();
        colorizer.getEyeRay(localOrigin, new Matrix(), localDir, info);
        Matrix centerPoint = new Matrix(this.getCenter());
        // The nearest point between the centre and the rays becomes the sphere surface. With no
        // such point, the radius is left unchanged and false is returned.
        Matrix hit = Geometry.closestApproach(centerPoint, localOrigin, sphereToWorld, originWorld);
        boolean ok = false;
        if (hit != null) {
            // The effective radius before the change is passed to `applyAttribute` with the
            // `RADIUS` key.
            double last = this.getEffectiveRadius(true);
            this.setRadius(Geometry.distanceBetween(centerPoint, hit), false);
            ok = true;
            this.applyAttribute(SphereProperty.RADIUS, Double.valueOf(last), true, false, false);
        }
        return ok;
    }

    @Override
    public boolean containsPoint(double worldX, double worldY, double worldZ) {
        if (!this.isDefined()) {
            return false;
        }
        Point3f center = this.getCenter();
        // Points exactly on the surface count as inside. Example: centre at the origin with radius
        // 2, point (1,1,1) gives 3 ≤ 4, so true.
        double distSq = Geometry.distanceSquared(worldX, worldY, worldZ, center.x, center.y, center.z);
        double r2 = this.getEffectiveRadius(false);
        return distSq <= r2 * r2;
    }

    @Override
    public double distanceTo(double worldX, double worldY, double worldZ) {
        if (!this.isDefined()) {
            return Double.MAX_VALUE;
        }
        Matrix4 inverse = this.getInverseMatrix();
        // The point is first mapped into the sphere's local frame, where the centre is the origin,
        // before measuring its distance.
        double distance = Geometry.distance(MatrixIO.transformX(worldX, worldY, worldZ, 1.0, (Matrix4f)inverse), MatrixIO.transformY(worldX, worldY, worldZ, 1.0, inverse), MatrixIO.transformZ(worldX, worldY, worldZ, 1.0, inverse), 0.0, 0.0, 0.0);
        // Distance to the surface uses the raw radius and is negative inside. Example: local
        // distance 5 and radius 2 with unit scale 1 give 3.
        return this.getUnitScale() * (distance - (double)this.radius);
    }

    @Override
    public Intersection intersectRay(Matrix origin, Vector3 direction) {
        if (!this.isDefined()) {
            return null;
        }
        Intersection result = CylinderModel.intersectSphere(origin, direction, this.getLocalTransform(), this.getEffectiveRadius(false));
        if (result == null) {
            return null;
        }
        // The hit carries the item colour as RGB, or 0 when the item has no colour.
        result.setColor(this.getColor() != null ? this.getColor().getRGB() : 0);
        return result;
    }

    @Override
    public boolean intersectsBox(Tool boxInput) {
        if (!this.isDefined()) {
            return false;
        }
        Point3f center = this.getCenter();
        return CylinderModel.boxIntersectsSphere(boxInput, center.xValue(), center.yValue(), center.zValue(), this.getEffectiveRadius(false));
    }

    @Override
    public String getTypeName() {
        // The type name depends only on whether an entry exists under the table key at index 4.
        if (this.getEntry(strings[4]) != null) return strings[49];
        return strings[35];
    }

    @Override
    public List<String> describeLines(Transform transform, boolean includeArea, String unit, String title) {
        ArrayList<String> lines = new ArrayList<String>();
        int[] guard = Guard.flags();
        // Diameter and radius are formatted once through the transform and reused by every line
        // below.
        String diameter = ReportExporter.formatScaled(2.0f * this.getEffectiveRadius(false), transform);
        String radius = ReportExporter.formatScaled(this.getEffectiveRadius(false), transform);
        if (includeArea) {
            // Metric or imperial units are chosen from the global `Environment2` flag and appended
            // to the position lines.
            String areaUnit = Environment2.isMetric ? strings[39] : strings[50];
            // With `includeArea`, two blocks of four lines are emitted, each starting with a
            // header that carries the optional title after a space.
            lines.add(strings[37] + (title != null ? " " + title : ""));
            lines.add(strings[5] + diameter + strings[45] + radius + strings[55]);
            lines.add(strings[40] + this.formatPosition(this.getCenter(), transform, areaUnit));
            lines.add(strings[58] + areaUnit);
            lines.add(strings[14] + (title != null ? " " + title : ""));
            lines.add(strings[65] + diameter + strings[61] + radius + strings[12]);
            lines.add(strings[29] + this.formatPosition(this.getCenter(), transform, areaUnit));
            lines.add(strings[25] + areaUnit);
            if (guard != null) return lines;
        }
        lines.add(strings[9] + (title != null ? " " + title : ""));
        // The measure line is added only when the item has a non-empty measure value; the same
        // check guards the second block.
        if (!CollectionUtils.isEmpty(this.getMeasureValue())) {
            lines.add(strings[30] + ReportExporter.formatMeasure(this.getMeasureValue()) + "");
        }
        lines.add(strings[51] + this.formatPosition(this.getCenter(), transform, null));
        lines.add(strings[66] + diameter);
        lines.add(strings[21] + radius);
        lines.add(strings[56] + (title != null ? " " + title : ""));
        if (!CollectionUtils.isEmpty(this.getMeasureValue())) {
            lines.add(strings[13] + ReportExporter.formatMeasure(this.getMeasureValue()) + "");
        }
        lines.add(strings[67] + this.formatPosition(this.getCenter(), transform, null));
        lines.add(strings[44] + diameter);
        lines.add(strings[16] + radius);
        lines.add(strings[22]);
        return lines;
    }

    @Override
    public int getHandleCount() {
        return 10; // the centre, 1 (none) and the cube's eight corners, 2 to 9
    }

    @Override
    public int pickHandle(int sx, int sy, Colorizer colorizer, Matrix terrainAnchor, double thresholdOverride) {
        if (!this.isDefined()) {
            return -1;
        }
        FileNamer info = this.namer();
        Transform offset = info != null && info.hasOffset() ? info.getOffset(false) : null;
        // Face 0 (z = −radius) is tried first, so when markers from both faces are within reach,
        // the lower face wins.
        int sub1 = Picker.pickPoint(sx, sy, this.getFacePoints(0, false), offset, colorizer, thresholdOverride);
        if (sub1 != -1) {
            return 2 + sub1;
        }
        int sub2 = Picker.pickPoint(sx, sy, this.getFacePoints(1, false), offset, colorizer, thresholdOverride);
        if (sub2 != -1) {
            // Face 1 results are offset by 4 past face 0. Example: list position 2 gives handle 8,
            // corner 6 at (+,+,+).
            return 2 + sub2 + 4;
        }
        return -1;
    }

    @Override
    public Group2 createShape() {
        Matrix4 m = this.getMatrix();
        float scale = this.getScale();
        // The item matrix is copied and then post-multiplied by a uniform scale of the effective
        // radius, so the mesh is scaled in the item's local frame. Example: scale 2 doubles all
        // three diagonal entries.
        Matrix4 augmented = new Matrix4(m);
        Matrix4 s2 = MatrixIO.newIdentity();
        s2.m00 *= scale;
        s2.m11 *= scale;
        s2.m22 *= scale;
        augmented.mul(s2);
        Group2 mesh = Items.createMesh(3);
        mesh.setTransform(new Transform(augmented));
        return mesh;
    }

    @Override
    public Group2 createShapeFor(boolean detailed, boolean smooth, double scale, int segments, double lineDist, boolean mirror, boolean internalFaces) {
        // Every option is ignored; the same mesh as `createShape` is returned.
        return this.createShape();
    }

    @Override
    public boolean supportsFaces() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isTransformable() {
        return true;
    }

    @Override
    public ModelBase buildShell(List<Obstacle> baseObstacles, List<Waypoint> exclusions, boolean allBoxes, int pathRefine, Map<CacheEntry, CacheEntry> negativeCache, int nodeExpansionLimit) {
        // The shell is the region between two spheres that share this centre. The outer one is
        // included and the inner one is excluded through a `Constraint`.
        SphereItem outer = new SphereItem(null, this.getInfo());
        Point3f center = this.getCenter();
        double effectiveRadius = this.getEffectiveRadius(false);
        // The outer radius grows by `probeScale`. Example: effective radius 1 and probe scale 0.2
        // give 1.2.
        double shell = effectiveRadius + ProbeSettings.probeScale;
        outer.setCenter(center);
        outer.setRadius(shell, false);
        outer.finish();
        List outerConstraints = new ArrayList<>();
        outerConstraints.add(new Constraint(outer));
        List resolvedExcludes = new ArrayList<>();
        // Exclusions are copied into a new list, so adding the inner sphere does not alter the
        // caller's list.
        if (exclusions != null) {
            resolvedExcludes.addAll(exclusions);
        }
        SphereItem inner = new SphereItem(null, this.getInfo());
        // The inner radius is reduced by `probeScale` but never drops below one probe step.
        // Example: 1 − 0.2 = 0.8, while 0.1 − 0.2 gives 0.1 with a step of 0.1.
        double innerRadius = Math.max(ProbeSettings.probeStep, effectiveRadius - ProbeSettings.probeScale);
        inner.setCenter(center);
        inner.setRadius(innerRadius, false);
        inner.finish();
        resolvedExcludes.add(new Constraint(inner, FilterMode.EXCLUDE));
        // Model bounds are taken from the outer shell radius around the centre.
        double[] bounds = CylinderModel.sphereBounds(center.x, center.y, center.z, shell);
        ModelBase shellModel = new CylinderModel();
        shellModel.setBounds(bounds);
        shellModel.build(baseObstacles, outerConstraints, resolvedExcludes, allBoxes, pathRefine, this.getInfo(), negativeCache, nodeExpansionLimit);
        return shellModel;
    }

    public Flags createInflated(double margin) {
        // The margin is converted by the unit scale and added to the raw radius. Example: margin
        // 0.5 with unit scale 2 adds 1. The copy keeps this sphere's placement.
        double inflate = margin * this.getUnitScale();
        SphereItem sphere = new SphereItem(null, this.getInfo());
        sphere.setSize(this.radius + inflate, true);
        sphere.setPlacement(this.getPlacement());
        sphere.finish();
        return sphere;
    }

    @Override
    public boolean isPlanar() {
        return false;
    }

}
