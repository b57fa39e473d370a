package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import Geometry2.Vector3;
import net.miginfocom.swing.MigLayout;

public class StationEditor extends JFrame implements KeyHandler, MouseListener {
    private JPanel panel;
    private JTextField nameField;
    JTable table;

    private AppContext4 manager = null;

    DefaultTableModel tableModel;

    Document4 document = null;
    HashMap<String, Integer> columnIndexes = new HashMap<>();

    private static final String[] STRINGS;

    // Decodes the two encoded blocks of length-prefixed chunks into the string table.
    static {
        String[] decoded = new String[91];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = '\u000e';
        int position = -1;
        int baseKey = 110;
        boolean secondBlock = false;
        while (true) {
            if (encoded.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            position++;
            decoded[count++] = decode(encoded.substring(position, position + chunkLength), baseKey);
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\r';
            position = -1;
            baseKey = 57;
        }
        STRINGS = decoded;
    }

    private static String decode(String chunk, int baseKey) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (baseKey ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new AppLauncher2());
    }

    public AppContext4 getManager() {
        return manager;
    }

    public void setManager(AppContext4 manager) {
        this.manager = manager;
    }

    public ArrayList<Document4> getDocuments() {
        return manager.getRoutes();
    }

    public StationEditor(
            AppContext4 manager,
            Document4 document) {


        this.manager = manager;

        this.document = document;

        setAlwaysOnTop(true);
        if (this.document == null) {
            String name = new StringBuilder(STRINGS[37]).append((getDocuments() != null ? getDocuments().size() : 0) + 1).toString();
            int size = (getDocuments() != null ? getDocuments().size() : 0) + 1;
            this.document = new Document4(manager, size, name);
        }
        setTitle(new StringBuilder(String.valueOf(document == null 
                ? STRINGS[31] 
                : STRINGS[39])).append(STRINGS[62]).toString());



        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(500, 700));



        panel = new JPanel();


        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(panel);
        panel.setLayout(new MigLayout("", STRINGS[65], STRINGS[29]));


        addWindowFocusListener(new PanelFocusListener(this, manager));

        if (this.manager  != null)
            this.manager.reload();
        JPanel panelDetails = new JPanel();
        panelDetails.setLayout(new MigLayout("", STRINGS[49], STRINGS[78]));
        panelDetails.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[54], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        JPanel panelEntry = new JPanel();
        panelEntry.setLayout(new MigLayout("", STRINGS[49], STRINGS[47]));
        panelEntry.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[7], TitledBorder.CENTER, TitledBorder.TOP, null, null));



        panel.add(panelDetails, STRINGS[21]);

        panel.add(panelEntry, STRINGS[86]);



        panelDetails.add(new JLabel(STRINGS[75]), STRINGS[4]);
        JTextField txtName = new JTextField();
        txtName.setText(this.document.getName());
        txtName.setColumns(10);
        panelDetails.add(txtName, STRINGS[1]);
        
        panelEntry.add(new JLabel(STRINGS[18]), STRINGS[4]);
        JTextField txtX = new JTextField();
        txtX.setText("");
        txtX.setColumns(10);
        panelEntry.add(txtX, STRINGS[67]);

        JTextField txtY = new JTextField();
        txtY.setText("");
        txtY.setColumns(10);
        panelEntry.add(txtY, STRINGS[3]);

        JTextField txtZ = new JTextField();
        txtZ.setText("");
        txtZ.setColumns(10);
        panelEntry.add(txtZ, STRINGS[59]);

        panelEntry.add(new JLabel(STRINGS[48]), STRINGS[88]);

        JTextField txtHeading = new JTextField();
        txtHeading.setText("");
        txtHeading.setColumns(10);
        panelEntry.add(txtHeading, STRINGS[27]);
        
        String  lables[] = {"", "", ""};
        JComboBox comboBoxLabel = new JComboBox(lables);
        
        panelEntry.add(comboBoxLabel, STRINGS[0]);
        
        panelEntry.add(new JLabel(STRINGS[23]), STRINGS[42]);
        
        JTextField txtDuration = new JTextField();
        txtDuration.setText("");
        txtDuration.setColumns(10);
        panelEntry.add(txtDuration, STRINGS[76]);
        
        JComboBox comboBoxDurationUnit = new JComboBox(DurationUnit.values());
        
        comboBoxDurationUnit.setSelectedItem(DurationUnit.SECONDS);
        panelEntry.add(comboBoxDurationUnit, STRINGS[72]);
        
        panelEntry.add(new JLabel(STRINGS[60]), STRINGS[52]);

        JTextField txtNote = new JTextField();
        txtNote.setText("");
        txtNote.setColumns(10);
        panelEntry.add(txtNote, STRINGS[34]);

        JButton btnAddBody = new JButton(STRINGS[33]);
        btnAddBody.addActionListener(e->{
            try {
                int index = tableModel.getRowCount() + 1;
                double x = Double.parseDouble(txtX.getText());
                double y = Double.parseDouble(txtY.getText());
                double z = Double.parseDouble(txtZ.getText());
                Vector3 res = CoordinateConverter.fromDisplay(x, y, z);

                double heading = Double.parseDouble(txtHeading.getText());

                String label = (String) comboBoxLabel.getSelectedItem();
                Double duration = Double.parseDouble(txtDuration.getText());
                long secs = (long) DurationUnit.toSeconds(duration, (DurationUnit) comboBoxDurationUnit.getSelectedItem());

                String note = txtNote.getText();

                PlacedItem body = new PlacedItem(
                    index,
                    this.document,
                    res.x,
                    res.y,
                    res.z,
                    (float) (heading * Math.PI / 180),
                    label,
                    secs,
                    note
                    );

                this.document.addBody(body);
                Object[] entry = new Object[] {
                    index,
                    x,
                    y,
                    z,
                    heading,
                    label,
                    DurationFormatter.format(secs),
                    note
                    };
                tableModel.addRow(entry);
                txtX.setText("");
                txtY.setText("");
                txtZ.setText("");
                txtHeading.setText("");
                comboBoxLabel.setSelectedItem("");
                txtDuration.setText("");
                comboBoxDurationUnit.setSelectedItem(DurationUnit.SECONDS);
                txtNote.setText("");
            } catch (NumberFormatException ex) { // a coordinate, heading or duration that is no number
                JOptionPane.showMessageDialog(this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
            }
        });
        panelEntry.add(btnAddBody, STRINGS[56]);



        panelEntry.add(new JSeparator(), STRINGS[11]);
        panelEntry.add(new JSeparator(), STRINGS[30]);

        JPanel panelList = new JPanel();

        JScrollPane scrollPane = new JScrollPane();
        panelList.setLayout(new MigLayout("", STRINGS[49], STRINGS[47]));
        panelList.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[8], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        panelList.add(scrollPane, STRINGS[89]);

        panel.add(panelList, STRINGS[66]);

        Object[] headers = new Object[] {
            STRINGS[17],
            STRINGS[40],
            STRINGS[19],
            STRINGS[81],
            STRINGS[38],
            STRINGS[57],
            STRINGS[20],
            STRINGS[35]
            };

        for (int i = 0; i < headers.length; i++) {
            columnIndexes.put(headers[i].toString(), i);
        }

        tableModel = new ItemTableModel2(this, null, headers);
        if (this.document.getBodies().size() > 0) {
            for (PlacedItem body : this.document.getBodies()) {

                Vector3 res = CoordinateConverter.toDisplay(body.getPosition().x, body.getPosition().y, body.getPosition().z);
                String category = body.getLabel();
                double heading = body.getHeading() * 180 / Math.PI;

                Object[] entry = new Object[] {
                    body.getId(),
                    res.x,
                    res.y,
                    res.z,
                    heading,
                    category,
                    DurationFormatter.format(body.getDuration()),
                    body.getNote()
                    };



                tableModel.addRow(entry);
            }
        }

        table = new ItemTable2(this, tableModel);

        scrollPane.setViewportView(table);
        table.addMouseListener(new TableMouseHandler(this));
        

        JPanel panel_3 = new JPanel();
        panel.add(panel_3, STRINGS[43]);



        JButton btnSave = new JButton(document == null 
                ? STRINGS[12] 
                : STRINGS[83]);
        btnSave.addActionListener(actionEvent -> {
            int confirmed = Session.defaultFlagValue();
            if (this.document.getBodies().size() == 0) {
                if (JOptionPane.showConfirmDialog(this, STRINGS[87] +
                        (document == null 
                            ? STRINGS[58] 
                            : STRINGS[85]) +
                        STRINGS[5],
                        (document == null 
                            ? STRINGS[10] 
                            : STRINGS[16]) + 
                            STRINGS[14],
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    return;
            }
            String docName = txtName.getText();
            this.document.setName(docName);
            this.document.save();
            if (document == null) {
                if (getDocuments() != null) {
                    manager.addRoute(this.document);

                    if (confirmed != 0)
                        this.manager.saveRoute(this.document);
                }

            } else {
                this.manager.saveRoute(this.document);
            }

            setVisible(false);
        });
        panel_3.setLayout(new MigLayout("", STRINGS[41], STRINGS[51]));
        panel_3.add(btnSave, STRINGS[45]);



        JButton btnClose = new JButton(STRINGS[44]);
        btnClose.addActionListener(actionEvent -> setVisible(false));
        panel_3.add(btnClose, STRINGS[73]);

        Messages message = new Messages(
                null,
                buildDescription());
        
        JButton btnHelp =
                ButtonFactory.create(
                null,
                STRINGS[90],
                STRINGS[90],
                STRINGS[90],
                STRINGS[90],
                STRINGS[6],
                null,
                new Placeholder(this, ""),
                message,
                32);

        btnHelp.setSelected(false);
        panel_3.add(btnHelp, STRINGS[13]);

    }

    public String buildDescription() {
        String part = STRINGS[64];
        String description = STRINGS[32] + STRINGS[9];
        if (part != null) {
            description += STRINGS[46] + part + STRINGS[28];
        }
        description +=
                STRINGS[61] +
                STRINGS[63] +
                STRINGS[24] +
                STRINGS[77];

        description +=
                STRINGS[36] +
                STRINGS[25] +
                STRINGS[15] +
                STRINGS[82] +
                STRINGS[50];

        description +=
                STRINGS[79] +
                STRINGS[2] +
                STRINGS[68] +
                STRINGS[82] +
                STRINGS[84];

        description +=
                STRINGS[26] +
                STRINGS[53] +
                STRINGS[74] +
                STRINGS[70] +
                STRINGS[22];

        description +=
                STRINGS[80] +
                STRINGS[71] +
                STRINGS[82] +
                STRINGS[55] +
                STRINGS[69];

        return description;

    }

    @Override
    public boolean handleKey(KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_CONTROL:
            break;
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
