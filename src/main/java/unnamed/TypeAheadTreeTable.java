package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * The template tree table of the main window: an {@link ActionTreeModel} over the project's {@link Templates}.
 * Typing letters selects the next row whose name starts with them (type-ahead); as a {@link FilterListener}
 * it shows only the templates that the search box's filter lets through (their fields are the model's columns).
 * The column control offers the columns to show.
 */
public class TypeAheadTreeTable extends JXTreeTable implements FilterListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Milliseconds between keys. For example, "a" at 0 and "b" at 400 give "ab", while "c" at 1500
	 * starts anew as "c".
	 */
	private static final long TYPE_AHEAD_PAUSE = 1000;

	private final Templates templates;
	private final ActionTreeModel model;
	private final ViewConfig.Resolver resolver;
	private final boolean grouped;
	private final int expandedDepth;
	private final Attributes2 indentBlocks;
	private final Attributes2 trailingBlocks;
	private final List<Object> domainItems;
	private final Attributes2 values;
	private String typed = "";
	private long lastTyped;

	public TypeAheadTreeTable(Templates templates, ActionTreeModel model, ViewConfig.Resolver resolver, boolean grouped,
			int expandedDepth, Attributes2 indentBlocks, Attributes2 trailingBlocks, ArrayList domainItems, Attributes2 values) {
		super(model);
		this.templates = templates;
		this.model = model;
		this.resolver = resolver;
		this.grouped = grouped;
		this.expandedDepth = expandedDepth;
		this.indentBlocks = indentBlocks;
		this.trailingBlocks = trailingBlocks;
		// A copy, so later changes to the caller's list don't reach the table. Null gives an empty
		// list.
		this.domainItems = domainItems == null ? new ArrayList<>() : new ArrayList<Object>(domainItems);
		this.values = values;
		setRootVisible(false);
		setShowsRootHandles(true);
		setColumnControlVisible(true);
		// This runs before any listener is added, so the first expansion triggers no selection
		// handling.
		expandToDepth();
		getSelectionModel().addListSelectionListener(e -> {
			// Waits for the selection to settle, so a drag over rows sets the templates' selection
			// only once.
			if (!e.getValueIsAdjusting()) {
				selectTemplate();
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (Character.isLetterOrDigit(e.getKeyChar())) {
					typeAhead(e.getKeyChar(), e.getWhen());
				}
			}
		});
	}

	private void expandToDepth() {
		if (expandedDepth > 0) {
			// getRowCount grows as rows expand, so rows shown by an expansion are checked in the
			// same loop.
			for (int row = 0; row < getRowCount(); row++) {
				// The path count less one is the row's depth below the hidden root. With a depth
				// of 1, top-level rows open and their children stay closed.
				if (getPathForRow(row).getPathCount() - 1 <= expandedDepth) {
					expandRow(row);
				}
			}
		}
	}

	private void selectTemplate() {
		int row = getSelectedRow();
		Object item = row < 0 ? null : ((ActionSet) getPathForRow(row).getLastPathComponent()).getItem();
		// A row that holds no template, such as a group, clears the templates' selection.
		templates.setSelection(item instanceof TemplateNode ? (TemplateNode) item : null);
	}

	/** Adds the typed character to the typed text (a pause starts it anew) and selects the first row it starts. */
	void typeAhead(char c, long when) {
		// lastTyped starts at 0 and key times are epoch milliseconds, so the first key always
		// starts a fresh text.
		typed = (when - lastTyped > TYPE_AHEAD_PAUSE ? "" : typed) + c;
		lastTyped = when;
		String prefix = typed.toLowerCase();
		// The search always starts at the top row, not at the selection, and compares column 0
		// with case ignored.
		for (int row = 0; row < getRowCount(); row++) {
			Object value = getValueAt(row, 0);
			if (value != null && String.valueOf(value).toLowerCase().startsWith(prefix)) {
				setRowSelectionInterval(row, row);
				scrollRowToVisible(row);
				return;
			}
		}
	}

	/** Shows only the columns whose ids are listed (all of them for an empty list); the others stay in the column control. */
	public void buildColumnItems(List<String> items) {
		// getColumns(true) also returns hidden columns, so a column can be shown again.
		for (TableColumn column : getColumns(true)) {
			String id = String.valueOf(column.getHeaderValue());
			// The identifier takes the raw header before the header is replaced by the resolver's
			// text.
			column.setIdentifier(id);
			column.setHeaderValue(resolver == null ? id : String.valueOf(resolver.resolve(id)));
			if (column instanceof TableColumnExt) {
				((TableColumnExt) column).setVisible(items == null || items.isEmpty() || items.contains(id));
			}
		}
	}

	public Templates getTemplates() {
		return templates;
	}

	public boolean isGrouped() {
		return grouped;
	}

	public Attributes2 getIndentBlocks() {
		return indentBlocks;
	}

	public Attributes2 getTrailingBlocks() {
		return trailingBlocks;
	}

	public List<Object> getDomainItems() {
		return domainItems;
	}

	public Attributes2 getValues() {
		return values;
	}

	@Override
	public void filterApplied(FilterEvent event) {
		CompositeFilter filter = event == null ? null : event.getFilter();
		// Each item is tested on its own field values, read through ActionTreeModel.valueOf. A
		// null event or filter removes the filter.
		model.setFilter(filter == null ? null : item -> filter.matches(field -> ActionTreeModel.valueOf(item, field)));
		// Expanding everything lets matches inside closed groups be seen.
		expandAll();
	}

	@Override
	public void filterCleared(FilterEvent event) {
		model.setFilter(null);
		expandAll();
	}
}
