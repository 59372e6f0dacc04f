/*
 * Continuation object for BufferedChannel's receiveCatchingOnNoWaiterSuspend. When the suspended
 * receive resumes, invokeSuspend stores the resume value, flags the label and calls back into that
 * function with this object, which its state machine reads to continue where it stopped.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ChannelResult;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(
   c = "kotlinx.coroutines.channels.BufferedChannel",
   f = "BufferedChannel.kt",
   l = {3117},
   m = "receiveCatchingOnNoWaiterSuspend-GKJJFZk"
)
public final class ReceiveCatchingContinuation2 extends ContinuationImpl {
   public int label;
   public Object result;
   public final BufferedChannel<Object> channel2;

   // completion is the caller's continuation, which is resumed once the receive finishes.
   public ReceiveCatchingContinuation2(BufferedChannel channel, ContinuationImpl completion) {
      super(completion);
      this.channel2 = channel;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Setting the sign bit marks this call as a resumption rather than a fresh call into the
      // suspend function.
      this.label |= Integer.MIN_VALUE;
      AtomicLongFieldUpdater updater = BufferedChannel.鱎;
      Object received = this.channel2.receiveCatchingOnNoWaiterSuspend(null, 0, 0L, this);
      // The marker COROUTINE_SUSPENDED passes through unchanged so the caller suspends again; any
      // other value is boxed in ChannelResult.
      return received == CoroutineSingletons.COROUTINE_SUSPENDED ? received : new ChannelResult<>(received);
   }
}
