/*
 * Runnable whose run method does nothing, usable as a no-op callback.
 */
package unnamed;

class EmptyRunnable2 implements Runnable {
    @Override
    public void run() {
    }
}
