/*
 * getContext answers from the stored context alone and never consults the delegate, while
 * resumeWith and getCallerFrame pass straight through to it.
 */
package unnamed;

/** Continuation that forwards results to a delegate while exposing its own context. */
public final class DelegatingContinuation<T>
  implements Chainable, Continuation3<T>
{
  public final Continuation3<T> delegate;
  public final CoroutineContext context;
  
  public DelegatingContinuation(Continuation3<? super T> delegate, CoroutineContext context)
  {
    // The unchecked cast narrows the wildcard so resumeWith can forward any result without further
    // casts.
    this.delegate = (Continuation3<T>) delegate;
    this.context = context;
  }
  
  @Override
  public final CoroutineContext getContext()
  {
    return this.context;
  }
  
  @Override
  public final Chainable getCallerFrame()
  {
    Continuation3<T> localContinuation = this.delegate;
    // Returns null when the delegate is not Chainable, ending any walk up the caller frames here.
    return localContinuation instanceof Chainable ? (Chainable)localContinuation : null;
  }
  
  @Override
  public final void resumeWith(Object result)
  {
    this.delegate.resumeWith(result);
  }
}
