package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The findings of one {@link Category} in the {@link ReportDialog}: a panel titled with the category, holding
 * the count of findings, then per key (file) the key and the list of its line numbers.
 */
public class GroupPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Category category;
	private final JTextArea contentArea = new JTextArea();

	public GroupPanel(Category category) {
		super(new BorderLayout());
		this.category = category;
		// The title is the enum constant's name.
		setBorder(BorderFactory.createTitledBorder(category.name()));
		contentArea.setEditable(false);
		contentArea.setLineWrap(true);
		contentArea.setWrapStyleWord(true);
		// The text area is not opaque, so the panel's background shows through it.
		contentArea.setOpaque(false);
		add(contentArea, BorderLayout.CENTER);
	}

	public Category getCategory() {
		return category;
	}

	public void setContent(String content) {
		contentArea.setText(content);
	}

	public String getContent() {
		return contentArea.getText();
	}

	/** The count of findings, on a line of its own. */
	public static String formatCount(int count) {
		// For example, 5 gives "(5)" followed by a newline.
		return "(" + count + ")\n";
	}

	/** The key (file) that the following line numbers belong to. */
	public static String formatKey(String key) {
		return key + ": ";
	}

	/** The line numbers, comma-separated, ending the key's line. */
	public static String formatLines(List<Integer> lines) {
		// [3, 17] gives "3, 17" and a newline. An empty list gives only the newline.
		return lines.stream().map(String::valueOf).collect(Collectors.joining(", ")) + "\n";
	}
}
