/*
 * Holds one georeferenced raster layer: its image file, state, display metadata and two pairs of
 * control points, each pairing an image texel with a position, from which an affine transform and
 * its inverse are built. readXml fills the control points through readCorners and then rebuilds
 * the transforms, and writeXml writes the same fields back. setSize, reached from the constructor
 * and from setPath through loadSize, derives default control points from image dimensions. The
 * cached transforms must be rebuilt with updateTransforms(true) after any change to the control
 * points, because toPixel, toGeo, fromPixel and getScale read them. A static string table filled
 * at class load supplies key names, and a static defaultDirectory changes how parsing and
 * transform building behave for every instance.
 */
package unnamed;

import Geometry2.Rotation2;
import Geometry2.Quad;
import Geometry2.Affine;
import Geometry2.Transform;
import Geometry2.Angles3;
import Geometry2.Bond;
import Geometry2.Matrix;
import Geometry2.Point3f;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RasterLayer {
   private static final String SOURCE_NAME_KEY;
   private static final String TILE_SIZE_KEY;
   private static final String CORNER_TEXEL_KEY;
   private static final String CORNER_POSITION_KEY;
   private static final String ORIGIN_TEXEL_KEY;
   private static final String ORIGIN_POSITION_KEY;
   private static final String ALTERNATE_KEY;
   private static final String SECONDARY_KEY;
   private static final String HEIGHT_KEY;
   private static final String WIDTH_KEY;
   private static final String RESOLUTION_KEY;
   private static final String LABEL_KEY;
   private static final String NAME_KEY;
   private static final String PRIORITY_KEY;
   public static final String PATH_KEY;
   public static final String STATE_KEY;
   public static final String ELEMENT_NAME;
   public static final String ATTRIBUTE_NAME;
   public static final String DEFAULT_LABEL;
   /**
    * Matches the 512 that resetSize passes to setSize; at ten texels per unit, 512 texels span
    * 51.2, the value of DEFAULT_EXTENT.
    */
   public static final int DEFAULT_TEXELS = 512;
   public static final float DEFAULT_EXTENT = 51.2F;
   /**
    * Together with DEFAULT_MAX this matches the Range(0.0, 5.0) that the no-argument constructor
    * gives to size.
    */
   private static final double DEFAULT_MIN = 0.0;
   private static final double DEFAULT_MAX = 5.0;
   private boolean enabled = true;
   /**
    * readXml sets this to false before parsing the corners, so it stays false when any control
    * point is missing, and isPending then reports true.
    */
   private boolean loaded = true;
   private String name = null;
   private String label;
   private String group;
   /**
    * Result of buildTransform, kept together with its inverse; getScale and toGeo read it, and
    * every constructor path builds it through setSize or copyFrom.
    */
   @Nullable
   private Affine forwardTransform;
   @Nullable
   private Affine inverseTransform;
   /**
    * A null value means the layer has no file; hasFile, getFileName and writeXml all test for it.
    */
   @Nullable
   private Path path;
   @Nullable
   private String sourceName;
   @Deprecated
   @Nullable
   private Rotation2 rotation;
   @Deprecated
   private double scale;
   @Deprecated
   private Bond tileSize;
   /**
    * Active control points read by the getters and by buildTransform; altOrigin is a staged
    * alternative that only applyAltOrigin copies in.
    */
   @NotNull
   private Corners origin;
   @NotNull
   private Corners altOrigin;
   /**
    * Used as the Y coordinate of both default positions in setSize; when the XML gives none, it
    * falls back to size.getMin().
    */
   private double resolution;
   private Range size;
   /**
    * True only when readXml found finite values for both width and height.
    */
   private boolean hasSize;
   private int priority;
   @NotNull
   private LayerState state;
   /**
    * Shared by all instances; any non-null value changes splitValues, readCorners and
    * buildTransform at once.
    */
   private static String defaultDirectory;
   private static final String[] strings;

   static {
      // Runs before the table is filled, so every class load starts with no default directory.
      setDefaultDirectory(null);
      // The table has 51 slots; the second block starts writing at the index returned by the
      // first, so the two blocks fill the table consecutively.
      String[] decoded = new String[51];
      int count = decodeBlock("", 14, 93, decoded, 0);
      decodeBlock("", 8, 24, decoded, count);
      strings = decoded;
      // Each key constant takes a fixed slot; readXml and writeXml index the table directly, for
      // example strings[11] for the name.
      ATTRIBUTE_NAME = strings[41];
      ELEMENT_NAME = strings[25];
      RESOLUTION_KEY = strings[29];
      ALTERNATE_KEY = strings[39];
      SOURCE_NAME_KEY = strings[10];
      DEFAULT_LABEL = strings[23];
      SECONDARY_KEY = strings[24];
      LABEL_KEY = strings[36];
      TILE_SIZE_KEY = strings[2];
      CORNER_TEXEL_KEY = strings[14];
      ORIGIN_POSITION_KEY = strings[18];
      NAME_KEY = strings[11];
      PRIORITY_KEY = strings[47];
      PATH_KEY = strings[30];
      HEIGHT_KEY = strings[43];
      WIDTH_KEY = strings[37];
      STATE_KEY = strings[26];
      ORIGIN_TEXEL_KEY = strings[38];
      CORNER_POSITION_KEY = strings[35];
   }

   // Reads the length-prefixed parts of an encoded block into the table, returns the next free index.
   private static int decodeBlock(String block, int firstLength, int key, String[] out, int count) {
      // The first part's length comes from firstLength; each later length is read from the char
      // that follows the previous part.
      int length = block.length();
      int partLength = firstLength;
      // Starting at -1 makes the first increment land on index 0; each later increment steps over
      // the length char.
      int pos = -1;
      while (true) {
         // With no encoded data, every slot from count to the end is filled and the table length
         // is returned, so a later call writes nothing more.
         if (block.isEmpty()) { Arrays.fill(out, count, out.length, ""); return out.length; }
         pos++;
         out[count++] = decode(block.substring(pos, pos + partLength), key);
         pos += partLength;
         // For example, a 9-char block with firstLength 3 reads part [0,3), takes the next length
         // from char 3, say 5, reads [4,9), and stops with pos at 9, adding two entries.
         if (pos >= length) {
            return count;
         }
         partLength = block.charAt(pos);
      }
   }

   private static String decode(String part, int key) {
      // Each char is XORed with key ^ mask, where the mask cycles through seven fixed values by
      // index modulo 7; the do-while touches index 0 before its test, so part must not be empty.
      char[] chars = part.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 50;
            break;
         case 1:
            mask = 82;
            break;
         case 2:
            mask = 10;
            break;
         case 3:
            mask = 98;
            break;
         case 4:
            mask = 104;
            break;
         case 5:
            mask = 121;
            break;
         default:
            mask = 122;
            break;
         }
         chars[i] = (char)(chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      // Interned, so equal decoded values share one String instance.
      return new String(chars).intern();
   }

   public void setState(LayerState state) {
      this.state = state;
   }

   public LayerState getState() {
      return this.state;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setSourceName(String name) {
      this.sourceName = name;
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   public boolean isPending() {
      // A layer is pending while its corners are unread or its state is still INCOMPLETE.
      return !this.isLoaded() || this.getState() == LayerState.INCOMPLETE;
   }

   public boolean isRaw() {
      return this.getState() == LayerState.RAW;
   }

   public boolean isPublished() {
      return this.getState() == LayerState.PUBLISHED;
   }

   public double getScale() {
      // The square root of m00² + m10² is the uniform scale factor of the rotation-and-scale part
      // of the transform.
      return scaleOf(this.forwardTransform);
   }

   public double getExtentX() {
      // This is 51.2F widened to double, which yields 51.20000076293945 rather than 51.2.
      return 51.20000076293945D;
   }

   public double getExtentY() {
      return 51.20000076293945D;
   }

   public Point3f getOriginPosition() {
      return this.origin.originPosition;
   }

   public Bond getOriginTexel() {
      return this.origin.originTexel;
   }

   public Point3f getCornerPosition() {
      return this.origin.cornerPosition;
   }

   public Bond getCornerTexel() {
      return this.origin.cornerTexel;
   }

   public Point3f getAltOriginPosition() {
      return this.altOrigin.originPosition;
   }

   public Point3f getAltCornerPosition() {
      return this.altOrigin.cornerPosition;
   }

   public Bond getAltOriginTexel() {
      return this.altOrigin.originTexel;
   }

   public Bond getAltCornerTexel() {
      return this.altOrigin.cornerTexel;
   }

   public void setAltOriginPosition(Point3f pos) {
      this.altOrigin.setOriginPosition(pos);
   }

   public void setAltCornerPosition(Point3f pos) {
      this.altOrigin.setCornerPosition(pos);
   }

   public void setAltOriginTexel(Bond texel) {
      this.altOrigin.setOriginTexel(texel);
   }

   public void setAltCornerTexel(Bond texel) {
      this.altOrigin.setCornerTexel(texel);
   }

   public boolean hasFile() {
      return this.path != null;
   }

   public String getName() {
      return this.name;
   }

   public String getLabel() {
      return this.label;
   }

   public String getSourceName() {
      return this.sourceName;
   }

   public void setPath(Path path) {
      // Passing no document makes loadSize return false at once, so the control points are left
      // unchanged.
      this.setPath(path, (Document2)null);
   }

   public void setPath(Path path, Document2 doc) {
      this.path = path;
      this.loadSize(doc);
   }

   public Path getPath() {
      return this.path;
   }

   @Nullable
   public Path resolvePath(@Nullable Document2 doc) {
      // INCOMPLETE layers use the stored path as it is; RAW and PUBLISHED layers need the document
      // to resolve it, and yield null without one.
      switch(this.state) {
      case INCOMPLETE:
         return this.getPath();
      case RAW:
      case PUBLISHED:
         return doc == null ? null : doc.resolve(this.getPath(), this.state);
      default:
         return null;
      }
   }

   @Nullable
   public String getFileName() {
      return this.hasFile() ? this.path.getFileName().toString() : null;
   }

   @Nullable
   public String getEncodedFileName() {
      // Only the file name, without its directories, is encoded, using strings[20] as the second
      // argument.
      return this.hasFile() ? FileUtils2.encode(this.path.getFileName().toString(), strings[20]) : null;
   }

   public RasterLayer() {
      this.label = null;
      this.group = "";
      this.forwardTransform = null;
      this.inverseTransform = null;
      this.path = null;
      this.sourceName = null;
      this.rotation = null;
      this.scale = 1.0D;
      this.tileSize = new Bond(0.0F, 0.0F);
      this.origin = new Corners();
      this.altOrigin = new Corners();
      this.hasSize = false;
      this.priority = 0;
      this.state = LayerState.INCOMPLETE;
      this.name = "";
      // The constructor first resets every field and then replaces name, label, rotation and size
      // with their defaults.
      this.label = strings[23];
      this.rotation = new Rotation2(1.0F, 0.0F);
      this.priority = 0;
      this.hasSize = false;
      this.size = new Range(0.0D, 5.0D);
      // The resolution must be set before resetSize, because setSize uses it as the Y of both
      // positions.
      this.resolution = this.size.getMin();
      this.resetSize();
      // Without current settings the shared default directory becomes non-null, which affects
      // every instance, not only this one.
      if (Settings.getCurrent() == null) {
         setDefaultDirectory("");
      }
   }

   private boolean resetSize() {
      // 512 is positive in both axes, so this call always returns true.
      return this.setSize(512, 512);
   }

   public boolean loadSize(@Nullable Document2 doc) {
      if (doc == null) {
         return false;
      } else {
         Path path = this.resolvePath(doc);
         // A missing file leaves the control points unchanged; a file whose dimensions cannot be
         // read falls back to the 512-by-512 default.
         if (CollectionUtils.isMissing(path)) {
            return false;
         } else {
            Dimension dim = ImageWriter.getImageSize(path.toFile());
            return dim == null ? this.resetSize() : this.setSize(dim.width, dim.height);
         }
      }
   }

   private boolean setSize(int xTexels, int yTexels) {
      // Non-positive sizes are logged and rejected, leaving the control points unchanged.
      if (xTexels > 0 && yTexels > 0) {
         // Ten texels per unit: 512 texels give 51.2, so texel (511,511) is placed at (-51.2,
         // resolution, -51.2) and texel (0,0) at (0, resolution, 0).
         float xSize = (float)xTexels / 10.0F;
         float ySize = (float)yTexels / 10.0F;
         this.origin.originTexel = new Bond(0.0F, 0.0F);
         this.origin.originPosition = new Point3f(0.0F, (float)this.resolution, 0.0F);
         this.origin.cornerTexel = new Bond((float)xTexels - 1.0F, (float)yTexels - 1.0F);
         this.origin.cornerPosition = new Point3f(-xSize, (float)this.resolution, -ySize);
         // The transforms depend on the four values just set, so they are rebuilt here.
         this.updateTransforms(true);
         return true;
      } else {
         Log.logger.error(String.format(strings[44], xTexels, yTexels));
         return false;
      }
   }

   public RasterLayer(RasterLayer clone) {
      this.label = null;
      this.group = "";
      this.forwardTransform = null;
      this.inverseTransform = null;
      this.path = null;
      this.sourceName = null;
      this.rotation = null;
      this.scale = 1.0D;
      this.tileSize = new Bond(0.0F, 0.0F);
      this.origin = new Corners();
      this.altOrigin = new Corners();
      this.hasSize = false;
      this.priority = 0;
      // state is not set before copyFrom, which copies it from clone along with the other fields.
      this.copyFrom(clone);
   }

   public static RasterLayer copyOf(RasterLayer toCopy) {
      // Going through the no-argument constructor also runs its default-directory check.
      RasterLayer newLayer = new RasterLayer();
      newLayer.copyFrom(toCopy);
      return newLayer;
   }

   public void copyFrom(RasterLayer layer) {
      this.name = layer.name;
      this.label = layer.label;
      this.path = layer.path;
      this.sourceName = layer.sourceName;
      // The geometry values are copied into new instances, so later changes to one layer do not
      // reach the other.
      this.rotation = new Rotation2(layer.rotation);
      this.tileSize = new Bond(layer.tileSize);
      this.origin = new Corners(layer.origin);
      this.altOrigin = new Corners(layer.altOrigin);
      this.size = new Range(layer.size);
      this.enabled = layer.enabled;
      this.loaded = layer.loaded;
      this.scale = layer.scale;
      this.resolution = layer.resolution;
      this.priority = layer.priority;
      this.hasSize = layer.hasSize;
      this.state = layer.state;
      // The transforms are rebuilt from the copied corners instead of being shared with the source
      // layer.
      this.updateTransforms(true);
   }

   public boolean hasSizeSet() {
      return this.hasSize;
   }

   public Range getSize() {
      return this.size;
   }

   public int getPriority() {
      return this.priority;
   }

   // Collapses repeated separators, then splits on tabs or spaces.
   private String[] splitValues(String s) {
      String defaultDir = getDefaultDirectory();
      s = s.trim().replaceAll("", "");
      // With a default directory set, separators are replaced once before the loop.
      if (defaultDir != null) {
         s = s.replaceAll(strings[28], " ");
      }

      // Replacement repeats until no run of separators remains.
      while (s.contains(strings[27])) {
         s = s.replaceAll(strings[28], " ");
      }

      // Tabs split the values only when no default directory is set; otherwise values split on
      // single spaces.
      if (s.contains("\t") && defaultDir == null) {
         return s.split("\t");
      }

      return s.split(" ");
   }

   public void readXml(Element el) {
      this.name = XmlReader.getString(el, strings[11]);
      this.label = XmlReader.getString(el, strings[36]);
      this.priority = XmlReader.getInt(el, strings[47]);
      String source = XmlReader.getString(el, strings[30]);
      String stateString = XmlReader.getString(el, strings[26]);
      // A missing or unknown state falls back to PUBLISHED, which is the state writeXml omits.
      this.state = CollectionUtils.parseEnum(LayerState.class, stateString, LayerState.PUBLISHED);
      if (!CollectionUtils.isEmpty(source)) {
         // setPath is called here without a document, so no image size is read while parsing.
         this.setPath(Paths.get(source));
      }

      // The group is read from the first child element with this tag, and only when it carries the
      // expected attributes and values.
      Element config = (Element)el.getElementsByTagName(strings[30]).item(0);
      if (config != null && config.hasAttribute(strings[46]) && config.getAttribute(strings[31]).equals(strings[49]) && config.hasAttribute(strings[50])) {
         this.setGroup(config.getAttribute(strings[48]));
      }

      this.loaded = false;
      this.loaded = this.readCorners(el);
      if (this.loaded) {
         this.refreshOrigin();
      }

      // Each dimension is read under a primary key and then a fallback key; NaN marks a value that
      // neither key supplied.
      double width = XmlReader.getDouble(el, strings[37], Double.NaN);
      if (Double.isNaN(width)) {
         width = XmlReader.getDouble(el, strings[33], Double.NaN);
      }

      double height = XmlReader.getDouble(el, strings[43], Double.NaN);
      if (Double.isNaN(height)) {
         height = XmlReader.getDouble(el, strings[40], Double.NaN);
      }

      this.hasSize = false;
      // Both dimensions must be finite, or size keeps its earlier value and hasSize stays false.
      if (Double.isFinite(width) && Double.isFinite(height)) {
         this.size = new Range(width, height);
         this.hasSize = true;
      }

      this.resolution = XmlReader.getDouble(el, strings[29], Double.NaN);
      // Without an explicit resolution, the minimum of the size range is used.
      if (Double.isNaN(this.resolution) && this.size != null) {
         this.resolution = this.size.getMin();
      }

      String sourceName = XmlReader.getString(el, strings[10]);
      // An absent source name leaves any earlier value in place.
      if (sourceName != null) {
         this.setSourceName(sourceName);
      }
   }

   public double getResolution() {
      return this.resolution;
   }

   public void refreshOrigin() {
      this.updateTransforms(true);
   }

   private boolean readCorners(Element el) {
      String defaultDir = getDefaultDirectory();
      // The four values are required in a fixed order: origin position, origin texel, corner
      // position, corner texel; the first one missing is logged and the method returns false.
      Point3f originPos = this.parsePoint3(XmlReader.getString(el, strings[18]));
      if (originPos != null) {
         // Values read before a failure stay assigned, so a false result can leave origin partly
         // updated.
         this.origin.originPosition = originPos;
         // A non-null default directory makes this method return false once the origin position is
         // read.
         if (defaultDir == null) {
            Bond originTexel = this.parsePoint2(XmlReader.getString(el, strings[38]));
            if (originTexel != null) {
               this.origin.originTexel = originTexel;
               if (defaultDir == null) {
                  Point3f cornerPos = this.parsePoint3(XmlReader.getString(el, strings[35]));
                  if (cornerPos != null) {
                     this.origin.cornerPosition = cornerPos;
                     if (defaultDir == null) {
                        Bond cornerTexel = this.parsePoint2(XmlReader.getString(el, strings[14]));
                        if (cornerTexel != null) {
                           this.origin.cornerTexel = cornerTexel;
                           if (defaultDir == null) {
                              return true;
                           }
                        }
                        Log.logger.error(strings[32] + this.name + strings[21]);
                        return false;
                     }
                  }
                  Log.logger.error(strings[32] + this.name + strings[15]);
                  return false;
               }
            }
            Log.logger.error(strings[32] + this.name + strings[1]);
            return false;
         }
      }
      Log.logger.error(strings[3] + this.name + strings[16]);
      return false;
   }

   private Point3f parsePoint3(String s) {
      // The local array hides the static string table inside this method.
      String[] strings = s != null ? this.splitValues(s) : null;
      // A non-empty result needs at least two values, or indexing strings[1] throws; unparsable
      // numbers throw NumberFormatException.
      if (!CollectionUtils.isEmpty(strings)) {
         Point3f v = new Point3f();
         v.x = Float.parseFloat(strings[0].trim());
         v.y = Float.parseFloat(strings[1].trim());
         // Z is optional and keeps the default value of a new Point3f when only two values are
         // given.
         if (strings.length > 2) {
            v.z = Float.parseFloat(strings[2].trim());
         }

         return CoordinateConverter.convert(v);
      } else {
         return null;
      }
   }

   private Bond parsePoint2(String s) {
      String[] strings = s != null ? this.splitValues(s) : null;
      // Fewer than two values give null; any values after the second are ignored.
      if (strings == null || strings.length <= 1) {
         return null;
      }
      Bond v = new Bond();
      v.x = Float.parseFloat(strings[0].trim());
      v.y = Float.parseFloat(strings[1].trim());
      return v;
   }

   public void writeXml(Document doc, Element el, int priority) {
      // Layer data is written only when there is a file or the layer is still pending; the source
      // name below is written either way.
      if (this.path != null || this.isPending()) {
         // The priority argument is written, not the priority field.
         XmlWriter.addElement(doc, el, strings[9], String.valueOf(priority));
         if (!CollectionUtils.isEmpty(this.name)) {
            XmlWriter.addElement(doc, el, strings[4], this.name);
         }

         XmlWriter.addElement(doc, el, strings[8], strings[34]);
         XmlWriter.addElement(doc, el, strings[17], this.getPath());
         // PUBLISHED is omitted because readXml assumes it when the state is absent.
         if (this.state != LayerState.PUBLISHED) {
            XmlWriter.addElement(doc, el, strings[45], this.state.name());
         }

         if (Double.isFinite(this.resolution)) {
            XmlWriter.addElement(doc, el, strings[6], String.valueOf(this.resolution));
         }

         if (this.size != null && Double.isFinite(this.getSize().getMin())) {
            XmlWriter.addElement(doc, el, strings[13], String.valueOf(this.getSize().getMin()));
         }

         if (this.size != null && Double.isFinite(this.getSize().getMax())) {
            XmlWriter.addElement(doc, el, strings[0], String.valueOf(this.getSize().getMax()));
         }

         // Control points and tile size are written only for layers without a source name.
         if (this.sourceName == null) {
            String originCoords = LocatorContext.format(this.getOriginPosition());
            XmlWriter.addElement(doc, el, strings[19], originCoords);
            // The texel is rounded to three decimals and then truncated: 10.9996 becomes
            // round(10999.6)/1000 = 11.0 and then 11, where plain truncation would give 10.
            float u = (float)((double)Math.round((double)this.getOriginTexel().x * Math.pow(10.0D, 3.0D)) / Math.pow(10.0D, 3.0D));
            float v = (float)((double)Math.round((double)this.getOriginTexel().y * Math.pow(10.0D, 3.0D)) / Math.pow(10.0D, 3.0D));
            String originPixel = String.valueOf((int)u) + " " + String.valueOf((int)v);
            XmlWriter.addElement(doc, el, strings[5], originPixel);
            originCoords = LocatorContext.format(this.getCornerPosition());
            XmlWriter.addElement(doc, el, strings[7], originCoords);
            u = (float)((double)Math.round((double)this.getCornerTexel().x * Math.pow(10.0D, 3.0D)) / Math.pow(10.0D, 3.0D));
            v = (float)((double)Math.round((double)this.getCornerTexel().y * Math.pow(10.0D, 3.0D)) / Math.pow(10.0D, 3.0D));
            String cornerPixel = String.valueOf((int)u) + " " + String.valueOf((int)v);
            XmlWriter.addElement(doc, el, strings[22], cornerPixel);
            doc.createElement(strings[42]);
            int x = (int)this.tileSize.x;
            int y = (int)this.tileSize.y;
            String tileStr = String.valueOf(x) + " " + y;
            XmlWriter.addElement(doc, el, strings[2], tileStr);
         }
      }

      if (this.sourceName != null) {
         XmlWriter.addElement(doc, el, strings[12], this.sourceName);
      }
   }

   public void setGroup(String group) {
      this.group = group;
   }

   public String getGroup() {
      return this.group;
   }

   public double getRotationAngle() {
      // Taking the absolute value of y keeps the result within [0, π]; rotation (1,0) gives 0, and
      // (0,-1) gives π/2.
      return (double)this.rotation.y > 0.0D ? Math.atan2((double)this.rotation.y, (double)this.rotation.x) : Math.atan2((double)(-this.rotation.y), (double)this.rotation.x);
   }

   public void clearAltOrigin() {
      this.altOrigin.clear();
   }

   public void applyAltOrigin() {
      // The alternate corners become active, the alternate is cleared, and the transforms are
      // rebuilt from the new corners.
      this.origin.set(this.altOrigin);
      this.clearAltOrigin();
      this.updateTransforms(true);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         // Only objects of exactly the same class are compared field by field; subclasses never
         // compare equal.
         return o != null && this.getClass() == o.getClass() ? this.sameAs((RasterLayer)o) : false;
      }
   }

   public boolean sameAs(RasterLayer otherLayer) {
      if (otherLayer == null) {
         return false;
      } else {
         // The fields are compared in sequence and the first difference returns false; group,
         // state, hasSize and the transforms take no part.
         return !CollectionUtils.equal(this.enabled, otherLayer.enabled) ? false : (!CollectionUtils.equal(this.loaded, otherLayer.loaded) ? false : (!CollectionUtils.equal(this.tileSize, otherLayer.tileSize) ? false : (!CollectionUtils.equal(this.name, otherLayer.name) ? false : (!CollectionUtils.equal(this.label, otherLayer.label) ? false : (!CollectionUtils.equal(this.path, otherLayer.path) ? false : (!CollectionUtils.equal(this.sourceName, otherLayer.sourceName) ? false : (!CollectionUtils.equal(this.rotation, otherLayer.rotation) ? false : (!CollectionUtils.equal(this.scale, otherLayer.scale) ? false : (!CollectionUtils.equal(this.origin, otherLayer.origin) ? false : (!CollectionUtils.equal(this.altOrigin, otherLayer.altOrigin) ? false : (!CollectionUtils.equal(this.resolution, otherLayer.resolution) ? false : (!CollectionUtils.equal(this.size, otherLayer.size) ? false : CollectionUtils.equal(this.priority, otherLayer.priority)))))))))))));
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same fourteen fields that sameAs compares, so equal layers produce equal
      // hashes.
      return Objects.hash(new Object[]{this.enabled, this.loaded, this.tileSize, this.name, this.label, this.path, this.sourceName, this.rotation, this.scale, this.origin, this.altOrigin, this.resolution, this.size, this.priority});
   }

   public Path resolveAbsolutePath(Document2 doc) {
      Path p = this.resolvePath(doc);
      if (CollectionUtils.isMissing(p)) {
         return null;
      } else {
         // Relative paths are resolved against the document's base directory.
         return p.isAbsolute() ? p : doc.getBaseDirectory().resolve(p);
      }
   }

   public boolean deleteFile(Document2 doc) {
      // INCOMPLETE layers report success without touching the disk.
      if (this.getState() == LayerState.INCOMPLETE) {
         return true;
      } else {
         Path pt = this.resolvePath(doc);
         try {
            if (CollectionUtils.isMissing(pt)) {
               return false;
            }
            Files.delete(pt);
            return true;
         } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
         }
      }
   }

   @NotNull
   public void updateTransforms(boolean force) {
      // With force false, the transforms are built only if none exist yet; callers that change
      // corners pass true.
      if (force || this.forwardTransform == null) {
         this.forwardTransform = buildTransform(this.getOriginTexel(), this.getCornerTexel(), this.getOriginPosition(), this.getCornerPosition());
         this.inverseTransform = MatrixIO.invert3(this.forwardTransform);
      }

   }

   @NotNull
   protected static Affine buildTransform(Bond originTexel, Bond cornerTexel, Point3f originPos, Point3f cornerPos) {
      String defaultDir = getDefaultDirectory();
      // The four rows pair each position's planar X and Y with the unknowns a, b, c and d, each
      // row in the pattern (X, -Y, 1, 0) or (Y, X, 0, 1).
      Transform world = new Transform();
      world.m00 = (double)originPos.getPlanarX();
      world.m01 = (double)(-originPos.getPlanarY());
      world.m02 = 1.0D;
      world.m10 = (double)originPos.getPlanarY();
      world.m11 = (double)originPos.getPlanarX();
      world.m13 = 1.0D;
      world.m20 = (double)cornerPos.getPlanarX();
      world.m21 = (double)(-cornerPos.getPlanarY());
      world.m22 = 1.0D;
      world.m30 = (double)cornerPos.getPlanarY();
      world.m31 = (double)cornerPos.getPlanarX();
      world.m33 = 1.0D;
      // Applying the inverted matrix to the texel quad solves for a, b, c and d from the two
      // control-point pairs.
      world = MatrixIO.invert4(world);
      Quad q = new Quad((double)originTexel.getX(), (double)originTexel.getY(), (double)cornerTexel.getX(), (double)cornerTexel.getY());
      q = new Quad(q);
      world.transform(q);
      Affine inverse = new Affine();
      // The solution fills the affine as [[a, -b, c], [b, a, d]], a rotation with uniform scale
      // plus a translation.
      inverse.m00 = q.x;
      inverse.m01 = -q.y;
      inverse.m02 = q.z;
      inverse.m10 = q.y;
      inverse.m11 = q.x;
      inverse.m12 = q.w;
      inverse.m22 = 1.0D;
      if (defaultDir != null) {
         Settings.load(new String[2]);
      }
      return inverse;
   }

   public double getInverseScale() {
      return scaleOf(this.forwardTransform);
   }

   private static double scaleOf(Affine a) {
      // For the matrix [[a, -b], [b, a]] this is √(a²+b²); for a=3 and b=4 the scale is 5.
      return Math.sqrt(a.m00 * a.m00 + a.m10 * a.m10);
   }

   @NotNull
   public Matrix toPixel(double latitude, double longitude) {
      if (this.inverseTransform == null) {
         // Without an inverse transform, a default Matrix is returned instead of a projected
         // point.
         return new Matrix();
      } else {
         Matrix latLong = new Matrix(latitude, longitude, 1.0D);
         this.updateTransforms(false);
         this.inverseTransform.transform(latLong);
         // The result is laid out as (x, 0, y), matching positions whose middle coordinate is the
         // height axis, as in setSize.
         return new Matrix(latLong.x, 0.0D, latLong.y);
      }
   }

   public Angles3 toGeo(Matrix px) {
      Matrix local = CoordinateConverter.toHomogeneous(px);
      // Without a forward transform, the homogeneous input is returned unchanged as angles.
      if (this.forwardTransform != null) {
         this.forwardTransform.transform(local);
      }

      return new Angles3(local.x, local.y);
   }

   public Matrix fromPixel(Angles3 angles) {
      Matrix vec = new Matrix(angles.x, angles.y, 1.0D);
      if (this.inverseTransform != null) {
         this.inverseTransform.transform(vec);
      }

      return CoordinateConverter.fromHomogeneous(vec);
   }

   public static void setDefaultDirectory(String defaultDirectory) {
      // Static, so setting it changes parsing and transform building for every layer.
      RasterLayer.defaultDirectory = defaultDirectory;
   }

   public static String getDefaultDirectory() {
      return defaultDirectory;
   }
}
