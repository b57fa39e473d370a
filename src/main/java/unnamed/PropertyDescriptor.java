package unnamed;

/**
 * Describes one property of items: its name, type and label, and how it is read, written and offered.
 */
public interface PropertyDescriptor extends Action2 {

	String name();

	CoordinateType getValueType();

	Messages getMessages();

	boolean setValue(Item4 item, Object value, boolean toSave);

	ComponentState getAccess(Item4 item);

	ComponentState getAccess(Entity item);

	Object getValueFor(Entity item);
}
