/*
 * Runs after a worker's future finishes and reports the outcome. It reads the future's Boolean,
 * which says whether a reschedule is needed. Then, holding the processor's lock, it drops the
 * processor's entry for this work id if that entry is still this wrapper. Last, still under the
 * lock, it calls onExecuted on each registered listener with the id and the flag.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ExecutionCompletion implements Runnable {
    public final Processor processor;
    public final ListenableFuture future;
    public final WorkerWrapper wrapper;

    public ExecutionCompletion(Processor processor, ListenableFuture future, WorkerWrapper wrapper) {
        this.processor = processor;
        this.future = future;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        var processor = this.processor;
        Future future = this.future;
        var wrapper = this.wrapper;
        int ignored = Processor.ڨ;
        // Starts as true, so an interrupted or failed future is reported as needing a reschedule.
        boolean needsReschedule = true;
        try {
            needsReschedule = (Boolean) future.get();
        } catch (InterruptedException | ExecutionException e) {
        }
        // The lookup, removal and listener calls all happen under the same lock, so no other
        // change to the processor state can run between them.
        synchronized (processor.鐱) {
            WorkGenerationalId id = WorkSpecKt.蠲(wrapper.蠲);
            var workSpecId = id.蠲;
            // The removal happens only when the lookup returns this exact wrapper, so a different
            // wrapper stored under the same id is left in place.
            if (processor.羻(workSpecId) == wrapper) {
                processor.曫(workSpecId);
            }
            Logger.get();
            ArrayList listeners = processor.this_;
            // The size is read once, so a listener added during the loop is not called in this
            // pass.
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                Object listener = listeners.get(i);
                i++;
                ((ExecutionListener) listener).onExecuted(id, needsReschedule);
            }
        }
    }
}
