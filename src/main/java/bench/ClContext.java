package bench;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The program's OpenCL context (JOCL): the OpenCL devices of the machine, the one selected, and
 * the context and command queue made on it. {@link #getInstance()} (also the field
 * {@code instance}) is the program's one context; {@link #create()} makes one on the best device.
 * Without an OpenCL driver there are no devices and the context is not ready.
 */
public class ClContext {

    /** The program's context. */
    public static final ClContext instance = new ClContext();

    private List<CLDevice> devices;
    private CLDevice selected;
    private CLContext context;
    private CLCommandQueue queue;

    // The program being put together (the kernel benchmark): its defines,
    // includes and sources, the program built from them, its kernels and the buffers made for it.
    private final Map<String, String> defines = new LinkedHashMap<>();
    private final List<String> includes = new ArrayList<>();
    private final List<String> sources = new ArrayList<>();
    private CLProgram program;
    private final Map<String, ClKernel> kernels = new LinkedHashMap<>();
    private final List<ClBuffer> buffers = new ArrayList<>();
    private ClKernel lastKernel;

    public static ClContext getInstance() {
        return instance;
    }

    /** A context on the machine's best device (not ready if there is none). */
    public static ClContext create() {
        ClContext created = new ClContext();
        List<CLDevice> all = created.getDevices();
        CLDevice best = null;
        for (CLDevice device : all) {
            // The device with the most compute units wins; on a tie the earlier device in platform
            // order is kept.
            if (best == null || device.getMaxComputeUnits() > best.getMaxComputeUnits()) {
                best = device;
            }
        }
        // With no devices the context stays unready, and buildProgram refuses.
        if (best != null) {
            created.selectDevice(best);
        }
        return created;
    }

    /** The OpenCL devices of every platform of the machine; empty without a driver. */
    public synchronized List<CLDevice> getDevices() {
        if (devices == null) {
            List<CLDevice> found = new ArrayList<>();
            // Throwable rather than Exception, so linkage errors from a missing native library
            // also just leave the list empty.
            try {
                for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
                    Collections.addAll(found, platform.listCLDevices());
                }
            } catch (Throwable e) {
                Log.logger.warn(e.getMessage());
                Log.logger.debug(Log.stackTrace(e));
            }
            // Stored even when empty, so a failed search isn't retried later.
            devices = found;
        }
        return devices;
    }

    public boolean hasDevices() {
        return !getDevices().isEmpty();
    }

    /** The selected device, or null. */
    public synchronized CLDevice getSelected() {
        return selected;
    }

    /**
     * Makes the context and its command queue on the device, in place of those on the device
     * selected before.
     * @return false if OpenCL refused
     */
    public synchronized boolean selectDevice(CLDevice device) {
        CLContext made = null;
        try {
            made = CLContext.create(device);
            // The queue is made on the new context's own device object, the first of its devices.
            CLDevice own = made.getDevices()[0];
            CLCommandQueue madeQueue = own.createCommandQueue();
            // The old context is released only after the new context and queue exist, so a failure
            // keeps the old state.
            shutdown();
            context = made;
            queue = madeQueue;
            selected = device;
            return true;
        } catch (RuntimeException e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.stackTrace(e));
            // A context made before the failure is released here; the earlier selection stays in
            // use.
            if (made != null && !made.isReleased()) {
                made.release();
            }
            return false;
        }
    }

    /** Whether a context is made and not released. */
    public synchronized boolean isReady() {
        return context != null && !context.isReleased();
    }

    public synchronized CLContext getContext() {
        return context;
    }

    public synchronized CLCommandQueue getQueue() {
        return queue;
    }

    /** Releases the context and everything made on it; the device stays selected. */
    public synchronized void shutdown() {
        if (context != null && !context.isReleased()) {
            context.release();
        }
        // The lists are only cleared here, not each object released; defines, headers and sources
        // stay for the next build.
        context = null;
        queue = null;
        program = null;
        kernels.clear();
        lastKernel = null;
        buffers.clear();
    }

    // The kernel benchmark: programs built from the OpenCL C sources in the
    // resources (package bench), their kernels and buffers.

    /** The program built last, or null (none built, or released by {@link #cleanup()}). */
    public synchronized CLProgram getProgram() {
        return program;
    }

    /** n rounded up to a multiple of align. */
    public int alignSize(int align, int n) {
        // A non-positive align leaves n as it is.
        if (align <= 0) {
            return n;
        }
        // Example: align 64 and n 100 give 163 / 64 * 64 = 128; an n within align of
        // Integer.MAX_VALUE wraps negative.
        return (n + align - 1) / align * align;
    }

    /** Adds a kernel source (a resource of package bench, by file name) to the next program. */
    public synchronized void addSource(String name) {
        // Sources are concatenated in the order added, and a name added twice is included twice.
        sources.add(name);
    }

    /** Adds a header (a resource of package bench) that goes before the sources. */
    public synchronized void addInclude(String name) {
        includes.add(name);
    }

    /** Defines a macro for the next program ("" for a bare define). */
    public synchronized void addDefine(String name, String value) {
        // A name given again replaces its value but keeps its first position.
        defines.put(name, value);
    }

    /** Forgets the defines, headers and sources given so far. */
    public synchronized void clearSources() {
        defines.clear();
        includes.clear();
        sources.clear();
    }

    /**
     * Builds a program of the defines, headers and sources given so far, on the selected device.
     * @param name the program's name, for the log
     * @return the program, or null when a source can't be read or doesn't build (logged)
     */
    public synchronized CLProgram buildProgram(String name) {
        if (!isReady()) {
            Log.logger.error("No OpenCL context for program " + name);
            return null;
        }
        StringBuilder text = new StringBuilder();
        // Defines come first, then all headers, then sources, so every source sees every macro and
        // header whatever the order they were added in.
        for (Map.Entry<String, String> define : defines.entrySet()) {
            // Example: name N and value 64 give the line "#define N 64".
            text.append("#define ").append(define.getKey()).append(' ').append(define.getValue()).append('\n');
        }
        List<String> files = new ArrayList<>(includes);
        files.addAll(sources);
        for (String file : files) {
            String source = readSource(file);
            // The first unreadable file stops the build before the old program is released.
            if (source == null) {
                Log.logger.error("Kernel source not found: " + file);
                return null;
            }
            text.append(source).append('\n');
        }
        // The old program and its kernels go only once every file is read; a failed build then
        // leaves no program at all.
        releaseProgram();
        CLProgram made = context.createProgram(text.toString());
        try {
            made.build();
        } catch (CLException e) {
            // The build log is read before release, because it belongs to the program.
            Log.logger.error("Program " + name + " does not build: " + e.getMessage() + "\n" + made.getBuildLog());
            made.release();
            return null;
        }
        program = made;
        return program;
    }

    private static String readSource(String file) {
        // Null or empty names count as missing, just like an absent resource.
        if (file == null || file.isEmpty()) {
            return null;
        }
        // A name without a leading slash is resolved in package bench, as
        // Class.getResourceAsStream does.
        try (InputStream in = ClContext.class.getResourceAsStream(file)) {
            // Read as UTF-8 whatever the platform default is.
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** The kernel of the program, or null when there is no program or no kernel of that name. */
    public synchronized ClKernel getKernel(String name) {
        if (program == null) {
            return null;
        }
        // Kernels are cached by name until the program is rebuilt or released, so repeated calls
        // share one kernel and its arguments.
        ClKernel kernel = kernels.get(name);
        if (kernel == null) {
            try {
                kernel = new ClKernel(this, program.createCLKernel(name));
            } catch (CLException e) {
                Log.logger.error("No kernel " + name + ": " + e.getMessage());
                return null;
            }
            kernels.put(name, kernel);
        }
        // A cached kernel also becomes the last one, which getWorkGroupSize reports on.
        lastKernel = kernel;
        return kernel;
    }

    private ClBuffer makeBuffer(int bytes, Mem flags, int view) {
        // Needs a made context; after shutdown context is null.
        CLBuffer<ByteBuffer> made = context.createByteBuffer(bytes, flags);
        ByteBuffer host = made.getBuffer();
        // View 1 means ints, 2 means floats, anything else bytes; every view shares the buffer's
        // memory.
        ClBuffer buffer = new ClBuffer(made, view == 1 ? host.asIntBuffer() : view == 2 ? host.asFloatBuffer() : host);
        buffers.add(buffer);
        return buffer;
    }

    /** A buffer of n elements of channels values of the type, seen as ints on the host. */
    public synchronized ClBuffer createBuffer(int n, ClDataType type, int channels, Mem flags) {
        // Example: 1000 elements of CL_FLOAT with 4 channels take 1000 * 4 * 4 = 16000 bytes; the
        // product can overflow int for very large n.
        return makeBuffer(n * channels * type.size(), flags, 1);
    }

    /** A buffer of n elements of channels values of the type, seen as floats on the host. */
    public synchronized ClBuffer createFloatBuffer(int n, ClDataType type, int channels, Mem flags) {
        return makeBuffer(n * channels * type.size(), flags, 2);
    }

    /** A buffer of n elements of channels values of the type, seen as bytes on the host. */
    public synchronized ClBuffer createByteBuffer(int n, ClDataType type, int channels, Mem flags) {
        return makeBuffer(n * channels * type.size(), flags, 0);
    }

    /** A buffer of n structs of size bytes each, seen as bytes on the host. */
    public synchronized ClBuffer createStructBuffer(int n, int size, Mem flags) {
        return makeBuffer(n * size, flags, 0);
    }

    /** Releases the buffer (null: nothing). */
    public synchronized void releaseBuffer(ClBuffer buffer) {
        if (buffer != null) {
            buffer.release();
            // Dropped from the list as well, so cleanup won't see it again.
            buffers.remove(buffer);
        }
    }

    /** Copies the host memory of the buffer to the device. */
    public void writeBuffer(ClBuffer buffer, boolean blocking) {
        // With blocking false this returns at once, and the host memory must stay untouched until
        // finish.
        getQueue().putWriteBuffer(buffer.getCLBuffer(), blocking);
    }

    /** Copies the device memory of the buffer to the host. */
    public void readBuffer(ClBuffer buffer, boolean blocking) {
        getQueue().putReadBuffer(buffer.getCLBuffer(), blocking);
    }

    /**
     * The work-group size the context's kernels run best in on the selected device: the preferred
     * work-group size multiple of the kernel made last (before any kernel, the device's largest
     * work group).
     */
    public synchronized int getWorkGroupSize() {
        // With no device, 1 makes globalSize return n unchanged.
        if (selected == null) {
            return 1;
        }
        // This follows whichever kernel getKernel returned last, not necessarily the one about to
        // run.
        if (lastKernel != null) {
            return lastKernel.getPreferredWorkGroupSize();
        }
        return selected.getMaxWorkGroupSize();
    }

    /**
     * The global size for n work items of the kernel: n rounded up to a multiple of the kernel's
     * work-group size (the device's, without a kernel).
     */
    public int globalSize(ClKernel kernel, int n) {
        int group = kernel == null ? getWorkGroupSize() : kernel.getWorkGroupSize();
        // Example: group 256 and n 1000 give 1024, so items 1000 to 1023 run too, past the data.
        return alignSize(group, n);
    }

    /** Waits until the queue has run everything put on it. */
    public void finish() {
        getQueue().finish();
    }

    /** Releases the program, its kernels and the buffers made; the context stays. */
    public synchronized void cleanup() {
        // Buffers go before the program; the context and the added sources stay for another build.
        for (ClBuffer buffer : buffers) {
            buffer.release();
        }
        buffers.clear();
        releaseProgram();
    }

    private void releaseProgram() {
        // Kernels are released before the program they came from.
        for (ClKernel kernel : kernels.values()) {
            kernel.release();
        }
        kernels.clear();
        lastKernel = null;
        if (program != null && !program.isReleased()) {
            program.release();
        }
        program = null;
    }
}
