package unnamed;

// Continuation state of the suspending firstOrNull call.
@ContinuationDebugInfo(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = 179, m = "firstOrNull")
public final class FirstOrNullContinuation<T> extends ContinuationBase {
    /**
     * The sign bit of label is set on resume so that firstOrNull treats this call as a resumption
     * rather than a fresh call.
     */
    public int label;
    public Object result;
    public Box collector;
    public FlowSource flow;

    public FirstOrNullContinuation(Continuation3 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters firstOrNull with this continuation; the null flow argument is taken from the
        // saved state instead.
        return FlowOps.firstOrNull(null, this);
    }
}
