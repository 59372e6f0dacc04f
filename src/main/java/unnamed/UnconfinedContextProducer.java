/*
 * Each invoke returns CoroutineContexts.baseContext combined via plus with
 * ContextElements.defaultElement.
 */
package unnamed;

public final class UnconfinedContextProducer implements Producer {
    @Override
    public final Object invoke() {
        return CoroutineContexts.baseContext.plus(ContextElements.defaultElement);
    }
}
