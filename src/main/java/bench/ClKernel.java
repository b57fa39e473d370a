package bench;

import com.jogamp.opencl.CLKernel;

/**
 * A kernel of the context's program (JOCL's {@link CLKernel}): its arguments, set in order
 * (put…, after {@link #rewindArgs()}) or by index (set…), and its runs on the context's queue.
 */
public class ClKernel {

    private final ClContext context;
    private final CLKernel kernel;

    ClKernel(ClContext context, CLKernel kernel) {
        this.context = context;
        this.kernel = kernel;
    }

    CLKernel getCLKernel() {
        return kernel;
    }

    /** The next put… sets the first argument again. */
    public ClKernel rewindArgs() {
        // put… calls set arguments at a running index; without a rewind, a reused kernel's next
        // put goes past its last argument.
        kernel.rewind();
        return this;
    }

    public ClKernel putInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public ClKernel putBuffer(ClBuffer buffer) {
        kernel.putArg(buffer.getCLBuffer());
        return this;
    }

    /** A local (work-group) memory argument of the given number of ints. */
    public ClKernel putLocal(int ints) {
        // Local memory gets a size and no data: 64 ints reserve 256 bytes per work group.
        kernel.putNullArg(ints * ClDataType.CL_INT.size());
        return this;
    }

    public ClKernel setInt(int index, int value) {
        kernel.setArg(index, value);
        return this;
    }

    public ClKernel setBuffer(int index, ClBuffer buffer) {
        kernel.setArg(index, buffer.getCLBuffer());
        return this;
    }

    /**
     * Runs the kernel on global work items from offset; local is the work-group size, 0 to let the
     * driver choose.
     */
    public void enqueue(int offset, int global, int local) {
        // Returns once the kernel is queued; call finish or a blocking read to wait for its
        // result.
        context.getQueue().put1DRangeKernel(kernel, offset, global, local);
    }

    /** The largest work group this kernel runs in on the selected device. */
    public int getWorkGroupSize() {
        return (int) kernel.getWorkGroupSize(context.getSelected());
    }

    /** The work-group size multiple this kernel runs best in on the selected device. */
    public int getPreferredWorkGroupSize() {
        // Rounding the global size to this multiple lets the device fill its work groups evenly.
        return (int) kernel.getPreferredWorkGroupSizeMultiple(context.getSelected());
    }

    void release() {
        if (!kernel.isReleased()) {
            kernel.release();
        }
    }
}
