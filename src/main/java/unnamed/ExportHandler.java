package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The debug Export button of a property panel: writes the item's text dump (its panel's
 * {@link ItemSource#toText}) to a file named after the item in the log folder.
 */
public class ExportHandler implements ActionListener {
	private final ItemSource owner;
	private final String name;
	private final Item4 item;

	public ExportHandler(ItemSource owner, String name, Item4 item) {
		this.owner = owner;
		this.name = name;
		this.item = item;
	}

	public String getName() {
		return name;
	}

	/** Writes the dump; the file, or null when it could not be written. */
	public File export() {
		// The file is named after the item's identifier, so exporting the same item again
		// overwrites its earlier dump.
		File file = new File(Log.logDirectory, item.getIdentifier() + ".txt");
		try {
			// Creates the log folder first, because Files.write fails when the parent folder does
			// not exist.
			Files.createDirectories(Log.logDirectory.toPath());
			Files.write(file.toPath(), owner.toText(item).getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The result is dropped, so a failed write shows only in the log.
		export();
	}
}
