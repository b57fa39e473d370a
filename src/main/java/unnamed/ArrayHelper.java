package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
public class ArrayHelper {

    /** The array's items as a modifiable list. */
    public static <T> List<T> toList(T[] items) {
        // Copied into an ArrayList because the Arrays.asList view is fixed-size. A null array
        // throws NullPointerException.
        return new ArrayList<>(Arrays.asList(items));
    }
}
