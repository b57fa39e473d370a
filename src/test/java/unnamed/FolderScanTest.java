/*
 * Tests LocatorFactory.scanFolder over semicolon-separated files written to a temporary folder,
 * and the ReportDialog that lists its findings. scanFolder reads each file, reports progress as
 * the fraction of files done, and stores findings per Category; reported() reduces the
 * unsuppressed ones to "file:line" strings for comparison. The report test builds the dialog on
 * the event dispatch thread and collects its GroupPanel children recursively.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's folder scan (LocatorFactory.scanFolder with the data-file checks) and the report of its findings
 * (ReportDialog), tried behind the licence check.
 */
class FolderScanTest {
	static final String HEADER = "station;state;stateValue;value;equipment;secondEquipment;thirdEquipment;"
			+ "x1;y1;x2;y2;x3;y3;x4;y4;locator;path";

	@TempDir
	Path folder;

	/**
	 * Each call builds a fresh context and model, so tests share no scanner state.
	 */
	private LocatorFactory scanner() {
		return new LocatorFactory(new AppContext3(new AppContext()), new ClassInfo());
	}

	private void write(Path file, String... lines) throws IOException {
		Files.createDirectories(file.getParent());
		// Lines are joined with \n and no trailing newline, so line numbers in the findings match
		// the arguments: header 1, then 2, 3 and so on.
		Files.write(file, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	private static List<String> reported(LocatorFactory scanner, Category category) {
		return scanner.getFindingSource().getFindings(category).stream().filter(f -> !f.isSuppressed())
				.map(f -> f.getKey() + ":" + f.getLine()).collect(Collectors.toList());
	}

	@Test
	void scanChecksHeadersAndLines() throws Exception {
		write(folder.resolve("a.csv"), HEADER, "S1;done;1;7;E1;;;1;2;3;4;5;6;7;8;L1;p",
				";;;;E1;E2;;1;2;3;x;5;6;7;8;L9;p");
		write(folder.resolve("b.csv"), "station;value", "S2;3");
		LocatorFactory scanner = scanner();
		// Only L1 is registered as a known locator, so rows with any other locator, or none, land
		// in LOCATORCHECK_NOT_FOUND.
		scanner.applyTags(TagKind.LOCATOR, null, List.of("L1"));
		List<Float> progress = new ArrayList<>();
		assertNull(scanner.getResultView());
		scanner.scanFolder(folder.toFile(), null, false, progress::add);
		// Two files give progress 1/2 and then 2/2.
		assertEquals(List.of(0.5f, 1.0f), progress);
		assertEquals(2, scanner.getSources().size());
		assertEquals(folder.getFileName().toString(), scanner.getName());
		assertEquals(List.of("b.csv:1"), reported(scanner, Category.FILECHECK_HEADER));
		assertEquals(List.of("a.csv:3"), reported(scanner, Category.LINECHECK_STATION_NAME));
		assertEquals(List.of("a.csv:3", "b.csv:2"), reported(scanner, Category.LINECHECK_COORDINATES));
		assertEquals(List.of("a.csv:3", "b.csv:2"), reported(scanner, Category.LOCATORCHECK_NOT_FOUND));
		assertEquals(1, scanner.getTargets().size());
		assertEquals(scanner.getMatches(), scanner.getResultView().getMatches());
	}

	@Test
	void reportGroupsTheFindingsPerCategory() throws Exception {
		write(folder.resolve("a.csv"), HEADER, "S1;done;1;7;;;;1;2;3;4;5;6;7;8;L1;p", "S2;;1;7;;;;1;2;3;4;5;6;7;8;L1;p",
				"S3;;1;7;;;;1;2;3;4;5;6;7;8;L1;p");
		LocatorFactory scanner = scanner();
		scanner.scanFolder(folder.toFile(), null, false, null);
		List<GroupPanel> groups = new ArrayList<>();
		// The dialog is created, searched and disposed inside one event dispatch thread call.
		SwingUtilities.invokeAndWait(() -> {
			ReportDialog report = new ReportDialog(null, scanner);
			collect(report.get().getContentPane(), groups);
			report.get().dispose();
		});
		List<Category> shown = groups.stream().map(GroupPanel::getCategory).collect(Collectors.toList());
		assertEquals(List.of(Category.LINECHECK_STATE_MISSING, Category.LOCATORCHECK_NOT_FOUND), shown);
		assertEquals("(2)\na.csv: 3, 4\n", groups.get(0).getContent());
		assertTrue(groups.get(1).getContent().startsWith("(3)"));
		// Each line number appears once in the group text.
		assertFalse(groups.get(1).getContent().contains("4, 4"));
	}

	/**
	 * Does not descend into a GroupPanel once it is found; every other container is searched.
	 */
	private static void collect(Container container, List<GroupPanel> groups) {
		for (Component c : container.getComponents()) {
			if (c instanceof GroupPanel) {
				groups.add((GroupPanel) c);
			} else if (c instanceof Container) {
				collect((Container) c, groups);
			}
		}
	}
}
