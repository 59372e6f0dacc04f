package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.channels.ProduceKt", f = "Produce.kt", l = 302, m = "awaitClose")
public final class AwaitCloseContinuation extends ContinuationImpl {
	public AwaitCloseContinuation(final Continuation3 completion) {
		super(completion);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return ProduceKt.awaitClose(null, null, this);
	}

	public Pipe continuation;
	public FunctionBase producerScope;
	public int label;
	public Object result;
}
