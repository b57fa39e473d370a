package bench;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The OpenCL kernel benchmark on the machine's OpenCL device (pocl's CPU device on CI).
 */
class KernelBenchmarkTest {

    /**
     * Collects what the job prints. The old System.out is put back in finally even if the job
     * throws, so later output is not swallowed.
     */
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

    /**
     * Puts the test's context into the static field ctx of KernelBenchmark, so the benchmark runs
     * on it rather than on a context of its own.
     */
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
        // Only the number of printed lines is checked, not what they say.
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
}
