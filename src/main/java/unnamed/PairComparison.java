/*
 * Compares two pairs of frames, building each pair into an Orientation, and returns six named
 * measures in an Attributes2. It returns null when any input is null or when either Orientation
 * lacks its second frame. The measures are the angle between the two second-end axes and how far
 * the second pair's offset points sit from the first pair's second frame. They also cover how
 * end-to-end gaps change when projected on the first frame, and the spread between the second-end
 * offset points along a mean tangent. All projections use the first Orientation's frames, so
 * swapping the arguments can change the results.
 */
package unnamed;

import Geometry2.Matrix;
import Geometry2.Vector3;
import java.util.Arrays;

public class PairComparison
{

    public PairComparison()
    {
    }

    public static Attributes2 compare(Frame2 firstFrame, Frame2 secondFrame, Frame2 firstOtherFrame, Frame2 secondOtherFrame, double firstWidth, double firstDepth, 
            double secondWidth, double secondDepth, ClassInfo context)
    {
        if(firstFrame == null || secondFrame == null || firstOtherFrame == null || secondOtherFrame == null || context == null)
            return null;
        Orientation first = new Orientation(firstFrame, firstOtherFrame, firstWidth, context);
        if(!first.valid || !first.validB)
            return null;
        Orientation second = new Orientation(secondFrame, secondOtherFrame, secondWidth, context);
        if(!second.valid || !second.validB)
            return null;
        Attributes2 attributes = new Attributes2();
        Vector3 normal = first.normal;
        Vector3 axis = first.axisB;
        Vector3 otherAxis = second.axisB;
        Matrix otherOrigin = second.originB;
        // Flipping the second axis when it points against the first keeps the angle at most π/2,
        // so antiparallel axes count as aligned.
        if(Geometry.dot(otherAxis, axis) < 0.0D)
        {
            otherAxis = new Vector3(otherAxis);
            otherAxis.negate();
        }
        // The dot product is used as a cosine, which holds for unit axes; the min stops rounding
        // just above 1 from making acos return NaN.
        double angle = Math.acos(Math.min(1.0D, Geometry.dot(axis, otherAxis)));
        attributes.put(Metric.create(strings[3], -1, -1, false, false, false, false, false), Double.valueOf(angle));
        // Both offset points of the second pair are measured from the first pair's second frame,
        // shifted by half the first width, and the larger magnitude is kept. Distances 1 and -3
        // with first width 2 give 2 and -2, so the result is 2.
        double offset = Math.max(Math.abs(first.transformB.distanceTo(second.offsetDown) + 0.5D * firstWidth), Math.abs(first.transformB.distanceTo(second.offsetUp) + 0.5D * firstWidth));
        attributes.put(Metric.create(strings[4], -1, -1, false, false, false, false, false), Double.valueOf(offset));
        Matrix firstOrigin = first.origin;
        Matrix firstOffsetUp = first.offsetUp;
        Matrix firstOffsetDown = first.offsetDown;
        Matrix secondOrigin = second.origin;
        Matrix secondOffsetUp = second.offsetUp;
        Matrix secondOffsetDown = second.offsetDown;
        Matrix firstOriginB = first.originB;
        Matrix firstOffsetUpB = first.offsetUpB;
        Matrix firstOffsetDownB = first.offsetDownB;
        Matrix secondOriginB = second.originB;
        Matrix secondOffsetUpB = second.offsetUpB;
        Matrix secondOffsetDownB = second.offsetDownB;
        Frame2 transform = first.transform;
        // Each gap is a separation along the first frame's projection, taken once at the first
        // ends and once at the second ends. delta is the change from the first to the second, so
        // gaps 4 then 6 give 2, and a narrowing gives a negative value. The same steps are
        // repeated for the up and down offset points.
        double gapA = Math.abs(transform.project(firstOrigin) - transform.project(secondOrigin));
        double gapB = Math.abs(transform.project(firstOriginB) - transform.project(secondOriginB));
        double delta = gapB - gapA;
        attributes.put(Metric.create(strings[2], -1, -1, false, false, false, false, false), Double.valueOf(delta));
        gapA = Math.abs(transform.project(firstOffsetUp) - transform.project(secondOffsetUp));
        gapB = Math.abs(transform.project(firstOffsetUpB) - transform.project(secondOffsetUpB));
        delta = gapB - gapA;
        attributes.put(Metric.create(strings[1], -1, -1, false, false, false, false, false), Double.valueOf(delta));
        gapA = Math.abs(transform.project(firstOffsetDown) - transform.project(secondOffsetDown));
        gapB = Math.abs(transform.project(firstOffsetDownB) - transform.project(secondOffsetDownB));
        delta = gapB - gapA;
        attributes.put(Metric.create(strings[5], -1, -1, false, false, false, false, false), Double.valueOf(delta));
        Vector3 firstTangent = first.tangentB;
        Vector3 secondTangent = second.tangentB;
        // Adding the two second-end tangents and normalizing the sum gives the direction along
        // which the spread is measured.
        Vector3 meanTangent = new Vector3(firstTangent.x + secondTangent.x, firstTangent.y + secondTangent.y, firstTangent.z + secondTangent.z);
        meanTangent.normalize();
        Matrix startB = first.originB;
        Matrix upB = first.offsetUpB;
        Matrix downB = first.offsetDownB;
        double downSpread = Geometry.dot(Geometry.difference(first.offsetDownB, second.offsetDownB), meanTangent);
        double upSpread = Geometry.dot(Geometry.difference(first.offsetUpB, second.offsetUpB), meanTangent);
        // spread keeps the larger magnitude of the down-point and up-point separations along that
        // mean tangent.
        double spread = Math.max(Math.abs(downSpread), Math.abs(upSpread));
        attributes.put(Metric.create(strings[0], -1, -1, false, false, false, false, false), Double.valueOf(spread));
        return attributes;
    }

    private static final String strings[];

    // Decodes the encoded string table from two length-prefixed sources.
    static 
    {
        String decoded[] = new String[6];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        int chunkLength = 15;
        int position = -1;
        int key = 99;
        boolean secondSource = false;
        while (true)
        {
            if (source.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            position++;
            char chars[] = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                case 0:
                    mask = 40;
                    break;

                case 1:
                    mask = 44;
                    break;

                case 2:
                    mask = 31;
                    break;

                case 3:
                    mask = 69;
                    break;

                case 4:
                    mask = 33;
                    break;

                case 5:
                    mask = 30;
                    break;

                default:
                    mask = 99;
                    break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = (new String(chars)).intern();
            if ((position += chunkLength) < sourceLength)
            {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondSource)
                break;
            source = "";
            sourceLength = source.length();
            chunkLength = 12;
            position = -1;
            key = 120;
            secondSource = true;
        }

        strings = decoded;
    }
}
