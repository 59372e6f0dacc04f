/*
 * A coroutine scope that is also a send channel and exposes a second SendChannel through
 * getDelegate.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.channels.SendChannel;

public interface Pipe<E>
        extends CoroutineScope, SendChannel<E> {
    SendChannel getDelegate();
}
