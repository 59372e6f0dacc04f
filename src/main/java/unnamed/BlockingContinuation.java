package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingContinuation<T> extends ObserverBase<T> {
  public final Thread thread;
  public final BlockingEventLoop parentJob;
  
  // wakes the blocked thread when completion happens on another thread
  @Override
  public final void onResume(Object value)
  {
    Thread current = Thread.currentThread();
    Thread blocked = this.thread;
    // Unparking is needed only when completion runs on another thread; on the blocked thread
    // itself it is skipped.
    if (!ValueUtils.equalsNullSafe(current, blocked))
      LockSupport.unpark(blocked);
  }
  
  public BlockingContinuation(CoroutineContext context, Thread thread, BlockingEventLoop parentJob)
  {
    super(context, true);
    this.thread = thread;
    this.parentJob = parentJob;
  }
}
