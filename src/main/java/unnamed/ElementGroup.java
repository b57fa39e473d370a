package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/**
 * A group of elements of a property panel: a title (or none), the elements laid out one per
 * row or in rows of two or three (see ConfigPanelBase.LAYOUT_*), and, when given an expanded
 * state, a header that folds the group (the state is shared by all panels built with it).
 */
public class ElementGroup implements UiElement {
	private final Messages title;
	private final int columns;
	private final ConfigLoader layout;
	private final List<Element3> elements;
	private AtomicBoolean expanded;

	public ElementGroup(Messages title, Element3[] elements) {
		this(title, 0, null, elements);
	}

	public ElementGroup(Messages title, List<? extends Element3> elements) {
		this(title, 0, null, elements.toArray(new Element3[0]));
	}

	public ElementGroup(Messages title, int columns, Element3[] elements) {
		this(title, columns, null, elements);
	}

	public ElementGroup(Messages title, int columns, ConfigLoader layout, Element3... elements) {
		this.title = title;
		this.columns = columns;
		this.layout = layout;
		// The array is copied into a new list, and getElements returns that list, so elements can
		// still be added after construction.
		this.elements = new ArrayList<Element3>(Arrays.asList(elements));
	}

	/** Makes the group foldable, open while the state is true. */
	public ElementGroup withExpandedState(AtomicBoolean state) {
		this.expanded = state;
		return this;
	}

	public ElementGroup withFlag(AtomicBoolean state) {
		// Same as withExpandedState.
		return withExpandedState(state);
	}

	public List<Element3> getElements() {
		return elements;
	}

	public Messages getTitle() {
		return title;
	}

	private boolean hasTitle() {
		// A title with empty text counts as none: it gets no border, no heading line and no extra
		// indent.
		return title != null && !title.toString().isEmpty();
	}

	@Override
	public JComponent createComponent() {
		JPanel content = new JPanel(layout != null ? layout.createLayout()
				: new MigLayout("insets 0, wrap " + Math.max(1, columns), "[grow,fill]", ""));
		for (Element3 element : elements) {
			// Only BaseItem2 elements with a layout give cell constraints; any other element goes
			// into the next cell.
			String cell = element instanceof BaseItem2 && ((BaseItem2) element).getLayout() != null
					? ((BaseItem2) element).getLayout().getCellConstraints() : "";
			content.add(element.createComponent(), cell);
		}
		if (expanded == null) {
			if (hasTitle()) {
				content.setBorder(BorderFactory.createTitledBorder(title.toString()));
			}
			return content;
		}
		JPanel group = new JPanel(new MigLayout("insets 0, wrap 1", "[grow,fill]", ""));
		// The header starts in the shared state, so a group built later opens the way the user
		// last left it.
		JToggleButton header = new JToggleButton(title == null ? "" : title.toString(), expanded.get());
		header.addActionListener((ActionEvent e) -> {
			// The state is written back to the shared flag, so other panels built with it follow
			// this choice.
			expanded.set(header.isSelected());
			content.setVisible(header.isSelected());
			// Revalidates so the layout gives back or takes the content's room.
			group.revalidate();
		});
		content.setVisible(expanded.get());
		group.add(header);
		group.add(content);
		return group;
	}

	@Override
	public void appendText(List<String> output, int indent) {
		int inner = indent;
		if (hasTitle()) {
			output.add(BaseItem2.indent(indent) + title);
			// Elements go one level under the title; without a title they stay at the group's
			// level.
			inner++;
		}
		for (Element3 element : elements) {
			element.appendText(output, inner);
		}
	}
}
