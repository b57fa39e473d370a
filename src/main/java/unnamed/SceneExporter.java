/*
 * Writes the shapes of Java 3D groups as Wavefront OBJ text into one file. Each export walks the
 * group's tree, multiplying each TransformGroup's transform onto the one passed in, and writes
 * every geometry array's vertices as "v" lines before the face, line or point lines that refer to
 * them. Vertex numbers are 1-based and count across the whole file, so `written` carries on from
 * one export to the next. Lines are flushed after each export; the file is closed only by close.
 */
package unnamed;

import Geometry2.Transform;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.GeometryStripArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.IndexedGeometryArray;
import org.jogamp.java3d.IndexedGeometryStripArray;
import org.jogamp.java3d.IndexedLineArray;
import org.jogamp.java3d.IndexedLineStripArray;
import org.jogamp.java3d.IndexedPointArray;
import org.jogamp.java3d.IndexedQuadArray;
import org.jogamp.java3d.IndexedTriangleArray;
import org.jogamp.java3d.IndexedTriangleFanArray;
import org.jogamp.java3d.IndexedTriangleStripArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.java3d.TriangleStripArray;
import org.jogamp.vecmath.Point3d;

/**
 * Writes the shapes of Java 3D scene groups into one Wavefront OBJ file: a
 * vertex line (v) per vertex, a face line (f) per triangle or quad, a line
 * (l) per polyline and a point (p) per point. Each group handed to
 * {@link #export} is added to the file, in the coordinates the given
 * transform puts it in.
 * The sections call it Exporter (export and write are one method); that name
 * is the export dialog helper's.
 */
public class SceneExporter implements Closeable
{

	private final Writer out;
	/**
	 * Vertices written to the file so far, over all exports; an array's first vertex gets number
	 * written + 1.
	 */
	private int written;

	public SceneExporter(Path file) throws IOException
	{
		out = new BufferedWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8));
	}

	/**
	 * Adds the shapes of the group, moved by the transforms in the group and
	 * then by the given transform (none when null).
	 *
	 * @throws InterruptedIOException when the thread is interrupted meanwhile
	 */
	public void export(Group scene, Transform transform) throws IOException
	{
		Transform3D start = new Transform3D();
		// A new Transform3D is the identity, so a null transform leaves the group's own
		// coordinates as they are.
		if (transform != null)
			start.set(transform);
		add(scene, start);
		// Flushes so each exported group is in the file before close.
		out.flush();
	}

	/** Same as {@link #export}. */
	public void write(Group scene, Transform transform) throws IOException
	{
		export(scene, transform);
	}

	@Override
	public void close() throws IOException
	{
		out.close();
	}

	private void add(Node node, Transform3D toFile) throws IOException
	{
		// Checked at every node, so an interrupt stops a long export between shapes;
		// Thread.interrupted also clears the flag.
		if (Thread.interrupted())
			throw new InterruptedIOException();
		if (node instanceof Shape3D) {
			Shape3D shape = (Shape3D) node;
			for (int i = 0; i < shape.numGeometries(); i++) {
				Geometry geometry = shape.getGeometry(i);
				if (geometry instanceof GeometryArray)
					add((GeometryArray) geometry, toFile);
			}
		} else if (node instanceof Group) {
			Transform3D inner = toFile;
			if (node instanceof TransformGroup) {
				Transform3D local = new Transform3D();
				((TransformGroup) node).getTransform(local);
				// A copy, so the siblings after this group still get the unchanged outer
				// transform; toFile × local moves a child point by the group's own transform
				// first, then by the outer ones.
				inner = new Transform3D(toFile);
				inner.mul(local);
			}
			Iterator<Node> children = ((Group) node).getAllChildren();
			while (children.hasNext())
				add(children.next(), inner);
		}
	}

	private void add(GeometryArray array, Transform3D toFile) throws IOException
	{
		double[] coords = coordinates(array);
		// Without readable coordinates the array writes nothing, and the vertex numbering is not
		// advanced.
		if (coords == null)
			return;
		int count = coords.length / 3;
		// Example: after one 4-vertex array, written is 4, so this array's vertices are numbered
		// from 5.
		int base = written + 1;
		Point3d p = new Point3d();
		for (int i = 0; i < count; i++) {
			p.set(coords[3 * i], coords[3 * i + 1], coords[3 * i + 2]);
			toFile.transform(p);
			out.write("v " + p.x + " " + p.y + " " + p.z + "\n");
		}
		written += count;

		// the vertex numbers in drawing order
		int[] order;
		// Indexed arrays take their numbers from the coordinate indexes; plain arrays use
		// consecutive vertices. Example: base 5, initial vertex index 2 and 3 valid vertices give
		// 7, 8, 9.
		if (array instanceof IndexedGeometryArray) {
			IndexedGeometryArray indexed = (IndexedGeometryArray) array;
			order = new int[indexed.getValidIndexCount()];
			for (int i = 0; i < order.length; i++)
				order[i] = base + indexed.getCoordinateIndex(indexed.getInitialIndexIndex() + i);
		} else {
			order = new int[array.getValidVertexCount()];
			for (int i = 0; i < order.length; i++)
				order[i] = base + array.getInitialVertexIndex() + i;
		}

		// Each loop writes only complete groups; leftover vertices that can't make a whole
		// triangle, quad or line are dropped.
		if (array instanceof TriangleArray || array instanceof IndexedTriangleArray) {
			for (int i = 0; i + 2 < order.length; i += 3)
				out.write("f " + order[i] + " " + order[i + 1] + " " + order[i + 2] + "\n");
		} else if (array instanceof QuadArray || array instanceof IndexedQuadArray) {
			for (int i = 0; i + 3 < order.length; i += 4)
				out.write("f " + order[i] + " " + order[i + 1] + " " + order[i + 2] + " " + order[i + 3] + "\n");
		} else if (array instanceof LineArray || array instanceof IndexedLineArray) {
			for (int i = 0; i + 1 < order.length; i += 2)
				out.write("l " + order[i] + " " + order[i + 1] + "\n");
		} else if (array instanceof PointArray || array instanceof IndexedPointArray) {
			for (int i = 0; i < order.length; i++)
				out.write("p " + order[i] + "\n");
		} else {
			// Walks the strips one after another; end is capped at the order's length, so strip
			// counts longer than the order can't read past it.
			int start = 0;
			for (int strip : strips(array)) {
				int end = Math.min(start + strip, order.length);
				if (array instanceof LineStripArray || array instanceof IndexedLineStripArray) {
					if (end - start >= 2) {
						StringBuilder line = new StringBuilder("l");
						for (int i = start; i < end; i++)
							line.append(' ').append(order[i]);
						out.write(line.append('\n').toString());
					}
				} else if (array instanceof TriangleStripArray || array instanceof IndexedTriangleStripArray) {
					for (int i = start; i + 2 < end; i++) {
						// Every second triangle swaps its first two vertices to keep the strip's
						// winding. Example: order 1 2 3 4 gives "f 1 2 3" then "f 3 2 4".
						boolean odd = ((i - start) & 1) == 1;
						out.write("f " + order[odd ? i + 1 : i] + " " + order[odd ? i : i + 1] + " " + order[i + 2] + "\n");
					}
				} else if (array instanceof TriangleFanArray || array instanceof IndexedTriangleFanArray) {
					// A fan shares its first vertex: order 1 2 3 4 gives "f 1 2 3" and "f 1 3 4".
					for (int i = start + 1; i + 1 < end; i++)
						out.write("f " + order[start] + " " + order[i] + " " + order[i + 1] + "\n");
				}
				start = end;
			}
		}
	}

	/** The vertex positions of the array, 3 per vertex, or null when they can't be read. */
	private static double[] coordinates(GeometryArray array)
	{
		// Indexed arrays may point at any vertex, so all are read. Plain arrays read up to the
		// last valid vertex, so each vertex's position in coords equals the number the order uses.
		int count = array instanceof IndexedGeometryArray ? array.getVertexCount() : array.getInitialVertexIndex() + array.getValidVertexCount();
		double[] coords = new double[3 * count];
		// Without BY_REFERENCE the coordinates are copied one vertex at a time; otherwise they are
		// taken from whichever reference array is set.
		if ((array.getVertexFormat() & GeometryArray.BY_REFERENCE) == 0) {
			double[] xyz = new double[3];
			for (int i = 0; i < count; i++) {
				array.getCoordinate(i, xyz);
				System.arraycopy(xyz, 0, coords, 3 * i, 3);
			}
			return coords;
		}
		if (array.getCoordRefDouble() != null) {
			double[] ref = array.getCoordRefDouble();
			System.arraycopy(ref, 0, coords, 0, Math.min(ref.length, coords.length));
		} else if (array.getCoordRefFloat() != null) {
			float[] ref = array.getCoordRefFloat();
			// Floats are widened to doubles; only as many as fit in coords are copied.
			for (int i = 0; i < Math.min(ref.length, coords.length); i++)
				coords[i] = ref[i];
		} else if (array.getCoordRef3d() != null) {
			Point3d[] ref = array.getCoordRef3d();
			for (int i = 0; i < Math.min(ref.length, count); i++) {
				coords[3 * i] = ref[i].x;
				coords[3 * i + 1] = ref[i].y;
				coords[3 * i + 2] = ref[i].z;
			}
		} else if (array.getCoordRef3f() != null) {
			org.jogamp.vecmath.Point3f[] ref = array.getCoordRef3f();
			for (int i = 0; i < Math.min(ref.length, count); i++) {
				coords[3 * i] = ref[i].x;
				coords[3 * i + 1] = ref[i].y;
				coords[3 * i + 2] = ref[i].z;
			}
		} else {
			return null;
		}
		return coords;
	}

	/**
	 * Vertex counts per strip; any other array gives none, so such arrays write only their "v"
	 * lines.
	 */
	private static int[] strips(GeometryArray array)
	{
		if (array instanceof GeometryStripArray) {
			int[] counts = new int[((GeometryStripArray) array).getNumStrips()];
			((GeometryStripArray) array).getStripVertexCounts(counts);
			return counts;
		}
		if (array instanceof IndexedGeometryStripArray) {
			int[] counts = new int[((IndexedGeometryStripArray) array).getNumStrips()];
			((IndexedGeometryStripArray) array).getStripIndexCounts(counts);
			return counts;
		}
		return new int[0];
	}
}
