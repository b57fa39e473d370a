package unnamed;

import java.io.File;

/**
 * A kind of model file that can be imported (ExportFormat is one): which of the import dialog's options
 * apply to its files.
 */
public interface DataSource {

	/** Whether the conversion of the file's coordinates can be left out. */
	boolean allowsIgnore();

	/** Whether the file's coordinate type must be chosen by the user. */
	boolean needsUserDefinedType(File file);

	/** Whether the file's length unit can be chosen. */
	boolean allowsUnitChoice();

	/** Whether the file's model can be mirrored. */
	boolean allowsMirror();
}
