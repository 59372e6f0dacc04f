/*
 * Continuation frame for a suspended catch call on a flow. invokeSuspend stores the resumed value
 * in result, sets the top bit of state, and re-enters InterceptedKt.collectSafely with this frame
 * as its continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt", f = "Errors.kt", l = 152, m = "catchImpl")
public final class CatchImplContinuation<T> extends ContinuationImpl {
    public int state;
    public Object result;
    public Box collector;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        state |= Integer.MIN_VALUE;
        return InterceptedKt.collectSafely(null, null, this);
    }

    public CatchImplContinuation(Continuation completion) {
        super(completion);
    }
}
