/*
 * Runnable that completes a CallbackToFutureAdapter completer with a producer's value unless a
 * shared cancel flag is set. Any throwable from the producer completes it exceptionally instead.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CompleterTask
        implements Runnable {
    public final AtomicBoolean cancelled;
    public final CallbackToFutureAdapter.Completer completer;
    public final Producer task;

    public CompleterTask(AtomicBoolean cancelled, CallbackToFutureAdapter.Completer completer, Producer task) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.task = task;
    }

    @Override
    public void run() {
        // The flag is read once, before the work starts. Cancelling after this point does not stop
        // invoke, and a cancelled task leaves the completer untouched.
        if (!cancelled.get()) {
            try {
                completer.set(task.invoke());
            } catch (Throwable throwable) {
                completer.setException(throwable);
            }
        }
    }
}
