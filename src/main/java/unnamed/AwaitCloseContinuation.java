/*
 * Continuation for the suspending awaitClose of a producer scope. It keeps the locals that the
 * state machine saves across a suspension, and resuming it re-enters ProduceKt.awaitClose with
 * this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ProduceKt;

@DebugMetadata(c = "kotlinx.coroutines.channels.ProduceKt", f = "Produce.kt", l = 302, m = "awaitClose")
public final class AwaitCloseContinuation extends ContinuationImpl {
	public AwaitCloseContinuation(final Continuation completion) {
		super(completion);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		// Setting the sign bit of label marks this continuation as being resumed, so awaitClose
		// reuses it rather than wrapping it in a new one.
		this.label |= Integer.MIN_VALUE;
		return ProduceKt.awaitClose(null, null, this);
	}

	public Pipe continuation;
	public ProducerScope producerScope;
	public int label;
	public Object result;
}
