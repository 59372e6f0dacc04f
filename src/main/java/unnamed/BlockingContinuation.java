/*
 * Coroutine that wakes a parked waiting thread when it completes; the thread and an event loop are
 * fixed at construction.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.EventLoop;

public final class BlockingContinuation<T> extends AbstractCoroutine<T> {
  public final Thread thread;
  public final EventLoop parentJob;
  
  // wakes the blocked thread when completion happens on another thread
  @Override
  public final void afterCompletion(Object value)
  {
    Thread current = Thread.currentThread();
    Thread blocked = this.thread;
    // A thread that completes its own coroutine is running, not parked, so unparking it would only
    // leave a stray permit.
    if (!ValueUtils.equalsNullSafe(current, blocked))
      LockSupport.unpark(blocked);
  }
  
  public BlockingContinuation(CoroutineContext context, Thread thread, EventLoop parentJob)
  {
    // The two true flags ask AbstractCoroutine to attach to the parent job and to start active.
    super(context, true, true);
    this.thread = thread;
    this.parentJob = parentJob;
  }
}
