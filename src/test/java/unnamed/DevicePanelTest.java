/*
 * Tests build the OpenCL device panel from the ClContext singleton's device list. With the
 * machine's devices the combo box must list them by name, be enabled, and make the picked device
 * the context's selected one; with the list emptied by reflection in test mode it must be empty
 * and disabled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import bench.ClContext;

/**
 * The OpenCL device tab: it lists the machine's devices (pocl's CPU device on CI).
 */
class DevicePanelTest {

    @Test
    void listsTheOpenClDevicesAndSelectsTheChosenOne() throws Exception {
        new AppContext3(new AppContext());
        DevicePanel panel = new DevicePanel();
        JComboBox<?> box = TestWindows.findAll(panel, JComboBox.class).get(0);
        ClContext context = ClContext.getInstance();
        // One combo entry per device, in the same order, with the first entry showing the first
        // device's name.
        assertEquals(context.getDevices().size(), box.getItemCount());
        assertTrue(box.getItemCount() > 0);
        assertEquals(context.getDevices().get(0).getName(), box.getItemAt(0));
        assertTrue(box.isEnabled());

        // The selection is made on the event thread and must reach the context as the selected
        // device.
        SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(0));
        assertSame(context.getDevices().get(0), context.getSelected());
        assertTrue(context.isReady());
        context.shutdown();
    }

    @Test
    void inTestModeAMachineWithoutDevicesGetsAnEmptyList() throws Exception {
        new AppContext3(new AppContext());
        Field devices = ClContext.class.getDeclaredField("devices");
        devices.setAccessible(true);
        // The singleton's private devices field is replaced with an empty list, so the panel sees
        // a machine with no devices.
        devices.set(ClContext.getInstance(), new ArrayList<>());
        FeatureFlags.setTestMode(true);
        try {
            DevicePanel panel = new DevicePanel();
            JComboBox<?> box = TestWindows.findAll(panel, JComboBox.class).get(0);
            assertEquals(0, box.getItemCount());
            assertFalse(box.isEnabled());
        } finally {
            // The finally block turns test mode off and sets the field to null even when an
            // assertion fails.
            FeatureFlags.setTestMode(false);
            devices.set(ClContext.getInstance(), null);
        }
    }
}
