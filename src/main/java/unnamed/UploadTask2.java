/*
 * Has two uses, chosen by constructor. Built from an Uploader and a TransportContext, execute
 * passes the context to the uploader's 屭.瓙. Built from an Executor and a Producer, attachCompleter
 * runs an ExecuteTask on the executor. The fields hold whichever pair was given, so each method
 * works only with its matching constructor.
 */
package unnamed;

import kotlin.Unit;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.DirectExecutor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadTask2 implements SynchronizationGuard.CriticalSection, CallbackToFutureAdapter.Resolver {
    /**
     * Holds the Uploader or the Executor; payload holds the matching TransportContext or Producer.
     */
    public final Object target;
    public final Object payload;


    @Override
    public Object execute() {
        Uploader uploader = (Uploader) target;
        TransportContext transportContext = (TransportContext) payload;
        return uploader.屭.瓙(transportContext);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Executor executor = (Executor) this.target;
        FunctionBase suspendFunction = (FunctionBase) this.payload;
        // One flag is shared by the CancellationListener on the future and the ExecuteTask.
        AtomicBoolean cancelled = new AtomicBoolean(false);
        CancellationListener cancellationListener = new CancellationListener(1, cancelled);
        AbstractResolvableFuture cancellationFuture = completer.屭;
        // The listener is added only when the completer has a future. DirectExecutor runs it on
        // the thread that finishes or cancels that future.
        if (cancellationFuture != null) {
            cancellationFuture.addListener(cancellationListener, DirectExecutor.INSTANCE);
        }

        executor.execute(new ExecuteTask(cancelled, completer, (Producer) suspendFunction));
        // CallbackToFutureAdapter uses the returned object only as a debug label.
        return Unit.INSTANCE;
    }

    public UploadTask2(Executor executor, Producer suspendFunction) {
        target = executor;
        payload = (FunctionBase) suspendFunction;
    }

    public UploadTask2(Uploader uploader, TransportContext transportContext) {
        target = uploader;
        payload = transportContext;
    }
}
