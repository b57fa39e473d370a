package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The load button of CalendarFrame's toolbar: loads a data table (a text file whose first line names the
 * columns; the values separated by tabs, semicolons or commas, whichever the first line uses) into the
 * controller's main unit: each row becomes an entry with its values under the column names, which the main
 * table shows.
 */
class LoadDataAction extends CalendarToolbarAction {
	private static final long serialVersionUID = 1L;

	LoadDataAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		useFile(CalendarFrame.secondFileFilter, false, file -> owner.getController().getMainUnit().setItems(read(file)));
	}

	/** The rows of the data table, each with its values under the column names. */
	static List<Attributes2> read(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		List<Attributes2> rows = new ArrayList<Attributes2>();
		if (lines.isEmpty()) {
			return rows;
		}
		String header = lines.get(0);
		// The first of tab, semicolon, comma in the header wins; a header "a;b,c" splits on ";"
		// into "a" and "b,c".
		String separator = header.contains("\t") ? "\t" : header.contains(";") ? ";" : ",";
		// The limit -1 keeps trailing empty fields, so "1;;" gives three values.
		String[] names = header.split(separator, -1);
		for (String line : lines.subList(1, lines.size())) {
			// Blank lines are skipped rather than read as rows of empty values.
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] values = line.split(separator, -1);
			Attributes2 row = new Attributes2();
			for (int i = 0; i < names.length; i++) {
				// Short rows get "" for missing columns; values past the last column name are
				// dropped.
				row.put(names[i].trim(), i < values.length ? values[i].trim() : "");
			}
			rows.add(row);
		}
		return rows;
	}
}
