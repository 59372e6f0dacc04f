/*
 * Declares the receiving side of a channel: cancelling it, taking an element without a
 * continuation, receiving through a continuation, and iterating.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ChannelIterator;

public interface ChannelReceiver<E> {
    void cancel(CancellationException operationCancellationException);

    Object poll();

    Object receive(Continuation continuation);

    ChannelIterator<E> iterator();
}
