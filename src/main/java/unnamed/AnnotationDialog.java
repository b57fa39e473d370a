/*
 * A modal dialog that draws arrows, rectangles, circles and text over a copy of an image and saves
 * the combined picture. Shapes live on a stack in drawing order: selectTool pushes a new item or
 * reuses an unfinished top item of the same mode, and renderImage paints them over the source
 * image for saveImage. The static ToolSettings holds stroke width, font size and colours, and the
 * option widgets write into it. refreshControls shows the option widgets that fit the current mode
 * and sets the save button from savePath and progress. beginTask attaches a background Future and
 * a target file, and hiding the dialog cancels that task if it is unfinished.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class AnnotationDialog extends JDialog implements KeyHandler {
   private static final long serialVersionUID = 1L;

   /**
    * Relative directory taken from string-table slot 0; defaultSavePath resolves it under the
    * workspace storage directory.
    */
   public final static Path workDir;
   /**
    * Half-transparent white, used as the fill of the message text shape that beginTask pushes.
    */
   private final static Color overlayColor;

   /**
    * Static, so stroke width, font size and colours carry over between dialog instances and are
    * shared by them.
    */
   private static ToolSettings settings;

   /**
    * The shape being edited, normally the top of shapes; null makes getCurrentMode report NOTHING.
    */
   transient GraphItem currentTool = null;

   transient BaseGraphPanel canvas;
   private JPanel contentPanel;

   private BufferedImage image;

   private static Path lastPath;

   /**
    * Stack iteration runs from the first pushed item to the last, so later shapes are painted over
    * earlier ones.
    */
   Stack<GraphItem> shapes = new Stack<GraphItem>();

   private JSpinner strokeSpinner;
   private JSpinner fontSpinner;
   private JLabel spinnerLabel;

   private ColorButton strokeColorPicker;
   private JLabel fillLabel;
   private ColorButton fillColorPicker;
   private JLabel fontLabel;
   private JMenuBar menuBar;
   private JPanel optionsPanel;

   private JProgressBar progressBar;

   private AppContext2 listener;
   private final ButtonGroup toolGroup = new ButtonGroup();

   /**
    * Cleared by selectTool and removeDoneShapes; the Escape and Delete handling in handleKeyEvent
    * depends on it.
    */
   boolean awaitingShape = false;

   AffineTransform transform;

   /**
    * When beginTask sets this, saveImage writes straight to it without opening a file chooser.
    */
   private Path savePath;

   /**
    * Fraction from 0 to 1; refreshControls multiplies it by 100 for the progress bar.
    */
   private double progress;
   private boolean busy;
   private JButton saveButton;
   private Future<?> task;
   /**
    * Set to false while the file chooser is open, so handleKeyEvent ignores key presses during
    * that time.
    */
   private boolean inputEnabled = true;

   private EditorModel host;

   /**
    * Static flag, set to 43 by the static initializer and changed by beginTask; whether it is zero
    * chooses branches in several methods, both directly and through getModifierMask.
    */
   private static int phase;

   /**
    * Filled by the static initializer; slots supply labels, MigLayout constraints, a resource
    * path, log text and format patterns.
    */
   private static final String[] strings;

   static {
      // decodes the packed string table: two blocks, each split into chunks
      // whose length is stored in the character preceding them
      String[] decoded = new String[33];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      setPhase(43);
      // Only the first chunk of a block has a fixed length; each later length is read from the
      // character just before that chunk.
      int chunkLength = 8;
      int pos = -1;
      // Key of the first block; the second block is read with key 84 and a first chunk of 12.
      int key = 94;
      while (true) {
         // Slots not filled by the time the packed text is empty are set to empty strings, so no
         // later lookup gets null.
         if (packed.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int salt;
            // The salt cycles with the character position modulo 7 and is XORed with the key; at
            // position 8 with key 94 the salt is 102, and each character is XORed with 94 ^ 102 =
            // 56.
            switch (index % 7) {
            case 0:
               salt = 13;
               break;
            case 1:
               salt = 102;
               break;
            case 2:
               salt = 46;
               break;
            case 3:
               salt = 29;
               break;
            case 4:
               salt = 1;
               break;
            case 5:
               salt = 70;
               break;
            default:
               salt = 27;
               break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ salt));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         // pos now points at the length character after the chunk, and the pos++ at the loop top
         // steps past it: starting from -1, the first chunk covers 0 to 7, the length is read at
         // 8, and the next chunk starts at 9.
         pos += chunkLength;
         if (pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         // Once the first block is used up the loop restarts on the second block; when the second
         // block ends the key is no longer 94, so the loop exits.
         if (key == 94) {
            packed = "";
            packedLength = packed.length();
            chunkLength = 12;
            pos = -1;
            key = 84;
            continue;
         }
         break;
      }
      strings = decoded;
      workDir = Paths.get(strings[0]);
      overlayColor = new Color(1f, 1f, 1f, 0.5f);
      settings = new ToolSettings();
   }

   /**
    * @return the image
    */
   public BufferedImage getImage() {
      return image;
   }

   /**
    * Same as the zoom constructor with a zoom of 1, which leaves the image unscaled.
    */
   public AnnotationDialog(Window owner, EditorModel host, AppContext2 listener) {
      this(owner, host, listener, 1);
   }
   
   public AnnotationDialog(Window owner, EditorModel host, AppContext2 listener, int zoom) {
      // The image comes from the host's view; host is assigned only after delegation, so buildUi
      // runs while host is still null.
      this(owner, host.getView().getImage(), listener, zoom);
      this.host = host;
   }

   public AnnotationDialog(Window owner, BufferedImage image, AppContext2 listener, int zoom) {
      super(owner, ModalityType.APPLICATION_MODAL);
      this.listener = listener;
      // Only zoom values above 1 rescale; 400x300 at zoom 2 becomes 800x600. The 4 is passed to
      // ImageWriter.scale as it stands.
      if (zoom > 1) {
         image = ImageWriter.scale(image, zoom * image.getWidth(), zoom * image.getHeight(), 4);
      }
      buildUi(image);
   }

   private void buildUi(BufferedImage image) {
      this.image = image;
      // With no image the dialog stays empty; later refreshControls calls return at once because
      // progressBar was never created.
      if (this.image == null) {
         Log.logger.error(strings[3]);
         return;
      }
      // Hiding rather than disposing keeps the dialog and its shapes so it can be shown again.
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      canvas = new MouseGraphPanel(this, this.image, strings[8], "");
      contentPanel = new JPanel();
      contentPanel.setBorder(null);
      canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
      setContentPane(contentPanel);
      contentPanel.setLayout(new MigLayout("", strings[13], strings[9]));

      JPanel choicePanel = new JPanel();
      choicePanel.setBorder(new LineBorder(Color.GRAY));
      contentPanel.add(choicePanel, strings[29]);
      choicePanel.setLayout(new MigLayout("", strings[27], strings[22]));

      // buttons for various tools and operations

      ToolButton btnMove = new ToolButton(strings[2], this, toolGroup, DrawMode.ARROWS);
      // Adding the button to the group makes the tool buttons mutually exclusive, and
      // handleKeyEvent clears that group's selection on Escape.
      toolGroup.add(btnMove);
      choicePanel.add(btnMove, strings[25]);

      ToolButton btnDraw = new ToolButton(strings[26], this, toolGroup, DrawMode.RECTANGLES);
      toolGroup.add(btnDraw);
      choicePanel.add(btnDraw, strings[7]);

      ToolButton btnCircle = new ToolButton(strings[20], this, toolGroup, DrawMode.CIRCLES);
      toolGroup.add(btnCircle);
      choicePanel.add(btnCircle, strings[19]);

      ToolButton btnText = new ToolButton(strings[4], this, toolGroup, DrawMode.TEXTS);
      toolGroup.add(btnText);
      choicePanel.add(btnText, strings[14]);

      saveButton = new JButton(strings[10]);
      saveButton.setIcon(new ImageIcon(AnnotationDialog.class.getResource(strings[28])));
      saveButton.addActionListener(evt -> saveImage());

      // center - options row

      optionsPanel = new JPanel();
      optionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
      choicePanel.add(optionsPanel, strings[32]);
      optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

      // line width

      strokeSpinner = new JSpinner();
      // Offers stroke widths 1 to 60; range's upper bound is exclusive.
      SpinnerListModel model = new SpinnerListModel(IntStream.range(1, 61).boxed().collect(Collectors.toList()));
      strokeSpinner.setModel(model);
      strokeSpinner.setValue(settings.strokeWidth);
      // Keeping the spinners unfocusable stops them from holding keyboard focus.
      strokeSpinner.setFocusable(false);
      optionsPanel.add(strokeSpinner);

      strokeSpinner.addChangeListener(evt -> {
         settings.strokeWidth = (int) model.getValue();
      });

      // font size

      fontSpinner = new JSpinner();
      // Font sizes 8 to 79.
      SpinnerListModel fontModel = new SpinnerListModel(IntStream.range(8, 80).boxed().collect(Collectors.toList()));
      fontSpinner.setModel(fontModel);
      fontSpinner.setValue(settings.fontSize);
      fontSpinner.setFocusable(false);
      optionsPanel.add(fontSpinner);

      fontSpinner.addChangeListener(evt -> {
         settings.fontSize = (int) fontModel.getValue();
      });

      spinnerLabel = new JLabel(strings[23]);
      optionsPanel.add(spinnerLabel);

      // colors

      strokeColorPicker = new ColorButton();
      optionsPanel.add(strokeColorPicker);
      strokeColorPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
      strokeColorPicker.setColor(settings.strokeColor);
      strokeColorPicker.addColorListener(evt -> {
         settings.strokeColor = strokeColorPicker.getColor();
      });

      fillLabel = new JLabel(strings[18]);
      optionsPanel.add(fillLabel);
      fillColorPicker = new ColorButton();
      optionsPanel.add(fillColorPicker);
      fillColorPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
      fillColorPicker.setColor(settings.fillColor);
      fillColorPicker.addColorListener(evt -> {
         settings.fillColor = fillColorPicker.getColor();
      });

      fontLabel = new JLabel(strings[12]);
      optionsPanel.add(fontLabel);

      menuBar = new JMenuBar();
      optionsPanel.add(menuBar);

      choicePanel.add(saveButton, strings[30]);

      // main canvas

      contentPanel.add(canvas, strings[24]);

      setBounds(100, 100, 1073, 767);

      progressBar = new JProgressBar(0, 100);
      contentPanel.add(progressBar, strings[21]);

      // Sets initial widget visibility for NOTHING mode, since no tool is selected yet.
      refreshControls();
   }

   /**
    * Returns false only when no path is available, for example when the chooser is cancelled or
    * fails; the parent directory is created before writing.
    */
   private boolean saveImage() {
      Path p = savePath;
      if (p == null) {
         p = chooseSavePath();
      }
      if (p == null) {
         return false;
      }
      FileUtils2.ensureDirectory(p.getParent());
      ImageWriter.write(renderImage(), p, ImageFormat.fromFile(p.toFile()));
      return true;
   }

   private Path chooseSavePath() {
      // save file chooser
      Path m = null;
      try {
         Path root = defaultSavePath();
         String name = buildFileNamePrefix();
         String title = Messages.format(strings[11]);
         inputEnabled = false;
         m = FileChooser.choose(title, root, name, this, 0, Arrays.asList(ImageFormat.JPG.getFilter(),
               ImageFormat.PNG.getFilter()), true);
      } catch (Exception ex) {
         Log.logger.error(Log.stackTrace(ex));
      }
      inputEnabled = true;
      return m;
   }

   private BufferedImage renderImage() {
      int phase = getPhase();
      // Same size and pixel type as the source; shapes are drawn with an identity transform, so
      // they land in image coordinates rather than screen coordinates.
      BufferedImage img = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
      Graphics g = img.createGraphics();
      g.drawImage(image, 0, 0, null);
      AffineTransform transform = new AffineTransform();
      Iterator<GraphItem> gi = shapes.iterator();
      // When phase is nonzero the loop checks hasNext before every item, so an empty stack draws
      // nothing.
      boolean checkNext = phase != 0;
      while (true) {
         if (checkNext && !gi.hasNext()) {
            break;
         }
         gi.next().draw(g, transform, false);
         checkNext = true;
      }
      g.dispose();
      return img;
   }

   protected Path defaultSavePath() {
      Path root;
      try {
         // suggest default directory
         AppConfig2 config = AppContext3.getInstance().getConfig();
         // Any failure while locating the workspace directory falls back to
         // FileUtils2.defaultDirectory.
         root = listener.getWorkspace().getStorage().getDirectory(config).resolve(workDir);
      } catch (Exception ex) {
         Log.logger.error(Log.stackTrace(ex));
         root = FileUtils2.defaultDirectory;
      }
      return root;
   }

   /**
    * Starts from a default name from the table; when host is a Canvas the document name plus a
    * space replaces it, so "Plan" gives "Plan " followed by the formatted date.
    */
   private String buildFileNamePrefix() {
      String name = strings[17];
      if (host instanceof Canvas) {
         try {
            AppContext3.getInstance().getConfig().refresh();
            Canvas cnv = (Canvas) host;
            name = cnv.getDocument().getName() + " ";
         } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
         }
      }

      name += DateFormatter.format(strings[16]);
      return name;
   }

   /**
    * percent is a fraction: 0.42 shows as 42 on the bar.
    */
   public void updateProgress(boolean active, double percent) {
      busy = active;
      progress = percent;
      refreshControls();
   }

   /**
    * lastPath is static, so every instance reads and writes the same value through these
    * accessors.
    */
   public Path getLastPath() {
      return lastPath;
   }

   public void setLastPath(Path lastPath) {
      AnnotationDialog.lastPath = lastPath;
   }

   public void beginTask(String message, Path file, Future<?> task) {
      setTitle(CollectionUtils.format(strings[5], message));
      savePath = file;
      int nextPhase = getModifierMask();
      TextShape gi = new TextShape(this);
      gi.init(message, new Point2D.Double(5, 5), Color.BLACK, overlayColor);
      gi.setWidth(100);
      // The message is shown as a text shape at (5, 5), black on the overlay colour, 100 wide,
      // below any later shapes.
      shapes.push(gi);
      selectTool(DrawMode.CIRCLES);
      refreshControls();
      // An unfinished previous task is cancelled with interruption before the new one replaces it.
      if (this.task != null && !this.task.isDone()) {
         this.task.cancel(true);
      }
      this.task = task;
      if (Settings.getCurrent() == null) {
         nextPhase++;
         setPhase(nextPhase);
      }
   }

   public GraphItem selectTool(DrawMode selection) {
      int phase = getPhase();
      // A new item is made when the stack is empty, the top is complete, or the top belongs to
      // another mode; otherwise the unfinished top item is reused.
      boolean createNew = shapes.isEmpty() || shapes.peek().isComplete() || shapes.peek().getMode() != selection;
      switch (selection) {
      case NOTHING:
         // With phase nonzero every case stops after its own tool, and NOTHING leaves currentTool
         // as it was; with phase zero control falls through into the following cases.
         if (phase != 0) {
            break;
         }
      case ARROWS:
         if (createNew) {
            shapes.push(new ArrowItem(this));
         }
         currentTool = (ArrowItem) shapes.peek();
         if (phase != 0) {
            break;
         }
      case CIRCLES:
         if (createNew) {
            shapes.push(new CircleItem(this));
         }
         currentTool = (CircleItem) shapes.peek();
         if (phase != 0) {
            break;
         }
      case RECTANGLES:
         if (createNew) {
            shapes.push(new RectangleItem(this));
         }
         currentTool = (RectangleItem) shapes.peek();
         if (phase != 0) {
            break;
         }
      case TEXTS:
         if (createNew) {
            shapes.push(new TextShape(this));
         }
         currentTool = (TextShape) shapes.peek();
         break;
      default:
         break;
      }
      awaitingShape = false;
      refreshControls();
      int cur = 0;
      if (currentTool != null) {
         // Without a tool the cursor type is 0, the AWT default cursor.
         cur = currentTool.getCursorType();
      }
      setCursor(new Cursor(cur));
      return currentTool;
   }

   public void removeDoneShapes() {
      int mask = getModifierMask();
      if (shapes.isEmpty()) {
         return;
      }
      // Removing through the iterator keeps the walk valid while incomplete shapes are dropped;
      // complete ones stay in order.
      Iterator<GraphItem> gi = shapes.iterator();
      boolean checkNext = mask == 0;
      while (true) {
         if (checkNext && !gi.hasNext()) {
            break;
         }
         if (!gi.next().isComplete()) {
            gi.remove();
         }
         checkNext = true;
      }
      revalidate();
      repaint();
      awaitingShape = false;
      // currentTool may have been one of the removed shapes, so it is cleared and the mode falls
      // back to NOTHING.
      currentTool = null;
      refreshControls();
   }

   public void closeDialog() {
      // Goes through the overridden setVisible, which also notifies the listener and cancels an
      // unfinished task.
      setVisible(false);
      if (listener != null) {
         listener.dialogClosed(this);
      }
   }

   void refreshControls() {
      int phase = getPhase();
      // progressBar is created near the end of buildUi, so a non-null bar means the other widgets
      // exist too.
      if (progressBar == null) {
         return;
      }
      DrawMode mode = getCurrentMode();
      // Visibility follows the mode's capability flags; fillLabel follows the stroke-colour flag
      // and fontLabel the fill-colour flag.
      strokeSpinner.setVisible(mode.hasStrokeWidth());
      fontSpinner.setVisible(mode.hasFontSize());
      spinnerLabel.setVisible(mode.hasStrokeWidth() || mode.hasFontSize());
      strokeColorPicker.setVisible(mode.hasStrokeColor());
      fillLabel.setVisible(mode.hasStrokeColor());
      fillColorPicker.setVisible(mode.hasFillColor());
      fontLabel.setVisible(mode.hasFillColor());
      menuBar.setVisible(mode.hasMenuBar());
      saveLabel: {
         if (savePath != null) {
            // Below 5% of a busy task the button is disabled with busy text; at 0.02 it stays
            // disabled, at 0.3 it shows the prefix plus the file name and is enabled.
            if (busy && progress < 0.05) {
               saveButton.setText(strings[6]);
               saveButton.setEnabled(false);
               if (phase != 0) {
                  break saveLabel;
               }
            }
            saveButton.setText(strings[31] + savePath.getFileName());
            saveButton.setEnabled(true);
            // With phase zero the file-name text is replaced by the plain label from slot 1.
            if (phase == 0) {
               saveButton.setText(strings[1]);
            }
         } else {
            saveButton.setText(strings[1]);
         }
      }

      optionsPanel.revalidate();
      optionsPanel.repaint();

      progressBar.setVisible(busy);
      progressBar.setValue((int) (100 * progress));

      canvas.repaint();
   }

   /**
    * Copies the point's x and y into a new Geometry2.Angles3.
    */
   public static Geometry2.Angles3 toPoint(Point2D pt) {
      return new Geometry2.Angles3(pt.getX(), pt.getY());
   }

   /**
    * The colour, width and font setters update both the widget and the shared settings, while the
    * getters read only the settings.
    */
   public void setStrokeColor(Color b) {
      strokeColorPicker.setColor(b);
      settings.strokeColor = b;
   }

   public Color getStrokeColor() {
      return settings.strokeColor;
   }

   public void setFillColor(Color b) {
      fillColorPicker.setColor(b);
      settings.fillColor = b;
   }

   public Color getFillColor() {
      return settings.fillColor;
   }

   public void setStrokeWidth(int i) {
      strokeSpinner.setValue(i);
      settings.strokeWidth = i;
   }

   public int getStrokeWidth() {
      return settings.strokeWidth;
   }

   public void setFontSize(int i) {
      fontSpinner.setValue(i);
      settings.fontSize = i;
   }

   public int getFontSize() {
      return settings.fontSize;
   }

   /**
    * Reads the spinner itself rather than settings; the value is an Integer because the model
    * holds boxed integers.
    */
   public int readFontSpinner() {
      return (Integer) fontSpinner.getValue();
   }

   @Override
   public boolean handleKeyEvent(KeyEvent evt) {
      int mask = getModifierMask();
      // Key events count as consumed whenever the dialog is the active window, even if no branch
      // below handles them.
      boolean consumed = isActive();
      if (evt.getID() == KeyEvent.KEY_PRESSED && inputEnabled) {
         // A text tool sees the key first, and its answer replaces the initial consumed value.
         if (currentTool instanceof TextShape) {
            consumed = ((TextShape) currentTool).handleKey(evt);
         }
         if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            escape: {
               // With no tool, Escape clears the tool button selection and, when the mask is zero,
               // stops there.
               if (currentTool == null) {
                  toolGroup.clearSelection();
                  if (mask == 0) {
                     break escape;
                  }
               }
               // The mode is read before removeDoneShapes because that call clears currentTool.
               DrawMode mode = currentTool.getMode();
               removeDoneShapes();
               if (awaitingShape) {
                  selectTool(mode);
               }
            }
            refreshControls();
            consumed |= true;
         }
         // Ctrl+Z is only logged and consumed; no shape is removed.
         if (evt.getKeyCode() == KeyEvent.VK_Z && evt.isControlDown()) {
            Log.logger.debug(strings[15]);
            consumed |= true;
         }
         if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            // Delete removes the current tool only while awaitingShape is set.
            if (currentTool != null && awaitingShape) {
               removeShape(currentTool);
            }
            consumed |= true;
         }
         revalidate();
         repaint();
      }
      if (consumed) {
         evt.consume();
      }
      return consumed;
   }

   public Rectangle2D getCursorArea() {
      float width = 20;
      float height = 20;
      Point2D mousePos = canvas.getMousePosition();
      if (mousePos != null) {
         // Gives a 10x10 box whose corner is 10 above and left of the pointer: at (50, 50) it is
         // (40, 40, 10, 10). getMousePosition is null when the pointer is not over the canvas,
         // giving a null result.
         return new Rectangle2D.Double(mousePos.getX() - width / 2, mousePos.getY() - height / 2, width / 2, height / 2);
      }
      return null;
   }

   private void removeShape(GraphItem currentTool2) {
      // Stack.remove drops the first element equal to the given item.
      shapes.remove(currentTool2);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.Dialog#setVisible(boolean)
    */
   @Override
   public void setVisible(boolean visible) {
      int mask = getModifierMask();
      // Opening always notifies the listener; when the mask is zero the dialog is shown and the
      // method returns before the close handling below.
      if (visible) {
         listener.dialogOpened(this);
         if (mask == 0) {
            super.setVisible(visible);
            return;
         }
      }
      // On hiding, or on opening while phase is zero, the listener gets a close notice and an
      // unfinished task is cancelled before super.setVisible runs.
      listener.dialogClosed(this);
      if (task != null && !task.isDone()) {
         task.cancel(true);
      }
      super.setVisible(visible);
   }

   public DrawMode getCurrentMode() {
      if (currentTool == null) {
         return DrawMode.NOTHING;
      }
      return currentTool.getMode();
   }

   public static void setPhase(int phs) {
      phase = phs;
   }

   public static int getPhase() {
      return phase;
   }

   /**
    * Returns 28 only when phase is zero, so callers that test for a zero mask are checking for a
    * nonzero phase.
    */
   public static int getModifierMask() {
      if (getPhase() == 0) {
         return 28;
      }
      return 0;
   }
}
