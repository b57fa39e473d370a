package unnamed;

import Geometry2.Bond;
import Geometry2.Point3f;

import java.util.Objects;

/**
 * The two control points of a raster layer: for its origin and its far corner, the pixel
 * (texel) and the position in the scene it is at. Missing values are null.
 */
public class Corners {
   Point3f originPosition;
   Bond originTexel;
   Point3f cornerPosition;
   Bond cornerTexel;

   public Corners() {
   }

   public Corners(Corners other) {
      this.set(other);
   }

   /** Copies the other's control points. */
   public void set(Corners other) {
      // The copies are new objects, so later setters on the other leave this one alone. A null
      // stays null.
      this.originPosition = other.originPosition == null ? null : new Point3f(other.originPosition);
      this.originTexel = other.originTexel == null ? null : new Bond(other.originTexel);
      this.cornerPosition = other.cornerPosition == null ? null : new Point3f(other.cornerPosition);
      this.cornerTexel = other.cornerTexel == null ? null : new Bond(other.cornerTexel);
   }

   /** Forgets the control points. */
   public void clear() {
      this.originPosition = null;
      this.originTexel = null;
      this.cornerPosition = null;
      this.cornerTexel = null;
   }

   public void setOriginPosition(Point3f pos) {
      // The setters keep the given object itself, so changes to it show here.
      this.originPosition = pos;
   }

   public void setCornerPosition(Point3f pos) {
      this.cornerPosition = pos;
   }

   public void setOriginTexel(Bond texel) {
      this.originTexel = texel;
   }

   public void setCornerTexel(Bond texel) {
      this.cornerTexel = texel;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof Corners)) {
         return false;
      }
      Corners other = (Corners) o;
      // All four points take part in equality, and two nulls count as equal.
      return Objects.equals(this.originPosition, other.originPosition) && Objects.equals(this.originTexel, other.originTexel)
            && Objects.equals(this.cornerPosition, other.cornerPosition) && Objects.equals(this.cornerTexel, other.cornerTexel);
   }

   @Override
   public int hashCode() {
      // Hashing uses the same fields as equals. Changing a point while this is a key in a hash set
      // or map changes its hash.
      return Objects.hash(this.originPosition, this.originTexel, this.cornerPosition, this.cornerTexel);
   }
}
