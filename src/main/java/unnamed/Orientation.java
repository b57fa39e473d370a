/*
 * Derives geometry from one frame and an optional second frame, after converting their origins,
 * axes and normals through a ClassInfo context. The constructor fills the public fields for the
 * first frame and sets valid. Only when a second frame is given does it also fill the B fields,
 * the difference vectors between the two ends and their components along the first frame's axis,
 * normal and tangent, and then set validB. Readers such as PairComparison check these flags,
 * because fields stay unset when a step is skipped. Direction labels come from formatCoordinate,
 * which reads the static debug flag and the label table decoded when the class loads.
 */
package unnamed;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.Vector3;
import java.util.Arrays;

import org.jogamp.vecmath.Tuple3d;

public class Orientation
{

    /**
     * Both flags start false, so a null first frame or a null context returns an object whose
     * valid is false and whose geometry is unset.
     */
    public Orientation(Frame2 frame, Frame2 otherFrame, double width, ClassInfo context)
    {
        transform = null;
        transformB = null;
        valid = false;
        validB = false;
        if(frame == null || context == null)
            return;
        origin = context.convertPoint(frame.getOrigin(), true);
        axis = context.convertVector(frame.getAxis(), true);
        normal = context.convertVector(frame.getNormal(), true);
        transform = new Frame2();
        transform.setOrigin((Tuple3d) origin);
        // The tangent is read from the frame built here, so it follows from the converted axis and
        // normal.
        transform.setAxes(axis, normal, false, false);
        tangent = transform.getTangent();
        // Geometry.offset gets plus and minus half the width, so with width 2 the two points are
        // offset by 1 and -1 along the axis.
        offsetUp = Geometry.offset(origin, axis, 0.5D * width);
        offsetDown = Geometry.offset(origin, axis, -0.5D * width);
        labelA = (new StringBuilder()).append(Orientation.labels[10]).append(formatCoordinate(axis, DECIMALS)).toString();
        labelB = (new StringBuilder()).append(Orientation.labels[14]).append(formatCoordinate(tangent, DECIMALS)).toString();
        // valid is set only after every first-frame field and label has been assigned.
        valid = true;
        if(otherFrame == null)
        {
            return;
        } else
        {
            originB = context.convertPoint(otherFrame.getOrigin(), true);
            axisB = context.convertVector(otherFrame.getAxis(), true);
            normalB = context.convertVector(otherFrame.getNormal(), true);
            transformB = new Frame2();
            transformB.setOrigin((Tuple3d) originB);
            transformB.setAxes(axisB, normalB, false, false);
            tangentB = transformB.getTangent();
            offsetUpB = Geometry.offset(originB, axisB, 0.5D * width);
            offsetDownB = Geometry.offset(originB, axisB, -0.5D * width);
            // The three differences pair each point of the first end with its counterpart at the
            // second end. The dot products below express them along the first frame's axis, normal
            // and tangent.
            crossA = Geometry.difference(origin, originB);
            crossUp = Geometry.difference(offsetUp, offsetUpB);
            crossDown = Geometry.difference(offsetDown, offsetDownB);
            dotAxisA = Geometry.dot(crossA, axis);
            dotNormalA = Geometry.dot(crossA, normal);
            dotTangentA = Geometry.dot(crossA, tangent);
            dotCrossUpA = Geometry.dot(crossUp, axis);
            dotNormalB = Geometry.dot(crossUp, normal);
            // lengthUp is the size of crossUp within the axis-normal plane and ignores its tangent
            // part; components 3 and 4 give 5. lengthDown repeats this for crossDown.
            lengthUp = Math.sqrt(dotCrossUpA * dotCrossUpA + dotNormalB * dotNormalB);
            dotTangentB = Geometry.dot(crossUp, tangent);
            dotCrossDownA = Geometry.dot(crossDown, axis);
            dotNormalC = Geometry.dot(crossDown, normal);
            lengthDown = Math.sqrt(dotCrossDownA * dotCrossDownA + dotNormalC * dotNormalC);
            dotTangentC = Geometry.dot(crossDown, tangent);
            // dotAxisB holds the same axis-normal length, computed here for crossA from dotAxisA
            // and dotNormalA.
            dotAxisB = Math.sqrt(dotAxisA * dotAxisA + dotNormalA * dotNormalA);
            labelAxisB = (new StringBuilder()).append(Orientation.labels[5]).append(formatCoordinate(axisB, DECIMALS)).toString();
            labelTangentB = (new StringBuilder()).append(Orientation.labels[18]).append(formatCoordinate(tangentB, DECIMALS)).toString();
            validB = true;
            return;
        }
    }

    /**
     * Converts the vector to two angles with AngleConverter and scales both from radians to
     * degrees (the factor is 180/π). It then builds text from an azimuth part and an elevation
     * part. A null vector gives null, and an elevation of exactly plus or minus 90 degrees gives
     * an empty string. Each numeric pattern is a label entry with the decimal count appended.
     */
    private static String formatCoordinate(Vector3 vector, int decimals)
    {
        boolean debugMode = isDebugMode();
        if(vector == null)
            return null;
        Angles3 angles = new Angles3();
        AngleConverter.toAngles(vector.x, vector.y, vector.z, angles);
        double x = angles.x;
        double y = angles.y;
        double azimuth = 57.295779513082323D * angles.x;
        double elevation = 57.295779513082323D * angles.y;
        double minX = Double.NEGATIVE_INFINITY;
        double minY = Double.NEGATIVE_INFINITY;
        if(elevation == 90D)
            return "";
        if(elevation == -90D)
            return "";
        String s = "";
        // The block tests azimuth quadrant by quadrant in ascending order. In debug mode each
        // branch that appends text ends the block. With debug off no break is taken, so control
        // runs on into the later tests, and each one that matches appends more text.
        direction:
        {
            if(azimuth == 0.0D)
            {
                s = (new StringBuilder()).append(s).append("").toString();
                if(debugMode)
                    break direction;
            }
            if(azimuth < 90D)
            {
                // Within a quadrant, an angle up to 45 degrees is printed as measured from the
                // quadrant's start, with one label pair. A larger angle is printed as its
                // complement to 90, with another pair; azimuth 60 prints 30.
                double angle = azimuth;
                if(angle <= 45D)
                {
                    s = (new StringBuilder()).append(s).append(Orientation.labels[2]).append(String.format((new StringBuilder(Orientation.labels[6])).append(decimals).append("").toString(), new Object[] {
                        Double.valueOf(angle)
                    })).append(Orientation.labels[9]).toString();
                    if(debugMode)
                        break direction;
                }
                s = (new StringBuilder()).append(s).append(Orientation.labels[12]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                    Double.valueOf(90D - angle)
                })).append(Orientation.labels[13]).toString();
                if(debugMode)
                    break direction;
            }
            if(azimuth == 90D)
            {
                s = (new StringBuilder()).append(s).append("").toString();
                if(debugMode)
                    break direction;
            }
            if(azimuth < 180D)
            {
                double angle = azimuth - 90D;
                if(angle <= 45D)
                {
                    s = (new StringBuilder()).append(s).append(Orientation.labels[7]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                        Double.valueOf(angle)
                    })).append(Orientation.labels[22]).toString();
                    if(debugMode)
                        break direction;
                }
                s = (new StringBuilder()).append(s).append(Orientation.labels[15]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                    Double.valueOf(90D - angle)
                })).append(Orientation.labels[3]).toString();
                if(debugMode)
                    break direction;
            }
            if(azimuth == 180D)
            {
                s = (new StringBuilder()).append(s).append("").toString();
                if(debugMode)
                    break direction;
            }
            if(azimuth < 270D)
            {
                double angle = azimuth - 180D;
                if(angle <= 45D)
                {
                    s = (new StringBuilder()).append(s).append(Orientation.labels[23]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                        Double.valueOf(angle)
                    })).append(Orientation.labels[4]).toString();
                    if(debugMode)
                        break direction;
                }
                s = (new StringBuilder()).append(s).append(Orientation.labels[20]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                    Double.valueOf(90D - angle)
                })).append(Orientation.labels[11]).toString();
                if(debugMode)
                    break direction;
            }
            if(azimuth == 270D)
            {
                s = (new StringBuilder()).append(s).append("").toString();
                if(debugMode)
                    break direction;
            }
            // Any azimuth that none of the tests above caught is measured from 270 here.
            double angle = azimuth - 270D;
            if(angle <= 45D)
            {
                s = (new StringBuilder()).append(s).append(Orientation.labels[16]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                    Double.valueOf(angle)
                })).append(Orientation.labels[17]).toString();
                if(debugMode)
                    break direction;
            }
            s = (new StringBuilder()).append(s).append(Orientation.labels[8]).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                Double.valueOf(90D - angle)
            })).append(Orientation.labels[0]).toString();
        }
        // Zero elevation adds no suffix. Otherwise a space, the magnitude and an upward or
        // downward label follow, so -12.5 prints as 12.5 with the negative-side label.
        if(elevation == 0.0D)
            return s;
        if(elevation > 0.0D)
        {
            s = (new StringBuilder()).append(s).append(" ").toString();
            s = (new StringBuilder()).append(s).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                Double.valueOf(elevation)
            })).append(Orientation.labels[1]).toString();
            if(debugMode)
                return s;
        }
        if(elevation < 0.0D)
        {
            s = (new StringBuilder()).append(s).append(" ").toString();
            s = (new StringBuilder()).append(s).append(String.format((new StringBuilder(Orientation.labels[19])).append(decimals).append("").toString(), new Object[] {
                Double.valueOf(-elevation)
            })).append(Orientation.labels[21]).toString();
        }
        return s;
    }

    /**
     * debug is static, so changing it affects the labels of every Orientation built afterwards;
     * the static initializer turns it on when the class loads.
     */
    public static void setDebugMode(boolean flag)
    {
        debug = flag;
    }

    public static boolean isDebugMode()
    {
        return debug;
    }

    public static boolean isRelease()
    {
        return !isDebugMode();
    }

    private static final int DECIMALS = 3;
    private static boolean debug;
    public Vector3 axis;
    public String labelA;
    public String labelB;
    public Matrix origin;
    public Vector3 normal;
    public Vector3 tangent;
    public Matrix offsetUp;
    public Matrix offsetDown;
    public Frame2 transform;
    public Matrix originB;
    public Vector3 axisB;
    public Vector3 normalB;
    public Vector3 tangentB;
    public Matrix offsetUpB;
    public Matrix offsetDownB;
    public String labelAxisB;
    public String labelTangentB;
    public Frame2 transformB;
    /**
     * valid covers the first-frame fields; validB covers the second-frame fields and the
     * difference fields.
     */
    public boolean valid;
    public boolean validB;
    public Vector3 crossA;
    public Vector3 crossUp;
    public Vector3 crossDown;
    public double dotAxisA;
    public double dotNormalA;
    public double dotTangentA;
    public double dotAxisB;
    public double dotCrossUpA;
    public double dotNormalB;
    public double lengthUp;
    public double dotTangentB;
    public double dotCrossDownA;
    public double dotNormalC;
    public double lengthDown;
    public double dotTangentC;
    private static final String labels[];

    // Decodes the encoded label table from two length-prefixed sources.
    static 
    {
        setDebugMode(true);
        String decoded[] = new String[24];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        int chunkLength = 2;
        int position = -1;
        int key = 21;
        boolean secondSource = false;
        while (true)
        {
            // When the current source is empty, the remaining slots get empty strings and decoding
            // stops, so no label lookup returns null.
            if (source.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            position++;
            // position is incremented to step past a length character; the initial chunkLength
            // sizes the first chunk. After each chunk, the character at the new position gives the
            // next chunk's length.
            char chars[] = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                case 0:
                    mask = 46;
                    break;

                case 1:
                    mask = 52;
                    break;

                case 2:
                    mask = 10;
                    break;

                case 3:
                    mask = 126;
                    break;

                case 4:
                    mask = 18;
                    break;

                case 5:
                    mask = 90;
                    break;

                default:
                    mask = 126;
                    break;
                }
                // Each character is XORed with the key combined with a mask chosen by its index
                // modulo 7.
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
            // Once the first source is used up, decoding switches a single time to the second
            // source, with its own first length and key, and keeps filling the same array.
            if (secondSource)
                break;
            source = "";
            sourceLength = source.length();
            chunkLength = 2;
            position = -1;
            key = 83;
            secondSource = true;
        }

        labels = decoded;
    }
}
