package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an asynchronous operation.
 */
@SuppressWarnings("WeakerAccess")
public final class Task2<TResult> {

    public static final ExecutorService EXECUTOR = ExecutorHolder.INSTANCE.workerPool;
    public static final AppExecutors.MainThreadExecutor MAIN_THREAD_EXECUTOR = AppExecutors.INSTANCE.mainThreadExecutor;
    public static final Task2<?> EMPTY = new Task2<>(null);
    public boolean cancelled;
    public boolean completed;
    public TResult result;
    public Exception error;
    public final Object lock = new Object();

    public ArrayList continuations = new ArrayList<>();

    static {
        new Task2<>(Boolean.TRUE);
        new Task2<>(Boolean.FALSE);
        new Task2<>(0);
    }

    public Task2() {
    }

    /**
     * Creates a task that has completed with the given error.
     */
    public static <TResult> Task2<TResult> forException(Exception e) {
        // A new task has no continuations yet, so runContinuations here only drops the empty list.
        Task2 task2 = new Task2<>();
        synchronized (task2.lock) {
            if (task2.completed)
                throw new IllegalStateException("Cannot set the error on a completed task.");
            task2.completed = true;
            task2.error = e;
            task2.lock.notifyAll();
            task2.runContinuations();
            return (Task2<TResult>) task2;
        }
    }

    /**
     * Gets the error for this task if it has completed, faulted, or canceled.
     *
     * @return A {Exception} representing the error for this task, if any.
     */
    public final Exception getException() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * @return {true} if the task has completed; otherwise, {false}.
     */
    public final boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Adds a continuation to the task that will be run using the executor,
     * returning a new task that represents the result of the continuation.
     *
     * @param continuation The continuation.
     * @param executor     The executor that runs the continuation.
     * @return A task that represents the result of the continuation.
     */
    public final Task2 continueWith(Continuation2 continuation, Executor executor) {
        // The completed check and the queueing share the lock, so each continuation is either
        // queued for runContinuations or run here, never both.
        FragmentResultHandler taskCompletionSource = new FragmentResultHandler(0);
        boolean completed;
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new ExecutorAdapter(taskCompletionSource, continuation, executor));
            }
        }
        if (completed) {
            try {
                // If the executor throws, the returned task fails with an ExecutorException
                // wrapping the cause.
                executor.execute(new RunnableTask3(taskCompletionSource, continuation, this));
            } catch (Exception e) {
                taskCompletionSource.setException(new ExecutorException(e));
            }
        }
        return (Task2) taskCompletionSource.target;
    }

    /**
     * Attempts to set the result for this task and moves it into the COMPLETED
     * state. If the task has already completed, the result is not set and this
     * method returns false.
     *
     * @param result The result.
     * @return {true} if the operation was successful.
     */
    public final boolean trySetResult(TResult result) {
        // Only the first of trySetResult, trySetCancelled or forException takes effect; later
        // calls return false.
        synchronized (lock) {
            if (completed)
                return false;
            completed = true;
            this.result = result;
            // Waiting threads are woken before the continuations run.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * @return {{@code true} if this task completed with an exception; otherwise,
     * {@code false}.}
     */
    public final boolean hasException() {
        synchronized (lock) {
            return getException() != null;
        }
    }

    /**
     * Runs all pending continuations, then drops the list.
     */
    public final void runContinuations() {
        // Afterwards the list is null. continueWith never queues onto a completed task, because
        // both check under the same lock.
        synchronized (lock) {
            ArrayList list = continuations;
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object o = list.get(i);
                i++;
                Continuation2 continuation = (Continuation2) o;
                // A checked exception is wrapped in RuntimeException, and any exception stops the
                // remaining continuations.
                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    /**
     * Attempts to cancel the {@link Task2}. If it is already in a COMPLETED state,
     * then this has no effect. Otherwise, the task gets moved into the CANCELED state
     * and any continuations are run.
     */
    public final boolean trySetCancelled() {
        synchronized (lock) {
            if (completed)
                return false;
            completed = true;
            cancelled = true;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * The task is completed with the given value at construction.
     */
    public Task2(Boolean result) {
        trySetResult((TResult) result);
    }

    /**
     * The int value is not used; this only creates an already cancelled task.
     */
    public Task2(int i) {
        trySetCancelled();
    }
}
