/*
 * Runs a Producer inside an optional tracer section and reports the outcome to both a
 * MutableLiveData and a future Completer. A normal return reports SUCCESS, and any Throwable
 * reports FAILURE wrapping it.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.Tracer;

public final class TracedRunnable implements Runnable {
    public final Tracer tracer;
    public final String label;
    public final Producer task;
    public final MutableLiveData liveState;
    public final CallbackToFutureAdapter.Completer completer;

    public TracedRunnable(Tracer tracer, String label, Producer task, MutableLiveData liveState, CallbackToFutureAdapter.Completer completer) {
        this.tracer = tracer;
        this.label = label;
        this.task = task;
        this.liveState = liveState;
        this.completer = completer;
    }

    @Override
    public final void run() {
        final String realLabel = this.label;
        final Producer realTask = this.task;
        final MutableLiveData realLiveState = this.liveState;
        final CallbackToFutureAdapter.Completer realCompleter = this.completer;
        final Tracer realTracer = this.tracer;
        // Read once, so endSection runs only when beginSection ran, even if tracing is toggled
        // during the task.
        final boolean realIsTracingEnabled = realTracer.isEnabled();
        try {
            if (realIsTracingEnabled) {
                realTracer.beginSection(realLabel);
            }

            try {
                // The produced value is ignored; only completion or failure is reported.
                realTask.invoke();
                Operation.State.SUCCESS realSuccess = Operation.SUCCESS;
                // postValue lets this run off the main thread, while the completer finishes the
                // future directly.
                realLiveState.postValue(realSuccess);
                realCompleter.set(realSuccess);
            } catch (Throwable e) {
                realLiveState.postValue(new Operation.State.FAILURE(e));
                realCompleter.setException(e);
            }
        } finally {
            if (realIsTracingEnabled) {
                realTracer.endSection();
            }
        }
    }
}
