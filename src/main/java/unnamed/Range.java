package unnamed;

import java.util.Objects;

/**
 * A pair of values, a minimum and a maximum (a raster layer keeps its width and height in one).
 */
public class Range {
   private final double min;
   private final double max;

   /**
    * Values are kept as given; min is not checked against max.
    */
   public Range(double min, double max) {
      this.min = min;
      this.max = max;
   }

   public Range(Range other) {
      this(other.min, other.max);
   }

   public double getMin() {
      return this.min;
   }

   public double getMax() {
      return this.max;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof Range)) {
         return false;
      }
      Range other = (Range) o;
      // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, in step with hashCode.
      return Double.compare(this.min, other.min) == 0 && Double.compare(this.max, other.max) == 0;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.min, this.max);
   }

   @Override
   public String toString() {
      return "[" + this.min + ", " + this.max + "]";
   }
}
