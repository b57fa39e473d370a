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


  public void addChangeListener(ChangeListener2 paramChangeListener)
  {
    this.listeners.add(ChangeListener2.class, paramChangeListener);
  }

  public void removeChangeListener(ChangeListener2 paramChangeListener)
  {
    this.listeners.remove(ChangeListener2.class, paramChangeListener);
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
    } catch (Exception localException) {
      Log.logger.error(localException);
    }
  }

  public static Boolean validatePath(JTextField textField, JLabel paramJLabel, String paramString1, String paramString2, boolean paramBoolean)
  {
    int flags = PathChooserPanel.getFlags();
    Boolean localBoolean = null;
    try {
      String str2 = "";
      String str3 = "";
      File localFile = null;

      // Drops a trailing separator, or a missing file name that ends with the given suffix.
      trim: {
        if (paramString1.equals("")) {
          paramString1 = textField.getText();
          if (!paramString1.endsWith(File.separator)) {
            break trim;
          }
          paramString1 = paramString1.substring(0, paramString1.lastIndexOf(File.separator));
          if (flags == 0) {
            break trim;
          }
        }
        localFile = new File(paramString1);

        if ((localFile.exists()) || (!paramString1.endsWith(paramString2))) {
          break trim;
        }
        paramString1 = paramString1.substring(0, paramString1.lastIndexOf(File.separator));
      }


	      localFile = new File(paramString1);

	      paramJLabel.setText("");
	      if (paramBoolean) {
	        if (!new File(textField.getText()).exists()) {
	          str3 = STRINGS[20];
	          str2 = Messages.localize(STRINGS[7]);
	          textField.setForeground(Color.RED);
	          localBoolean = Boolean.valueOf(false);
	        } else {
	          str3 = STRINGS[14];
	          str2 = Messages.localize(STRINGS[1]);
	          textField.setForeground(Color.BLACK);
	          localBoolean = Boolean.valueOf(true);
	        }
	      }
	      else if (localFile.canWrite()) {
	        if (new File(textField.getText()).exists()) {
	          str3 = STRINGS[18];
	          str2 = Messages.localize(STRINGS[17]);
	          textField.setForeground(Color.BLACK);
	          localBoolean = Boolean.valueOf(true);
	        } else {
	          str3 = STRINGS[22];
	          str2 = Messages.localize(STRINGS[24]);
	          textField.setForeground(Palette.errorColor);
	          localBoolean = Boolean.valueOf(false);
	        }

	      }
	      else
	      {
	        str2 = Messages.localize(STRINGS[12]);
	        textField.setForeground(Color.RED);
	        str3 = STRINGS[3];
	      }


      paramJLabel.setIcon(IconLoader.load("", str3, 16));
      paramJLabel.setToolTipText(str2); } catch (Exception localException) {
      Log.logger.error(Log.format(localException));
    }

    return localBoolean;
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
      Boolean localBoolean1 = Boolean.valueOf(false);
      this.lastText = this.pathField.getText();

      localBoolean1 = validatePath(this.pathField, this.statusLabel, this.lastText, "", this.mustExist);

      if ((localBoolean1 != null) && (localBoolean1.booleanValue()))
        this.value = (this.lastText + this.suffix);
      else {
        this.value = "";
        if (flags != 0)
          this.value = (this.lastText + this.suffix);
      }
      this.pathField.setToolTipText(this.pathField.getText());

      ChangeEvent2 localChangeEvent2 = null;
      for (ChangeListener2 localChangeListener2 : getChangeListeners()) {
        if (localChangeEvent2 == null)
          localChangeEvent2 = new ChangeEvent2(this);
        localChangeListener2.stateChanged(localChangeEvent2);
      }
      this.updating = false;
    } catch (Exception localException) {
      Log.logger.error(STRINGS[19] + localException.getMessage());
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
    chooser.setFileSelectionMode(0);
    chooser.setCurrentDirectory(file.getAbsoluteFile());
    chooser.setSelectedFile(file.getAbsoluteFile());
    chooser.setDialogTitle(Messages.localize(STRINGS[9]));
    chooser.setApproveButtonText(Messages.localize(STRINGS[15]));
    int result = chooser.showOpenDialog(dialog);
    dialog.requestFocus();
    if (result == 0) {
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
