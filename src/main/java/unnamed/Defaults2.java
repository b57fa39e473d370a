package unnamed;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The base of the model loaders: the settings a load is given ({@link #setAttributes}), its message
 * log, what it read (model type, shell state, the export information) and its results by key, and
 * the step that finishes an import ({@link #apply}; ModelExporter's finishExport is this).
 * A loader reads a model stream ({@link #load(ModelReader)}) or a text model ({@link #read}); one
 * that does not read the given kind calls {@link #unsupported()}.
 */
public class Defaults2
{
	/** The results of a load, by key. */
	public static class Results extends Attributes2
	{
		/** The result under the key if it is of the type, else null. */
		public <T> T get(Object key, Class<T> type)
		{
			Object value = get(key);
			// Both a missing key and a value of another type give null.
			return type.isInstance(value) ? type.cast(value) : null;
		}
	}

	/** The progress listener of loads and imports that are given none: it logs the progress. */
	public static BiConsumer<Long, Long> defaultListener = (done, total) -> Log.logger.debug("progress " + done + " / " + total);

	protected Attributes2 settings = new Attributes2();
	protected Attachment attachment;
	protected String modelType;
	protected String shellState;
	protected geometry.Geometry2 geometry;
	protected Results results = new Results();
	protected ExportMetadata exportInfo;
	protected BiConsumer<Long, Long> progress = defaultListener;
	private final List<String> warnings = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();

	public Defaults2()
	{
	}

	public Defaults2(Attachment attachment)
	{
		this.attachment = attachment;
	}

	/** Adds the settings of the load. */
	public void setAttributes(Attributes2 attributes)
	{
		// Settings add up across calls; a key given again overwrites the earlier value.
		settings.putAll(attributes);
	}

	public Attributes2 getAttributes()
	{
		return settings;
	}

	public Results getResult()
	{
		return results;
	}

	public ExportMetadata getExportInfo()
	{
		return exportInfo;
	}

	public List<String> getWarnings()
	{
		return warnings;
	}

	public List<String> getErrors()
	{
		return errors;
	}

	/** The tree read by the load; null for a loader that builds none. */
	public ModelResult getRootNode()
	{
		return null;
	}

	/** Reads a model stream. */
	public ListItem load(ModelReader reader) throws Exception
	{
		// Loaders override the kinds they read. This default goes through unsupported() and
		// returns null.
		unsupported();
		return null;
	}

	/** Reads a text model. */
	public void read(InputStreamReader reader) throws Exception
	{
		unsupported();
	}

	/** Called for a kind of input the loader does not read; returns no result. */
	public ModelResult unsupported()
	{
		return null;
	}

	protected void reportProgress(long done, long total)
	{
		// A loader whose progress is set to null reports nothing.
		if (progress != null)
			progress.accept(done, total);
	}

	/**
	 * Finishes an import: records on the item where it came from and what the import reported
	 * (its {@link ExportMetadata}), and puts it under the target model node if it is in no model yet.
	 *
	 * @param item       the imported item; nothing is done without one
	 * @param source     the imported file, or null
	 * @param format     the format it was read in
	 * @param pageBreaks the import kept the page breaks
	 * @param compact    the import kept the compact representation
	 * @param visible    the item is shown
	 * @param antialias  the import smoothed its edges
	 * @param ready      the item's stream is ready for use
	 * @param target     the model node the item goes under, or null
	 * @param parent     the item to put it under in the target, or null for the target's own item
	 * @param locked     the item is locked against editing
	 * @param modified   the import changed the model
	 * @param bytes      the model stream of the item, or null
	 * @param notify     the target's listeners hear of the new item
	 * @param warnings   the import's warnings, or null
	 * @param errors     the import's errors, or null
	 * @param theme      the style the item is shown in, or null
	 */
	public static void apply(ListItem item, File source, ExportFormat format, boolean pageBreaks, boolean compact,
			boolean visible, boolean antialias, boolean ready, ModelSource target, ListItem parent, boolean locked,
			boolean modified, byte[] bytes, boolean notify, List<String> warnings, List<String> errors, Object theme)
	{
		if (item == null)
			return;
		// Existing metadata is kept. formatName is set only the first time, format every time: an
		// item read as A and applied again as B keeps formatName A and gets format B.
		ExportMetadata metadata = item.getMetadata() != null ? item.getMetadata() : new ExportMetadata();
		if (metadata.formatName == null)
			metadata.formatName = format.toString();
		metadata.format = format.toString();
		// A null stream keeps the bytes already recorded.
		if (bytes != null)
			metadata.bytes = bytes;
		// Valid when ready, or when this call brings a stream. Bytes left from earlier don't
		// count.
		metadata.valid = ready || bytes != null;
		// Messages are appended, so applying the same lists twice records them twice. All of them
		// are logged again each time.
		if (warnings != null)
			metadata.warnings.addAll(warnings);
		if (errors != null)
			metadata.errors.addAll(errors);
		item.setMetadata(metadata);
		for (String warning : metadata.warnings)
			Log.logger.warn(warning);
		for (String error : metadata.errors)
			Log.logger.error(error);
		// An item that already reports a source is not added a second time.
		if (target != null && item.getSource() == null)
			target.add(item, parent);
	}
}
