package unnamed;

/**
 * The states of the label options (propagate, transparency) of an item's property panel.
 */
public class LabelFlags {
	/**
	 * Either state may be null. The constructor keeps what it is given.
	 */
	public final ComponentState propagate;
	public final ComponentState transparency;

	public LabelFlags(ComponentState propagate, ComponentState transparency) {
		this.propagate = propagate;
		this.transparency = transparency;
	}
}
