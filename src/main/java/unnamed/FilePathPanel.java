package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilePathPanel extends JPanel
{
  private static final long  serialVersionUID = 1L;

  private JPanel             panel;

  private AppContext3        owner;
  private AppContext         context;

  private boolean            ready            = false;
  private boolean            updating         = false;

  private JTextField         pathField;
  private JButton            browseButton;


  private String             lastText;
  private JLabel             statusLabel;

  private boolean            mustExist;

  private String             value            = "";
  private String             suffix           = "";

  private String             title            = "";
  private String             tooltip          = "";

  private final EventListenerList listeners   = new EventListenerList();

  private static final String[] STRINGS;

  // Decodes the packed string table when the class is loaded.
  static {
    String[] decoded = new String[31];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    nextChunk: while (true) {
      if (packed.isEmpty()) {
        Arrays.fill(decoded, count, decoded.length, "");
        STRINGS = decoded;
        break;
      }
      int key = 92;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 11;
              break;
            case 1:
              mask = 78;
              break;
            case 2:
              mask = 81;
              break;
            case 3:
              mask = 65;
              break;
            case 4:
              mask = 92;
              break;
            case 5:
              mask = 33;
              break;
            default:
              mask = 112;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (key ^ mask));
          pos++;
        } while (pos < chars.length);
        String text = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[count++] = text;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            STRINGS = decoded;
            break nextChunk;
          default:
            decoded[count++] = text;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue nextChunk;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            break;
        }
        key = 25;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }


  public void addChangeListener(ChangeListener2 listener)
  {
    this.listeners.add(ChangeListener2.class, listener);
  }

  public void removeChangeListener(ChangeListener2 listener)
  {
    this.listeners.remove(ChangeListener2.class, listener);
  }

  public ChangeListener2[] getChangeListeners()
  {
    return this.listeners.getListeners(ChangeListener2.class);
  }

  private JLabel          label;

  private JPopupMenu      popupMenu;
  private JMenuItem       secondMenuItem;
  private JMenuItem       thirdMenuItem;
  private JMenuItem   firstMenuItem;

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
    this.pathField.setText(this.value);

    refresh();
  }

  public FilePathPanel(final JDialog owner, final AppContext3 receiver, AppContext context, String pathTitle, String suffix, String tooltip, boolean mustExist) {

    try {
      this.panel = new JPanel();
      this.context = context;
      this.owner = receiver;

      this.suffix = suffix;
      this.title = pathTitle;
      this.tooltip = tooltip;
      this.mustExist = mustExist;

      setLayout(new MigLayout(STRINGS[16], STRINGS[29], STRINGS[28]));

      setPreferredSize(new Dimension(425, 57));

      if (!this.title.equals("")) {
        this.panel.setBorder(new TitledBorder(null, this.title, 4, 2, null, null));
      }

      this.popupMenu = new JPopupMenu();

      installPopup(this.panel, this.popupMenu);
      this.firstMenuItem = new JMenuItem(STRINGS[5]);
      this.popupMenu.add(this.firstMenuItem);

      this.secondMenuItem = new JMenuItem(STRINGS[11]);
      this.popupMenu.add(this.secondMenuItem);

      this.thirdMenuItem = new JMenuItem(STRINGS[23]);
      this.popupMenu.add(this.thirdMenuItem);

      this.panel.setLayout(new MigLayout("", STRINGS[25], STRINGS[10]));
      add(this.panel, STRINGS[2]);

      this.label = new JLabel(STRINGS[4]);
      this.panel.add(this.label, STRINGS[21]);

      this.statusLabel = new JLabel(STRINGS[30]);
      this.panel.add(this.statusLabel, STRINGS[13]);

      this.pathField = new JTextField();
      this.panel.add(this.pathField, STRINGS[27]);


      this.pathField.setColumns(10);
      this.pathField.addKeyListener(new KeyHandler3(this));
      this.pathField.setToolTipText(this.tooltip);
      this.pathField.setFont(new Font(STRINGS[26], 0, 11));
      this.pathField.setColumns(10);

      this.browseButton = new JButton();
      this.browseButton.setIcon(IconLoader.load(STRINGS[8], STRINGS[6], 16));
      this.browseButton.setMaximumSize(new Dimension(30, 30));
      this.browseButton.setFocusPainted(false);
      this.panel.add(this.browseButton, STRINGS[0]);


      this.browseButton.addActionListener(event -> browse(owner, event));
      this.ready = true;

      Layouts.attachMenu(this.panel, this.popupMenu);

      refresh();
    } catch (Exception e) {
      Log.logger.error(e);
    }
  }

  public static Boolean validatePath(JTextField textField, JLabel label, String text, String suffix, boolean mustExist)
  {
    int flags = PathChooserPanel.getFlags();
    Boolean valid = null;
    try {
      String message = "";
      String iconName = "";
      File file = null;

      // Drops a trailing separator, or a missing file name that ends with the given suffix.
      trim: {
        if (text.equals("")) {
          text = textField.getText();
          if (!text.endsWith(File.separator)) {
            break trim;
          }
          text = text.substring(0, text.lastIndexOf(File.separator));
          if (flags == 0) {
            break trim;
          }
        }
        file = new File(text);

        if ((file.exists()) || (!text.endsWith(suffix)) || (text.lastIndexOf(File.separator) < 0)) {
          break trim;
        }
        text = text.substring(0, text.lastIndexOf(File.separator));
      }


	      file = new File(text);

	      label.setText("");
	      if (mustExist) {
	        if (!new File(textField.getText()).exists()) {
	          iconName = STRINGS[20];
	          message = Messages.localize(STRINGS[7]);
	          textField.setForeground(Color.RED);
	          valid = Boolean.valueOf(false);
	        } else {
	          iconName = STRINGS[14];
	          message = Messages.localize(STRINGS[1]);
	          textField.setForeground(Color.BLACK);
	          valid = Boolean.valueOf(true);
	        }
	      }
	      else if (file.canWrite()) {
	        if (new File(textField.getText()).exists()) {
	          iconName = STRINGS[18];
	          message = Messages.localize(STRINGS[17]);
	          textField.setForeground(Color.BLACK);
	          valid = Boolean.valueOf(true);
	        } else {
	          iconName = STRINGS[22];
	          message = Messages.localize(STRINGS[24]);
	          textField.setForeground(Palette.errorColor);
	          valid = Boolean.valueOf(false);
	        }

	      }
	      else
	      {
	        message = Messages.localize(STRINGS[12]);
	        textField.setForeground(Color.RED);
	        iconName = STRINGS[3];
	      }


      label.setIcon(IconLoader.load("", iconName, 16));
      label.setToolTipText(message); } catch (Exception e) {
      Log.logger.error(Log.format(e));
    }

    return valid;
  }

  final void refresh()
  {
    int flags = PathChooserPanel.getFlags();
    try {
      if ((this.context == null) || (!this.ready) || (this.updating)) {
        this.updating = false;
        return;
      }
      this.updating = true;
      Boolean valid = Boolean.valueOf(false);
      this.lastText = this.pathField.getText();

      valid = validatePath(this.pathField, this.statusLabel, this.lastText, "", this.mustExist);

      if ((valid != null) && (valid.booleanValue()))
        this.value = (this.lastText + this.suffix);
      else {
        this.value = "";
        if (flags != 0)
          this.value = (this.lastText + this.suffix);
      }
      this.pathField.setToolTipText(this.pathField.getText());

      ChangeEvent2 event = null;
      for (ChangeListener2 listener : getChangeListeners()) {
        if (event == null)
          event = new ChangeEvent2(this);
        listener.stateChanged(event);
      }
      this.updating = false;
    } catch (Exception e) {
      Log.logger.error(STRINGS[19] + e.getMessage());
    }

    this.updating = false;
  }

  private static void installPopup(Component comp, JPopupMenu popupMenu)
  {
    comp.addMouseListener(new PopupTrigger(popupMenu));
  }

  private void browse(JDialog dialog, ActionEvent event)
  {
    this.owner.prepareFileDialog();
    File file = new File(this.pathField.getText());
    PathFileChooser chooser = new PathFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setCurrentDirectory(file.getAbsoluteFile());
    chooser.setSelectedFile(file.getAbsoluteFile());
    chooser.setDialogTitle(Messages.localize(STRINGS[9]));
    chooser.setApproveButtonText(Messages.localize(STRINGS[15]));
    int result = chooser.showOpenDialog(dialog);
    dialog.requestFocus();
    if (result == JFileChooser.APPROVE_OPTION) {
      if (chooser.getSelectedFile() != null) {
        File selectedFile;
        // A missing file falls back to its parent directory
        if (chooser.getSelectedFile().exists()) {
          selectedFile = chooser.getSelectedFile();
        } else {
          selectedFile = new File(chooser.getSelectedFile().getParent());
        }
        this.pathField.setText(selectedFile.getAbsolutePath());
      }
    }
    chooser.removeAll();
    refresh();
  }
}
