package bench;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

import static com.jogamp.opencl.CLMemory.Mem.READ_WRITE;

/**
 * The OpenCL kernel benchmark (issue 9, part 6) on the machine's OpenCL device (pocl's CPU device on CI).
 */
class KernelBenchmarkTest {

    private static String run(Runnable job) {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return text.toString();
    }

    private static void useContext(ClContext context) throws ReflectiveOperationException {
        Field field = KernelBenchmark.class.getDeclaredField("ctx");
        field.setAccessible(true);
        field.set(null, context);
    }

    @Test
    void mainRunsToTheEndOfItsTable() {
        // the hidden test key picks the first test set; its kernel source names are hidden, so its
        // programs don't build and the table is of failed runs
        String printed = run(() -> KernelBenchmark.main(new String[0]));
        assertTrue(printed.lines().count() >= 5, printed);
    }

    @Test
    void timesABufferKernelOfTheProgram() throws Exception {
        ClContext context = ClContext.create();
        assertTrue(context.isReady());
        context.addSource("buffers.cl");
        assertNotNull(context.buildProgram("buffers"));
        useContext(context);
        try {
            long time = KernelBenchmark.timeBufferKernel("scale_buffer");
            assertTrue(time >= 0, "a timing, not a failure: " + time);
            assertNull(context.getProgram(), "cleaned up after the run");
            assertEquals(-2, KernelBenchmark.timeBufferKernel("scale_buffer"), "no program any more, and the hidden source name builds none");
        } finally {
            context.shutdown();
        }
    }

    @Test
    void kernelsComputeOnTheDevice() {
        ClContext context = ClContext.create();
        try {
            context.addInclude("common.h");
            context.addSource("reduce.cl");
            assertNotNull(context.buildProgram("reduce"));
            ClKernel fill = context.getKernel("fill_values");
            ClKernel sum = context.getKernel("reduce_sum");
            int local = 64;
            int n = context.alignSize(local, 1000);
            assertEquals(1024, n);
            ClBuffer values = context.createBuffer(n, ClDataType.CL_INT, 1, READ_WRITE);
            ClBuffer sums = context.createBuffer(n / local, ClDataType.CL_INT, 1, READ_WRITE);
            fill.rewindArgs().putInt(3).putBuffer(values);
            sum.rewindArgs().putBuffer(values).putBuffer(sums).putLocal(local);
            fill.enqueue(0, n, local);
            sum.enqueue(0, n, local);
            context.readBuffer(sums, true);
            IntBuffer result = (IntBuffer) sums.getBuffer();
            int total = 0;
            for (int i = 0; i < n / local; i++) {
                assertEquals(3 * local, result.get(i));
                total += result.get(i);
            }
            assertEquals(3 * n, total);
            assertNull(context.getKernel("no_such_kernel"));
        } finally {
            context.shutdown();
        }
    }

    @Test
    void aMissingSourceBuildsNoProgram() {
        ClContext context = ClContext.create();
        try {
            context.addSource("");
            assertNull(context.buildProgram("none"));
            assertNull(context.getProgram());
            assertNull(context.getKernel("copy_buffer"));
        } finally {
            context.shutdown();
        }
    }
}
