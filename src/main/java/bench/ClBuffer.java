package bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * A buffer of the OpenCL context: the device memory and the host memory it is copied from and to
 * (JOCL's {@link CLBuffer}), seen as ints, floats or bytes as it was made by {@link ClContext}.
 */
public class ClBuffer {

    private final CLBuffer<ByteBuffer> buffer;
    private final Buffer view;

    ClBuffer(CLBuffer<ByteBuffer> buffer, Buffer view) {
        this.buffer = buffer;
        this.view = view;
    }

    /** The host memory: an IntBuffer, FloatBuffer or ByteBuffer, as the buffer was made. */
    public Buffer getBuffer() {
        return view;
    }

    CLBuffer<ByteBuffer> getCLBuffer() {
        return buffer;
    }

    /** Copies the values to the start of the host memory (as ints, whatever the element type). */
    public void putInts(int[] values) {
        // The view is used only when it already holds ints; otherwise a new int view of the same
        // bytes is used, so in a float buffer the raw int bits land as they are.
        IntBuffer ints = view instanceof IntBuffer ? (IntBuffer) view : buffer.getBuffer().asIntBuffer();
        ints.rewind();
        ints.put(values);
        ints.rewind();
    }

    /** Copies the values to the start of the host memory (as floats, whatever the element type). */
    public void putFloats(float[] values) {
        FloatBuffer floats = view instanceof FloatBuffer ? (FloatBuffer) view : buffer.getBuffer().asFloatBuffer();
        floats.rewind();
        floats.put(values);
        floats.rewind();
    }

    void release() {
        // Checked so a buffer already freed with its context isn't released again.
        if (!buffer.isReleased()) {
            buffer.release();
        }
    }
}
