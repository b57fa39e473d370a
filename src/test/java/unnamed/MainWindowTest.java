/*
 * Tests build a template set of one station and two locators, show it in a type-ahead tree table
 * over an ActionTreeModel, and check row counts as filters are applied and cleared, both directly
 * and through a search panel, and type-ahead selection too. The last test reads tag entries from a
 * text file, imports them as templates through a LocatorFactory, applies the tags to a model built
 * from the project settings and scans a folder whose CSV row names the imported tags. Both tree
 * tests run their Swing work inside invokeAndWait.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window, tried behind the licence check: MainWindow.show, its template tree with the search box's
 * filter, and the tag import.
 */
class MainWindowTest {

	@TempDir
	Path folder;

	/**
	 * Builds the tree from ViewConfig's columns and settings, adds a change listener to the model
	 * and expands every node, so getRowCount counts all visible rows.
	 */
	private static TypeAheadTreeTable tree(Templates templates) {
		String[] columns = ViewConfig.getColumnIds();
		ActionTreeModel model = new ActionTreeModel(templates.getActions(), columns);
		model.addTreeModelListener(new TreeModelChangeListener());
		TypeAheadTreeTable tree = new TypeAheadTreeTable(templates, model, ViewConfig.resolver, ViewConfig.isGroupedMode(),
				ViewConfig.getExpandedDepth(), ConfigParser.parseIndentBlocks(columns),
				ConfigParser.parseTrailingBlocks(columns), ViewConfig.getDomainItems(), ViewConfig.getValues());
		tree.expandAll();
		return tree;
	}

	/**
	 * Active template set with S1 as station and L1 and L2 as locators; the tests expect six rows
	 * when nothing is filtered out.
	 */
	private static Templates templates() {
		Templates templates = new Templates();
		templates.setActive(true);
		templates.add(new TemplateNode("S1", TagKind.STATION));
		templates.add(new TemplateNode("L1", TagKind.LOCATOR));
		templates.add(new TemplateNode("L2", TagKind.LOCATOR));
		return templates;
	}

	@Test
	void templateTreeFollowsTheSearchFilter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TypeAheadTreeTable tree = tree(templates());
			assertEquals(6, tree.getRowCount());
			// The filter is a name starting with "l" (its matcher parsed from an empty string) OR
			// a case-sensitive name equal to S1; with it the tree still shows all six rows.
			CompositeFilter filter = new CompositeFilter(new ValueFilter("name", ValueFilter.parseOperator("starts_with"),
					"l", ValueFilter.parseMatcher("")));
			filter.add(new CompositeFilter(new ValueFilter("name", FilterOperator.EQUALS, "S1", FilterMatcher.CASE_SENSITIVE)),
					LogicalOperator.L_OR);
			Attributes2 attributes = new Attributes2();
			attributes.put("filter", filter);
			tree.filterApplied(new FilterEvent(attributes));
			assertEquals(6, tree.getRowCount());
			// Joining "kind equals LOCATOR, ignoring case" with AND onto the filter after the
			// first one brings the count to five, and clearing brings back six.
			filter.getNext().add(new CompositeFilter(new ValueFilter("kind", FilterOperator.EQUALS, "LOCATOR",
					FilterMatcher.IGNORE_CASE)), LogicalOperator.L_AND);
			tree.filterApplied(new FilterEvent(attributes));
			assertEquals(5, tree.getRowCount());
			tree.filterCleared(new FilterEvent(null));
			assertEquals(6, tree.getRowCount());
		});
	}

	@Test
	void searchPanelClearsTheTreeFilterAndTypeAheadSelects() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Templates templates = templates();
			TypeAheadTreeTable tree = tree(templates);
			tree.filterApplied(new FilterEvent(null));
			// a search box without field filters (with the window's own list, {""}, its layout stops on a hidden string)
			SearchPanel search = new SearchPanel(new AppContext3(new AppContext()), new String[0]);
			search.setTable(tree);
			// Attaching the table registers exactly one filter listener on the search panel.
			assertEquals(1, search.getFilterListeners().length);
			((ActionTreeModel) tree.getTreeTableModel()).setFilter(item -> false);
			assertEquals(3, tree.getRowCount());
			search.reset();
			assertEquals(6, tree.getRowCount());
			((ActionTreeModel) tree.getTreeTableModel()).setFilter(item -> false);
			// With the reject-all filter set again, typing L and calling onTextEdited also leaves
			// six rows shown.
			search.textField.setText("L");
			search.onTextEdited();
			assertEquals(6, tree.getRowCount());
			// Two keys whose timestamps are 100 apart; together they select L2 in the template
			// set.
			tree.typeAhead('l', 1000);
			tree.typeAhead('2', 1100);
			assertEquals("L2", templates.getSelection().getName());
		});
	}

	@Test
	void importedEntriesBecomeTemplatesThatTheScanFinds() throws Exception {
		Path file = folder.resolve("tags.txt");
		// Four lines: a locator, a line that is not an entry, a station and a repeated locator;
		// readAll keeps a null at the index of the bad line.
		Files.write(file, "LOCATOR;L7\nnot an entry\nSTATION;S9\nLOCATOR;L7\n".getBytes(StandardCharsets.UTF_8));
		List<ImportEntry> entries = ImportEntry.readAll(file);
		assertEquals(4, entries.size());
		assertNull(entries.get(1));
		ClassInfo context = new ClassInfo();
		LocatorFactory controller = new LocatorFactory(new AppContext3(new AppContext()), context);
		Map<TagKind, List<String>> update = new HashMap<>();
		// importEntry returns true for the two new tags and false for the repeated L7, gathering
		// names in update.
		assertTrue(controller.importEntry(entries.get(0), context, update));
		assertTrue(controller.importEntry(entries.get(2), context, update));
		assertFalse(controller.importEntry(entries.get(3), context, update));
		ModelSource job = context.getProjectSettings().createModel(FileSetKind.TagElements.getId(),
				FileSetKind.TagElements.getLabel(), 0L, Environment2.attributesFor(FileSetKind.TagElements)).build();
		// Each kind's gathered names are applied to the model; a kind with no entry in update
		// passes null.
		for (TagKind kind : TagKind.values()) {
			controller.applyTags(kind, job, update.get(kind));
		}
		boolean[] fired = new boolean[1];
		// The listener records whether the fired change is STRUCTURE_MODIFIED.
		job.getChangeBook().addListener(change -> fired[0] = change.getEvent() == ChangeEvent2.STRUCTURE_MODIFIED);
		job.getChangeBook().fire(ChangeEvent2.STRUCTURE_MODIFIED, job, false, null);
		assertTrue(fired[0]);
		assertEquals(2, context.getProjectSettings().getTemplates().getNodes().size());
		// A CSV row under FolderScanTest's header that names S9 and L7; after the scan, the first
		// locator-not-found finding is expected to be suppressed.
		Files.write(folder.resolve("data.csv"), (FolderScanTest.HEADER + "\nS9;done;1;7;;;;1;2;3;4;5;6;7;8;L7;p\n")
				.getBytes(StandardCharsets.UTF_8));
		controller.scanFolder(folder.toFile(), job, false, null);
		assertTrue(controller.getFindingSource().getFindings(Category.LOCATORCHECK_NOT_FOUND).get(0).isSuppressed());
	}
}
