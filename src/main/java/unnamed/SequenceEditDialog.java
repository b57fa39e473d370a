/*
 * Dialog that edits one ItemGroup sequence: its name, its position, a sequencer type chosen with
 * two radio buttons, and a table of Clip points. The constructor makes a fresh group with an
 * identity transform when none is passed, and the panel builders read that group to fill the
 * fields and the table. Clips made with the add button go into the table and into pendingPoints at
 * once, but they join the group only in onOk, after applyChanges has copied the name, position and
 * type into it. Coordinate edits update the shared position matrix and notify the registered
 * EditListeners. A static mode flag shared by all instances changes which radio button starts
 * selected, which type is saved, and whether a newly added group is also updated.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Point3f;
import net.miginfocom.swing.MigLayout;

public class SequenceEditDialog extends OptionDialog
{

    JTable table;
    /**
     * Item editor shown below the table; it is registered as an edit and dialog listener, and the
     * add button copies its values into each new Clip.
     */
    ItemEditPanel pointPanel = null;
    DefaultTableModel tableModel;
    /**
     * Group being edited; the constructor replaces a null argument with a new group, so this is
     * never null afterwards.
     */
    ItemGroup sequence;
    /**
     * Clips made with the add button that are not yet in the group; onOk merges them after
     * applyChanges, and cancelling leaves them out.
     */
    private ArrayList<Clip> pendingPoints = new ArrayList<>();

    /**
     * Mirrors of the x, y and z values, rewritten with formatted text by the coordinate field
     * listeners.
     */
    private JTextField xDisplayField = new JTextField();
    private JTextField yDisplayField = new JTextField();
    private JTextField zDisplayField = new JTextField();

    /**
     * Editable coordinates in the configuration's own space; applyChanges converts them with
     * toWorld.
     */
    private JTextField zField = new JTextField();
    private JTextField yField = new JTextField();
    private JTextField xField = new JTextField();

    private JTextField nameField = new JTextField();
    /**
     * Current coordinates; the field listeners write into it and fireChanged hands it to the
     * listeners.
     */
    private Matrix position = new Matrix();

    private final EventListenerList listeners = new EventListenerList();

    /**
     * Groups the two type radio buttons; it is created in addPositionFields, so getSelectedButton
     * needs that builder to have run first.
     */
    private ButtonGroup modeGroup = null;
    private JPanel identityPanel;
    JPanel cameraPanel;

    // global flag steering several branches; set to 15 while the class loads
    private static int $mode;

    /**
     * Table of 71 entries filled once by the static block and read by index everywhere else.
     */
    private static final String[] strings4;

    static
    {
        String[] decoded = new String[71];
        int count = 0;
        // Decoding runs in two passes, first over this source and then over the one set up after
        // the first pass, each with its own key and first chunk length.
        String encoded = "";
        int encodedLength = ""
                .length();
        setMode(15);
        char chunkLength = '\'';
        // The first chunk's length comes from chunkLength; every later chunk has its length
        // character in the text, and pos++ steps over it.
        int pos = -1;
        int key = 98;
        boolean lastBlock = false;
        // each chunk is prefixed by its length and xor-decoded with the key and a 7-entry mask
        while (true)
        {
            // An empty source stops decoding and fills every remaining slot, so no entry is left
            // null.
            if (encoded.isEmpty())
            {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do
            {
                int mask;
                // The mask repeats every seven characters; with key 98, characters 0 and 7 are
                // both xored with 98 ^ 67 = 33.
                switch (n % 7)
                {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 49;
                    break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);

            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // More chunks remain in this source, so read the next length and loop.
            if (pos < encodedLength)
            {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;

            // Set up the second pass with its own key and first length; lastBlock makes the loop
            // end after it.
            encoded = "";
            encodedLength = ""
                    .length();
            chunkLength = '\u0015';
            pos = -1;
            key = 96;
            lastBlock = true;
        }
        strings4 = decoded;
    }

    /**
     * Delegates to settings, so every dialog sees the same list; the constructor checks it for
     * null.
     */
    public ArrayList<ItemGroup> getSequences() {
        return settings.getSequences();
    }

    /**
     * Returns the first selected button in modeGroup, or null when none is selected.
     */
    public JRadioButton getSelectedButton()
    {
        for(Enumeration e = modeGroup.getElements(); e.hasMoreElements();)
        {


            AbstractButton button = (AbstractButton)e.nextElement();
            if (button.isSelected()) return (JRadioButton)button;

        }
        return null;
    }

    /**
     * Compares by identity, so one listener object is registered only once even if added again;
     * EventListenerList on its own would keep duplicates.
     */
    public void addEditListener(EditListener listener)
    {
        EditListener[] currentListeners = listeners.getListeners(EditListener.class);
        boolean add = true;

        for(int i=0;i<currentListeners.length;i++)
        {
            if (currentListeners[i] == listener)
                add = false;
        }

        if (add) listeners.add(EditListener.class,listener);
    }

    public void removeEditListener(EditListener listener)
    {
        listeners.remove(EditListener.class,listener);
    }

    /**
     * EventListenerList returns a new array on each call, so fireChanged can loop over it while
     * listeners are added or removed.
     */
    public EditListener[] getEditListeners()
    {
        return listeners.getListeners(EditListener.class);
    }

    /**
     * When seq is null a new group with an identity transform is created; otherwise edits go
     * straight into the passed group. buildUi runs last so the builders always see a non-null
     * sequence.
     */
    public SequenceEditDialog(String title, CalendarFrame mainWindow, ItemGroup seq)
    {
        super(title, mainWindow, (byte) 6);

        sequence = seq;

        if (sequence== null)
        {

            Matrix4 m = new Matrix4();
            m.setIdentity();
            // This is string concatenation, not addition: with 2 existing sequences the id is
            // "21", and with a null list it is "01".
            String id = ((getSequences() != null) ? getSequences().size() : 0) + "" + 1;
            sequence = new ItemGroup(settings, id, "", 0L, m);
            Matrix4 ident = new Matrix4();
            ident.setIdentity();
            sequence.setTransform(ident);
        }

        buildUi();

    }

    @Override
    protected void buildMiddlePanel()
    {
        middlePanel = new DialogMiddlePanel(this, (byte) 7);
        contentPanel.add(middlePanel, strings4[15]);
        addMiddleContent();
    }

    @Override
	protected void onOk()
    {

        // getCode is nonzero only in mode 0, so with the static default of 15 closeAfter is false
        // and a newly added group is not also passed to updateSequence.
        boolean closeAfter = (getCode() != 0);

        okButton.setName(strings4[8]);


        // The user is asked to confirm only when the group has no items and none are pending; any
        // answer other than Yes returns, leaves the dialog open and saves nothing.
        if ((sequence.getItems().size() == 0) && (pendingPoints.size() == 0))
        {
            String message = strings4[39];
            int result = JOptionPane.showConfirmDialog(this, message, strings4[45], JOptionPane.YES_NO_OPTION);

            if (result != JOptionPane.YES_OPTION) return;
        }

        // applyChanges runs before the pending clips join, so its rebuild loop covers only clips
        // already in the group; a coordinate that does not parse throws here, before the group is
        // stored.
        applyChanges();

        sequence.addItems(pendingPoints);

        // A group not yet in settings is added, and one already there is updated in place.
        if (!settings.getSequences().contains(sequence))
        {
            if (getSequences() != null)
            {
                settings.addSequence(sequence);
                if (closeAfter)
                {
                    settings.updateSequence(sequence);
                }
            }
        }
        else
        {
            settings.updateSequence(sequence);
        }

        setVisible(false);
    }

    @Override
	protected void onCancel()
    {
        // Only a Yes answer hides the dialog; applyChanges is never called, so pending clips stay
        // out of the group.
        int result = JOptionPane.showConfirmDialog(this, strings4[67], strings4[3],
                JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION)
            setVisible(false);

    }

    /**
     * Copies the title, position and type from the widgets into the group. Float.parseFloat throws
     * NumberFormatException on text that is not a number, and by then the title has already been
     * set.
     */
    private void applyChanges()
    {

        sequence.setTitle(nameField.getText());

        float x = Float.parseFloat(xField.getText());

        int mode = getMode();
        float y = Float.parseFloat(yField.getText());
        float z = Float.parseFloat(zField.getText());
        // toWorld converts the entered coordinates; it is the reverse of the fromWorld call in
        // addPositionFields.
        Matrix world = ProfileRegistry.getInstance().getConfig().toWorld(x,y,z,true);

        Point3f point = new Point3f(world);

        // Only the translation column is filled, so any rotation or scale in the previous
        // transform is replaced by identity.
        Matrix4 m4 = new Matrix4();
        m4.setIdentity();

        m4.m03 = point.x;
        m4.m13 = point.y;
        m4.m23 = point.z;

        sequence.setTransform(m4);

        // Each clip already in the group rebuilds its matrix after the group transform has
        // changed.
        for(Iterator<?> iter = sequence.getItems().iterator(); iter.hasNext();)
        {
            Clip clip = (Clip)iter.next();

            clip.getTransform();
            clip.rebuildMatrix();

        }

        // With $mode at 15, the early return keeps the first type when that button is chosen. In
        // mode 0 the type is overwritten by the second value, and any other button always gives
        // the second value.
        String selectedLabel = getSelectedButton().getText();
        if (selectedLabel == strings4[69])
        {
            this.sequence.setType(SequencerType.valueOf(strings4[25]));
            if (mode != 0) return;
        }
        this.sequence.setType(SequencerType.valueOf(strings4[59]));
    }

    /**
     * Builds the bordered, scrolling table and adds one row per item, in the group's order. Each
     * item is cast to Clip; an item that throws is printed to standard output and skipped, so the
     * rest still load.
     */
    public void addTablePanel(JPanel parent, JPanel tablePanel)
    {

        parent.add(tablePanel, strings4[30]);
        tablePanel.setLayout(new MigLayout("", strings4[56], strings4[65]));
        tablePanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings4[46], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        JScrollPane scrollPane = new JScrollPane();
        tablePanel.add(scrollPane, strings4[40]);

        Object[] colNames =
                {
                        strings4[55],strings4[43],strings4[41],strings4[5],
                        strings4[17],strings4[2],strings4[36], strings4[12]
                };

        // tableModel must exist before addPointRow is called, both here and from the add button.
        tableModel = new PointTableModel(this, null, colNames);

        if (sequence.getItems().size() > 0)
        {
            for(Iterator<?> iter = sequence.getItems().iterator(); iter.hasNext();)
            {

                Item2 item = (Item2)iter.next();

                try
                {
                    addPointRow((Clip)item);
                }
                catch (Throwable e)
                {
                    System.out.println(e.toString());
                }
            }
        }

        table = new PointTable(this, tableModel);
        scrollPane.setViewportView(table);
        table.addMouseListener(new PointTableMouseAdapter(this));

    }

    /**
     * The check box toggles the position panel through PositionToggleListener; the name row goes
     * into identityPanel and the coordinate fields into cameraPanel.
     */
    public void addTransformPanel(JPanel transformPanel)
    {

        transformPanel.setLayout(new MigLayout("", strings4[56], strings4[65]));
        transformPanel.setBorder(new javax.swing.border.TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings4[11], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        identityPanel = new JPanel();
        identityPanel.setLayout(new MigLayout("", strings4[56], strings4[65]));
        transformPanel.add(identityPanel, strings4[37]);

        JCheckBox disableCheckBox = new JCheckBox(strings4[53]);
        transformPanel.add(disableCheckBox, strings4[60]);

        disableCheckBox.addActionListener(new PositionToggleListener(this, transformPanel));

        cameraPanel = new PositionPanel(this);
        cameraPanel.setLayout(new MigLayout("", strings4[56], strings4[65]));


        addNameRow(identityPanel);
        addPositionFields(cameraPanel, true);

    }

    /**
     * Replaces nameField with a new field showing the current title; applyChanges reads this new
     * instance.
     */
    private void addNameRow(JPanel parent)
    {
        parent.add(new JLabel(strings4[23]), strings4[64]);
        nameField = new JTextField();
        nameField.setText(sequence.getTitle());
        parent.add(nameField, strings4[70]);
        nameField.setColumns(10);
    }

    /**
     * Shows the group's translation converted out of world space, links each coordinate field to
     * position, and builds the type radio buttons; with enabled false, all of them are shown
     * disabled.
     */
    private void addPositionFields(JPanel parent, boolean enabled)
    {
        JLabel positionLbl = new JLabel(strings4[44]);
        positionLbl.setEnabled(enabled);
        parent.add(positionLbl, strings4[64]);

        Matrix4 m4 = sequence.getTransform();
        Matrix m = new Matrix();
        AppConfig2 cfg = ProfileRegistry.getInstance().getConfig();

        if (m4 != null)
        {
            m = cfg.fromWorld(m4.getM03(), m4.getM13(), m4.getM23(), true);
        }

        position = new Matrix(m.x, m.y, m.z);

        xField.setEnabled(enabled);
        parent.add(xField, strings4[13]);
        xField.setColumns(10);
        xField.setText(position.x + "");

        // Each listener parses its field on every change; text that is not a number throws before
        // the assignment, so position keeps its last value.
        ChangeListener listener = (ChangeEvent e) ->
        {
            position.x = Float.parseFloat(xField.getText());
            xDisplayField.setText(DurationFormatter.format(position.x) + "");
            fireChanged();
        };
        ComponentUtil.addChangeListener(xField, listener);

        yField.setEnabled(enabled);
        parent.add(yField, strings4[51]);
        yField.setColumns(10);

        yField.setText(position.y + "");

        listener = (ChangeEvent e) ->
        {
            position.y = Float.parseFloat(yField.getText());
            yDisplayField.setText(DurationFormatter.format(position.y) + "");
            fireChanged();
        };
        ComponentUtil.addChangeListener(yField, listener);

        zField.setEnabled(enabled);
        parent.add(zField, strings4[48]);
        zField.setColumns(10);

        zField.setText(position.z + "");

        listener = (ChangeEvent e) ->
        {

            position.z = Float.parseFloat(zField.getText());
            zDisplayField.setText(DurationFormatter.format(position.z) + "");
            fireChanged();
        };
        ComponentUtil.addChangeListener(zField, listener);

        JLabel timeLbl = new JLabel(strings4[54]);
        timeLbl.setEnabled(enabled);
        parent.add(timeLbl, strings4[50]);

        JRadioButton tpsRadio = new JRadioButton(strings4[62]);
        JRadioButton camRadio = new JRadioButton(strings4[66]);

        // In mode 0 a camera group has both buttons selected before grouping; ButtonGroup.add
        // clears a selected button added to a group that already has a selection, so tps stays
        // selected and cam is cleared.
        if (sequence.getType() == SequencerType.Sequenceur_Camera)
        {
            camRadio.setSelected(true);

            if (getMode() == 0) tpsRadio.setSelected(true);
        }
        else
        {
            tpsRadio.setSelected(true);
        }

        modeGroup = new ButtonGroup();
        modeGroup.add(tpsRadio);
        modeGroup.add(camRadio);

        tpsRadio.setEnabled(enabled);
        camRadio.setEnabled(enabled);

        parent.add(tpsRadio, strings4[10]);
        parent.add(camRadio, strings4[52]);

    }

    /**
     * The pointPanel parameter is replaced by a new container, so the bare name means that
     * container and this.pointPanel means the item editor field.
     */
    public void addPointPanel(JPanel parent, JPanel pointPanel)
    {

        pointPanel = new JPanel();
        pointPanel.setLayout(new MigLayout("", strings4[33], strings4[6]));
        parent.add(pointPanel, strings4[49]);


        // The editor starts from a blank Clip of this group and is registered for edits, dialog
        // events and annotations.
        this.pointPanel = new ItemEditPanel(this, new Clip(this.sequence, settings));
        addEditListener(this.pointPanel);
        addDialogListener(this.pointPanel);
        annotations.register(this.pointPanel);

        pointPanel.add(this.pointPanel, strings4[14]);

        addAddButton(pointPanel);
    }

    private void addAddButton(JPanel parent)
    {
        JButton addBtn = new JButton(strings4[24]);
        // Each click copies the editor's values into a new Clip named after its future row number,
        // so with 3 rows the new clip is named "4". It shows in the table at once but joins the
        // group only on OK.
        addBtn.addActionListener((ActionEvent e) ->
        {
            Clip record = new Clip(sequence, settings);

            pointPanel.applyTo(record);
            int count = tableModel.getRowCount() + 1;
            record.setName(count +"");
            addPointRow(record);

            pendingPoints.add(record);
        });
        parent.add(addBtn, strings4[50]);

    }

    /**
     * Turns a Clip into the eight cells in colNames order; a missing zone gives empty zone and
     * date cells, and a null sound gives an empty cell.
     */
    private void addPointRow(Clip clip)
    {
        String name = clip.getName();
        String desc = clip.getTitle();
        String mode = clip.getMode().getLabel();
        String recordZone = (clip.getZone() != null) ? clip.getZone().getName() : "";
        String date = (clip.getZone() != null) ? DurationFormatter.format(clip.getZone().getDate()) : "";
        String duration = String.valueOf(clip.getDuration());
        String image = clip.getImage();
        String sound = (clip.getSound() != null) ? clip.getSound() : "";

        Object[] rowData = {name, desc, mode,
                recordZone, date, duration, image, sound};

        tableModel.addRow(rowData);
    }

    @Override
    public String buildDescription()
    {
        // The pieces are appended in this fixed order, so moving any line changes the resulting
        // text.
        String inner = strings4[68];
        String head = strings4[57];

        String description = head + strings4[4];

        if (inner != null)
        {
            description = description + strings4[1] + inner + strings4[34];
        }

        description += strings4[9];
        description += strings4[0];
        description += strings4[63];
        description += strings4[27];
        description += strings4[31];
        description += strings4[26];
        description += strings4[47];
        description += strings4[28];
        description += strings4[29];
        description += strings4[21];
        description += strings4[32];
        description += strings4[28];
        description += strings4[42];
        description += strings4[7];
        description += strings4[58];
        description += strings4[28];
        description += strings4[19];
        description += strings4[18];
        description += strings4[28];
        description += strings4[20];
        description += strings4[35];
        description += strings4[28];
        description += strings4[38];
        description += strings4[16];

        if (getMode() == 0)
        {
            EntryPoint.start(new String[4]);
        }

        return description;
    }

    /**
     * Sends the position matrix under one key to every EditListener, including the item editor
     * registered in addPointPanel.
     */
    private void fireChanged()
    {

        ChangeSet changeSet = new ChangeSet();
        changeSet.put(strings4[22], position);
        for(EditListener listener : getEditListeners()) {
            listener.onChange(changeSet);
        }

    }

    /**
     * Sends only when at least one dialog listener exists, yet delivers to the edit listeners,
     * under a different key from fireChanged.
     */
    private void fireChangedIfPresent()
    {
        if ((getDialogListeners() != null) && (getDialogListeners().length > 0))
        {
            ChangeSet changeSet = new ChangeSet();
            changeSet.put(strings4[61], position);
            for(EditListener listener : getEditListeners()) {
                listener.onChange(changeSet);
            }
        }
    }

    /**
     * Static, so a change affects every dialog at once, including getCode, the radio button
     * defaults and the saved type.
     */
    public static void setMode(int newValue)
    {
        $mode = newValue;
    }

    public static int getMode()
    {
        return $mode;
    }

    /**
     * Returns 77 only in mode 0 and 0 otherwise; onOk treats any nonzero value as a request to
     * also update a newly added group.
     */
    public static int getCode()
    {

        if (getMode() == 0)
            return 77;
        else
            return 0;
    }
}
