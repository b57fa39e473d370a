package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the model file importers: the document imported, the handler its nodes are built
 * with, the messages and errors of the import, and the building of the imported tree into list
 * items of the model ({@link #buildItem}). {@link #execute()} runs the import.
 */
public abstract class BaseProcessor
{
	protected final Document3 document;
	/** The document whose source file is imported. */
	protected Document3 controller;
	protected Handler handler;
	/** Whether the import builds the tree again (expanded) even if it was built before. */
	protected boolean forceRebuild;
	/** Whether compiled entities are kept on the tree's nodes. */
	protected boolean cacheEnabled = true;
	protected List<String> output = new ArrayList<>();
	protected List<String> errors = new ArrayList<>();
	private final Attachment attachment = new Attachment();
	private double left;
	private double top;

	public BaseProcessor(Document3 document)
	{
		this.document = document;
		// The source document starts as the imported one; a subclass may point it to another.
		this.controller = document;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/** Runs the import; the item made, or null. */
	public abstract ListItem execute();

	public Document3 getDocument()
	{
		return document;
	}

	public File getSourceFile()
	{
		return document.getSourceFile();
	}

	/** The smallest x of the imported geometry (where the model starts), once built. */
	public double getLeft()
	{
		return left;
	}

	/** The smallest y of the imported geometry, once built. */
	public double getTop()
	{
		return top;
	}

	public List<String> getOutput()
	{
		return output;
	}

	public List<String> getErrors()
	{
		return errors;
	}

	/** The import's message log. */
	public Attachment getAttachment()
	{
		return attachment;
	}

	/** Starts an import of the document: no messages, no offset yet. */
	protected void prepare(Document3 doc)
	{
		// New lists rather than cleared ones, so lists handed out by getOutput or getErrors
		// earlier keep the previous import's messages.
		output = new ArrayList<>();
		errors = new ArrayList<>();
		left = 0;
		top = 0;
	}

	protected void log(String level, String message)
	{
		attachment.print(level, message);
	}

	/** Ends the import: its errors go to the log. */
	protected void finish()
	{
		// Every error is logged at warning level.
		for (String error : errors)
			attachment.print(Attachment.WARN, error);
	}

	/**
	 * Builds the imported tree into list items under the target model node: a model node per tree node
	 * (with page breaks; otherwise the top node only), holding the entities compiled for the nodes
	 * (CompileRunner.ENTITIES). Entities without colour get the colour. Works out the import's offset.
	 *
	 * @param compact   leave out the nodes with neither entities nor nodes under them
	 * @param cached    leave the compiled entities on the tree's nodes (else they are taken off)
	 * @param attempts  the number of compile passes made, recorded on the top item
	 * @param holdLocks the items keep the model's locks: they are made read-only
	 * @param options   the options of the items, recorded on the top item
	 * @return the top item, or null without tree
	 */
	protected ListItem buildItem(AppHost owner, ModelResult root, ModelSource target, Color color, boolean pageBreaks,
			boolean compact, boolean cached, int attempts, boolean holdLocks, Object options)
	{
		if (root == null)
			return null;
		Tool bounds = new Tool();
		// flat starts as null, so the top node always gets its own model node.
		ModelSource top = build(owner, root, target, null, color, pageBreaks, compact, cached, holdLocks, bounds);
		if (top == null)
			return null;
		// Without valid bounds, left and top keep their earlier values (0 after prepare).
		if (bounds.isValid())
		{
			left = bounds.getMinX();
			this.top = bounds.getMinY();
		}
		ListItem item = top.getListItem();
		item.set("attempts", Integer.valueOf(attempts), false);
		if (options != null)
			item.set("options", options, false);
		return item;
	}

	@SuppressWarnings("unchecked")
	private ModelSource build(AppHost owner, ModelResult node, ModelSource parent, ModelSource flat, Color color,
			boolean pageBreaks, boolean compact, boolean cached, boolean holdLocks, Tool bounds)
	{
		List<Flags> entities = node.getAttributes() == null ? null : (List<Flags>)node.getAttributes().get(CompileRunner.ENTITIES);
		// Only a node that would get its own model node, below the top, with no entities and no
		// children, is dropped. Children are counted before they are built, so a node whose
		// children are all dropped is still kept.
		if (compact && flat == null && parent != null && CollectionUtils.isEmpty(entities) && node.getChildren().isEmpty())
			return null;
		// Without page breaks, children receive this node as flat, so their entities go into it;
		// the whole tree then ends up in the top node.
		ModelSource source = flat;
		if (source == null)
		{
			source = ModelSource.create(null, node.getAttributes(), owner, node.getName(), node.getId(), null, parent, false, false, attachment);
			if (holdLocks)
				source.getListItem().setReadOnly(true);
		}
		if (entities != null)
		{
			for (Flags entity : entities)
			{
				// Only a missing colour is filled in; an entity with its own colour keeps it.
				if (entity.getColor() == null && color != null)
					entity.setColor(color, false, false);
				// Bounds are prepared on demand, so the box below exists before it is measured.
				if (entity.getBounds() == null)
					entity.prepare();
				Tool box = entity.getBounds();
				if (box.isValid())
				{
					// Both corners of each valid box widen the bounds, so getMinX and getMinY end
					// as the smallest corner over all entities.
					bounds.extend(box.getMinX(), box.getMinY(), box.getMinZ());
					bounds.extend(box.getMaxX(), box.getMaxY(), box.getMaxZ());
				}
				source.getListItem().addEntity(entity);
			}
			// The entities are taken off the tree only after they have been added to the item, so
			// the item still holds them.
			if (!cached)
				node.getAttributes().put(CompileRunner.ENTITIES, null);
		}
		// Children's results are not used; a dropped child simply adds nothing.
		for (ModelResult child : node.getChildren())
			build(owner, child, source, pageBreaks ? null : source, color, pageBreaks, compact, cached, holdLocks, bounds);
		return source;
	}
}
