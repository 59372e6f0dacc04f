/*
 * Runnable that computes a value with a producer and hands the result, or the thrown error, to a
 * future's completer, unless the shared cancelled flag is already set.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExecuteTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final CallbackToFutureAdapter.Completer completer;
    public final BaseLambda function;

    public ExecuteTask(AtomicBoolean callback, CallbackToFutureAdapter.Completer completer, Producer producer) {
        this.cancelled = callback;
        this.completer = completer;
        this.function = (BaseLambda) producer;
    }

    @Override
    public final void run() {
        CallbackToFutureAdapter.Completer completer = this.completer;
        BaseLambda function = this.function;
        // When the flag is set, the completer is left untouched, so whoever set the flag must
        // settle the future.
        if (!this.cancelled.get()) {
            try {
                Object result = ((Producer) function).invoke();
                completer.set(result);
            } catch (Throwable th) {
                completer.setException(th);
            }
        }
    }
}
