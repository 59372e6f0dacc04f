/*
 * Abstract coroutine context key parameterised by an element base type B and its subtype E.
 */
package unnamed;

public abstract class AbstractEventHandler<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
}
