/*
 * Holds the suspension state for a BufferedChannel receive, tied by its DebugMetadata to
 * receiveCatching. On resume, invokeSuspend keeps the incoming value in result and sets the sign
 * bit of label so the re-entered routine treats the call as a resumption. It then calls back into
 * BufferedChannel with itself and wraps any non-suspended outcome in a ChannelResult.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ChannelResult;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(f = "BufferedChannel.kt", l = 759, m = "receiveCatching-JP2dKIU$suspendImpl", c = "kotlinx.coroutines.channels.BufferedChannel")
public final class ReceiveCatchingContinuation<E> extends ContinuationImpl {

    public final BufferedChannel<E> channel;
    public Object result;
    public int label;

    public ReceiveCatchingContinuation(BufferedChannel channel, ContinuationImpl continuation) {
        super(continuation);
        this.channel = channel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = BufferedChannel.壧(this.channel, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ChannelResult<>(value);
    }
}
