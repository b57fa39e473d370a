/*
 * Holds one object and one boolean flag, both changeable through setters; the flag starts false,
 * and the value starts null unless passed in.
 */
package unnamed;

public class ValueHolder {
	private boolean flag = false;
	private Object value = null;

	public ValueHolder() {
		// Nothing to do
	}

	public ValueHolder(Object obj) {
		value = obj;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean value) {
		flag = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object v) {
		value = v;
	}
}
