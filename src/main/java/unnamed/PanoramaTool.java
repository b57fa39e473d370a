/*
 * Static entry points that drive camera and panorama geometry routines and write or log their
 * results. The static initializer fills a shared string table, and every method takes its paths,
 * log messages and attribute keys from it by index. main picks one action by comparing a
 * configured name. renderSphereImage projects a view quad into a frame set, resamples the frame's
 * area into a 2:1 sphere image and marks the projected points on it. drawPathPlot draws a view's
 * border polyline, and logTrajectoryPoints and logAngles only log computed angles.
 */
package unnamed;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.PixelPoint;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector4;
import imaging.Buffer;
import imaging.BufferMode;
import imaging.LoadMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

public abstract class PanoramaTool {
    @SuppressWarnings("CanBeFinal")
    private static String[] strings;

    // decodes the packed string table
    static {
        // The table has 38 slots, and the indexes 0 to 37 used elsewhere must stay within that
        // size and keep their meaning if entries are reordered.
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Each chunk's length is read from the char just before it, so the packed text alternates
        // length chars and payload.
        char chunkLength = '\u0014';
        int index = -1;
        outer:
        while (true) {
            // If the packed text is empty, every slot not yet filled is set to "" so later
            // indexing never sees null.
            if (packed.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); strings = decoded; break; }
            int key = 37;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int pos = 0;
                do {
                    int salt;
                    switch (pos % 7) {
                        case 0:
                            salt = 97;
                            break;
                        case 1:
                            salt = 83;
                            break;
                        case 2:
                            salt = 85;
                            break;
                        case 3:
                            salt = 22;
                            break;
                        case 4:
                            salt = 37;
                            break;
                        case 5:
                            salt = 123;
                            break;
                        default:
                            salt = 56;
                            break;
                    }
                    // Each char is XORed with the chunk key combined with a salt chosen by
                    // position modulo 7, so the salts repeat every seven chars.
                    chars[pos] = (char) (chars[pos] ^ (key ^ salt));
                    pos++;
                } while (pos < chars.length);
                // Interning lets decoded values be compared by identity with other interned
                // strings.
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        // Advancing past the chunk lands on the next length char; reaching the end
                        // stores the table and leaves both loops.
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        // After the first table is exhausted, decoding switches to a second packed
                        // text with a new key and start length.
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\u0010';
                        index = -1;
                        break;
                }
                key = 109;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                mode = 0;
            }
        }
    }

// -------------------------- OTHER METHODS --------------------------

    public static void main(String[] args) throws IOException {
        Log.setup(strings[10]);
        // The switch on hashCode only narrows the candidates; the equals check inside each case
        // guards against hash collisions, and a name matching no case does nothing.
        String s = strings[25];
        switch (s.hashCode()) {
            case 36504624:
                if (s.equals(strings[30])) {
                    drawPathPlot();
                }
                break;
            case 1960229431:
                if (s.equals(strings[34])) {
                    renderSphereImage();
                }
                break;
            case -2018876143:
                if (s.equals(strings[26])) {

                    Path inputPath = Paths.get(strings[1]);
                    BufferedImage origImage = ImageWriter.read(inputPath.toFile());
                    // An unreadable image ends the run quietly, without logging.
                    if (origImage == null)
                        return;

                    int planeResSize = 2048;
                    // The image is wrapped as a buffer and resized to 2048 before being written
                    // out as PNG.
                    Buffer inputBuffer = Buffer.of(origImage, BufferMode.STANDARD).resize(planeResSize, false);
                    File output = Paths.get(strings[4]).toFile();
                    ImageWriter.write(inputBuffer.toImage(), output, ImageFormat.PNG);
                }
                break;
        }
    }

    public static void renderSphereImage() {
        String frameFolder = strings[8];
        Path inputPath = Paths.get(frameFolder);
        Item i = new Item(inputPath, null);
        FrameSet frames = i.getFrames();
        // The frame set must exist before both loads and the resolution read that follow.
        if (frames == null) {
            Log.logger.error(strings[29] + i.getName());
            return;
        }
        BufferedImage frameImg = frames.load(ViewType.FRAME, LoadMode.PRELOAD).getImage();
        BufferedImage currentArea = frames.load(ViewType.AREA, LoadMode.PRELOAD).getImage();
        int resolution = frames.getResolution();

        Transform A = i.getTransform();
        // Ainv is a separate copy, so inverting it leaves the item's transform A unchanged.
        Transform Ainv = new Transform(A);
        Ainv.invert();

        Frame2 f = new Frame2();
        f.setPosition((Tuple3d) i.getPosition());
        f.setOrientation(i.getDirection(), i.getUp(), false, false);
        double dx = 0;
        double dy = 0;
        double dNear = 2;
        double viewWidth = 1.0;
        double viewHeight = 1.0;
        // The four corners lie on a plane at depth dNear = 2 in the item's frame, spanning ±0.5 on
        // each axis because view width and height are 1 and dx, dy are 0.
        Matrix tl = f.toWorld(-0.5 * viewWidth + dx, -0.5 * viewHeight + dy, dNear);
        Matrix tr = f.toWorld(0.5 * viewWidth + dx, -0.5 * viewHeight + dy, dNear);
        Matrix br = f.toWorld(0.5 * viewWidth + dx, 0.5 * viewHeight + dy, dNear);
        Matrix bl = f.toWorld(-0.5 * viewWidth + dx, 0.5 * viewHeight + dy, dNear);

        List<Matrix> cross = new ArrayList<>();
        cross.add(tl);
        cross.add(tr);
        cross.add(br);
        cross.add(bl);

        Log.logger.debug(strings[27]);
        Buffer inputBuffer = Buffer.of(frameImg, BufferMode.STANDARD);
        if (inputBuffer == null) {
            Log.logger.error(strings[20]);
            return;
        }

        Log.logger.debug(strings[37]);

        List<Matrix> currentCross = new ArrayList<>();
        for (Matrix v : cross) {
            // Each corner is copied before Ainv transforms it in place, so the world-space list
            // cross is not altered.
            Matrix vNew = new Matrix(v);
            Ainv.transform(vNew);
            currentCross.add(vNew);
        }

        // The inverse-transformed corners are projected against the frame's area image; the result
        // may be null, which the marker loop below checks.
        List<AreaPoint> area = inputBuffer.projectArea(
                currentArea,
                resolution,
                null,
                null,
                currentCross,
                1,
                true,
                strings[31], null);
        Log.logger.debug(strings[5]);

        int imgSizeX = frameImg.getWidth();
        int imgSizeY = frameImg.getHeight();

        int sphereSizeX = 2000;
        // Height is half the width, so columns cover a full turn and rows a half turn.
        int sphereSizeY = sphereSizeX / 2;
        BufferedImage result = new BufferedImage(sphereSizeX, sphereSizeY, BufferedImage.TYPE_INT_RGB);

        Vector3 imgPt = new Vector3();
        Matrix sphAngle = new Matrix();
        for (int j = 0; j < sphereSizeX; j++) {
            for (int i2 = 0; i2 < sphereSizeY; i2++) {
                //sphere to angle
                int px = sphereSizeX - j;
                int py = sphereSizeY - i2;
                int x1 = (int) ((double) px * imgSizeX / sphereSizeX);
                // y1 is truncated to a whole pixel row before the half-height shift, so pyAngle
                // ranges from -π/2 to +π/2.
                double y1 = (int) ((double) py * imgSizeY / sphereSizeY) - imgSizeY / 2.0;
                double pxAngle = 2.0 * Math.PI * x1 / imgSizeX;
                double pyAngle = Math.PI * y1 / imgSizeY;
                MatrixIO.anglesToPoint(pxAngle, pyAngle, sphAngle);

                //angle to image
                imgPt.set(-sphAngle.x, sphAngle.z, sphAngle.y);
                int color = Camera.sample(imgPt, currentArea, resolution, null).getRGB();
                // j and i2 are already within the image, so the modulo leaves them unchanged here.
                result.setRGB(j % sphereSizeX, i2 % sphereSizeY, color);
            }
        }

        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        if (area != null) {
            // mark the projected area points on the sphere image
            for (AreaPoint point : area) {
                // Each area point is taken to frame-image pixels, then scaled to sphere pixels by
                // the ratio of the two sizes.
                Angles3 imagePos = Camera.toImagePixel(point.getX(), point.getY(), point.getZ(), imgSizeX, imgSizeY);
                int imageX = (int) imagePos.x;
                int imageY = (int) imagePos.y;
                int sphereX = (int) ((double) imageX * sphereSizeX / imgSizeX);
                int sphereY = (int) ((double) imageY * sphereSizeY / imgSizeY);
                Color pointColor = new Color(point.getColor());
                // The modulo wraps an index equal to the width or height back to 0. The marker
                // keeps the point's green and blue but passes 255 as the first component.
                result.setRGB(sphereX % sphereSizeX, sphereY % sphereSizeY,
                        ColorUtil.rgb(255, pointColor.getGreen(), pointColor.getBlue()));
            }
        }
        g.dispose();

        // The sphere image is written as JPG to the path held in the string table.
        ImageWriter.write(result, strings[28], ImageFormat.JPG);
        Log.logger.debug(strings[7]);
    }

    public static void drawPathPlot() {
        Transform transform = new Transform();
        transform.setIdentity();

        int i;

        double worldAngle = 0;
        Vector3 up = new Vector3(0.0, 1.0, 0.0);
        Vector3 newUp = new Vector3(1.0, 0.0, 0.0);
        Vector3 newOrigUp = new Vector3(0.0, 1.0, 0.0);
        Vector3 newRight = new Vector3(0.0, 0.0, 1.0);
        // worldAngle is given in degrees and converted to radians here; with 0 the rotation leaves
        // v1 and v2 where they are.
        Transform worldMatrix = MatrixIO.rotation(up, worldAngle * Math.PI / 180.0, newUp, newOrigUp, newRight);

        Matrix v1 = new Matrix(100, -10, .5);
        Matrix v2 = new Matrix(-100, -10, .5);
        worldMatrix.transform(v1);
        worldMatrix.transform(v2);

        int viewWidth = 1000;
        int viewHeight = 500;

        Transform Ainv = new Transform(transform);
        Ainv.invert();
        // The returned attributes are looked up by string keys and cast to their expected types,
        // so a key mismatch yields null and an unboxing or cast failure.
        Attributes2 viewAtt = Camera.viewAttributes(viewWidth, viewHeight, transform, Ainv, v1, v2);
        // Both attributes are returned in radians and converted to degrees.
        double fov1 = (Double) viewAtt.get(strings[9]) * 180.0 / Math.PI;
        double scale1 = (Double) viewAtt.get(strings[16]) * 180.0 / Math.PI;
        Angles3[] angleCorners = (Angles3[]) viewAtt.get(strings[6]);
        Matrix trajClipBox = (Matrix) viewAtt.get(strings[32]);
        List<Angles3> borders = (ArrayList<Angles3>) viewAtt.get(strings[36]);

        double leftAngle = angleCorners[0].x;
        double rightAngle = angleCorners[1].x;
        double topAngle = angleCorners[0].y;
        double bottomAngle = angleCorners[1].y;
        PixelPoint topLeft = Camera.toPixel(angleCorners[0], viewWidth, viewHeight);
        PixelPoint topRight = Camera.toPixel(angleCorners[1], viewWidth, viewHeight);
        int p0X = topLeft.x;
        int p1X = topRight.x;
        // When the left corner's column is left of the right corner's, a full view width is added
        // so p0X lies one wrap further on.
        if (p0X < p1X)
            p0X += viewWidth;

        BufferedImage traj = new BufferedImage(viewWidth, viewHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = traj.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setColor(Color.WHITE);
        // Consecutive border points are joined, so n points give n - 1 segments and a list of zero
        // or one point draws nothing.
        for (i = 0; i < borders.size() - 1; i++) {
            Angles3 point1Angle = borders.get(i);
            Angles3 point2Angle = borders.get(i + 1);

            PixelPoint origin1 = Camera.toPixel(point1Angle, viewWidth, viewHeight);

            int p1ox = origin1.x;
            int p1oy = origin1.y;
            PixelPoint origin2 = Camera.toPixel(point2Angle, viewWidth, viewHeight);
            int p2ox = origin2.x;
            int p2oy = origin2.y;

            // Every segment is shifted left by p1X, the top-right corner's column.
            g.draw(new Line2D.Double(p1ox - p1X, p1oy - 0, p2ox - p1X, p2oy - 0));
        }

        g.dispose();

        ImageWriter.write(traj, strings[35], ImageFormat.JPG);
    }

    public static void logTrajectoryPoints() {
        Transform transform = new Transform();
        transform.setIdentity();

        double worldAngle = -0.9599310885968813;
        Vector3 up = new Vector3(0.0, 1.0, 0.0);
        Vector3 newUp = new Vector3(1.0, 0.0, 0.0);
        Vector3 newOrigUp = new Vector3(0.0, 1.0, 0.0);
        Vector3 newRight = new Vector3(0.0, 0.0, 1.0);
        // Here worldAngle is passed straight in as radians, without the degree conversion
        // drawPathPlot uses.
        Transform worldMatrix = MatrixIO.rotation(up, worldAngle, newUp, newOrigUp, newRight);

        // The four corners form a unit-depth quad rotated into world space before the border
        // angles are computed.
        Matrix v1 = new Matrix(-1.0, 0.0, 1.0);
        Matrix v2 = new Matrix(1.0, 0.0, 1.0);
        Matrix v3 = new Matrix(1.0, 1.0, 1.0);
        Matrix v4 = new Matrix(-1.0, 1.0, 1.0);
        worldMatrix.transform(v1);
        worldMatrix.transform(v2);
        worldMatrix.transform(v3);
        worldMatrix.transform(v4);

        List<Matrix> viewCorners = new ArrayList<>();
        viewCorners.add(v1);
        viewCorners.add(v2);
        viewCorners.add(v3);
        viewCorners.add(v4);

        int viewWidth = 10000;
        int viewHeight = 5000;

        Transform Ainv = new Transform(transform);
        Ainv.invert();
        Vector4 borderPoints = Camera.borderAngles(viewWidth, viewHeight, transform, Ainv, viewCorners);
        // The components are logged in x, z, y, w order, each after its own label.
        Log.logger.debug(strings[22] + borderPoints.x);
        Log.logger.debug(strings[3] + borderPoints.z);
        Log.logger.debug(strings[23] + borderPoints.y);
        Log.logger.debug(strings[24] + borderPoints.w);
    }

    public static void logAngles() {
        Transform transform = new Transform();
        transform.setIdentity();
        Transform Ainv = new Transform(transform);
        Ainv.invert();

        Vector3 muf = new Vector3(0.0, 1.0, 0.0);
        double worldAngle = 0.017453292519943295;
        Vector3 newUp = new Vector3(1.0, 0.0, 0.0);
        Vector3 newOrigUp = new Vector3(0.0, 1.0, 0.0);
        Vector3 newRight = new Vector3(0.0, 0.0, 1.0);
        Transform worldMatrix = MatrixIO.rotation(muf, worldAngle, newUp, newOrigUp, newRight);

        Matrix ul = new Matrix(-1.0, 1.0, 1.0);
        Matrix lr = new Matrix(-1.0, -1.0, 1.0);
        worldMatrix.transform(ul);
        worldMatrix.transform(lr);
        // Only the two corners ul and lr describe the view, at a fixed 10000 by 5000 resolution.
        Attributes2 viewAtt = Camera.viewAttributes(10000, 5000, transform, Ainv, ul, lr);
        double scale = (Double) viewAtt.get(strings[21]);
        double horizont = (Double) viewAtt.get(strings[33]);
        Angles3[] angleCorners = (Angles3[]) viewAtt.get(strings[13]);
        Matrix lp = (Matrix) viewAtt.get(strings[15]);
        // Corner angles, scale and horizon come back in radians and are logged in degrees.
        Log.logger.debug(strings[11] + angleCorners[0].x * 180.0 / Math.PI);
        Log.logger.debug(strings[19] + angleCorners[1].x * 180.0 / Math.PI);
        Log.logger.debug(strings[2] + angleCorners[0].y * 180.0 / Math.PI);
        Log.logger.debug(strings[18] + angleCorners[1].y * 180.0 / Math.PI);
        Log.logger.debug(strings[14] + scale * 180.0 / Math.PI);
        Log.logger.debug(strings[0] + horizont * 180.0 / Math.PI);
        // This compares references: it tests whether the returned matrix is the same object as ul,
        // not whether their values are equal.
        if (lp == ul) {
            Log.logger.debug(strings[12]);
        } else {
            Log.logger.debug(strings[17]);
        }

    }
}
