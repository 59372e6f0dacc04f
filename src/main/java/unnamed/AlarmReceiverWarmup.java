/*
 * A Runnable whose run method does nothing.
 */
package unnamed;

public final class AlarmReceiverWarmup implements Runnable {
    @Override
    public final void run() {
        // Intentionally empty.
    }
}
