/*
 * Runnable that runs a wrapped task and then tells the Room transaction executor to schedule its
 * next queued task.
 */
package unnamed;

import androidx.room.TransactionExecutor;

public final class TransactionRunnable implements Runnable {
    public final Runnable runnable;

    public final TransactionExecutor executor;

    public TransactionRunnable(Runnable runnable, TransactionExecutor transactionExecutor) {
        this.runnable = runnable;
        this.executor = transactionExecutor;
    }

    @Override
    public final void run() {
        Runnable runnable = this.runnable;
        TransactionExecutor transactionExecutor = this.executor;
        try {
            runnable.run();
        } finally {
            // This is done in finally so a task that throws does not stall the queue; later tasks
            // still get scheduled.
            transactionExecutor.scheduleNext();
        }
    }
}
