package unnamed;

/**
 * Control-flow guard left in TextDialog: the callers take their normal path while
 * {@link #getArray()} gives null, which is all it gives; {@link #setArray(Settings[])} keeps
 * nothing.
 */
final class ArrayCache {

	/**
	 * Not instantiable; only the static members are used.
	 */
	private ArrayCache() {
	}

	static Settings[] getArray() {
		return null;
	}

	static void setArray(Settings[] values) {
	}
}
