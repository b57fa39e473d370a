package unnamed;

import java.awt.Color;
import java.io.File;

import Geometry2.Transform;

/**
 * One file to import, with what the import is asked to do with it: the model node it goes into
 * ({@link #getPrinter()}), the transform applied to its coordinates ({@link #getParser()}), the
 * progress it reports ({@link #getSettings()}) and the import options. FileImportDialog builds it as an
 * ImportDocument, which adds the dialog's options and loads the file.
 */
public class Document3
{
	/** Receives an import's progress. */
	public interface Progress
	{
		/** The import starts, at the given percentage. */
		void start(int percent);

		/** The import has come to the given percentage. */
		void update(float percent);
	}

	/**
	 * The owner is fixed; the file can be replaced through setFile.
	 */
	private final AppHost owner;
	private File file;
	/**
	 * Set through setModelSource and read through getPrinter; null until set.
	 */
	private ModelSource printer;
	/**
	 * Set through setTransform and read through getParser.
	 */
	private Transform parser;
	/**
	 * Set through setProgress and read through getSettings. Progress starts with a whole
	 * percentage and updates with a fractional one.
	 */
	private Progress settings;
	private Color color;
	private boolean antialias;
	private boolean locked;
	private boolean compact;
	/**
	 * Starts true, so imported entities are shown unless this is turned off; the other flags start
	 * false.
	 */
	private boolean enabled = true;
	private boolean modified;
	/**
	 * Both offsets start at 0 and change only together, through setOffset.
	 */
	private double offsetX;
	private double offsetY;

	public Document3(AppHost owner, File file)
	{
		this.owner = owner;
		this.file = file;
	}

	public AppHost getOwner()
	{
		return owner;
	}

	public File getSourceFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	/** The model node the import goes into. */
	public ModelSource getPrinter()
	{
		return printer;
	}

	public void setModelSource(ModelSource printer)
	{
		this.printer = printer;
	}

	/** The transform applied to imported coordinates; null for none. */
	public Transform getParser()
	{
		return parser;
	}

	public void setTransform(Transform parser)
	{
		this.parser = parser;
	}

	/** Where progress goes; null for nowhere. */
	public Progress getSettings()
	{
		return settings;
	}

	public void setProgress(Progress settings)
	{
		this.settings = settings;
	}

	/** Colour of imported items without their own; null for the default. */
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public boolean isAntialias()
	{
		return antialias;
	}

	public void setAntialias(boolean antialias)
	{
		this.antialias = antialias;
	}

	/** Whether the imported items are locked against editing. */
	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/** Whether the import keeps the compact representation. */
	public boolean isCompact()
	{
		return compact;
	}

	public void setCompact(boolean compact)
	{
		this.compact = compact;
	}

	/** Whether the imported entities are shown. */
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	/** The offset the import placed the model at. */
	public void setOffset(double offsetX, double offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public double getOffsetX()
	{
		return offsetX;
	}

	public double getOffsetY()
	{
		return offsetY;
	}

	// RVM imports (ImportResolver): page breaks, readiness of the entities, the style and options of the items built.

	private boolean pageBreaks;
	/**
	 * Starts true: entities are made ready as they compile unless this is turned off.
	 */
	private boolean ready = true;
	/**
	 * Typed as Object, so this class checks nothing about what style or options are stored.
	 */
	private Object theme;
	private Object options;

	/** Whether the import keeps the model's groups as separate lists. */
	public boolean isPageBreaks()
	{
		return pageBreaks;
	}

	public void setPageBreaks(boolean pageBreaks)
	{
		this.pageBreaks = pageBreaks;
	}

	/** Whether the entities are made ready for use as they are compiled. */
	public boolean isReady()
	{
		return ready;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	/** The style the imported items are shown in, or null. */
	public Object getTheme()
	{
		return theme;
	}

	public void setTheme(Object theme)
	{
		this.theme = theme;
	}

	/** The options of the items built, or null. */
	public Object getOptions()
	{
		return options;
	}

	public void setOptions(Object options)
	{
		this.options = options;
	}
}
