/*
 * Decides for one named line whether its three equipment fields form a given pairing: isSuppressed
 * returns false only when the primary equipment equals a fixed marker and at least one of the
 * other two fields is non-empty. The marker is computed once when the class loads. The constructor
 * keeps "" for any null or empty argument, so equals and the Strings tests never see null. The
 * other methods return the constructor values and the fixed delete-with-equipment category.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class EquipmentCheck implements Finding {

	private Category state = Category.LINECHECK_STATE_DELETE_WITH_EQUIPMENT;
	private String name;
	private int position;
	private int index = -1;
	private String equipment = "";
	private String secondEquipment = "";
	private String thirdEquipment = "";
	/**
	 * Set once by the static block below and compared with the primary equipment through equals,
	 * so the match is exact and case-sensitive.
	 */
	private static final String equipmentMarker;

	static {
		// the marker text is stored obfuscated and decoded here
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 63;
					break;
				case 4:
					key = 73;
					break;
				case 5:
					key = 106;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ (46 ^ key));
			i++;
		} while (i < chars.length);
		equipmentMarker = new String(chars).intern();
	}

	public EquipmentCheck(String name, int line, String equipment, String secondEquipment, String thirdEquipment) {
		this.name = name;
		this.position = line;
		if (Strings.isNotEmpty(equipment))
			this.equipment = equipment;
		if (Strings.isNotEmpty(secondEquipment))
			this.secondEquipment = secondEquipment;
		if (Strings.isNotEmpty(thirdEquipment))
			this.thirdEquipment = thirdEquipment;
	}

	@Override
	public Category getCategory() {
		return state;
	}

	@Override
	public boolean isSuppressed() {
		// Becomes true when the primary equipment is the marker and either extra field is filled.
		// For example, marker, "" and "B" set it, and marker with two empty extras does not.
		boolean twoMoreAssertsEqual = false;
		if (equipment.equals(equipmentMarker)) {
			if (Strings.isNotEmpty(secondEquipment)) twoMoreAssertsEqual = true;
			if (Strings.isNotEmpty(thirdEquipment)) twoMoreAssertsEqual = true;
		}
		// Besides the flag, the primary equipment must be non-empty for a false result. Every
		// other combination falls through to true.
		if (!Strings.isEmpty(equipment) && twoMoreAssertsEqual) return false;
		//otherwise true
		return true;
	}

	@Override
	public Map<String, EventListener> getAttributes() {
		return new HashMap<String, EventListener>();
	}

	@Override
	public String getKey() {
		return this.name;
	}

	@Override
	public int getLine() {
		return this.position;
	}

}
