package unnamed;

import Geometry2.Matrix4;

import java.io.DataOutputStream;

/**
 * Writes the matrices of an animation, frame after frame, to a stream: the twelve values of
 * each matrix's rotation and translation rows as floats, then the line end given (if any).
 */
public class MatrixWriter {
	/**
	 * Each matrix is written as twelve floats (48 bytes, big-endian), and the bottom row is not
	 * written.
	 */
	public static void write(Matrix4 m, DataOutputStream out, String format, String lineEnd) {
		try {
			out.writeFloat(m.m00);
			out.writeFloat(m.m01);
			out.writeFloat(m.m02);
			out.writeFloat(m.m03);
			out.writeFloat(m.m10);
			out.writeFloat(m.m11);
			out.writeFloat(m.m12);
			out.writeFloat(m.m13);
			out.writeFloat(m.m20);
			out.writeFloat(m.m21);
			out.writeFloat(m.m22);
			out.writeFloat(m.m23);
			if (lineEnd != null && !lineEnd.isEmpty()) {
				// writeBytes keeps only the low byte of each char.
				out.writeBytes(lineEnd);
			}
		} catch (java.io.IOException ex) {
			// An IOException stops the write at that value and the method returns normally.
			Log.logger.debug(ex.toString());
		}
	}
}
