package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/**
 * The six control axes of a clip: the positions x, y, z and the rotations
 * about x, y and z. ControlFrame names the same six a to f.
 * They are saved with the clip in its binary stream.
 */
public class ModifierList {
	public final AxisValue x = new AxisValue();
	public final AxisValue y = new AxisValue();
	public final AxisValue z = new AxisValue();
	public final AxisValue rotX = new AxisValue();
	public final AxisValue rotY = new AxisValue();
	public final AxisValue rotZ = new AxisValue();

	/**
	 * These are aliases, not copies: a and x are the same object, so a change through either name
	 * shows in both.
	 */
	public final AxisValue a = x;
	public final AxisValue b = y;
	public final AxisValue c = z;
	public final AxisValue d = rotX;
	public final AxisValue e = rotY;
	public final AxisValue f = rotZ;

	/**
	 * This order is the order in the stream, so reordering it breaks reading files written before.
	 */
	private AxisValue[] all() {
		return new AxisValue[] { x, y, z, rotX, rotY, rotZ };
	}

	/** Writes the six axes to the clip's stream. */
	public void writeState(DataOutputStream out, String version, boolean forExport, Path path) throws IOException {
		// Each axis takes 2 booleans, a UTF string and 3 doubles: 28 bytes plus the name's encoded
		// length, so the name "x" gives 29 bytes.
		for (AxisValue axis : all()) {
			out.writeBoolean(axis.enabled);
			out.writeBoolean(axis.visible);
			// writeUTF cannot take null, so a missing name is written as "" and reads back as "".
			out.writeUTF(axis.name != null ? axis.name : "");
			out.writeDouble(axis.min);
			out.writeDouble(axis.max);
			out.writeDouble(axis.tickSpacing);
		}
	}

	/** Same as {@link #writeState}. */
	public void write(DataOutputStream out, String version, boolean forExport, Path path) throws IOException {
		writeState(out, version, forExport, path);
	}

	/** Reads what {@link #writeState} wrote. */
	public void read(DataInputStream in, String version) throws IOException {
		// This must read the fields in exactly the order writeState writes them.
		for (AxisValue axis : all()) {
			axis.enabled = in.readBoolean();
			axis.visible = in.readBoolean();
			axis.name = in.readUTF();
			axis.min = in.readDouble();
			axis.max = in.readDouble();
			axis.tickSpacing = in.readDouble();
		}
	}
}
