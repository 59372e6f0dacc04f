/*
 * Runs one of two jobs chosen by kind. Kind 0 queues a runnable on a RunnableQueue and starts
 * draining it when the queue is idle. Any other kind tells every outer ExecutionListener of a
 * WorkManager Processor that a work id has executed, passing false as the second argument.
 */
package unnamed;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.ArrayDeque;
import java.util.List;

public final class WorkerTask implements Runnable {

    /**
     * Selects the branch in run(), and with it how first and second are cast. 0 is the queue case,
     * and every other value is the Processor case.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public WorkerTask(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final RunnableQueue serialExecutor = (RunnableQueue) first;
                final Runnable runnable = (Runnable) second;
                final ArrayDeque arrayDeque = serialExecutor.tasks;
                // ArrayDeque.offerLast throws on null rather than returning false, so this returns
                // early in practice only when the queue is already running.
                if (!arrayDeque.offerLast(runnable) || serialExecutor.running) {
                    return;
                }
                serialExecutor.drain();
                return;
            default:
                final Processor processor = (Processor) first;
                final WorkGenerationalId workGenerationalId = (WorkGenerationalId) second;
                // Processor keeps both fields private in the library, so they are read by reflection.
                final Object lock;
                final List<ExecutionListener> outerListeners;
                try {
                    java.lang.reflect.Field lockField = Processor.class.getDeclaredField("mLock");
                    java.lang.reflect.Field listenersField = Processor.class.getDeclaredField("mOuterListeners");
                    lockField.setAccessible(true);
                    listenersField.setAccessible(true);
                    lock = lockField.get(processor);
                    outerListeners = (List<ExecutionListener>) listenersField.get(processor);
                } catch (ReflectiveOperationException e) {
                    // Reflection failures are rethrown unchecked, so notification fails loudly
                    // rather than being skipped.
                    throw new IllegalStateException(e);
                }
                // The listeners are iterated while holding the Processor's own lock, so each
                // onExecuted callback also runs under that lock.
                synchronized (lock) {
                    final List<ExecutionListener> listeners = outerListeners;
                    // The size is read once, so any listeners added by a callback during the loop
                    // are not notified.
                    final int size = listeners.size();
                    int i = 0;
                    while (i < size) {
                        final ExecutionListener listener = listeners.get(i);
                        i++;
                        listener.onExecuted(workGenerationalId, false);
                    }
                }
        }
    }
}
