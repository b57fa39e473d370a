package unnamed;

/**
 * Ties controls to the values they edit: apply loads the values into the controls, save
 * writes the controls' values back.
 */
class Binding {

	private final Runnable load;
	private final Runnable save;

	Binding(Runnable load, Runnable save) {
		this.load = load;
		this.save = save;
	}

	/**
	 * load and save are each run once per call; a null one fails only when called.
	 */
	void apply() {
		load.run();
	}

	void save() {
		save.run();
	}
}
