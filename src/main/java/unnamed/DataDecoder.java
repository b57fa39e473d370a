package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Reads the data of a file picked in FilePickerDialog.
 */
public interface DataDecoder {
	/**
	 * Failures to read the file are thrown as IOException.
	 */
	Object decode(Path file) throws IOException;
}
