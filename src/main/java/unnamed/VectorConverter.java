/*
 * Copies Geometry2 vectors, points and directions into their cadex equivalents, one element at a
 * time. It also holds a static int state that AppearanceConverter reads. stateCode maps a state of
 * 0 to 6 and any other value to 0. Class loading sets state to 44, and addPoints can change it
 * when it finishes.
 */
package unnamed;

import Geometry2.Matrix;
import Geometry2.Point3;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector3f;

import cadex.ModelData_Direction;
import cadex.ModelData_Point;
import cadex.ModelData_PointList;
import cadex.ModelData_Vectorf;
import cadex.ModelData_VectorfList;

public class VectorConverter {

    private static int state = 0;

    static {
        // state is already 0 here, so stateCode returns 6 and state becomes 44 once the class
        // loads.
        if (stateCode() != 0) {
            setState(44);
        }
    }

    public static void addVectors(ModelData_VectorfList vectorList, Vector3f[] vecArray) {
        int index;
        boolean active;
        int count;
        Vector3f[] vecs;
        active = VectorConverter.stateCode() != 0;
        vecs = vecArray;
        count = vecArray.length;
        index = 0;
        // when active, the first element is added without checking the bound
        while (true) {
            if (!active) {
                if (index >= count) {
                    return;
                }
            }
            active = false;
            vectorList.add(toVectorf(vecs[index]));
            index++;
        }
    }

    /**
     * Each source matrix is copied into the reused pt, transformed in place when a transform is
     * given, and then converted; the inputs are never modified.
     */
    public static void addPoints(ModelData_PointList pointList, Matrix[] points, Transform modify_object_global_transform) {
        Matrix pt = new Matrix();
        int code = VectorConverter.stateCode();
        Matrix[] pointsArray = points;
        int size = points.length;
        int index = 0;
        boolean active = code != 0;
        while (true) {
            if (!active) {
                if (index >= size) {
                    if (Settings.getCurrent() == null) {
                        // With state 44, code is 0 and state becomes 1; with state 0, code is 6
                        // and state becomes 7.
                        VectorConverter.setState(code + 1);
                    }
                    return;
                }
            }
            active = false;
            pt.set(pointsArray[index]);
            if (modify_object_global_transform != null) {
                modify_object_global_transform.transform(pt);
            }
            // Reusing pt is possible because toPoint copies its coordinates into new objects
            // before returning.
            pointList.add(toPoint(pt));
            index++;
        }
    }

    public static ModelData_Point toPoint(Point3 p3) {
        int code = VectorConverter.stateCode();
        Matrix from = new Matrix(p3.getX(), p3.getY(), p3.getZ());
        ModelData_Point point = new ModelData_Point(from.x, from.y, from.z);
        if (code != 0) {
            Settings.validate(new String[2]);
        }
        return point;
    }

    public static ModelData_Vectorf toVectorf(Vector3f vec) {
        return new ModelData_Vectorf(vec.x, vec.y, vec.z);
    }

    public static ModelData_Direction toDirection(Vector3 dir) {
        return new ModelData_Direction(dir.x, dir.y, dir.z);
    }

    public static void setState(int s) {
        state = s;
    }

    public static int getState() {
        return state;
    }

    public static int stateCode() {
        // Example: state 0 gives 6, while state 44 or 1 gives 0.
        return getState() == 0 ? 6 : 0;
    }
}
