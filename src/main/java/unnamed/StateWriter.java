package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes an item's state into the binary project stream.
 */
public class StateWriter
{

	private final DataOutputStream stream;

	public StateWriter(OutputStream out)
	{
		// A DataOutputStream passed in is used as it is, so it is not wrapped a second time.
		stream = out instanceof DataOutputStream ? (DataOutputStream) out : new DataOutputStream(out);
	}

	public DataOutputStream getStream()
	{
		return stream;
	}
}
