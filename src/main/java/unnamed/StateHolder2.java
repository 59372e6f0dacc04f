/*
 * Context element that exposes its coroutine context and can copy itself.
 */
package unnamed;

public interface StateHolder2<S> extends ContextElement<S> {


    CoroutineContext getContext();

    StateHolder2<S> copy();
}
