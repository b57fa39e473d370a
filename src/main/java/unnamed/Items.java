package unnamed;

import Geometry2.Matrix;

/**
 * The stock meshes of the scene items: {@link #SPHERE} is the unit sphere (radius 1 round
 * the origin) that sphere items scale to their radius.
 */
public final class Items
{

	public static final int SPHERE = 3;

	/** The rings and sectors of the sphere mesh. */
	private static final int RINGS = 16;
	private static final int SECTORS = 32;

	private Items()
	{
	}

	/** A new mesh of the kind; a kind without a stock mesh gives an empty one. */
	public static Group2 createMesh(int kind)
	{
		Group2 mesh = new Group2(String.valueOf(kind));
		if (kind != SPHERE)
			return mesh;
		// 17 × 33 = 561 points. The seam sector and the pole points are repeated, so each ring is
		// a plain row of 33 indices.
		Matrix[] points = new Matrix[(RINGS + 1) * (SECTORS + 1)];
		Geometry2.Vector3f[] normals = new Geometry2.Vector3f[points.length];
		for (int r = 0; r <= RINGS; r++) {
			double theta = Math.PI * r / RINGS;
			for (int s = 0; s <= SECTORS; s++) {
				double phi = 2.0 * Math.PI * s / SECTORS;
				double x = Math.sin(theta) * Math.cos(phi);
				// Ring 0 is the top pole (y = 1) and ring 16 the bottom one (y = -1).
				double y = Math.cos(theta);
				double z = Math.sin(theta) * Math.sin(phi);
				int i = r * (SECTORS + 1) + s;
				points[i] = new Matrix(x, y, z);
				// On the unit sphere the normal is the point itself.
				normals[i] = new Geometry2.Vector3f((float) x, (float) y, (float) z);
			}
		}
		mesh.points = points;
		mesh.normals = normals;
		GroupNode node = new GroupNode(mesh.name);
		for (int r = 0; r < RINGS; r++) {
			for (int s = 0; s < SECTORS; s++) {
				int a = r * (SECTORS + 1) + s;
				// b is the same sector one ring down. For r = 1, s = 2: a = 35, b = 68.
				int b = a + SECTORS + 1;
				FaceVertex face = new FaceVertex();
				// One quad per ring and sector, 16 × 32 = 512 in all.
				for (int corner : new int[] { a, a + 1, b + 1, b }) {
					face.setCoordinateIndex(corner);
					face.setNormalIndex(corner);
				}
				node.addVertex(face);
			}
		}
		mesh.nodes.add(node);
		mesh.build();
		return mesh;
	}
}
