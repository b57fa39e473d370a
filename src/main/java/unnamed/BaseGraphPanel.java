package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that shows an image as large as it fits, centred, keeping its proportions
 * (AnnotationDialog's canvas, ScanImportDialog's preview). getViewTransform takes image
 * coordinates to the panel's. After the image, paintComponent calls update(Graphics): a
 * subclass draws over the image there (the panel's own update draws nothing). It listens to its
 * own mouse; a subclass takes the moves and clicks it needs.
 */
public class BaseGraphPanel extends JPanel implements MouseListener, MouseMotionListener {
   private static final long serialVersionUID = 1L;

   private BufferedImage image;
   private final String imagePath;
   private final String title;

   public BaseGraphPanel(BufferedImage image, String imagePath, String title) {
      this.image = image;
      this.imagePath = imagePath;
      this.title = title;
      // An empty title counts as none, so the panel gets no blank tooltip.
      setToolTipText(title == null || title.isEmpty() ? null : title);
      addMouseListener(this);
      addMouseMotionListener(this);
   }

   public BaseGraphPanel(BufferedImage image, String imagePath, String title, Color background) {
      this(image, imagePath, title);
      setBackground(background);
   }

   public BufferedImage getImage() {
      return image;
   }

   public void setImage(BufferedImage image) {
      this.image = image;
      repaint();
   }

   public String getImagePath() {
      return imagePath;
   }

   public String getTitle() {
      return title;
   }

   /** The image's size (and the border's), unless a size was set. */
   @Override
   public Dimension getPreferredSize() {
      if (isPreferredSizeSet() || image == null) {
         return super.getPreferredSize();
      }
      Insets insets = getInsets();
      return new Dimension(image.getWidth() + insets.left + insets.right, image.getHeight() + insets.top + insets.bottom);
   }

   /** The transform from image coordinates to the panel's: the image scaled to fit and centred. */
   public AffineTransform getViewTransform() {
      AffineTransform transform = new AffineTransform();
      if (image == null) {
         return transform;
      }
      Insets insets = getInsets();
      double w = getWidth() - insets.left - insets.right;
      double h = getHeight() - insets.top - insets.bottom;
      // The smaller ratio makes the whole image fit. A 400x300 area and an 800x400 image give
      // min(0.5, 0.75) = 0.5.
      double scale = Math.min(w / image.getWidth(), h / image.getHeight());
      // Before layout the area can be 0 or negative, and an image with no width or height gives
      // 0/0 = NaN; 1 keeps the transform usable.
      if (scale <= 0 || Double.isNaN(scale)) {
         scale = 1;
      }
      // Splits the unused room evenly. In the 0.5 example the image takes 400x200, so y is inset
      // by (300 - 200) / 2 = 50.
      double x = insets.left + (w - image.getWidth() * scale) / 2;
      double y = insets.top + (h - image.getHeight() * scale) / 2;
      transform.translate(x, y);
      transform.scale(scale, scale);
      return transform;
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (image != null) {
         // Draws on a copy, so the interpolation hint and the view transform stay off the graphics
         // that update(g) gets.
         Graphics2D g2 = (Graphics2D) g.create();
         g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         g2.drawImage(image, getViewTransform(), null);
         // Layers paint in image coordinates under the same transform as the image, so they stay
         // on it at any panel size.
         g2.transform(getViewTransform());
         for (ImageOverlay layer : layers) {
            layer.paint(g2);
         }
         g2.dispose();
      }
      // Runs even without an image; a subclass draws here in panel coordinates, not image ones.
      update(g);
   }

   /** Draws over the image; the panel itself draws nothing more. */
   @Override
   public void update(Graphics g) {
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
      repaint();
   }

   @Override
   public void mouseDragged(MouseEvent e) {
   }

   @Override
   public void mouseMoved(MouseEvent e) {
   }

   // ScanImportDialog: layers drawn over the image (ImageOverlay).
   private final java.util.List<ImageOverlay> layers = new java.util.ArrayList<>();

   /** Puts the layer at the index (clamped), drawn over the image; repaints when asked. */
   public void addLayer(int index, ImageOverlay layer, boolean repaint) {
      // Any index is accepted: below 0 inserts first, past the end appends.
      layers.add(Math.max(0, Math.min(index, layers.size())), layer);
      if (repaint) {
         repaint();
      }
   }

   /** Takes the layers away. */
   public void clear() {
      layers.clear();
      repaint();
   }

   public java.util.List<ImageOverlay> getLayers() {
      // Returns a copy, so changing the returned list leaves the panel's layers as they are.
      return new java.util.ArrayList<>(layers);
   }
}
