package unnamed;

/**
 * A coordinate system that positions are given in, as PlacementDialog's source and target combos offer it:
 * the same thing as {@link FileType} (the coordinate types of the import dialog), under the name the
 * placement code gives it. Two systems match when they have the same name.
 */
public class CoordinateSystem extends FileType {

	public CoordinateSystem(String name) {
		super(name);
	}

	/** The coordinate type as a system (itself when it is one). */
	public static CoordinateSystem of(FileType type) {
		// Null stays null. Any other FileType becomes a new system with the same name.
		return type instanceof CoordinateSystem || type == null ? (CoordinateSystem) type : new CoordinateSystem(type.getName());
	}

	@Override
	public boolean equals(Object other) {
		// Any FileType with a matching name is equal, not only a CoordinateSystem.
		return other instanceof FileType && matches((FileType) other);
	}

	@Override
	public int hashCode() {
		// String.valueOf lets a null name hash as "null" instead of throwing.
		return String.valueOf(getName()).hashCode();
	}
}
