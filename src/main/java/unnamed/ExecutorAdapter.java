/*
 * Continuation that hands a finished task to an executor. then packs the completer, the delegate
 * and the task into a RunnableTask3, submits it, and returns null at once. If submission throws,
 * the completer gets an ExecutorException wrapping the cause instead.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorAdapter implements Continuation2 {
    public final FragmentResultHandler completer;
    public final Continuation2 delegate;
    public final Executor executor;

    @Override
    public final Object then(Task2 task) {
        final FragmentResultHandler completer = this.completer;
        final Continuation2 delegate = this.delegate;
        final Executor executor = this.executor;

        try {
            executor.execute(new RunnableTask3(completer, delegate, task));
        } catch (Exception e) {
            completer.setException(new ExecutorException(e));
        }
        return null;
    }

    public ExecutorAdapter(FragmentResultHandler completer, Continuation2 delegate, Executor executor) {
        this.completer = completer;
        this.delegate = delegate;
        this.executor = executor;
    }
}
