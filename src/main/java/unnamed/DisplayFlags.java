/*
 * Holds, for each display option of an item's property panel, the ComponentState it is set to; all
 * six are fixed when the object is built.
 */
package unnamed;

/**
 * The states of the display options of an item's property panel.
 */
public class DisplayFlags {
	/**
	 * Every field is final, so changing any one option's state means building a new DisplayFlags.
	 */
	public final ComponentState color;
	public final ComponentState drawn;
	public final ComponentState drawnInMap;
	public final ComponentState drawnIn3D;
	public final ComponentState localize;
	public final ComponentState name;

	public DisplayFlags(ComponentState color, ComponentState drawn, ComponentState drawnInMap,
			ComponentState drawnIn3D, ComponentState localize, ComponentState name) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawnIn3D = drawnIn3D;
		this.localize = localize;
		this.name = name;
	}
}
