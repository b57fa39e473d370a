/*
 * Checks one named line's array of integer coordinate pairs: isSuppressed returns true only when
 * no x or y component equals Integer.MIN_VALUE. The constructor replaces the default four-slot
 * array with the caller's array, so the length of that array sets how many pairs are tested.
 * getKey, getLine and getCategory return the constructor values and a fixed category.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.vecmath.Tuple2i;

public class CoordinatesCheck implements Finding {
    private Category state = Category.LINECHECK_COORDINATES;
    private String name;
    private int position;
    /**
     * Flat index of the component that stopped the scan. Pair i maps to 2*i for x and 2*i+1 for y,
     * so the y of pair 1 gives 3. isSuppressed sets it.
     */
    private int firstBadIndex = -1;
    private Tuple2i[] coordinates = new Tuple2i[4];

    public CoordinatesCheck(String name, int line, Tuple2i[] tuple2i) {
        this.position = line;
        this.coordinates = tuple2i;
        this.name = name;
    }

    @Override
    public Category getCategory() {
        return this.state;
    }

    @Override
    public boolean isSuppressed() {
        final int lenCoord = coordinates.length;
        for (int i = 0; i < lenCoord; i++) {

            // Both components are tested before the early exit, so when x and y of the same pair
            // both equal Integer.MIN_VALUE the y index 2*i+1 is kept. A null pair throws
            // NullPointerException here.
            if (coordinates[i].x == Integer.MIN_VALUE) firstBadIndex = (i * 2);
            if (coordinates[i].y == Integer.MIN_VALUE) firstBadIndex = (i * 2) + 1;
            if (firstBadIndex != -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Map<String, EventListener> getAttributes() {
        return new HashMap<>();
    }

    @Override
    public int getLine() {
        return this.position;
    }

    @Override
    public String getKey() {
        return this.name;
    }
}
