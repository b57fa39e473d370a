package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes the program's binary streams (model streams, saved items): big-endian numbers and
 * modified-UTF-8 texts, as {@link ModelReader} reads them back.
 */
public class StreamWriter extends DataOutputStream {

    public StreamWriter(OutputStream out) {
        // Nothing is added to DataOutputStream, so the byte layout is exactly DataOutputStream's.
        super(out);
    }
}
