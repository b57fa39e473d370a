/*
 * Provides a Swing dialog for editing how a clip places its content: a position form, a derived
 * result form, six per-axis modifier rows and an optional link to a controller document. The
 * constructor stores the clip, reads its content and attributes, calls initComponents, and then
 * fills the components from the clip's base matrix, anchor, modifiers and effect. The OK handler
 * sends the same data back the other way, writing a base matrix, a position delta, the effect and
 * the modifiers into the clip. Every visible text and layout constraint comes from the static
 * table S, which is filled once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import Geometry2.Matrix4;
import Geometry2.Matrix;
import Geometry2.Transform;
import net.miginfocom.swing.MigLayout;

public class ObjectTransformPanel extends ReservationFrame {
    /**
     * Table of 48 strings filled by the static initializer; every label, layout constraint and log
     * message below is looked up in it by index.
     */
    private static final String[] S;
    private JPanel panel;
    /**
     * Content of the edited clip; the build methods and every button handler read it.
     */
    Actor target = null;
    /**
     * Attributes taken from target at construction and passed back by the reset button when it
     * reapplies an identity transform.
     */
    Attributes2 origin = null;
    private Clip item = null;
    /**
     * Maps each document name to its document for the link combo box; createLinkControls fills it
     * and its listeners read it.
     */
    private HashMap<String, Document4> entriesByName = new HashMap<String, Document4>();
    /**
     * Product of the world-to-local transform and a local matrix; its translation column (m03,
     * m13, m23) supplies the position values, and it stays null while no local matrix has been
     * found.
     */
    private Matrix4 offsetMatrix = null;
    private FormFields xRow = null;
    private FormFields yRow = null;
    private FormFields zRow = null;
    private FormFields rotXRow = null;
    private FormFields rotYRow = null;
    private FormFields rotZRow = null;
    private ControlGroup linkControls;
    private EntryForm positionInputs;
    private EntryForm resultInputs;
    /**
     * List obtained from controller.getClips(); the OK handler appends the clip to it when the
     * controller has no clip for target.
     */
    private ArrayList<Clip> pendingItems;

    public HashMap<String, Document4> getEntries() {
        return this.entriesByName;
    }

    public ObjectTransformPanel(CalendarFrame controller, Clip item) {
        super(S[46], controller, null);
        this.item = item;
        // If item or its content is null, the constructor returns before initComponents, so the
        // panel gets none of its built components.
        if (this.item == null) {
            return;
        }
        this.detailsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), S[41], 2, 2, null, null));
        this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), S[17], 2, 2, null, null));
        this.resultsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), S[45], 2, 2, null, null));
        this.target = item.getContent();
        if (this.target == null) {
            return;
        }
        // target and origin are set before initComponents is called; the fields read after that
        // call (positionInputs, resultInputs, the axis rows, linkControls) are assigned only in
        // the build methods, so the code below depends on that call having run them.
        this.pendingItems = this.controller.getClips();
        this.origin = this.target.getAttributes();
        this.initComponents();
        Matrix4 localMatrix = item.getBaseMatrix();
        item.clearRecordedFrames();
        FileNamer app = ActionRegistry.getRegistry().getNamer();
        if (localMatrix != null) {
            Log.logger.error(S[27]);
            // The offset is world2Local multiplied by the clip's base matrix; only its translation
            // column is shown below.
            Transform world2Local = FileNamer.buildTransform(app, true);
            this.offsetMatrix = new Matrix4(world2Local);
            this.offsetMatrix.mul(localMatrix);
        }
        // Without a base matrix, all three position fields show a formatted zero.
        this.positionInputs.xField.setText((localMatrix != null) ? ("" + ControlFactory.formatValue(this.offsetMatrix.m03)) : ControlFactory.formatValue(0.0));
        this.positionInputs.yField.setText((localMatrix != null) ? ("" + ControlFactory.formatValue(this.offsetMatrix.m13)) : ControlFactory.formatValue(0.0));
        this.positionInputs.zField.setText((localMatrix != null) ? ("" + ControlFactory.formatValue(this.offsetMatrix.m23)) : ControlFactory.formatValue(0.0));
        Matrix local = app.toLocal(item.getAnchor(), true);
        // Each result value is the offset translation plus the local anchor, e.g. m03 of 2.0 and
        // local.x of 1.5 give 3.5; this tests offsetMatrix itself, which buildDetailsPanel can
        // also assign from the target's own matrix.
        this.resultInputs.xField.setText(ControlFactory.formatValue((this.offsetMatrix != null ? this.offsetMatrix.m03 : 0.0) + local.x) + "");
        this.resultInputs.yField.setText(ControlFactory.formatValue((this.offsetMatrix != null ? this.offsetMatrix.m13 : 0.0) + local.y) + "");
        this.resultInputs.zField.setText(ControlFactory.formatValue((this.offsetMatrix != null ? this.offsetMatrix.m23 : 0.0) + local.z) + "");
        // The labels show the raw local anchor; non-negative values get an extra string from S
        // between label and number, which negative values leave out.
        this.resultInputs.xLabel.setText(S[8] + ((local.x >= 0.0) ? S[34] : "") + ControlFactory.formatValue(local.x) + "");
        this.resultInputs.yLabel.setText(S[29] + ((local.y >= 0.0) ? S[6] : "") + ControlFactory.formatValue(local.y) + "");
        this.resultInputs.zLabel.setText(S[16] + ((local.z >= 0.0) ? S[6] : "") + ControlFactory.formatValue(local.z) + "");
        AxisValue xValue = item.getModifiers().x;
        AxisValue yValue = item.getModifiers().y;
        AxisValue zValue = item.getModifiers().z;
        AxisValue rotXValue = item.getModifiers().rotX;
        AxisValue rotYValue = item.getModifiers().rotY;
        AxisValue rotZValue = item.getModifiers().rotZ;
        // Copies each clip modifier into its matching row; the OK handler reverses this with
        // readAxisFields in the same x, y, z, rotX, rotY, rotZ order.
        ControlFactory.bindAxisFields(xValue, this.xRow);
        ControlFactory.bindAxisFields(yValue, this.yRow);
        ControlFactory.bindAxisFields(zValue, this.zRow);
        ControlFactory.bindAxisFields(rotXValue, this.rotXRow);
        ControlFactory.bindAxisFields(rotYValue, this.rotYRow);
        ControlFactory.bindAxisFields(rotZValue, this.rotZRow);
        // An existing effect preselects the link: the check box, the stored options and the combo
        // selection are set, and the combo and button are enabled as if the user had ticked the
        // box.
        if (item.getEffect() != null) {
            this.linkControls.checkBox.setSelected(true);
            this.linkControls.options = item.getEffect();
            this.linkControls.comboBox.setSelectedItem(item.getEffect().getName());
            this.linkControls.checkBox.setEnabled(true);
            this.linkControls.comboBox.setEnabled(true);
            this.linkControls.button.setEnabled(true);
        }
    }

    @Override
    protected void buildDetailsPanel() {
        JLabel tempLabel = new JLabel(S[33]);
        this.detailsPanel.add(tempLabel, S[39]);
        tempLabel = new JLabel(this.target.getLabel());
        this.detailsPanel.add(tempLabel, S[18]);
        JButton resetButton = new JButton(S[43]);
        // Restores target by applying an identity transform together with the saved origin
        // attributes, then updates the store.
        resetButton.addActionListener(e -> {
            Transform identity = new Transform();
            identity.setIdentity();
            this.target.applyTransform(identity, this.origin, true, true, true, true);
            // Flags targets are removed from the selection, and their flags are updated only when
            // an active key exists; the return means a Flags target never reaches the ListItem
            // branch, even if it is both.
            if (this.target instanceof Flags) {
                this.controller.getStore().removeSelection((Selection) this.target);
                if (this.controller.getStore().getActiveKey() != null) {
                    this.controller.getStore().updateFlags((Flags) this.target, this.controller.getStore().getActiveKey(), null);
                }
                return;
            }
            if (this.target instanceof ListItem) {
                if (this.controller.getStore().getActiveKey() != null) {
                    this.controller.getStore().addListItem((ListItem) this.target, this.controller.getStore().getActiveKey());
                }
            }
        });
        this.detailsPanel.add(resetButton, S[40]);
        Matrix4 localMatrix = this.target.getMatrix();
        FileNamer app = ActionRegistry.getRegistry().getNamer();
        // A single counter starting at 1, shared by both createEntryForm calls below.
        AtomicInteger rowRef = new AtomicInteger(1);
        String label;
        // Same offset computation as in the constructor, but from the target's own matrix rather
        // than the clip's base matrix.
        if (localMatrix != null) {
            Log.logger.error(S[4]);
            Transform world2Local = FileNamer.buildTransform(app, true);
            this.offsetMatrix = new Matrix4(world2Local);
            this.offsetMatrix.mul(localMatrix);
        }
        label = S[11];
        this.positionInputs = ControlFactory.createEntryForm(this.detailsPanel, label, "", this.offsetMatrix, rowRef, false);
        this.positionInputs.refresh();
        this.positionInputs.setEditable(true);
        this.positionInputs.setReadOnly(true);
        String[] temp = S;
        resetButton = new JButton(temp[38]);
        // Parses the position fields with Float.parseFloat, so non-numeric text throws
        // NumberFormatException out of the listener before anything changes; the converted local
        // point then goes into a translation-only matrix.
        resetButton.addActionListener(e -> {
            float lx = Float.parseFloat(this.positionInputs.xField.getText());
            float ly = Float.parseFloat(this.positionInputs.yField.getText());
            float lz = Float.parseFloat(this.positionInputs.zField.getText());
            Matrix local = app.fromWorld(lx, ly, lz, true);
            Matrix4 copy = new Matrix4();
            copy.setIdentity();
            copy.m03 = (float) local.x;
            copy.m13 = (float) local.y;
            copy.m23 = (float) local.z;
            // The target's offset is replaced by a fresh Matrix, and the store is then updated the
            // same way as by the reset button.
            this.target.setOffset(new Matrix());
            Attributes2 fixAttr = new Attributes2();
            if (this.target instanceof Flags) {
                this.controller.getStore().removeSelection((Selection) this.target);
                if (this.controller.getStore().getActiveKey() != null) {
                    this.controller.getStore().updateFlags((Flags) this.target, this.controller.getStore().getActiveKey(), null);
                }
                return;
            }
            if (this.target instanceof ListItem) {
                // For list items, the target is also stored in a new attribute set under a key
                // from S before the store update.
                fixAttr.set(S[10], this.target);
                if (this.controller.getStore().getActiveKey() != null) {
                    this.controller.getStore().addListItem((ListItem) this.target, this.controller.getStore().getActiveKey());
                }
            }
        });
        this.detailsPanel.add(resetButton, temp[21]);
        // offsetMatrix is recomputed from localMatrix before the result form is created, so both
        // forms receive a matrix built the same way.
        if (localMatrix != null) {
            Log.logger.error(temp[4]);
            Transform world2Local = FileNamer.buildTransform(app, true);
            this.offsetMatrix = new Matrix4(world2Local);
            this.offsetMatrix.mul(localMatrix);
        }
        this.resultInputs = ControlFactory.createEntryForm(this.detailsPanel, S[47], S[14], this.offsetMatrix, rowRef, true);
        this.resultInputs.refresh();
        this.resultInputs.setEditable(true);
        this.resultInputs.setReadOnly(true);
        // Links the two forms; this needs both to exist, so it comes last.
        this.positionInputs.chainTo(this.resultInputs);
    }

    @Override
    protected void buildOptionsPanel() {
        String fieldLabel;
        String rotationLabel;
        JLabel header = new JLabel(S[15]);
        this.optionsPanel.add(header, S[30]);
        header = new JLabel(S[25]);
        this.optionsPanel.add(header, S[2]);
        header = new JLabel(S[7]);
        this.optionsPanel.add(header, S[36]);
        fieldLabel = S[13];
        // Rows are numbered 1 to 6 in the order x, y, z, rotX, rotY, rotZ, matching the modifier
        // fields that the constructor and the OK handler pair them with.
        this.xRow = ControlFactory.createFormFields(this.optionsPanel, fieldLabel, 1, "", "", "", false, true);
        this.yRow = ControlFactory.createFormFields(this.optionsPanel, S[12], 2, "", "", "", false, true);
        this.zRow = ControlFactory.createFormFields(this.optionsPanel, S[20], 3, "", "", "", false, true);
        this.rotXRow = ControlFactory.createFormFields(this.optionsPanel, S[28], 4, "", "", "", false, true);
        this.rotYRow = ControlFactory.createFormFields(this.optionsPanel, S[22], 5, "", "", "", false, true);
        rotationLabel = S[0];
        this.rotZRow = ControlFactory.createFormFields(this.optionsPanel, rotationLabel, 6, "", "", "", false, true);
    }

    @Override
    protected void buildTable() {
        // The link controls are built here, and createLinkControls places them into resultsPanel
        // itself.
        this.linkControls = this.createLinkControls();
    }

    @Override
    protected void buildButtons() {
        JButton okButton = new JButton(S[3]);
        okButton.addActionListener(e -> {
            // Commits the dialog: it parses all six position and result fields, and non-numeric
            // text throws before the clip is changed beyond its label and content.
            this.item.setLabelText(this.target.getLabel());
            this.item.setContent(this.target);
            float lx = Float.parseFloat(this.positionInputs.xField.getText());
            float ly = Float.parseFloat(this.positionInputs.yField.getText());
            float lz = Float.parseFloat(this.positionInputs.zField.getText());
            float wx = Float.parseFloat(this.resultInputs.xField.getText());
            float wy = Float.parseFloat(this.resultInputs.yField.getText());
            float wz = Float.parseFloat(this.resultInputs.zField.getText());
            FileNamer app = ActionRegistry.getRegistry().getNamer();
            Log.logger.error(S[32]);
            // The position fields are taken as world coordinates, converted to local, and stored
            // as an identity base matrix that carries only that translation.
            Matrix local = app.fromWorld(lx, ly, lz, true);
            Matrix4 localMatrix = new Matrix4();
            localMatrix.setIdentity();
            localMatrix.m03 = (float) local.x;
            localMatrix.m13 = (float) local.y;
            localMatrix.m23 = (float) local.z;
            this.item.setBaseMatrix(localMatrix);
            // The stored position is result minus position on each axis, e.g. result x 3.5 and
            // position x 2.0 give 1.5; with unedited fields this gives back the local anchor that
            // the constructor added in.
            Matrix delta = new Matrix(wx - lx, wy - ly, wz - lz);
            this.item.setPosition(delta);
            // When the box is unticked, the clip's current effect is left as it is; nothing clears
            // it.
            if (this.linkControls.checkBox.isSelected()) {
                this.item.setEffect(this.linkControls.options);
            }
            AxisValue xValue = this.item.getModifiers().x;
            AxisValue yValue = this.item.getModifiers().y;
            AxisValue zValue = this.item.getModifiers().z;
            AxisValue rotXValue = this.item.getModifiers().rotX;
            AxisValue rotYValue = this.item.getModifiers().rotY;
            AxisValue rotZValue = this.item.getModifiers().rotZ;
            ControlFactory.readAxisFields(this.xRow, xValue);
            ControlFactory.readAxisFields(this.yRow, yValue);
            ControlFactory.readAxisFields(this.zRow, zValue);
            ControlFactory.readAxisFields(this.rotXRow, rotXValue);
            ControlFactory.readAxisFields(this.rotYRow, rotYValue);
            ControlFactory.readAxisFields(this.rotZRow, rotZValue);
            // The clip is appended to pendingItems only when the controller has no clip for
            // target, so a clip it already knows is not added again.
            Clip capturedItem = this.controller.findItemFor(this.target);
            if (capturedItem == null) {
                this.pendingItems.add(this.item);
            }
            this.setVisible(false);
        });
        this.buttonPanel.setLayout(new MigLayout("", S[19], S[24]));
        this.buttonPanel.add(okButton, S[23]);
        JButton cancelButton = new JButton(S[44]);
        cancelButton.addActionListener(e -> {
            String[] temp = S;
            // Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION, so the dialog hides
            // only when the user confirms.
            if (JOptionPane.showConfirmDialog(this, temp[31], temp[42], 0) == 0) {
                this.setVisible(false);
            }
        });
        this.buttonPanel.add(cancelButton, S[1]);
    }

    private ControlGroup createLinkControls() {
        ControlGroup linkControls = new ControlGroup();
        String[] entryNames = null;
        ArrayList<Document4> entries = null;
        // With no controller or no document list, entryNames stays null and the combo box is
        // created empty.
        if (this.controller != null) {
            entries = this.controller.getDocuments();
        }
        if (entries != null) {
            entryNames = new String[entries.size()];
            for (int i = 0; i < entries.size(); ++i) {
                Document4 entry = entries.get(i);
                entryNames[i] = entry.getName();
                // Documents with the same name share one map key, so the later one wins; the combo
                // still lists the name twice, and either entry resolves to the later document.
                this.entriesByName.put(entry.getName(), entry);
            }
        }
        linkControls.comboBox = entryNames != null && entryNames.length > 0 ? new JComboBox<String>(entryNames) : new JComboBox<String>();
        linkControls.comboBox.setEnabled(false);
        // Every selection change reloads options from the map, so options follows the combo while
        // the box is ticked.
        linkControls.comboBox.addActionListener(e -> {
            String selectedName = (String) linkControls.comboBox.getSelectedItem();
            linkControls.options = this.entriesByName.get(selectedName);
        });
        String[] temp = S;
        linkControls.button = new JButton(temp[26]);
        linkControls.button.setEnabled(false);
        linkControls.checkBox = new JCheckBox(temp[35], false);
        // Ticking the box enables the combo and the open button and loads options from the current
        // selection; options is null when nothing is selected or the name has no mapped document.
        linkControls.checkBox.addActionListener(e -> {
            JCheckBox box = (JCheckBox)e.getSource();
            linkControls.comboBox.setEnabled(box.isSelected());
            linkControls.button.setEnabled(box.isSelected());
            String selectedName = (String) linkControls.comboBox.getSelectedItem();
            linkControls.options = this.entriesByName.get(selectedName);
        });
        this.resultsPanel.add(linkControls.checkBox, temp[37]);
        this.resultsPanel.add(linkControls.comboBox, temp[5]);
        // Opens an entry list for the selected document, and does nothing when the name has no
        // document.
        linkControls.button.addActionListener(e -> {
            String selectedName = (String) linkControls.comboBox.getSelectedItem();
            Document4 linkDocument = this.entriesByName.get(selectedName);
            if (linkDocument == null) {
                return;
            }
            EntryListFrame entryList = new EntryListFrame(this.controller, linkDocument);
            entryList.setVisible(true);
        });
        this.resultsPanel.add(linkControls.button, temp[9]);
        return linkControls;
    }

    static {
        // Decodes the packed string table; each chunk is XOR-ed with a key that depends on the part and the character position
        String[] decoded = new String[48];
        int count = 0;
        String packed = "";
        // Reading state: position points at the current length character, chunkLength is the size
        // of the next chunk (10 for the first), key is the XOR base for the current part, and
        // lastPart marks the second of two parts.
        int packedLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        int key = 88;
        boolean lastPart = false;
        // The pre-increment runs before the end index is computed, so with position at -1 the
        // first chunk spans characters 0 up to chunkLength.
        String chunk = packed.isEmpty() ? "" : packed.substring(++position, position + chunkLength);
        while (true) {
            // Whenever the current packed text is empty, the remaining slots are filled with empty
            // strings so that no index of S is null, and reading stops.
            if (packed.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            char[] chars = chunk.toCharArray();
            int index = 0;
            // chunks of at most one character are decoded before the bounds check
            boolean checkBounds = chars.length > 1;
            while (!checkBounds || index < chars.length) {
                checkBounds = true;
                int mask;
                // Each character is XOR-ed with key ^ mask, where the mask cycles over seven
                // values by index; for index 8 in the first part the mask is 55, and 88 ^ 55 gives
                // 111.
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            // intern() makes each result share the JVM's canonical instance of any equal string.
            decoded[count++] = new String(chars).intern();
            // After each chunk, the character right after it gives the next chunk's length, and
            // the substring below starts just past that length character.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                // When the first part runs out, reading moves to a second part with its own key
                // 127 and a first chunk length of 22; the end of that part ends the loop.
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0016';
                position = -1;
                key = 127;
                lastPart = true;
            }
            chunk = packed.substring(++position, position + chunkLength);
        }
        // The table is assigned only after the loop has finished.
        S = decoded;
    }
}
