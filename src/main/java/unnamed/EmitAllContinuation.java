/*
 * Keeps the state of a suspended emit-all call: the resume result, the label, and the collector,
 * channel, flow and consume flag held across suspension. invokeSuspend stores the result, sets the
 * top bit of label, and calls forwardAll again with this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {32, 33}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends ContinuationImpl {

	public Object result;
	public int label;
	public FlowEmitter collector;
	public ChannelReceiver channel;
	public Flow flow;
	public boolean consume;

	public EmitAllContinuation(Continuation continuation) {
		super(continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		label |= Integer.MIN_VALUE;
		return ActivityHelper.INSTANCE.forwardAll(null, null, false, this);
	}
	
}
