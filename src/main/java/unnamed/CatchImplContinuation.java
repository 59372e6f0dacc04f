package unnamed;

/**
 * Continuation for catchImpl; state and result keep the suspended step's data between resumes.
 */
@SourceInfo(c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt", f = "Errors.kt", l = 152, m = "catchImpl")
public final class CatchImplContinuation<T> extends ContinuationImpl {
    public int state;
    public Object result;
    public Box collector;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit tells catchImpl that it is resuming this frame rather than starting
        // a new call.
        state |= Integer.MIN_VALUE;
        return Intercepted.catchImpl(null, null, this);
    }

    public CatchImplContinuation(Continuation3 completion) {
        super(completion);
    }
}
