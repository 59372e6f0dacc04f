/*
 * Receives flow values singly through emit, or from an iterator through emitAll, which completes
 * through the given continuation.
 */
package unnamed;

import java.util.Iterator;
import kotlin.coroutines.Continuation;

public abstract class FlowSink<T> {
  public abstract void emit(Object value, Continuation caller);
  public abstract Object emitAll(Iterator<? extends T> iterator, Continuation<? super Unit>
      completion);
}
