/*
 * Adapts a callback-style job into a future: when CallbackToFutureAdapter hands over its
 * completer, a TracedRunnable gets the tracer, tag, request, live data and that completer, and is
 * queued on the executor.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Tracer;

import java.util.concurrent.Executor;

public final class CompleterResolver implements CallbackToFutureAdapter.Resolver {

    public final Executor executor;
    public final Tracer tracer;
    public final String tag;
    public final Producer request;
    public final MutableLiveData liveData;

    public CompleterResolver(Executor executor, Tracer tracer, String tag, Producer request, MutableLiveData liveData) {
        this.executor = executor;
        this.tracer = tracer;
        this.tag = tag;
        this.request = request;
        this.liveData = liveData;
    }

    @Override  // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Runnable r = new TracedRunnable(tracer, tag, request, liveData, completer);
        executor.execute(r);
        // The adapter uses the returned value only as a debug tag. The runnable holds the
        // completer, so any completion happens after this call returns.
        return Unit.UNIT;
    }
}
