package unnamed;

/**
 * Sets the constraints of a {@link ConfigLoader} one after the other.
 */
public class LayoutBuilder extends ConfigLoader {

	public LayoutBuilder() {
	}

	public LayoutBuilder(String layout, String columns, String rows) {
		layoutConstraints = layout;
		columnConstraints = columns;
		rowConstraints = rows;
	}

	public LayoutBuilder layoutConstraints(String constraints) {
		layoutConstraints = constraints;
		return this;
	}

	public LayoutBuilder columnConstraints(String constraints) {
		columnConstraints = constraints;
		return this;
	}

	public LayoutBuilder rowConstraints(String constraints) {
		rowConstraints = constraints;
		return this;
	}

	public LayoutBuilder cellConstraints(String constraints) {
		cellConstraints = constraints;
		return this;
	}

	private boolean flowY;

	/** Lays the components out top to bottom (true) or left to right (false, the default). */
	public void setFlow(boolean vertical) {
		flowY = vertical;
	}

	/** The layout of the constraints. */
	public java.awt.LayoutManager build() {
		net.miginfocom.swing.MigLayout layout = createLayout();
		// flowY is read only when build runs; calling setFlow after build leaves the built layout
		// as it was.
		if (flowY) {
			// Appends flowy to the existing constraints, so "insets 0" becomes "insets 0, flowy";
			// null or empty constraints give just "flowy".
			String constraints = layoutConstraints == null || layoutConstraints.isEmpty() ? "" : layoutConstraints + ", ";
			layout.setLayoutConstraints(constraints + "flowy");
		}
		return layout;
	}

	// Application settings: setColumns and setRows are columnConstraints and rowConstraints.
	public LayoutBuilder setColumns(String constraints) {
		return columnConstraints(constraints);
	}

	public LayoutBuilder setRows(String constraints) {
		return rowConstraints(constraints);
	}
}
