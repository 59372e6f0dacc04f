/*
 * Kotlin continuation for the suspending JobCounter.awaitAllDone call. Its fields hold the resume
 * label, the last result and the timeout and watchDir values that live across suspension.
 * invokeSuspend stores the result and calls awaitAllDone again with itself, so the wait continues
 * from the saved label.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.lorsaza.gphone.base.io.blJsonFileSmParallel", f = "blJsonFileStorageMgr.kt", l = {348, 357, 358}, m = "_WaitUntilAllJobsHandled")
public final class WaitUntilAllJobsHandledContinuation extends ContinuationImpl {
    // Resume point of awaitAllDone; invokeSuspend sets bit 31 before calling back in.
    public int label;
    public Object result;
    // timeout and watchDir keep their values across suspension points.
    public long timeout;
    public JsonFileStore watchDir;

    public WaitUntilAllJobsHandledContinuation(Continuation continuation3) {
        super(continuation3);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the resumed state before re-entering the suspending call
        this.label |= 0x80000000;
        return JobCounter.INSTANCE.awaitAllDone(null, this);
    }
}
