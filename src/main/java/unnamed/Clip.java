package unnamed;

import Geometry2.Affine;
import Geometry2.Angles3;
import Geometry2.Bond;
import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Point3f;
import Geometry2.Transform;
import Geometry2.Vector3f;

import annotations.Exposed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Clip extends TimelineElement implements Comparable<Clip> {
    public static final long FRAME_INTERVAL = 10L;
    private boolean useRecordedFrames = false;
    private List<Matrix4> recordedFrames = null;
    private Actor content;
    private long startTime = -1L;
    private long endTime = -1L;
    private Document4 effect = null;
    protected String label = "";
    private int index = -1;
    private ArrayList<Clip> children = new ArrayList<>();
    private Clip parent = null;
    private Clip lastParent = null;
    public Transform localTransform = null;
    public Transform restTransform = null;
    private Transform offsetTransform = null;
    private HistoryEntry activeKey = null;
    private ArrayList<HistoryEntry> keys = new ArrayList<>();
    private ArrayList<Booking> tracks = new ArrayList<>();
    private ArrayList<Marker> markers = new ArrayList<>();
    private boolean visible = true;
    private long offset = 0L;
    private boolean selected = false;
    private Attributes2 bindings;
    Matrix4 pose = new Matrix4();
    private Attributes2 ctrlBindings;
    private Matrix4 inverseMatrix;
    private boolean[] flags = new boolean[1];
    private Column description = new Column();
    private Matrix position = new Matrix();
    private Matrix anchor = new Matrix();
    private long duration = 0L;
    private ModifierList modifiers = new ModifierList();
    ArrayList<Affine> globalMatrices = new ArrayList<>();
    ArrayList<Point3f> worldPoints = new ArrayList<>();
    ArrayList<Point3f> localPoints = new ArrayList<>();
    ArrayList<Affine> localMatrices = new ArrayList<>();
    ArrayList<Point3f> extraPoints = new ArrayList<>();
    ArrayList<Point3f> pivotPoints = new ArrayList<>();
    ArrayList<Long> cumulativeTimes = new ArrayList<>();
    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[64];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int segmentLength = '\u0010';
        int position = -1;
        int key = 85;
        boolean lastBlock = false;
        while (true) {
            if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\u000f';
            position = -1;
            key = 12;
        }
        STRINGS = decoded;
    }

    public Actor getContent() {
        return this.content;
    }

    public void setContent(Actor content) {
        this.content = content;
    }

    @Exposed
    public String getContentName() {
        return this.content != null ? this.content.getName() : "";
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    @Exposed
    public String getStateText() {
        if (this.selected) {
            return STRINGS[30];
        }
        return STRINGS[28];
    }

    public Document4 getEffect() {
        return this.effect;
    }

    public void setEffect(Document4 effect) {
        this.effect = effect;
    }

    @Exposed
    public String getEffectName() {
        return this.effect != null ? this.effect.getName() : "";
    }

    public int getIndex() {
        return this.index;
    }

    public void setChildren(ArrayList<Clip> children) {
        this.children = children;
    }

    public ArrayList<Clip> getChildren() {
        return this.children;
    }

    public void setParent(Clip parent) {
        if (this.parent != null && this.parent.getChildren() != null) {
            this.parent.getChildren().remove(this);
        }
        this.parent = parent;
    }

    public Clip getParent() {
        return this.parent;
    }

    public void setLastParent(Clip parent) {
        this.lastParent = parent;
    }

    public Clip getLastParent() {
        return this.lastParent;
    }

    public void setLocalTransform(Transform transform) {
        this.localTransform = transform;
    }

    public Transform getLocalTransform() {
        return this.localTransform;
    }

    public void setRestTransform(Transform transform) {
        this.restTransform = transform;
    }

    public Transform getRestTransform() {
        return this.restTransform;
    }

    public void setOffsetTransform(Transform transform) {
        this.offsetTransform = transform;
    }

    public Transform getOffsetTransform() {
        return this.offsetTransform;
    }

    public HistoryEntry getActiveKey() {
        return this.activeKey;
    }

    public void setActiveKey(HistoryEntry entry) {
        this.activeKey = entry;
    }

    public ArrayList<HistoryEntry> getKeys() {
        return this.keys;
    }

    public HistoryEntry findKey(String id) {
        Iterator<HistoryEntry> iterator = this.keys.iterator();
        while (iterator.hasNext()) {
            HistoryEntry next = iterator.next();
            if (next.getId().equals(id)) {
                return next;
            }
        }
        return null;
    }

    public void removeKey(HistoryEntry entry) {
        if (this.keys.contains(entry)) {
            this.keys.remove(entry);
            this.renumberKeys();
        }
    }

    private void renumberKeys() {
        int number = 0;
        for (HistoryEntry historyEntry : this.keys) {
            historyEntry.setId(String.valueOf(number));
            number++;
        }
    }

    public ArrayList<Booking> getTracks() {
        return this.tracks;
    }

    public ArrayList<Marker> getMarkers() {
        return this.markers;
    }

    @Exposed
    public String getLocation() {
        return "";
    }

    @Override
    public Calendar getEnd() {
        long effectDuration = this.effect != null ? this.effect.getDuration() : 0L;
        long startMillis = this.start != null ? this.start.getTimeInMillis() : 0L;
        this.end.setTimeInMillis(startMillis + effectDuration);
        return this.end;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
        this.updateTiming();
    }

    public void addOffset(long delta) {
        this.offset += delta;
        this.updateTiming();
    }

    public String getOffsetText() {
        return ControlFactory.formatDuration(this.offset);
    }

    public void setBaseMatrix(Matrix4 baseMatrix) {
        this.baseMatrix = baseMatrix;
        this.updateComposedMatrix();
    }

    public void updateComposedMatrix() {
        Matrix4 matrix4 = new Matrix4(this.visitor.getTransformMatrix());
        matrix4.mul(this.baseMatrix);
        this.composedMatrix = matrix4;
    }

    public static Matrix4 createViewMatrix(Vector3f vector3f, Vector3f vector3f2, Vector3f vector3f3, Point3f point3f) {
        Matrix4 matrix4 = new Matrix4();
        matrix4.setIdentity();
        matrix4.m00 = vector3f.x;
        matrix4.m01 = vector3f.y;
        matrix4.m02 = vector3f.z;
        matrix4.m10 = vector3f2.x;
        matrix4.m11 = vector3f2.y;
        matrix4.m12 = vector3f2.z;
        matrix4.m20 = vector3f3.x;
        matrix4.m21 = vector3f3.y;
        matrix4.m22 = vector3f3.z;
        Vector3f vector3f4 = new Vector3f(point3f.x, point3f.y, point3f.z);
        matrix4.m03 = -vector3f4.dot(vector3f);
        matrix4.m13 = -vector3f4.dot(vector3f2);
        matrix4.m23 = -vector3f4.dot(vector3f3);
        return matrix4;
    }

    public Timeline getTimeline() {
        return this.visitor != null ? this.visitor.getTimeline() : null;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public Attributes2 getBindings() {
        return this.bindings;
    }

    public void setBindings(Attributes2 bindings) {
        this.bindings = bindings;
    }

    public void updateBindings() {
        if (this.pose == null) {
            return;
        }
        Attributes2 newBindings;
        if (this.getContent() instanceof Flags || this.getContent() instanceof EditorModel) {
            newBindings = new Attributes2();
            newBindings.put(STRINGS[49], this.pose);
            this.bindings = newBindings;
            return;
        }
        newBindings = this.getContent().getBindings();
        if (newBindings != null) {
            Set<?> entries = newBindings.entrySet();
            if (entries.size() > 1) {
                System.err.println(STRINGS[2]);
            }
            Iterator<?> iterator = entries.iterator();
            if (iterator.hasNext()) {
                Attributes2 attributes2 = (Attributes2) ((Map.Entry<?, ?>) iterator.next()).getValue();
                if (attributes2 != null) {
                    attributes2.put(STRINGS[45], this.pose);
                }
            }
        }
        this.bindings = newBindings;
    }

    public Attributes2 getCtrlBindings() {
        return this.ctrlBindings;
    }

    public void setCtrlBindings(Attributes2 ctrlBindings) {
        this.ctrlBindings = ctrlBindings;
    }

    public Matrix4 getInverseMatrix() {
        return this.inverseMatrix;
    }

    public void setInverseMatrix(Matrix4 inverseMatrix) {
        this.inverseMatrix = inverseMatrix;
    }

    public void setDescription(Column description) {
        this.description = description;
    }

    public Column getDescription() {
        return this.description;
    }

    @Exposed
    public String getDescriptionText() {
        return this.description != null ? this.description.getText() : "";
    }

    public void setPosition(Matrix position) {
        this.position = position;
        this.setAnchor(this.position);
    }

    public Matrix getPosition() {
        return this.position;
    }

    public void setAnchor(Matrix anchor) {
        this.anchor = anchor;
    }

    public Matrix getAnchor() {
        return this.anchor;
    }

    public Matrix4 getAnchorMatrix() {
        Matrix4 matrix4 = new Matrix4();
        matrix4.setIdentity();
        matrix4.setTranslation(new Vector3f(this.anchor));
        return matrix4;
    }

    @Override
    @Exposed
    public String getPositionText() {
        return CoordinateConverter.convert(this.anchor.x, this.anchor.y, this.anchor.z).toString();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public ModifierList getModifiers() {
        return this.modifiers;
    }

    public ArrayList<Affine> getGlobalMatrices() {
        return this.globalMatrices;
    }

    public ArrayList<Point3f> getWorldPoints() {
        return this.worldPoints;
    }

    public ArrayList<Long> getCumulativeTimes() {
        return this.cumulativeTimes;
    }

    public Clip(TimelineElement parentElement, AppContext4 context) {
        super(parentElement, context);
        this.flags[0] = false;
        Matrix4 baseMatrix = new Matrix4();
        baseMatrix.setIdentity();
        this.setBaseMatrix(baseMatrix);
    }

    public void updateTiming() {
        if (this.getTimeline() == null) {
            return;
        }
        this.ensurePathComputed();
        this.clearRecordedFrames();
        Calendar startCalendar = this.getStart();
        if (this.predecessors.size() == 0) {
            startCalendar.setTimeInMillis(this.getTimeline().getStart().getTimeInMillis() + this.getOffset());
        } else {
            startCalendar.setTimeInMillis(this.getEarliestStart().getTimeInMillis() + this.getOffset());
        }
        Document4 currentEffect = this.getEffect();
        this.getEnd().setTimeInMillis(this.getEarliestStart().getTimeInMillis() + this.getOffset() + currentEffect.getDuration());
        this.computeTiming();
        this.setStart(this.getStart());
        this.setEnd(this.getEnd());
        this.applyTiming(this.computeTiming());
    }

    @Override
    public boolean setY(int y) {
        this.y = y;
        return true;
    }

    public boolean validateRange() {
        boolean hasWarnings = false;
        this.messages.clear();
        if (this.getTimeline() != null && this.visitor.getMode() == 0) {
            boolean startsEarly = false;
            if (this.start != null && this.getTimeline() != null) {
                startsEarly = this.start.compareTo(this.getTimeline().getStart()) < 0;
            }
            boolean endsLate = false;
            if (this.getEnd() != null && this.getTimeline() != null) {
                endsLate = this.getEnd().compareTo(this.getTimeline().getEnd()) > 0;
            }
            if (startsEarly) {
                String message = STRINGS[42] + DateFormatter.format(this.start.getTime(), STRINGS[58]) + STRINGS[54]
                        + DateFormatter.format(this.getTimeline().getStart().getTime(), STRINGS[25]);
                this.messages.add(STRINGS[36], message);
                hasWarnings = true;
            }
            if (endsLate) {
                String message = STRINGS[57] + DateFormatter.format(this.getEnd().getTime(), STRINGS[25]) + STRINGS[27]
                        + DateFormatter.format(this.getTimeline().getEnd().getTime(), STRINGS[25]);
                this.messages.add(STRINGS[18], message);
                hasWarnings = true;
            }
        }
        return hasWarnings;
    }

    @Override
    public boolean drawLabel(boolean b, Bond bond, Graphics2D g, Calendar calendar, PeriodSettings periodSettings, Selection3 selection, int width) {
        boolean hit = false;
        Color borderColor = new Color(0, 0, 200);
        Stroke stroke = null;
        BasicStroke highlightStroke = new BasicStroke(2.0F);
        Composite composite = null;
        Composite highlightComposite = null;
        AffineTransform transform = new AffineTransform();
        transform.setToIdentity();
        Metrics metrics = this.getMetrics();
        int rowHeight = metrics.rowHeight;
        int labelWidth = metrics.labelWidth;
        Color fillColor = new Color(255, 255, 255);
        Color textColor;
        if (this.marked) {
            textColor = new Color(200, 100, 0);
        } else if (this.hasError()) {
            textColor = new Color(255, 0, 0);
        } else {
            textColor = new Color(0, 0, 0);
        }
        int labelX = 30;
        if (selection.selected == this) {
            fillColor = this.enabled ? new Color(200, 200, 200) : new Color(200, 200, 200);
        }
        if (Drawing.drawRect(b, bond, g, new Angles3(labelX, this.y), labelWidth - labelX, rowHeight, FillMode.FILLED,
                fillColor, borderColor, stroke, highlightStroke, composite, highlightComposite)) {
            hit = true;
            selection.hovered = this;
            if (selection.eventType == 500 && selection.clickCount == 1) {
                selection.selected = this;
            }
        }
        int indent = 0;
        if (b) {
            int iconSize = metrics.iconSize;
            int iconHeight = iconSize;
            int iconOffset = 0;
            String iconName;
            if (this.getTimeline() == null) {
                iconName = "";
            } else {
                iconName = this.selected ? STRINGS[22] : STRINGS[43];
                if (this.visitor.isNested()) {
                    indent = 30;
                }
            }
            BufferedImage image = iconName != null ? ResourceConfig.loadImage(iconName) : null;
            if (image != null) {
                g.drawImage(image, indent + iconOffset, (int) (this.y + 0.5 * rowHeight - 0.5 * iconSize), iconSize,
                        iconHeight, null);
            }
            String text = String.valueOf(this.name);
            Font font = new Font(STRINGS[44], 0, 14);
            float textHeight = Drawing.getTextHeight(g, text, font);
            Drawing.drawText(g, text, new Angles3(indent + iconOffset + labelX, this.y + 0.5 * rowHeight + 0.5 * textHeight),
                    font, false, textColor, textColor, 2.0F, 0.5F, transform);
        }
        return hit;
    }

    @Override
    public boolean drawRow(boolean b, Bond bond, Graphics2D g, Calendar calendar, PeriodSettings periodSettings, Selection3 selection, int width) {
        if (this.getTimeline() == null) {
            return false;
        }
        boolean hit = false;
        if (this.drawBar(b, bond, g, selection, calendar, periodSettings, width - this.getMetrics().labelWidth)) {
            hit = true;
            selection.hovered = this;
            if (selection.eventType == 500 && selection.clickCount == 1) {
                selection.selected = this;
            }
        }
        return hit;
    }

    public boolean drawBar(boolean b, Bond bond, Graphics2D g, Selection3 selection, Calendar calendar, PeriodSettings periodSettings, int width) {
        boolean hovered = selection.hovered == this;
        boolean isSelected = selection.selected == this;
        Metrics metrics = this.getMetrics();
        int rowHeight = metrics.rowHeight;
        int labelWidth = metrics.labelWidth;
        Color borderColor = new Color(0, 0, 200);
        Stroke stroke = null;
        BasicStroke highlightStroke;
        if (hovered) {
            highlightStroke = new BasicStroke(8.0F);
        } else if (isSelected) {
            highlightStroke = new BasicStroke(4.0F);
        } else {
            highlightStroke = new BasicStroke(2.0F);
        }
        AlphaComposite composite = !hovered && !isSelected ? AlphaComposite.getInstance(3, 0.5F)
                : AlphaComposite.getInstance(3, 0.3F);
        Composite highlightComposite = null;
        Color fillColor;
        if (this.enabled) {
            fillColor = hovered ? new Color(0, 0, 255) : new Color(0, 0, 200);
        } else {
            fillColor = hovered ? new Color(120, 120, 120) : new Color(100, 100, 100);
        }
        if (this.hasError()) {
            fillColor = hovered ? new Color(255, 0, 0) : new Color(255, 0, 0);
            borderColor = new Color(255, 0, 0);
        }
        int margin = 10;
        int barHeight = !hovered && !isSelected ? rowHeight - 2 * margin : (int) (1.5 * (rowHeight - 2 * margin));
        int barY = (int) (this.y + 0.5F * rowHeight - 0.5 * barHeight);
        double left = 0.0;
        double right = width;
        double startX = TimeScale.toPixel(this.start, calendar, periodSettings.getPeriod().getMillis(), width);
        double endX = TimeScale.toPixel(this.getEnd(), calendar, periodSettings.getPeriod().getMillis(), width);
        double timelineStartX = 0.0;
        double timelineEndX = 0.0;
        if (this.getTimeline() != null) {
            timelineStartX = TimeScale.toPixel(this.getTimeline().getStart(), calendar, periodSettings.getPeriod().getMillis(), width);
            timelineEndX = TimeScale.toPixel(this.getTimeline().getEnd(), calendar, periodSettings.getPeriod().getMillis(), width);
        }
        double visibleStart = Math.max(startX, left);
        double visibleEnd = Math.min(endX, right);
        boolean hit = false;
        if (visibleEnd - visibleStart < 0.0) {
            return hit;
        }
        double barX = labelWidth + startX - left;
        double barWidth = labelWidth + endX - left - barX;
        if (Drawing.drawRect(b, bond, g, new Angles3(barX, barY), (int) barWidth, barHeight, FillMode.FILLED_AND_HEDGE,
                fillColor, borderColor, stroke, highlightStroke, composite, highlightComposite)) {
            hit = true;
        }
        return hit;
    }

    public boolean drawInterval(boolean b, Bond bond, Graphics2D g, Interval interval, Selection3 selection, Calendar calendar,
            PeriodSettings periodSettings, int width, Calendar intervalStart, Calendar intervalEnd) {
        if (this.getTimeline() == null) {
            return false;
        }
        boolean highlighted = selection.selectedItems != null ? selection.selectedItems.contains(interval) : false;
        Color borderColor = new Color(0, 0, 0);
        Stroke stroke = null;
        BasicStroke highlightStroke = highlighted ? new BasicStroke(3.0F) : new BasicStroke(1.0F);
        Composite composite = null;
        Composite highlightComposite = null;
        Color fillColor = highlighted ? new Color(250, 150, 0) : new Color(200, 100, 0);
        int margin = 10;
        int rowHeight = this.getMetrics().rowHeight;
        int barHeight = highlighted ? (int) (1.5 * (rowHeight - 2 * margin)) : rowHeight - 2 * margin;
        int barY = (int) (this.y + 0.5F * rowHeight - 0.5 * barHeight);
        double left = 0.0;
        double right = width - this.getMetrics().labelWidth;
        double startX = TimeScale.toPixel(intervalStart, calendar, periodSettings.getPeriod().getMillis(), width - this.getMetrics().labelWidth);
        double endX = TimeScale.toPixel(intervalEnd, calendar, periodSettings.getPeriod().getMillis(), width - this.getMetrics().labelWidth);
        double visibleStart = Math.max(startX, left) - left;
        double visibleEnd = Math.min(endX, right) - left;
        boolean hit = false;
        if (visibleEnd - visibleStart < 0.0) {
            return hit;
        }
        if (Drawing.drawRect(b, bond, g, new Angles3(this.getMetrics().labelWidth + startX - left, barY), (int) (endX - startX),
                barHeight, FillMode.FILLED_AND_HEDGE, fillColor, borderColor, stroke, highlightStroke, composite,
                highlightComposite)) {
            hit = true;
        }
        return hit;
    }

    @Override
    public boolean saveTo(DataOutputStream dataOutputStream) {
        if (!this.marked) {
            return false;
        }
        try {
            dataOutputStream.writeBytes("");
        } catch (Exception ex) {
            Log.logger.debug(ex.toString());
        }
        return true;
    }

    public void setEnabled(boolean enabled) {
        if (this.content instanceof Flags) {
            Flags flagsActor = (Flags) this.content;
            if (enabled) {
                flagsActor.enable();
                return;
            }
            flagsActor.disable();
            return;
        }
        if (this.content instanceof ListItem) {
            ModelSource source = ((ListItem) this.content).getModelSource();
            if (enabled) {
                source.enable();
                return;
            }
            source.disable();
        }
    }

    public void ensurePathComputed() {
        if (CollectionUtils.isEmpty(this.globalMatrices) && CollectionUtils.isEmpty(this.worldPoints)) {
            this.computePath();
        }
    }

    public void writeState(DataOutputStream s, String version, boolean forExport, ArrayList<Actor> list, Path path) {
        this.ensurePathComputed();
        try {
            super.writeState(s, version, forExport, path);
            s.writeUTF(this.content != null ? this.content.getName() : "");
            s.writeBoolean(this.effect != null);
            if (this.effect != null) {
                this.effect.write(s, version, forExport, path);
            }
            s.writeLong(this.offset);
            s.writeFloat(this.composedMatrix.m00);
            s.writeFloat(this.composedMatrix.m01);
            s.writeFloat(this.composedMatrix.m02);
            s.writeFloat(this.composedMatrix.m03);
            s.writeFloat(this.composedMatrix.m10);
            s.writeFloat(this.composedMatrix.m11);
            s.writeFloat(this.composedMatrix.m12);
            s.writeFloat(this.composedMatrix.m13);
            s.writeFloat(this.composedMatrix.m20);
            s.writeFloat(this.composedMatrix.m21);
            s.writeFloat(this.composedMatrix.m22);
            s.writeFloat(this.composedMatrix.m23);
            s.writeFloat(this.composedMatrix.m30);
            s.writeFloat(this.composedMatrix.m31);
            s.writeFloat(this.composedMatrix.m32);
            s.writeFloat(this.composedMatrix.m33);
            s.writeInt(this.keys != null ? this.keys.size() : 0);
            if (this.keys != null && this.keys.size() > 0) {
                for (HistoryEntry historyEntry : this.keys) {
                    historyEntry.writeState(s, version, forExport, path);
                }
            }
            this.modifiers.writeState(s, version, forExport, path);
            Matrix4 bindingMatrix = ControlFactory.getMatrix(this.getBindings(), this.content);
            s.writeBoolean(bindingMatrix != null);
            if (bindingMatrix != null) {
                s.writeFloat(bindingMatrix.m00);
                s.writeFloat(bindingMatrix.m01);
                s.writeFloat(bindingMatrix.m02);
                s.writeFloat(bindingMatrix.m03);
                s.writeFloat(bindingMatrix.m10);
                s.writeFloat(bindingMatrix.m11);
                s.writeFloat(bindingMatrix.m12);
                s.writeFloat(bindingMatrix.m13);
                s.writeFloat(bindingMatrix.m20);
                s.writeFloat(bindingMatrix.m21);
                s.writeFloat(bindingMatrix.m22);
                s.writeFloat(bindingMatrix.m23);
            }
        } catch (Exception ex) {}
    }

    @Override
    public void writeToFile(DataOutputStream out, String version, boolean forExport, Path path) {
        this.ensurePathComputed();
        super.writeToFile(out, version, forExport, path);
        String format = (version != null ? version : STRINGS[47]).trim().toLowerCase();
        try {
            out.writeInt(this.effect != null ? this.effect.getId() : -1);
            if (format.equals(STRINGS[3]) || format.equals(STRINGS[4])) {
                // Content type marker
                if (this.content instanceof Flags) {
                    out.writeInt(0);
                } else if (this.content instanceof ListItem) {
                    out.writeInt(1);
                } else if (this.content instanceof EditorModel) {
                    out.writeInt(2);
                } else {
                    out.writeInt(-1);
                }
            }
            out.writeLong(this.content != null ? this.content.getId() : 0L);
            out.writeLong(this.offset);
            out.writeFloat(this.composedMatrix.m00);
            out.writeFloat(this.composedMatrix.m01);
            out.writeFloat(this.composedMatrix.m02);
            out.writeFloat(this.composedMatrix.m03);
            out.writeFloat(this.composedMatrix.m10);
            out.writeFloat(this.composedMatrix.m11);
            out.writeFloat(this.composedMatrix.m12);
            out.writeFloat(this.composedMatrix.m13);
            out.writeFloat(this.composedMatrix.m20);
            out.writeFloat(this.composedMatrix.m21);
            out.writeFloat(this.composedMatrix.m22);
            out.writeFloat(this.composedMatrix.m23);
            out.writeFloat(this.composedMatrix.m30);
            out.writeFloat(this.composedMatrix.m31);
            out.writeFloat(this.composedMatrix.m32);
            out.writeFloat(this.composedMatrix.m33);
            out.writeDouble(this.anchor.x);
            out.writeDouble(this.anchor.y);
            out.writeDouble(this.anchor.z);
            if (format.equals(STRINGS[35]) || format.equals(STRINGS[40]) || format.equals(STRINGS[3])
                    || format.equals(STRINGS[4])) {
                out.writeInt(this.keys != null ? this.keys.size() : 0);
                if (this.keys != null && this.keys.size() > 0) {
                    for (HistoryEntry historyEntry : this.keys) {
                        historyEntry.write(out, version, forExport, path);
                    }
                }
            }
            if (format.equals(STRINGS[40]) || format.equals(STRINGS[3]) || format.equals(STRINGS[4])) {
                this.modifiers.write(out, version, forExport, path);
            }
            if (!format.equals(STRINGS[3]) && !format.equals(STRINGS[4])) {
                return;
            }
            Matrix4 bindingMatrix = ControlFactory.getMatrix(this.getBindings(), this.content);
            out.writeBoolean(bindingMatrix != null);
            if (bindingMatrix != null) {
                out.writeFloat(bindingMatrix.m00);
                out.writeFloat(bindingMatrix.m01);
                out.writeFloat(bindingMatrix.m02);
                out.writeFloat(bindingMatrix.m03);
                out.writeFloat(bindingMatrix.m10);
                out.writeFloat(bindingMatrix.m11);
                out.writeFloat(bindingMatrix.m12);
                out.writeFloat(bindingMatrix.m13);
                out.writeFloat(bindingMatrix.m20);
                out.writeFloat(bindingMatrix.m21);
                out.writeFloat(bindingMatrix.m22);
                out.writeFloat(bindingMatrix.m23);
            }
        } catch (java.io.IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        } catch (Exception ex) {}
    }

    @Override
    public void readFromFile(DataInputStream s, String version) {
        super.readFromFile(s, version);
        if (s == null) {
            return;
        }
        try {
            this.index = s.readInt();
            if (version.equals(STRINGS[17]) || version.equals(STRINGS[60])) {
                this.endTime = s.readInt();
            }
            this.startTime = s.readLong();
            this.offset = s.readLong();
            this.composedMatrix.m00 = s.readFloat();
            this.composedMatrix.m01 = s.readFloat();
            this.composedMatrix.m02 = s.readFloat();
            this.composedMatrix.m03 = s.readFloat();
            this.composedMatrix.m10 = s.readFloat();
            this.composedMatrix.m11 = s.readFloat();
            this.composedMatrix.m12 = s.readFloat();
            this.composedMatrix.m13 = s.readFloat();
            this.composedMatrix.m20 = s.readFloat();
            this.composedMatrix.m21 = s.readFloat();
            this.composedMatrix.m22 = s.readFloat();
            this.composedMatrix.m23 = s.readFloat();
            this.composedMatrix.m30 = s.readFloat();
            this.composedMatrix.m31 = s.readFloat();
            this.composedMatrix.m32 = s.readFloat();
            this.composedMatrix.m33 = s.readFloat();
            this.anchor.x = s.readDouble();
            this.anchor.y = s.readDouble();
            this.anchor.z = s.readDouble();
            if (version.equals(STRINGS[11]) || version.equals(STRINGS[32]) || version.equals(STRINGS[3])
                    || version.equals(STRINGS[4])) {
                int count = s.readInt();
                for (int i = 0; i < count; i++) {
                    HistoryEntry historyEntry = new HistoryEntry();
                    historyEntry.read(s, version);
                    this.keys.add(historyEntry);
                }
            }
            if (version.equals(STRINGS[40]) || version.equals(STRINGS[3]) || version.equals(STRINGS[4])) {
                this.modifiers.read(s, version);
            }
            if (!version.equals(STRINGS[3]) && !version.equals(STRINGS[4])) {
                return;
            }
            if (s.readBoolean()) {
                this.pose.m00 = s.readFloat();
                this.pose.m01 = s.readFloat();
                this.pose.m02 = s.readFloat();
                this.pose.m03 = s.readFloat();
                this.pose.m10 = s.readFloat();
                this.pose.m11 = s.readFloat();
                this.pose.m12 = s.readFloat();
                this.pose.m13 = s.readFloat();
                this.pose.m20 = s.readFloat();
                this.pose.m21 = s.readFloat();
                this.pose.m22 = s.readFloat();
                this.pose.m23 = s.readFloat();
                this.pose.m30 = 0.0f;
                this.pose.m31 = 0.0f;
                this.pose.m32 = 0.0f;
                this.pose.m33 = 1.0f;
            }
        } catch (Exception ex) {}
    }

    @Override
    public String getInfoText() {
        String text = STRINGS[14] + this.name + STRINGS[38];
        text = text + STRINGS[46];
        if (this.getEnd() != null && this.start != null) {
            text = text + STRINGS[29] + DateFormatter.format(this.start.getTime(), STRINGS[0]) + STRINGS[1]
                    + DateFormatter.format(this.getEnd().getTime(), STRINGS[56]) + STRINGS[41];
        }
        text = text + STRINGS[13] + this.getTimingText() + STRINGS[37];
        if (this.successors != null && this.successors.size() > 0) {
            text = text + STRINGS[63];
            Iterator<?> iterator = this.getSuccessors().iterator();
            while (iterator.hasNext()) {
                TimelineElement element = (TimelineElement) iterator.next();
                text = text + STRINGS[55] + element.name + STRINGS[37];
            }
        }
        if (this.predecessors != null && this.predecessors.size() > 0) {
            text = text + STRINGS[31];
            Iterator<?> iterator = this.getPredecessors().iterator();
            while (iterator.hasNext()) {
                TimelineElement element = (TimelineElement) iterator.next();
                text = text + STRINGS[5] + element.name + STRINGS[37];
            }
        }
        if (this.content != null) {
            text = text + STRINGS[61];
            text = text + STRINGS[26] + this.content.getName() + STRINGS[37];
        }
        if (this.effect != null) {
            text = text + STRINGS[7];
            text = text + STRINGS[26] + this.effect.getName() + STRINGS[37];
        }
        text = text + STRINGS[33];
        text = text + STRINGS[26] + ControlFactory.formatDuration(this.offset) + STRINGS[37];
        text = text + STRINGS[12];
        text = text + STRINGS[26] + this.anchor.toString() + STRINGS[37];
        if (this.hasError()) {
            text = text + STRINGS[10];
            text = text + this.getErrors().toText(STRINGS[9], true);
        }
        return text;
    }

    @Override
    public ArrayList<MenuEntry> buildMenuItems(Object o) {
        CalendarFrame window = this.getOwner().getEditor();
        AppContext4 controller = window.getController();
        if (Feature.MY4D_EXTENDED.isEnabled() && o instanceof ExtendedActions) {
            return this.buildExtendedMenuItems();
        }
        ArrayList<MenuEntry> items = new ArrayList<>();
        items.add(MenuItems.create(STRINGS[59], "", true, false, () -> window.getJournalTable().addEntry(window, this)));
        items.add(MenuItems.create(STRINGS[50], "", true, false, () -> TreeActions.showCreateItemDialog(window, this)));
        items.add(MenuItems.create(STRINGS[19], "", true, false, () -> TreeActions.editClip(window, this)));
        items.add(MenuItems.create(STRINGS[51], "", true, false, () -> ItemActions.showEditor(controller, this.effect)));
        items.add(MenuItems.create(STRINGS[53], "", true, false, () -> TreeActions.copy(window, this)));
        items.add(MenuItems.create(STRINGS[34], "", true, false, () -> TreeActions.confirmRemoveItem(window, this)));
        items.add(MenuItems.create(STRINGS[6], "", true, false, () -> TreeActions.showPropertiesDialog(window, this)));
        if (Feature.MY4D_EXTENDED.isEnabled() && (this.content instanceof Flags || this.content instanceof ListItem)) {
            items.add(MenuItems.create(STRINGS[8], "", true, false, () -> TreeActions.enableControl(window, this)));
            items.add(MenuItems.create(STRINGS[16], "", true, false, () -> TreeActions.disableControl(window, this)));
        }
        return items;
    }

    private ArrayList<MenuEntry> buildExtendedMenuItems() {
        ArrayList<MenuEntry> items = new ArrayList<>();
        CalendarFrame window = this.getOwner().getEditor();
        ExtendedActions optionalTable = window.getOptionalTable();
        String openLabel = STRINGS[23];
        new Attributes2().put(STRINGS[39], this);
        items.add(MenuItems.create(openLabel, "", true, false, () -> optionalTable.open(window, this)));
        String applyLabel = STRINGS[52];
        new Attributes2().put(STRINGS[21], this);
        items.add(MenuItems.create(applyLabel, "", true, false, () -> optionalTable.apply(window, this)));
        items.add(MenuItems.create(STRINGS[15], "", true, false, () -> TreeActions.showPropertiesDialog(window, this)));
        items.add(MenuItems.create(STRINGS[20], "", true, false, () -> TreeActions.exportPath(window, this)));
        return items;
    }

    @Override
    public int compareTo(Clip clip) {
        if (this.start != null && clip.getStart() != null) {
            return this.start.compareTo(clip.getStart());
        }
        return 0;
    }

    public void updateInverseMatrix() {
        this.bindings = this.content != null ? this.content.getBindings() : null;
        this.inverseMatrix = this.bindings != null ? this.content.computeAnchorMatrix(this.anchor) : null;
    }

    @Override
    public String getTypeName() {
        return STRINGS[62];
    }

    private Transform computeOwnTransform(long time, boolean[] states) {
        if (time >= this.end.getTimeInMillis() && time <= this.visitor.getEnd().getTimeInMillis()) {
            int size = this.effect.getSteps().size();
            return this.effect.getTransformAt(size - 1, this.getGlobalMatrices(), this.getWorldPoints(),
                    this.getAnchorMatrix(), 1.0F);
        }
        if (this.activeKey != null && this.activeKey.usesLookAt()) {
            Matrix4 lookAt = ControlFactory.lookAt(this.activeKey.getOrigin(), this.activeKey.getDirection(),
                    new Vector3f(0.0F, 0.0F, 1.0F), new Vector3f(0.0F, 1.0F, 0.0F), this.activeKey.getAngle(),
                    this.parent.getEffect().getAngle(), this.activeKey.isInverted());
            return new Transform(lookAt);
        }
        return this.effect.interpolate(this.getStart().getTimeInMillis(), time, this.getCumulativeTimes(),
                this.getGlobalMatrices(), this.getWorldPoints(), this.getAnchorMatrix(), states);
    }

    private Transform computeParentTransform(long time, boolean[] states) {
        if (this.parent == null) {
            return null;
        }
        Transform transform = new Transform();
        transform.setIdentity();
        Transform parentTransform = this.parent.computeTransform(time, states);
        if (parentTransform != null) {
            transform.mul(new Transform(parentTransform));
        }
        return transform;
    }

    public Transform computeTransform(long time, boolean[] states) {
        Transform result = new Transform();
        result.setIdentity();
        Matrix4 parentBinding = null;
        Transform parentTransform = this.computeParentTransform(time, states);
        Transform ownTransform = this.computeOwnTransform(time, states);
        if (this.parent != null) {
            parentBinding = ControlFactory.getMatrix(this.parent.getBindings(), this.parent.getContent());
        }
        Matrix4 ctrlMatrix = ControlFactory.getMatrix(this.getCtrlBindings(), this.content);
        Matrix4 preMatrix = null;
        Matrix4 postMatrix = null;
        if (this.activeKey != null && this.activeKey.hasMatrices()) {
            preMatrix = this.activeKey.getPreMatrix();
            postMatrix = this.activeKey.getPostMatrix();
        }
        if (parentTransform != null) {
            Transform relative = new Transform(parentTransform);
            if (parentBinding != null) {
                Transform inverse = new Transform(parentBinding);
                inverse.invert();
                if (inverse != null) {
                    relative.mul(inverse);
                }
            }
            result.mul(new Transform(relative));
            if (parentBinding != null) {
                result.mul(new Transform(parentBinding));
            }
        }
        if (this.activeKey != null && this.activeKey.hasMatrices() && preMatrix != null) {
            result.mul(new Transform(preMatrix));
        }
        if (this.activeKey != null && !this.activeKey.hasMatrices()) {
            if (parentBinding != null) {
                Transform inverse = new Transform(parentBinding);
                inverse.invert();
                result.mul(inverse);
            }
            if (this.localTransform != null) {
                Transform inverse = new Transform(this.localTransform);
                inverse.invert();
                result.mul(inverse);
            }
        }
        if ((this.activeKey == null || !this.activeKey.hasMatrices()) && ctrlMatrix != null) {
            result.mul(new Transform(ctrlMatrix));
        }
        if (ownTransform != null) {
            Transform local = new Transform();
            local.setIdentity();
            if (this.activeKey != null && this.activeKey.usesLookAt()) {
                Matrix4 lookAt = ControlFactory.lookAt(this.activeKey.getOrigin(), this.activeKey.getDirection(),
                        new Vector3f(0.0F, 0.0F, 1.0F), new Vector3f(0.0F, 1.0F, 0.0F), this.activeKey.getAngle(),
                        this.parent.getEffect().getAngle(), this.activeKey.isInverted());
                if (this.restTransform != null && !this.activeKey.isInverted()) {
                    local.mul(this.restTransform);
                }
                local.mul(new Transform(lookAt));
            } else {
                local.mul(ownTransform);
            }
            if ((this.activeKey == null || !this.activeKey.isInverted()) && this.offsetTransform != null) {
                Transform inverse = new Transform(this.offsetTransform);
                inverse.invert();
                local.mul(inverse);
            }
            if (this.activeKey != null && this.activeKey.hasMatrices() && postMatrix != null) {
                local.mul(new Transform(postMatrix));
            }
            result.mul(new Transform(local));
        }
        return result;
    }

    public void computePath() {
        this.globalMatrices.clear();
        this.worldPoints.clear();
        this.localMatrices.clear();
        this.localPoints.clear();
        this.pivotPoints.clear();
        this.cumulativeTimes.clear();
        Affine globalIdentity = new Affine();
        globalIdentity.setIdentity();
        this.globalMatrices.add(globalIdentity);
        this.worldPoints.add(new Point3f());
        this.localPoints.add(new Point3f());
        Affine localIdentity = new Affine();
        localIdentity.setIdentity();
        this.localMatrices.add(localIdentity);
        this.pivotPoints.add(new Point3f());
        this.cumulativeTimes.add(Long.valueOf(0L));
        long totalTime = 0L;
        for (int step = 1; step <= this.getEffect().getSteps().size(); step++) {
            Step current = this.getEffect().getSteps().get(step - 1);
            Affine stepMatrix = current.getMatrix(1.0F);
            this.localMatrices.add(stepMatrix);
            Affine global = new Affine(stepMatrix);
            Affine previousGlobal = this.globalMatrices.get(step - 1);
            global.mul(previousGlobal);
            this.globalMatrices.add(global);
            Point3f previousPoint = this.worldPoints.get(step - 1);
            Matrix localOffset = Document4.computeOffset(previousGlobal, previousPoint, this.getAnchorMatrix(), current, 1.0F);
            this.localPoints.add(new Point3f(localOffset));
            Matrix sum = new Matrix();
            Affine accumulated = new Affine();
            accumulated.setIdentity();
            // Accumulate the step offsets back to the start of the path
            for (int k = 0; k < step; k++) {
                Matrix point = new Matrix(this.localPoints.get(step - k));
                accumulated.transform(point);
                sum.add(point);
                accumulated.mul(this.localMatrices.get(step - k));
            }
            this.worldPoints.add(new Point3f(sum));
            totalTime += current.getDuration();
            this.cumulativeTimes.add(Long.valueOf(totalTime));
        }
    }

    public boolean applyRecordedFrame(long time) {
        if (this.recordedFrames != null && this.useRecordedFrames) {
            int size = this.recordedFrames.size();
            ItemGroup group = (ItemGroup) this.getParentGroup();
            if (group != null && group.getStart() != null) {
                double frame = (time - group.getStart().getTimeInMillis()) / 10.0;
                int frameIndex = (int) frame;
                double fraction = frame - frameIndex;
                int nextIndex = frameIndex + 1;
                if (frameIndex < 0) {
                    frameIndex = 0;
                    nextIndex = 0;
                }
                if (frameIndex >= size) {
                    frameIndex = size - 1;
                    nextIndex = size - 1;
                }
                if (nextIndex >= size) {
                    nextIndex = size - 1;
                }
                Matrix4 frameMatrix = this.recordedFrames.get(frameIndex);
                Matrix4 nextMatrix = this.recordedFrames.get(nextIndex);
                Transform transform = new Transform(frameMatrix);
                this.content.apply(transform, this.ctrlBindings, false, true, true, true);
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean applyAt(long referenceTime, long time, DataOutputStream stream, boolean record) {
        if (this.effect != null && this.content != null) {
            if (!record && this.useRecordedFrames) {
                return this.applyRecordedFrame(time);
            }
            this.updateVisibility(time);
            Transform transform = this.computeTransform(time, this.flags);
            Matrix4 applied;
            if (this.activeKey != null && this.activeKey.hasMatrices()) {
                applied = this.content.apply(transform, this.ctrlBindings, false, true, true, true);
            } else {
                applied = this.content.apply(transform, this.ctrlBindings, false, true, true, true);
            }
            Matrix4 matrix = applied != null ? applied : this.content.getMatrix();
            if (stream != null) {
                MatrixWriter.write(matrix, stream, STRINGS[40], "");
            }
            if (record) {
                this.addRecordedFrame(matrix);
            }
            return true;
        }
        return false;
    }

    // Visible unless one of the tracks is active at the given time
    private boolean isVisibleAt(long time) {
        boolean active = false;
        Iterator<Booking> iterator = this.tracks.iterator();
        while (iterator.hasNext()) {
            active = iterator.next().isActiveAt(time);
            if (active) {
                break;
            }
        }
        return !active;
    }

    private void updateVisibility(long time) {
        if (!(this.content instanceof SwitchableActor)) {
            return;
        }
        boolean visibleNow = this.isVisibleAt(time);
        if (this.visible == !visibleNow) {
            ((SwitchableActor) this.content).setVisible(visibleNow, true);
            this.visible = visibleNow;
        }
    }

    public boolean updateAttachment(long referenceTime, long time) {
        if (this.keys.size() == 0) {
            if (this.parent != null) {
                this.parent.getChildren().remove(this);
                this.parent = null;
                this.activeKey = null;
            }
            return false;
        }
        if (this.activeKey != null && this.activeKey.isActiveAt(time)) {
            return true;
        }
        if (this.activeKey != null) {
            this.offsetTransform = this.computeOwnTransform(time, this.flags);
            this.ctrlBindings = this.getContent().getBindings();
        }
        for (HistoryEntry historyEntry : this.keys) {
            if (historyEntry.isActiveAt(time)) {
                if (this.name.equals(STRINGS[24])) {
                    System.out.println("");
                }
                if (this.parent != null) {
                    this.parent.getChildren().remove(this);
                }
                this.activeKey = historyEntry;
                this.parent = this.activeKey.target;
                this.lastParent = this.parent;
                Matrix4 parentBinding = ControlFactory.getMatrix(this.parent.getBindings(), this.parent.getContent());
                this.localTransform = this.parent.computeTransform(time, this.flags);
                if (parentBinding != null) {
                    Matrix4 inverse = new Matrix4(parentBinding);
                    inverse.invert();
                    this.localTransform.mul(new Transform(inverse));
                }
                this.restTransform = this.computeOwnTransform(time, this.flags);
                this.parent.getChildren().add(this);
                return true;
            }
        }
        if (this.parent != null) {
            this.localTransform = null;
            this.restTransform = null;
            this.offsetTransform = this.computeOwnTransform(time, this.flags);
            this.ctrlBindings = this.getContent().getBindings();
        }
        this.parent = null;
        this.activeKey = null;
        return false;
    }

    public void clearRecordedFrames() {
        this.recordedFrames = null;
        this.useRecordedFrames = false;
    }

    public void addRecordedFrame(Matrix4 frame) {
        if (this.recordedFrames == null) {
            this.recordedFrames = new ArrayList<>();
        }
        this.recordedFrames.add(frame);
    }

    public void enableRecordedFrames() {
        this.useRecordedFrames = true;
    }

    public void setLabelText(String label) {
        this.label = label;
    }

    /** The path the clip follows (its effect), which activation needs besides the content. */
    public Document4 getTarget() {
        return this.effect;
    }

    /** Recomputes the path's matrices and drops the recorded frames. */
    public void rebuildMatrixCache() {
        this.computePath();
        this.clearRecordedFrames();
    }

    /** The kind of the sequence the clip belongs to. */
    public SequencerType getMode() {
        return this.visitor != null ? this.visitor.getType() : null;
    }
}
