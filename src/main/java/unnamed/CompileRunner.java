package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import Geometry2.Matrix;
import Geometry2.Transform;

/**
 * Reads an RVM plant model file and compiles it into a tree of model nodes with entities.
 * <p>
 * The file is a sequence of chunks. A chunk starts with its 4-letter id (each letter in a big-endian
 * 32-bit word), the file position of the next chunk and a spare word; what a chunk holds beyond what is
 * read here is skipped by going to the next chunk's position. The chunks read are HEAD (the
 * header), MODL (the model: project and name), CNTB ... CNTE (a named group with its contents), PRIM (a
 * primitive: kind, a 3x4 matrix by columns, its bounding box, and its sizes) and END: (the end); the
 * others (colours and so on) are skipped. Texts are a word count and as many words of characters.
 * {@link #setTarget(File)} reads the tree (the root named after the file, the model under it, the groups
 * under that); {@link #submit} compiles the primitives into entities: boxes and spheres into meshes,
 * cylinders into spans. Lengths in the file are millimetres; the entities are in metres, transformed by
 * the parser's transform if one is set. Other primitive kinds are listed among the errors.
 */
public class CompileRunner
{
	/** Whether imports log their groups' names. */
	public static boolean debugEnabled;
	/** Whether the import dialog keeps the files chosen for the next import. */
	public static boolean rememberSelection;

	/** Key of a node's primitives (a list of {@link Primitive}) and of its compiled entities (a list of Flags) in its attributes. */
	public static final String PRIMITIVES = "primitives";
	public static final String ENTITIES = "entities";

	/**
	 * These are kind numbers as stored in PRIM chunks. Only these three kinds are compiled into
	 * entities.
	 */
	public static final int BOX = 2;
	public static final int CYLINDER = 8;
	public static final int SPHERE = 9;

	/** A primitive as read: its kind, placement (3x4 by columns), bounding box and sizes. */
	public static class Primitive
	{
		public final int kind;
		public final float[] matrix;
		public final float[] box;
		public final float[] sizes;

		Primitive(int kind, float[] matrix, float[] box, float[] sizes)
		{
			this.kind = kind;
			this.matrix = matrix;
			this.box = box;
			this.sizes = sizes;
		}

		/** The point given in the primitive's own coordinates (mm), placed (still mm). */
		Matrix place(double x, double y, double z)
		{
			// The matrix is stored by columns: 0-2, 3-5 and 6-8 are the axes and 9-11 the
			// translation. For example, the identity with translation (100, 0, 0) places (1, 2, 3)
			// at (101, 2, 3).
			return new Matrix(matrix[0] * x + matrix[3] * y + matrix[6] * z + matrix[9],
					matrix[1] * x + matrix[4] * y + matrix[7] * z + matrix[10],
					matrix[2] * x + matrix[5] * y + matrix[8] * z + matrix[11]);
		}
	}

	private final AppHost host;
	private final ClassInfo format;
	private final boolean ready;
	private final boolean cache;
	public int modelMode;
	/** The number of compile passes made. */
	public int attempts;
	private Handler handler;
	private Transform parser;
	private BiConsumer<Long, Long> progressListener;
	private ModelResult root;
	private final List<String> output = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();

	/**
	 * @param ready  whether the entities are made ready for use (prepared) when compiled
	 * @param tree   whether the group tree is kept (else the primitives go under the model node)
	 * @param shared whether the entities of one node share its colour
	 * @param cache  whether compiled entities are kept on the nodes for later builds
	 */
	public CompileRunner(AppHost host, ClassInfo format, boolean ready, boolean tree, boolean shared, boolean cache)
	{
		this.host = host;
		this.format = format;
		this.ready = ready;
		this.cache = cache;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/** The transform applied to the compiled coordinates; null for none. */
	public void setParser(Transform parser)
	{
		this.parser = parser;
	}

	public void setProgressListener(BiConsumer<Long, Long> progressListener)
	{
		this.progressListener = progressListener;
	}

	public ModelResult getRoot()
	{
		return root;
	}

	/** The messages of the read and compile. */
	public List<String> getOutput()
	{
		return output;
	}

	public List<String> getErrors()
	{
		return errors;
	}

	/**
	 * Reads the file's tree.
	 *
	 * @throws IOException when the file can't be read or is no RVM file
	 */
	public void setTarget(File file) throws IOException
	{
		ModelResult top = new ModelResult();
		String name = file.getName();
		// The extension is cut at the last dot, so plant.v2.rvm gives plant.v2. A name like .rvm
		// gives an empty root name.
		top.setName(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
		top.setAttributes(new Attributes2());
		List<ModelResult> stack = new ArrayList<>();
		// The bottom of the stack is the root. Chunks attach to the top node; MODL and CNTB push,
		// CNTE pops.
		stack.add(top);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"))
		{
			boolean first = true;
			while (true)
			{
				String id;
				try
				{
					// End of file, even partway through an id, ends the loop. Reaching the end
					// without END: throws below.
					id = readId(in);
				}
				catch (EOFException e)
				{
					break;
				}
				// Only the first chunk is checked; a file that does not start with HEAD is
				// rejected before anything else is read.
				if (first && !"HEAD".equals(id))
					throw new IOException("Not an RVM file: " + file);
				first = false;
				// next is an absolute file position, read unsigned so positions up to 4 GiB stay
				// positive.
				long next = readWord(in);
				readWord(in);
				ModelResult current = stack.get(stack.size() - 1);
				switch (id)
				{
				case "HEAD":
					readWord(in);
					// The four texts come out in file order, because string concatenation
					// evaluates left to right.
					output.add("RVM " + readText(in) + " " + readText(in) + " " + readText(in) + " " + readText(in));
					break;
				case "MODL":
				case "CNTB":
				{
					readWord(in);
					ModelResult node = new ModelResult();
					node.setAttributes(new Attributes2());
					// Only MODL has a project text before the name.
					if (id.equals("MODL"))
						node.getAttributes().put("project", readText(in));
					node.setName(readText(in));
					current.addChild(node);
					// The new node takes the chunks that follow until its CNTE. The model node is
					// never popped, since CNTE needs more than two entries on the stack.
					stack.add(node);
					if (debugEnabled)
						Log.logger.debug("RVM group " + node.getName());
					break;
				}
				case "CNTE":
					if (stack.size() <= 2)
						throw new IOException("Group end without group in " + file);
					stack.remove(stack.size() - 1);
					break;
				case "PRIM":
				{
					readWord(in);
					int kind = (int)readWord(in);
					float[] matrix = readFloats(in, 12);
					float[] box = readFloats(in, 6);
					// Kinds with no listed count read no sizes. The seek to next then skips their
					// data.
					float[] sizes = readFloats(in, sizeCount(kind));
					@SuppressWarnings("unchecked")
					List<Primitive> primitives = (List<Primitive>)current.getAttributes().get(PRIMITIVES);
					if (primitives == null)
					{
						primitives = new ArrayList<>();
						current.getAttributes().put(PRIMITIVES, primitives);
					}
					primitives.add(new Primitive(kind, matrix, box, sizes));
					break;
				}
				case "END:":
					// root is set only when END: is reached. A file that ends earlier leaves root
					// as it was and throws.
					root = top;
					return;
				default:
					// A skipped chunk goes straight to the next one, and the forward seek below
					// then does nothing.
					in.seek(next);
					break;
				}
				// the rest of a chunk read (texts' encoding, a group's translation and material, facets) is skipped
				if (next > in.getFilePointer())
					in.seek(next);
			}
		}
		// An empty file also ends here, because no id could be read.
		throw new IOException("RVM file without end: " + file);
	}

	/** The number of sizes of a primitive kind (the facet groups' polygons are not read: none). */
	private static int sizeCount(int kind)
	{
		// A count must not go past the chunk's data, because the seek to next only moves forward.
		switch (kind)
		{
		case 1:
			return 7;
		case BOX:
			return 3;
		case 3:
			return 4;
		case 4:
			return 3;
		case 5:
		case 6:
			return 2;
		case 7:
			return 9;
		case CYLINDER:
			return 2;
		case SPHERE:
			return 1;
		case 10:
			return 2;
		default:
			return 0;
		}
	}

	private static String readId(RandomAccessFile in) throws IOException
	{
		StringBuilder id = new StringBuilder(4);
		for (int i = 0; i < 4; i++)
			id.append((char)in.readInt());
		return id.toString();
	}

	private static long readWord(RandomAccessFile in) throws IOException
	{
		// The value is masked to unsigned, so 0xFFFFFFFF reads as 4294967295, not -1.
		return in.readInt() & 0xFFFFFFFFL;
	}

	private static float[] readFloats(RandomAccessFile in, int n) throws IOException
	{
		float[] values = new float[n];
		for (int i = 0; i < n; i++)
			values[i] = in.readFloat();
		return values;
	}

	private static String readText(RandomAccessFile in) throws IOException
	{
		// The count is in 4-byte words and the text ends at the first zero byte. For example, 2
		// words holding PIPE and four zero bytes give PIPE.
		int words = in.readInt();
		byte[] bytes = new byte[words * 4];
		in.readFully(bytes);
		int end = 0;
		while (end < bytes.length && bytes[end] != 0)
			end++;
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}

	/**
	 * Compiles the primitives of the tree into entities, on the executor.
	 *
	 * @return true when every primitive was compiled
	 */
	public Future<Boolean> submit(ModelResult tree, ExecutorService executor)
	{
		return executor.submit(() -> {
			// attempts counts every pass, including passes where compile later throws.
			attempts++;
			List<ModelResult> nodes = new ArrayList<>();
			// Nodes are gathered depth-first, parents before children, before compiling starts, so
			// total is known for the progress reports.
			collect(tree, nodes);
			long total = nodes.size();
			AtomicLong done = new AtomicLong();
			boolean all = true;
			for (ModelResult node : nodes)
			{
				// &= goes on after a failure so every node is tried. The result is false if any
				// node had a kind that was not compiled.
				all &= compile(node);
				if (progressListener != null)
					progressListener.accept(done.incrementAndGet(), total);
			}
			return all;
		});
	}

	private static void collect(ModelResult node, List<ModelResult> nodes)
	{
		if (node == null)
			return;
		nodes.add(node);
		if (node.getChildren() != null)
			for (ModelResult child : node.getChildren())
				collect(child, nodes);
	}

	@SuppressWarnings("unchecked")
	private boolean compile(ModelResult node)
	{
		if (node.getAttributes() == null)
			return true;
		List<Primitive> primitives = (List<Primitive>)node.getAttributes().get(PRIMITIVES);
		if (primitives == null)
			return true;
		// With cache, a node that already holds entities is not compiled again. Without cache, its
		// entities are rebuilt and replaced.
		if (cache && node.getAttributes().get(ENTITIES) != null)
			return true;
		List<Flags> entities = new ArrayList<>();
		boolean all = true;
		for (Primitive p : primitives)
		{
			Flags entity;
			switch (p.kind)
			{
			case BOX:
				entity = box(p);
				break;
			case CYLINDER:
				entity = cylinder(p);
				break;
			case SPHERE:
				entity = sphere(p);
				break;
			default:
				errors.add("RVM primitive of kind " + p.kind + " in " + node.getName() + " is not compiled");
				all = false;
				// An unknown kind adds an error but no entity; the node's other primitives still
				// compile.
				continue;
			}
			entity.setName(node.getName());
			if (ready)
				entity.prepare();
			entities.add(entity);
		}
		// The list is stored even when empty, so with cache a node of only unknown kinds is
		// skipped on the next pass and counts as compiled.
		node.getAttributes().put(ENTITIES, entities);
		return all;
	}

	/** The placed point in metres, transformed by the parser. */
	private Matrix world(Primitive p, double x, double y, double z)
	{
		Matrix m = p.place(x, y, z);
		// Millimetres become metres before the parser's transform, so the transform works in
		// metres.
		m.scale(0.001);
		if (parser != null)
			parser.transform(m);
		return m;
	}

	private Flags box(Primitive p)
	{
		// The sizes are full edge lengths, so the corners lie at plus or minus half of each around
		// the primitive's origin.
		double hx = p.sizes[0] / 2, hy = p.sizes[1] / 2, hz = p.sizes[2] / 2;
		Group2 group = new Group2(null);
		group.points = new Matrix[8];
		for (int i = 0; i < 8; i++)
			group.points[i] = world(p, (i & 1) == 0 ? -hx : hx, (i & 2) == 0 ? -hy : hy, (i & 4) == 0 ? -hz : hz);
		// The faces index those corners. For example, {0, 2, 3, 1} is the side at -hz and {4, 5,
		// 7, 6} the side at +hz.
		int[][] sides = { { 0, 2, 3, 1 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 }, { 0, 4, 6, 2 }, { 1, 3, 7, 5 } };
		GroupNode faces = new GroupNode("");
		for (int[] side : sides)
			faces.addVertex(face(side));
		group.nodes.add(faces);
		return group.toEntity(host, format, true, true);
	}

	private Flags sphere(Primitive p)
	{
		// sizes[0] is the diameter here, so it is halved to get the radius.
		double r = p.sizes[0] / 2;
		int rings = 8, segments = 16;
		Group2 group = new Group2(null);
		// There are 9 rings of 16 points, 144 in all. Rings 0 and 8 sit at the poles, where all 16
		// points coincide.
		group.points = new Matrix[(rings + 1) * segments];
		for (int i = 0; i <= rings; i++)
		{
			double theta = Math.PI * i / rings;
			for (int j = 0; j < segments; j++)
			{
				double phi = 2 * Math.PI * j / segments;
				group.points[i * segments + j] = world(p, r * Math.sin(theta) * Math.cos(phi), r * Math.sin(theta) * Math.sin(phi),
						r * Math.cos(theta));
			}
		}
		GroupNode faces = new GroupNode("");
		for (int i = 0; i < rings; i++)
			for (int j = 0; j < segments; j++)
			{
				// (j + 1) % segments wraps the last quad back to point 0 of its ring. Each quad
				// joins ring i to ring i + 1, giving 8 × 16 = 128 faces.
				int a = i * segments + j, b = i * segments + (j + 1) % segments;
				faces.addVertex(face(new int[] { a, a + segments, b + segments, b }));
			}
		group.nodes.add(faces);
		return group.toEntity(host, format, true, true);
	}

	private Flags cylinder(Primitive p)
	{
		// For a cylinder, sizes[0] is already the radius and sizes[1] the full height, unlike the
		// sphere's diameter.
		double radius = p.sizes[0], half = p.sizes[1] / 2;
		SourceFile span = new SourceFile(host, format);
		Matrix a = world(p, 0, 0, -half);
		Matrix b = world(p, 0, 0, half);
		// The radius is measured after placing and scaling, so it is in metres and follows the
		// parser's scale.
		Matrix side = world(p, radius, 0, -half);
		span.setSpan(a, b, a.distance(side));
		span.seal();
		return span;
	}

	private static FaceVertex face(int[] corners)
	{
		FaceVertex face = new FaceVertex();
		for (int c : corners)
			face.setCoordinateIndex(c);
		return face;
	}
}
