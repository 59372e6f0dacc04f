/*
 * Continuation object for JobCounter.release. invokeSuspend records the resumed value, then calls
 * release again with a null first argument, passing this object back in.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "com.lorsaza.gphone.base.io.blJsonFileSmParallel", f = "blJsonFileStorageMgr.kt", l = 614, m = "_DecPendingJobNum")
public final class PendingJobNumContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public Mutex mutex;
    public JsonFileStore store;

    public PendingJobNumContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of state as they
        // were.
        this.state |= Integer.MIN_VALUE;
        JobCounter counter = JobCounter.INSTANCE;
        return counter.release(null, this);
    }
}
