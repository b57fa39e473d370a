package unnamed;

/**
 * One tag template of a project: its name (the value the data files use) and its kind.
 */
public class TemplateNode {
	private final String name;
	private final TagKind kind;

	public TemplateNode(String name, TagKind kind) {
		this.name = name;
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public TagKind getKind() {
		return kind;
	}

	@Override
	public String toString() {
		// A default Swing renderer shows the name, since it draws toString.
		return name;
	}
}
