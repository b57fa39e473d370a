package bench;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jogamp.opencl.CLDevice;

/**
 * The OpenCL context on the machine's devices (issue 10, part 7; the CPU device of pocl on CI).
 */
class ClContextTest {

    @Test
    void listsTheDevicesAndSelectsOne() {
        ClContext context = new ClContext();
        List<CLDevice> devices = context.getDevices();
        assertTrue(context.hasDevices(), "an OpenCL device (pocl's CPU device)");
        assertSame(devices, context.getDevices(), "listed once");

        assertFalse(context.isReady());
        assertTrue(context.selectDevice(devices.get(0)));
        assertTrue(context.isReady());
        assertSame(devices.get(0), context.getSelected());
        assertNotNull(context.getQueue());

        context.shutdown();
        assertFalse(context.isReady());
        assertSame(devices.get(0), context.getSelected(), "the device stays selected");
    }

    @Test
    void createMakesAReadyContextOnTheBestDevice() {
        ClContext context = ClContext.create();
        try {
            assertTrue(context.isReady());
            assertNotNull(context.getSelected());
        } finally {
            context.shutdown();
        }
    }
}
