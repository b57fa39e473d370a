/*
 * Samples a spline path at one-unit steps and casts a ray from each sample, along the current
 * segment's direction, against a second path. Each nearest hit is recorded as a two-point
 * container entity. When the project's entry point has a PathIndex obstacle with a skeleton, each
 * hit also produces a depth-rendered PNG around the measured segment. That image is overlaid with
 * the segment and its vertical difference and written into a per-path folder. The first descriptor
 * supplies the sampled path and the second the path the rays are tested against, and getResult
 * relies on that order.
 */
package unnamed;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;
import Geometry2.Vector3f;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JToolBar;

import org.jogamp.vecmath.Tuple3d;

public class PathImageExportTool extends ToolBase {
    public PathImageExportTool(List<MenuEntry> llis, int numOfParameters) {
        super(llis, numOfParameters);
    }

    public PathImageExportTool(JToolBar payloadAdapter, int numOfParameters) {
        super(payloadAdapter, numOfParameters);
    }

    public PathImageExportTool(int length, List<ButtonFactory> roleIds) {
        super(length, roleIds);
    }

    @Override
    public Messages getIdentifier() {
        return new Messages(strings[14]);
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean accepts(Object data) {
        // The parent check runs first. The data must then be a valid SplinePath with at least two
        // points, because sampling needs two consecutive points to get a direction. Anything else
        // is logged as an error and rejected.
        if (!super.accepts(data)) {
            return false;
        }

        boolean valid = false;
        if (data instanceof SplinePath) {
            valid = ((SplinePath) data).isValid() && ((SplinePath) data).getPointCount() >= 2;
        }

        if (!valid) {
            Log.logger.error(strings[12]);
            return false;
        }

        return true;
    }

    @Override
    public Object getResult() {
        // Expects targets 0 and 1 to be SplinePath instances, in descriptor order; any other type
        // fails the cast.
        SplinePath splinePathData = (SplinePath) targets.get(0);

        SplinePath planeData = (SplinePath) targets.get(1);

        ClassInfo classifier = splinePathData.getClassInfo();
        ProjectSettings projectSettings = classifier.getProjectSettings();

        // Counts samples whose ray hit the second path; a count of zero makes the method return
        // null.
        int rayhits = 0;

        Obstacle collado = null;
        EntryPoint entryPoint = classifier.getEntryPoint();
        if (entryPoint != null) {
            collado = entryPoint.getObstacle();
        }

        // The skeleton view exists only for a PathIndex obstacle with a non-null skeleton, and
        // that alone decides whether images are rendered below. When it exists, the obstacle
        // placed in collisionEntries is non-null.
        Skeleton skeletonOwner = null;
        if (collado instanceof PathIndex) {
            PathIndex connectorProvider = (PathIndex) collado;
            skeletonOwner = connectorProvider.getSkeleton();
        }

        SkeletonView skeletonToolPrefabView = null;
        if (skeletonOwner != null) {
            skeletonToolPrefabView = new SkeletonView(skeletonOwner, null, true, strings[3]);
        }

        List mjList = splinePathData.getPoints(false);

        double endPart = splinePathData.getLength();

        mjList.size();
        List transformList = planeData.getPoints(false);

        // This is the step between samples. The do-while samples distance 0 first and stops once
        // the distance reaches the path length. A length of 3.5 gives samples at 0, 1, 2 and 3,
        // and a length of 3.0 gives 0, 1 and 2. A length of zero or less still gives one sample,
        // at 0.
        double markerInterval = 1.0;

        double pathLength = 0.0;

        // One shared model, created with the path's material colour and then switched to white,
        // lends its appearance to every container built below.
        ModelSource positionTempPrefab = projectSettings.createModel(new StringBuilder(String.valueOf(splinePathData.getName())).append(strings[8]).toString(),
                splinePathData.getMaterial().getColor());
        positionTempPrefab.getAppearance().apply(AppearanceStyles.whiteColor);

        List<Obstacle> collisionEntries = CollectionUtils.asList(collado);

        // The output folder sits under the project directory and is created before sampling, so
        // the renderer and the image writer can put files there.
        Path tempDirectory = Paths.get(classifier.getDirectory(), strings[2], new StringBuilder(String.valueOf(splinePathData.getName())).append(strings[11]).toString());
        FileUtils2.createDirectories(tempDirectory);

        String surfacesFolderPath = tempDirectory.toString();

        // This is the size of one pixel in world units, used both by the renderer and for the
        // composed image.
        double imageResolution = 0.003d;

        int imageCount = 0;

        do {
            // Counted on every pass, hit or not, so container and image numbers skip values where
            // a ray missed.
            ++imageCount;

            // Maps the distance travelled to a segment index and the distance remaining inside
            // that segment; a null result skips this sample.
            Pair<Integer, Double> info = PathUtils.findSegment(mjList, pathLength);

            if (info != null) {
                int i = info.getKey();
                double rest = info.getValue();

                Point3f positionCopy = (Point3f) mjList.get(i);

                // The ray direction is the unit direction of the current segment, and the sample
                // point lies rest units from the segment's start along it.
                Vector3f pathDirection = Geometry.unitDirection(positionCopy, (Point3f) mjList.get(i + 1));
                Point3f part = Geometry.pointAlong(positionCopy, pathDirection, rest);

                List<Matrix> hits = PathUtils.intersectRay(transformList, false, new Matrix(part), new Vector3(pathDirection));

                if (!CollectionUtils.isEmpty(hits)) {
                    // Several hits are logged as an error but still handled: the hit nearest the
                    // sample point wins.
                    if (hits.size() > 1) {
                        Log.logger.error(strings[9]);
                    }

                    double minHitDistance = Double.POSITIVE_INFINITY;
                    Matrix closestHit = null;
                    for (Matrix hit : hits) {
                        double distance = Geometry.distance(part, hit);
                        if (distance < minHitDistance) {
                            minHitDistance = distance;
                            closestHit = hit;
                        }
                    }

                    if (closestHit != null) {
                        ++rayhits;
                        ContainerEntity container = new ContainerEntity(null, classifier);
                        // The container is named with a shared prefix plus the pass number, and
                        // holds the sample point followed by the hit point.
                        container.setName(new StringBuilder(strings[0]).append(imageCount).toString(), false);

                        List<Matrix> point = new ArrayList<>();
                        point.add(new Matrix(part));
                        point.add(new Matrix(closestHit));

                        container.setPoints(point);

                        if (skeletonToolPrefabView != null) {
                            // The y part of the sample-to-hit vector is dropped before
                            // normalizing. The frame therefore faces along the segment's
                            // horizontal projection, with the up vector as its vertical.
                            Vector3 zNullSeile = Geometry.vectorBetween(point.get(0), point.get(1));
                            Vector3 pathXZDirection = new Vector3(zNullSeile.x, 0.0, zNullSeile.z);
                            pathXZDirection.normalize();

                            Frame2 f = new Frame2();
                            // The frame sits at the midpoint of the segment, so the segment is
                            // centred in the rendered view.
                            f.setOrigin((Tuple3d) Geometry.midpoint(point.get(0), point.get(1)));
                            f.setDirection(pathXZDirection, Geometry.upVector(), false, false);

                            // The view spans 3.0 by 2.0 world units around the frame origin;
                            // rulerHeight is passed only to the renderer.
                            float halfWidth = 1.5F;
                            float halfHeight = 1.0F;
                            float rulerHeight = 0.5F;
                            double imageWidth = 2.0F * halfWidth;
                            double imageHeight = 2.0F * halfHeight;

                            ImageFormat imageFormat = ImageFormat.PNG;
                            String imageName = new StringBuilder(String.valueOf(splinePathData.getName())).append(strings[6]).append(imageCount).toString();

                            Attributes2 attributes = DepthRenderer.render(f, imageWidth, imageHeight, rulerHeight, imageResolution, collisionEntries, false, 0, classifier, surfacesFolderPath, imageName, imageFormat, ProbeSettings.rayCount, null, false);

                            BufferedImage depthImage;
                            // A null attributes object leaves depthImage null; otherwise the depth
                            // image is read under its attribute key.
                            if (attributes != null) {
                                depthImage = (BufferedImage) attributes.get(strings[7]);
                            } else {
                                depthImage = null;
                            }

                            // Pixel counts are the view size divided by the resolution, truncated.
                            // 3.0 / 0.003 gives about 1000 columns, and 2.0 / 0.003 = 666.67 gives
                            // 666 rows.
                            int width = (int) (imageWidth / imageResolution);
                            int height = (int) (imageHeight / imageResolution);

                            // The canvas takes the depth image's type when there is one and falls
                            // back to ARGB otherwise. The depth image is then scaled to fill the
                            // canvas with bicubic interpolation.
                            BufferedImage image = new BufferedImage(width, height, depthImage != null ? depthImage.getType() : BufferedImage.TYPE_INT_ARGB);
                            Graphics2D g = image.createGraphics();
                            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

                            g.drawImage(depthImage, 0, 0, width, height, null);

                            // Draw line into image

                            Matrix a = point.get(0);
                            Matrix b = point.get(1);

                            // Project both points into pixel coordinates of the image
                            double startX = (f.projectX(a) + 0.5 * imageWidth) * width / imageWidth;
                            // Frame coordinates run from minus half to plus half of the view, so
                            // adding half the view size and scaling by pixels per unit gives a
                            // pixel position. y is negated because image rows grow downward. With
                            // the 2.0-unit-high view, projectY 1.0 maps to row 0 and projectY 0 to
                            // the middle row.
                            double startY = (-f.projectY(a) + 0.5 * imageHeight) * height / imageHeight;
                            double endX = (f.projectX(b) + 0.5 * imageWidth) * width / imageWidth;
                            double endY = (-f.projectY(b) + 0.5 * imageHeight) * height / imageHeight;

                            Drawing.drawLine(g, new Angles3(startX, startY), new Angles3(endX, endY), Color.GREEN, new BasicStroke(2.0F), null);

                            // The distance label sits at the pixel midpoint of the drawn segment
                            // and shows the world distance between the two points.
                            double middleX = 0.5 * (startX + endX);
                            double middleY = 0.5 * (startY + endY);

                            int arrSize = 10;

                            Drawing.drawLabel(middleX, middleY, CollectionUtils.formatNumber(Geometry.distance(a, b), 3, 0), true, true, Color.GRAY, Color.GREEN, 0, 0, arrSize, AppearanceStyles.textAttributes, g, true);

                            // Draw y-dist

                            Drawing.drawLine(g, new Angles3(startX, startY), new Angles3(startX, endY), Color.ORANGE, new BasicStroke(2.0F), null);

                            // The orange line stays in the start point's column and spans the two
                            // rows. Its label shows the world y of the sample minus that of the
                            // hit, placed halfway along the line.
                            Drawing.drawLabel(startX, 0.5 * (startY + endY), CollectionUtils.formatNumber(a.y - b.y, 3, 0), true, true, Color.GRAY, Color.GREEN, 0, 0, arrSize, AppearanceStyles.textAttributes, g, true);

                            g.dispose();

                            // The image is written into the output folder path, with the format's
                            // extension appended to the numbered name.
                            ImageWriter.write(image, surfacesFolderPath + "" + imageName + imageFormat.getExtension(), imageFormat);
                        }

                        // The container is attached for every hit, whether or not an image was
                        // made. It uses the shared model's appearance and the source path's line
                        // colour, width and style.
                        container.attach(positionTempPrefab.getAppearance(), null, splinePathData.getLineColor(), splinePathData.getLineWidth(), splinePathData.getLineStyle(), true);
                    }
                }
            }

            pathLength += markerInterval;
        } while (!(pathLength >= endPart));

        Log.logger.error(strings[1]);
        // A path with no hit at any sample yields null.
        return rayhits != 0 ? splinePathData : null;
    }

    @Override
    public List<ClassSetHolder> getToolDescriptors() {
        // Two SplinePath descriptors are returned: the first supplies the sampled path and the
        // second the path hit by the rays, matching targets 0 and 1 in getResult.
        return CollectionUtils.asList(new ClassSetHolder(SplinePath.class, new Messages(strings[13]), strings[10]), new ClassSetHolder(SplinePath.class, new Messages(strings[5]), strings[4]));
    }

    /**
     * Filled by the static initializer; holds names, suffixes, log messages and the attribute key
     * used to read the depth image.
     */
    private static final String[] strings;

    // Decodes the string table, which is stored in two parts with different keys.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\n';
        int offset = -1;
        // This key is combined with the position mask for every character; the second part uses a
        // different key.
        int key = 54;
        boolean secondPart = false;
        while (true) {
            // An empty current text fills every slot not yet decoded with an empty string and ends
            // decoding, without moving on to the second part.
            if (encoded.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // When the first part is used up, decoding restarts on the second text with its own
            // initial chunk length and key 53, appending after the strings already decoded. The
            // loop ends after the second part.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0019';
            offset = -1;
            key = 53;
            secondPart = true;
        }

        strings = decoded;
    }
}
