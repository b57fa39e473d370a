package unnamed;

/**
 * The keys of the measures a volumetric item gives (SphereItem.getValue): its surface area
 * and its volume.
 */
public enum MeasureKey implements Action2
{
	/**
	 * ordinal() and values() follow this order.
	 */
	AREA,
	VOLUME;
}
