/*
 * Runs a multi-file open dialog and turns each line of the chosen files into an ImportRecord
 * attached to the active class's model. showDialog first lets the base dialog collect files, then
 * readFiles scans each file line by line through readLine and parseRecord, gathering records
 * before commitChanges places them all under the model root. The last accepted file and filter are
 * kept in static fields, so a later dialog opens where the previous one ended. The labels array,
 * filled once in the static initializer, supplies the filter texts, log messages and property keys
 * used throughout.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import Geometry2.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * Imports records from multiple selected files at once.
 */
public class FileImporter extends FileChooserDialog {
	private static final long serialVersionUID = 7594394434573422671L;
	public static final NumberFormat numberFormat;
	@Nullable private static ExtensionFilter selectedFilter;
	@Nullable public static java.io.File selectedFile;
	private String label = "";

	/**
	 * Read only by index (0 to 11) in the methods below; the static initializer fills every one of
	 * the 12 slots before first use.
	 */
	private static final String[] labels;

	static {
		String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 24;
		int offset = -1;
		int key = 32;
		boolean lastBlock = false;
		while (true) {
			if (packed.isEmpty()) {
				// Unfilled slots are padded so that no label read later is null.
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 41;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				// each further chunk starts with its own length
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock)
				break;
			// the second block is decoded with another key
			packed = "";
			packedLength = packed.length();
			chunkLength = 50;
			offset = -1;
			key = 119;
			lastBlock = true;
		}
		labels = decoded;
		// Fixed to US conventions so that a value like "1,234.5" parses as 1234.5 whatever the
		// machine's default locale.
		numberFormat = NumberFormat.getInstance(Locale.US);
		selectedFile = null;
		selectedFilter = null;
	}

	/**
	 * Launches the file importer.
	 */
	public static boolean importFiles (ParentFrame parent, @NotNull AppHost host) {
		FileImporter dialog = new FileImporter(parent, host);
		return dialog.showDialog();
	}

	/**
	 * Constructor taking the parameters required by {@link FileChooserDialog}.
	 */
	protected FileImporter (ParentFrame parent, AppHost host) { super(parent, host); }

	/**
	 * Returns the extension filters for this file importer.
	 */
	@Override public List<ExtensionFilter> getFilters () {
		List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(labels[5], labels[1]));
		filters.add(new ExtensionFilter(labels[3], labels[2]));
		return filters;
	}

	@Override public FileDialogOptions getOptions() {
		return FileDialogOptions.OPEN_MULTIPLE;
	}

	@Override public boolean showDialog () {
		if (super.showDialog())
			return readFiles();
		return false;
	}

	@Override public File getInitialFile() {
		return selectedFile;
	}
	
	/**
	 * Accepts any file and records it in the shared static field, which getInitialFile returns to
	 * the next dialog.
	 */
	@Override protected boolean isValidFile (File file) {
		selectedFile = file;
		return true;
	}

	@Override public ExtensionFilter getDefaultFilter () {
		return selectedFilter;
	}
	
	/**
	 * Likewise accepts any filter and keeps it as the default filter for the next dialog.
	 */
	@Override protected boolean isValidFilter (ExtensionFilter filter) {		
		selectedFilter = filter;
		return true;
	}

	/**
	 * Scans the selected files, parses their lines and adds the resulting records to the model.
	 */
	public boolean readFiles () {
		ClassInfo classInfo = ActionRegistry.getActive();
		ArrayList<ImportRecord> records = new ArrayList<>();
		for (File file : getSelectedFiles()) {
			// The scanner is closed per file by try-with-resources; a ParseException from readLine
			// ends the loop for this file, drops its remaining lines, logs, and moves on to the
			// next file, while records already collected are kept.
			try (Scanner scanner = new Scanner(file)) {
				while (scanner.hasNextLine())
					readLine(classInfo, file, records, scanner);
			} catch (FileNotFoundException | ParseException e) {
				Log.logger.error(labels[9], Log.describe(e));
				continue;
			}
		}
		// Records are committed in one batch after all files are read, so a single structure event
		// follows the whole import.
		commitChanges(classInfo, records);
		return true;
	}

	private void readLine (ClassInfo classInfo, File file, List<ImportRecord> records, Scanner scanner) throws ParseException {
		try {
			ImportRecord record = parseRecord(file, classInfo, scanner.nextLine());
			if (record == null)
				return;
			records.add(record);
		} catch (ParseException pe) {
			throw pe;
		} catch (Exception e) {
			Log.logger.error(labels[7], Log.describe(e));
		} 
	}

	private void commitChanges (ClassInfo classInfo, List<ImportRecord> records) {
		ListItem parent = classInfo.getStructure().getRootItem();
		ModelSource root = parent.getModelSource();
		for (ImportRecord record : records) {
			// Each record carries the property at labels[8], which is split into segments to find
			// or create the parent node; an empty value yields no segments and so the root itself.
			String path = (String) record.getProperty(labels[8]);
			ModelSource parentRoot = root.findOrCreate(StringChecks.isEmpty(path) ? new String[0] : path.split(""), true, true, true, true);
			// The temporary property is removed before the record is reparented, so it does not
			// stay on the stored record.
			record.clearProperty(labels[8], false);
			record.setParent(parentRoot.getReference(), null);
		}
		root.getEventBus().fire(ChangeEvent2.STRUCTURE_MODIFIED, root, false, null);
	}

	private ImportRecord parseRecord (File file, ClassInfo classInfo, String line) throws ParseException {
		String[] fragments = line.split("");
		// Lines with fewer than 4 fragments are logged with the file path and the line, and return
		// null, which readLine drops.
		if (fragments.length < 4) {
			Log.logger.error(labels[0], file.getAbsolutePath());
			Log.logger.error(labels[4], line);
			return null;
		}
		String id = "", modelPath = "", modelAlias = "", modelFile = "", description = "", comment = "";
		double x = 0, y = 0, z = 0;
		// Exactly 21 fragments selects the first layout; a first fragment equal to labels[6] marks
		// a line that is skipped.
		if (fragments.length == 21) {
			if (fragments[0].equals(labels[6]))
				return null;
			id = fragments[0].trim();
			modelAlias = fragments[1].trim();
			comment = fragments[15].trim();
			modelPath = fragments[16].trim();
			x = parseNumber(fragments[17].trim());
			y = parseNumber(fragments[18].trim());
			z = parseNumber(fragments[19].trim());
			modelFile = fragments[20];
		} else if (fragments.length >= 5) {
			String[] id_split = fragments[0].trim().split("");
			id = id_split[id_split.length - 1];
			description = fragments[1].trim();
			if (fragments.length >= 6) {
				modelFile = fragments[5].trim();
				if (fragments.length >= 7) {
					modelPath = fragments[6].trim();
					if (fragments.length >= 7)
						for (int k = 7; k < fragments.length; ++k)
							comment += " " + fragments[k].trim();
				}
			}
			x = parseNumber(fragments[2].trim());
			y = parseNumber(fragments[3].trim());
			z = parseNumber(fragments[4].trim());
		}
		Matrix t = classInfo.toMatrix(x, y, z, true);
		ImportRecord record = new ImportRecord(host, classInfo);
		Date time = new Date();
		record.setCreated(time);
		record.setModified(time);
		record.setId(id, false);
		record.setTransform(t, null, false);
		record.setComment(comment, false, false);
		record.setLink(new DesktopLauncher(modelPath, URI.class), false);
		record.setModelFile(modelFile, false, true);
		record.setProperty(labels[11], description, false);
		return record;
	}

	private double parseNumber (String number) throws ParseException {
		try {
			// An unparsable number is logged and read as 0, so a bad coordinate places the record
			// on that axis's zero instead of failing the line.
			return numberFormat.parse(number.replace("", "")).doubleValue();
		} catch (ParseException pe) {
			Log.logger.error(labels[10], number);
			return 0D;
		}
	}
}
