package unnamed;

/**
 * Continuation state for a suspended flow call that emits all values from a channel.
 */
@SourceInfo(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {32, 33}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends hwa {

	public Object result;
	public int label;
	public FlowEmitter collector;
	public ChannelReceiver channel;
	public FlowSource flow;
	public boolean consume;

	public EmitAllContinuation(Continuation3 continuation) {
		super(continuation);
	}

	@Override
	public final Object 鸓(Object result) {
		this.result = result;
		// Setting the sign bit tells the resumed call that it is continuing an earlier suspension.
		label |= Integer.MIN_VALUE;
		return ActivityHelper.forwardAll(null, null, false, this);
	}
	
}
