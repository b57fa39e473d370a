package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_Transformation;

/**
 * Walks a CAD model for {@link ModelWriter} and writes it as the program's model stream. ModelWriter
 * names this visitor ModelExporter, which is the name of the CAD import service; this class is its own.
 * <p>
 * Assemblies and parts become nodes (an instance gives the element under it its name and placement);
 * each part's representations are handed to the writer, which converts them into entities and gives
 * them back through {@link #addEntity(Flags, Color)}. When a top-level element has been walked, the
 * stream gets the header (once), the nodes found so far and the entities:
 * <pre>
 * header:   UTF "MSZ", int version, UTF format, UTF model type, UTF scene name, UTF options, UTF environment,
 *           boolean locked, antialias, compact, highlight, compressed polygons, world source, compressed lines
 * nodes:    int count, then per node: int id, boolean has parent, [int parent id], UTF name, UTF title
 *           boolean chunked (always false: entities follow up to the end text)
 * entities: UTF kind ({@link Flags#typeName(int)}), int node id, UTF name, boolean coloured, [int RGB],
 *           the kind's own data ({@link Flags#writeData(StreamWriter)})
 * end:      a UTF text that is no kind name (ModelWriter.write writes it)
 * </pre>
 * Nodes of later top-level elements come after the first node table, so a reader puts their entities
 * under the root.
 */
public class CadStreamExporter extends ModelData_Model.ElementVisitor
{
	public static final String MAGIC = "MSZ";
	public static final int VERSION = 1;

	private static class Node
	{
		final int id;
		final int parent;
		final String name;

		Node(int id, int parent, String name)
		{
			this.id = id;
			this.parent = parent;
			this.name = name;
		}
	}

	private final String formatName;
	private final boolean highlight;
	private final ModelSource source;
	private final boolean compressPolygons;
	private final boolean inworldSource;
	private final boolean compressLines;
	private final Geometry2.Transform transform;
	private final AppHost host;
	private final ModelWriter owner;
	private final boolean locked;
	private final boolean antialias;
	private final boolean compact;
	private final StreamWriter writer;
	private final String environmentName;
	private final String label;
	private final boolean ready;

	private final List<Node> nodes = new ArrayList<>();
	private final List<Flags> entities = new ArrayList<>();
	private final Deque<Integer> parents = new ArrayDeque<>();
	private final Deque<ModelData_Transformation> placements = new ArrayDeque<>();
	private String instanceName;
	private int depth;
	private int visited;
	private boolean headerWritten;

	public CadStreamExporter(String formatName, boolean highlight, ModelSource source, boolean compressPolygons,
			boolean inworldSource, boolean compressLines, Geometry2.Transform transform, AppHost host, ModelWriter owner,
			boolean locked, boolean antialias, boolean compact, StreamWriter writer, String environmentName, String label,
			boolean ready)
	{
		this.formatName = formatName;
		this.highlight = highlight;
		this.source = source;
		this.compressPolygons = compressPolygons;
		this.inworldSource = inworldSource;
		this.compressLines = compressLines;
		this.transform = transform;
		this.host = host;
		this.owner = owner;
		this.locked = locked;
		this.antialias = antialias;
		this.compact = compact;
		this.writer = writer;
		this.environmentName = environmentName;
		this.label = label;
		this.ready = ready;
		// The base placement for elements outside any instance. Instances pop only what they
		// pushed, so this entry stays and peek never returns null.
		placements.push(new ModelData_Transformation());
	}

	/**
	 * Takes an entity made from the current part; it gets the part's node and, if it has none, the colour.
	 */
	public void addEntity(Flags entity, Color color)
	{
		if (entity == null)
			return;
		// An entity added while no part is being visited gets reference id -1.
		entity.setReferenceId(parents.isEmpty() ? -1 : parents.peek());
		if (entity.getColor() == null && color != null)
			entity.setColor(color, false, false);
		entities.add(entity);
	}

	/**
	 * The texture file of an appearance; null, as the appearances read here carry colours only.
	 */
	public Path resolveTexturePath(ModelData_Appearance appearance)
	{
		return null;
	}

	private int addNode(String name)
	{
		// Node ids are list positions: 0, 1, 2 in the order elements are entered.
		int id = nodes.size();
		// Integer.MIN_VALUE marks a root node; flush writes "has parent" false for it. An
		// instance's name replaces the element's own name and is then cleared, so only the first
		// node under the instance takes it.
		nodes.add(new Node(id, parents.isEmpty() ? Integer.MIN_VALUE : parents.peek(), instanceName != null ? instanceName : name));
		instanceName = null;
		return id;
	}

	@Override
	public void Visit(ModelData_Part part)
	{
		// The part's id stays on the stack while its representations are converted, so addEntity
		// tags the resulting entities with this part's node.
		parents.push(addNode(part.Name()));
		if (part.BRepRepresentation() != null)
			owner.addBRep(part.BRepRepresentation(), placements.peek());
		if (part.PolyRepresentation() != null)
			owner.addPolyRepresentation(part.PolyRepresentation(), placements.peek(), null);
		parents.pop();
		// Progress counts parts only, not assemblies or instances.
		owner.reportProgress(++visited);
		// Depth 0 means a top-level part; its entities are written at once.
		if (depth == 0)
			flush();
	}

	@Override
	public boolean VisitEnter(ModelData_Assembly assembly)
	{
		parents.push(addNode(assembly.Name()));
		// Depth counts assemblies and instances alike; each leave brings it back down.
		depth++;
		return true;
	}

	@Override
	public void VisitLeave(ModelData_Assembly assembly)
	{
		parents.pop();
		depth--;
		if (depth == 0)
			flush();
	}

	@Override
	public boolean VisitEnter(ModelData_Instance instance)
	{
		// Placements compose: the child's placement is the parent's multiplied by the instance's
		// transformation.
		placements.push(placements.peek().Multiplied(instance.Transformation()));
		instanceName = instance.Name();
		depth++;
		return true;
	}

	@Override
	public void VisitLeave(ModelData_Instance instance)
	{
		placements.pop();
		instanceName = null;
		depth--;
		if (depth == 0)
			flush();
	}

	private void flush()
	{
		try {
			// The header and node table go out on the first flush only. Nodes added after that are
			// never written.
			if (!headerWritten) {
				writer.writeUTF(MAGIC);
				writer.writeInt(VERSION);
				writer.writeUTF(text(formatName));
				// The model type is the format name upper-cased, e.g. "step" gives "STEP".
				writer.writeUTF(text(formatName).toUpperCase());
				writer.writeUTF(text(label));
				// The options text is always empty.
				writer.writeUTF("");
				writer.writeUTF(text(environmentName));
				writer.writeBoolean(locked);
				writer.writeBoolean(antialias);
				writer.writeBoolean(compact);
				writer.writeBoolean(highlight);
				writer.writeBoolean(compressPolygons);
				writer.writeBoolean(inworldSource);
				writer.writeBoolean(compressLines);
				writer.writeInt(nodes.size());
				for (Node node : nodes) {
					writer.writeInt(node.id);
					writer.writeBoolean(node.parent != Integer.MIN_VALUE);
					if (node.parent != Integer.MIN_VALUE)
						writer.writeInt(node.parent);
					writer.writeUTF(text(node.name));
					// The node name is written twice, once as the name and once as the title.
					writer.writeUTF(text(node.name));
				}
				// The chunked flag is always false: entity records follow up to the end text.
				writer.writeBoolean(false);
				headerWritten = true;
			}
			for (Flags entity : entities)
				writeEntity(writer, entity);
			// Cleared so each entity is written exactly once across flushes.
			entities.clear();
		}
		catch (IOException e) {
			// An IO failure is logged and not rethrown; the walk goes on.
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Writes one entity record of the model stream. */
	public static void writeEntity(StreamWriter out, Flags entity) throws IOException
	{
		out.writeUTF(Flags.typeName(entity.getType()));
		// The reference id is narrowed to int; -1 marks an entity outside a part.
		out.writeInt((int)entity.getReferenceId());
		out.writeUTF(text(entity.getName()));
		out.writeBoolean(entity.getColor() != null);
		if (entity.getColor() != null)
			out.writeInt(entity.getColor().getRGB());
		entity.writeData(out);
	}

	private static String text(String s)
	{
		// Null names and labels are written as empty text.
		return s == null ? "" : s;
	}
}
