/*
 * Coroutine context element that can describe a context and report an old state.
 */
package unnamed;

public interface ContextElement<S> extends CoroutineContext.Element {

    String describe(CoroutineContext context);

    void report(Object oldState);
}
