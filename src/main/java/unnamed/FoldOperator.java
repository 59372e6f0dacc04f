/*
 * Fold step that adds one coroutine context element to an accumulated context, adding the result
 * of copy() instead when the element is a StateHolder2.
 */
package unnamed;

public final class FoldOperator implements TwoArgFunction {
    @Override
    public final Object invoke2(Object obj, Object obj2) {
        CoroutineContext coroutineContext = (CoroutineContext) obj;
        CoroutineContext.Element element = (CoroutineContext.Element) obj2;
        return element instanceof StateHolder2 ? coroutineContext.plus(((StateHolder2) element).copy()) : coroutineContext.plus(element);
    }
}
