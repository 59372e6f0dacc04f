/*
 * Carries the resumable state of a suspended firstOrNull call. Its fields keep the state label,
 * the resume result, the collector box and the flow across a suspension, and invokeSuspend
 * re-enters firstOrNull with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

// Continuation state of the suspending firstOrNull call.
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = 179, m = "firstOrNull")
public final class FirstOrNullContinuation<T> extends ContinuationImpl {
    public int label;
    public Object result;
    public Box collector;
    public Flow flow;

    public FirstOrNullContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as being resumed, so the
        // re-entered firstOrNull can tell a resume from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return FlowKt.firstOrNull((Flow) null, this);
    }
}
