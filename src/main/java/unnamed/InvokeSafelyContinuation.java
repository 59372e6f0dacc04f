/*
 * Suspension frame for invokeSafely that keeps the resumed result and re-enters the call when
 * resumed.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__EmittersKt", f = "Emitters.kt", l = {212}, m = "invokeSafely$FlowKt__EmittersKt")
public final class InvokeSafelyContinuation<T> extends ContinuationImpl {
    public int label;
    public Object result;
    public Throwable exception;

    public InvokeSafelyContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells the called function that this is a resume, not a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return ReflectiveSystemProperties.INSTANCE.invokeWithCause(null, null, null, this);
    }
}
