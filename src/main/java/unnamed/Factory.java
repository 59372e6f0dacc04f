/*
 * A Flow that can produce another Flow for a given coroutine context, int and BufferOverflow
 * policy.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public interface Factory<T> extends Flow<T> {
    Flow<T> create(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow);
}
