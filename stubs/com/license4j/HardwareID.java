// Stand-in for the License4J licensing library (com.license4j.HardwareID), which is not served.
// Only the members the program calls.
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Identifies this computer for licence registration.
 */
public class HardwareID {

	private HardwareID() {
	}

	/**
	 * An id of this computer built from its host name (upper-case hex of the name's bytes); "" when the name can't be had.
	 */
	public static String getHardwareIDFromHostName() {
		String name;
		try {
			name = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
		StringBuilder id = new StringBuilder();
		for (byte b : name.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			id.append(String.format("%02X", b));
		}
		return id.toString();
	}
}
