/*
 * Exposes a ChannelCore through the Channel interface while also acting as an ObserverBase, so it
 * can be cancelled like a job. Sending, receiving, polling, offering, iteration and attachment all
 * forward to the one core held in channel. Cancellation cancels that core first and then runs
 * handleCancel with the same exception.
 */
package unnamed;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.JobCancellationException;

import java.util.concurrent.CancellationException;

public class ChannelAdapter<E> extends ObserverBase<Unit> implements Channel<E> {
    public final ChannelCore channel;

    public ChannelAdapter(CoroutineContext coroutineContext, ChannelCore channelCore) {
        super(coroutineContext, true);
        this.channel = channelCore;
    }

    @Override
    public final void attach(ChannelAttachment channelAttachment) {
        this.channel.attach(channelAttachment);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // A second cancel after the adapter is already cancelled does nothing, so the core is not
        // cancelled twice.
        if (isCancelled()) {
            return;
        }
        // A null argument is replaced by a JobCancellationException built from defaultMessage()
        // with this adapter as the job, so cancelChannel always gets a non-null cause.
        cancelChannel(cancellationException == null ? new JobCancellationException(defaultMessage(), null, this) : cancellationException);
    }

    @Override
    public final void cancelChannel(CancellationException cancellationException) {
        this.channel.cancelInternal(cancellationException, true);
        handleCancel(cancellationException);
    }

    @Override
    public final boolean isClosed() {
        return this.channel.isClosed();
    }

    @Override
    public final ChannelIterator<E> iterator() {
        ChannelCore channelCore = this.channel;
        return channelCore.new Itr();
    }

    @Override
    public final Object offer(E obj) {
        return this.channel.offer(obj);
    }

    @Override
    public final Object poll() {
        return this.channel.poll();
    }

    @Override
    public final Object receive(ReceiveContinuation rn) {
        ChannelCore channelCore = this.channel;
        // getClass() makes a null core fail here with a NullPointerException before the static
        // receiveSuspend call.
        channelCore.getClass();
        return ChannelCore.receiveSuspend(channelCore, rn);
    }

    @Override
    public final Object sendValue(Continuation3 continuation3, Object obj) {
        return this.channel.sendValue(continuation3, obj);
    }
}
