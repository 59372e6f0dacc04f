/*
 * Holds the suspended state of one fetchFlag call so that the call can resume after its suspension
 * point.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// continuation state of the suspending GetUnusedAppRestrictionsStatus call.

@DebugMetadata(
        c = "com.lorsaza.gphone.base.pm.blUnusedAppRestrictions$Companion",
        f = "blUnusedAppRestrictions.kt",
        l = {88},
        m = "GetUnusedAppRestrictionsStatus"
)

public final class UnusedAppStatusContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FutureFlagHelper.FutureFlagReader outer;

    public UnusedAppStatusContinuation(FutureFlagHelper.FutureFlagReader outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks this continuation as resumed for fetchFlag, which then reads
        // label and the stored result.
        this.label |= Integer.MIN_VALUE;
        return outer.fetchFlag(null, this);
    }
}
