package bench;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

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

    public static ClContext getInstance() {
        return instance;
    }

    /** A context on the machine's best device (not ready if there is none). */
    public static ClContext create() {
        ClContext created = new ClContext();
        List<CLDevice> all = created.getDevices();
        CLDevice best = null;
        for (CLDevice device : all) {
            if (best == null || device.getMaxComputeUnits() > best.getMaxComputeUnits()) {
                best = device;
            }
        }
        if (best != null) {
            created.selectDevice(best);
        }
        return created;
    }

    /** The OpenCL devices of every platform of the machine; empty without a driver. */
    public synchronized List<CLDevice> getDevices() {
        if (devices == null) {
            List<CLDevice> found = new ArrayList<>();
            try {
                for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
                    Collections.addAll(found, platform.listCLDevices());
                }
            } catch (Throwable e) {
                Log.logger.warn(e.getMessage());
                Log.logger.debug(Log.stackTrace(e));
            }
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
            CLDevice own = made.getDevices()[0];
            CLCommandQueue madeQueue = own.createCommandQueue();
            shutdown();
            context = made;
            queue = madeQueue;
            selected = device;
            return true;
        } catch (RuntimeException e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.stackTrace(e));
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
        context = null;
        queue = null;
    }
}
